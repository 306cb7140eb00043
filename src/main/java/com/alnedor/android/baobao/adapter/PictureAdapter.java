/*
 * Supplies list rows that each show one picture from a list of image address strings. Rows are
 * inflated once and then reused, with the ImageView kept in a holder stored as the view's tag.
 * Each row is full width and two thirds of the screen width tall, and is filled through
 * ImageLoader with a placeholder image. The screen width is read once in the constructor.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

/**
 * 图片列表适配器
 */
public class PictureAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private List<String> items;
	private int screenWidth;//屏幕宽度

	public PictureAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
		imageLoader = new ImageLoader(context);
		this.screenWidth=ScreenUtil.getInstance().getScreenWidth(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list rather than an error.
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {
		PictureViewHolder holder;
		// Only a fresh view is inflated and given a holder; a recycled view already carries its
		// holder in its tag, so the findViewById lookup is skipped.
		if (view == null) {
			view = View.inflate(context, R.layout.picture_list_item, null);
			holder = new PictureViewHolder();
			view.setTag(holder);
			holder.picture = (ImageView) view.findViewById(R.id.picture_list_item_iv);
		}else{
			holder=(PictureViewHolder)view.getTag();
		}

		//设置宽高比
		ViewGroup.LayoutParams lp=holder.picture.getLayoutParams();
		lp.width= ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height= ViewGroup.LayoutParams.WRAP_CONTENT;
		// This replaces the WRAP_CONTENT set just above. Integer math: a 1080 px wide screen gives
		// 1080*2/3 = 720 px.
		lp.height=screenWidth*2/3;
		holder.picture.setLayoutParams(lp);
		holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);

		//加载图片
		String pic = items.get(pos);
		if (!TextUtils.isEmpty(pic)) {
			try {
				// Anything the loader throws is caught and logged, so one bad image address cannot
				// break drawing the list.
				imageLoader.loadImageWithPlaceholder(holder.picture, pic, R.mipmap.loding_banner);
			} catch (Throwable e) {
				Logger.error(e.toString());
			}
		} else {
			// A recycled row is cleared here so it does not keep showing the previous item's
			// picture.
			holder.picture.setImageDrawable(null);
		}

		return view;
	}

	/**
	 * 图片项ViewHolder
	 */
	static class PictureViewHolder {
		ImageView picture;
	}
}
