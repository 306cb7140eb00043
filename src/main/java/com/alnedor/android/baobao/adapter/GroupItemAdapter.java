/*
 * Shows a list of strings as rows of black text, one string per row, and reuses recycled rows
 * through a holder kept in each view's tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;

import java.util.List;

public class GroupItemAdapter extends BaseAdapter {
	private List<String> items;
	private Context context;

	public GroupItemAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupItemViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item_view, null);
			holder = new GroupItemViewHolder();
			convertView.setTag(holder);
			holder.label = (TextView) convertView.findViewById(R.id.groupItem);
		} else {
			holder = (GroupItemViewHolder) convertView.getTag();
		}
		// The colour is set on every bind, not only when the row is inflated, so each recycled row
		// also shows black text.
		holder.label.setTextColor(Color.BLACK);
		holder.label.setText(items.get(position));
		return convertView;
	}

	static class GroupItemViewHolder {
		TextView label;
	}
}
