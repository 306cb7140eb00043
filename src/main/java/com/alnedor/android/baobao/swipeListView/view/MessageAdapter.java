/*
 * Lists UserMasge items in rows inflated from message_list_item and deletes them through
 * ShopApiClient. The constructor keeps the caller's list by reference, so a successful delete
 * shrinks that same list. getView puts every recycled row back to its closed state, because rows
 * can still carry a sideways offset from an earlier swipe.
 */
package com.alnedor.android.baobao.swipeListView.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.MessageDate;
import com.alnedor.android.baobao.bean.UserMasge;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.TimeAgoUtils;

import java.util.List;

/**
 * 我的消息的列表：每行标题、内容、时间，左滑露出删除；删除走服务器的删除私信接口，
 * 成功后从列表去掉，删空了回调OnMessageEmptyListener
 */
public class MessageAdapter extends BaseAdapter {
	private Context context;
	private List<UserMasge> messages;
	private OnMessageEmptyListener onMessageEmptyListener;

	public MessageAdapter(Context context, List<UserMasge> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void setOnMessageEmptyListener(OnMessageEmptyListener onMessageEmptyListener) {
		this.onMessageEmptyListener = onMessageEmptyListener;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not stable: after a delete, every later row gets a
		// lower id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// findViewById runs only when a new row is inflated. Recycled rows get their views back
		// from the holder stored in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
			holder = new ViewHolder();
			holder.contentLayout = convertView.findViewById(R.id.message_content_layout);
			holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.message_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.message_time);
			holder.deleteView = (TextView) convertView.findViewById(R.id.message_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserMasge message = messages.get(position);
		// 复用的行可能还开着
		holder.contentLayout.setTranslationX(0);
		holder.deleteView.setVisibility(View.INVISIBLE);
		holder.titleView.setText(message.getTitle());
		holder.contentView.setText(message.getContent());
		holder.timeView.setText(TimeAgoUtils.format(message.getGmtcreate()));
		// A new listener is set on every bind so the button deletes the message now shown, not the
		// one the recycled view showed before.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteMessage(message);
			}
		});
		return convertView;
	}

	private void deleteMessage(final UserMasge message) {
		String userId = UserPrefs.getInstance(context).getUserId() + "";
		// The user id and message id are sent as strings. Only a string result whose parsed
		// MessageDate status is true removes the row. The other three callbacks do nothing, so a
		// failed request leaves the list unchanged.
		ShopApiClient.getInstance(context).getLetter(userId, message.getId() + "", new ResultCallback() {
			@Override
			public void onStringResult(String result) {
				if (JSON.parseObject(result, MessageDate.class).isStatus()) {
					messages.remove(message);
					notifyDataSetChanged();
					// The empty callback fires only when a delete here removes the last message,
					// not when the adapter starts with an empty list.
					if (messages.isEmpty() && onMessageEmptyListener != null) {
						onMessageEmptyListener.showEmpty();
					}
				}
			}

			@Override
			public void onSuccess(ReturnData returnData) {
			}

			@Override
			public void onFailure(BpztException exception) {
			}

			@Override
			public void onErrorCode(int code) {
			}
		});
	}

	static class ViewHolder {
		View contentLayout;
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView deleteView;
	}

	public interface OnMessageEmptyListener {
		void showEmpty();
	}
}
