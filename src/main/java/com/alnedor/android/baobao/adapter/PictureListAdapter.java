/*
 * Shows a list of picture strings as full-width rows whose height is derived from the screen
 * width, cropped to the center and loaded through ImageLoader. Rows are recycled through a holder
 * kept in the view tag. A null or empty string clears the row's image instead of loading one.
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

public class PictureListAdapter extends BaseAdapter {
    private Context context;
    private List<String> pictures;
    private ImageLoader imageLoader;
    /**
     * Holds the screen width, not a height; getView derives each row's height from it.
     */
    private int imageHeight;

    public PictureListAdapter(Context context, List<String> pictures) {
        this.context = context;
        this.pictures = pictures;
        this.imageLoader = new ImageLoader(context);
        // The screen width is read once here, so later size changes do not affect row height.
        this.imageHeight = ScreenUtil.getInstance().getScreenWidth(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.pictures != null ? this.pictures.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder viewHolder;

        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. The holder is stored as
            // the tag so that reuse skips findViewById.
            convertView = View.inflate(this.context, R.layout.picture_list_item, null);
            viewHolder = new PictureViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.picture_list_item_iv);

        } else {
            viewHolder = (PictureViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The multiplication happens before the integer division, so the value is truncated only
        // once. For a width of 1080 the height is 8640 / 15 = 576 px.
        layoutParams.height = imageHeight * 8 / 15;
        viewHolder.imageView.setLayoutParams(layoutParams);

        viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String picture = pictures.get(position);
        // The drawable is cleared for null or empty strings so that a recycled row does not keep
        // the previous row's picture. A load that throws is only logged.
        if (!TextUtils.isEmpty(picture)) {
            try {
                this.imageLoader.loadImage(viewHolder.imageView, picture);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            viewHolder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

    static class PictureViewHolder {
        ImageView imageView;
    }
}
