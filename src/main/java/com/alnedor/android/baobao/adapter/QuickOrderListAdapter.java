/*
 * Binds list rows that each show a title, an address and a full-width picture. The picture's
 * height is half the screen width, which is measured once in the constructor. Pictures load
 * through ImageLoader with center cropping. A missing URL clears the picture so recycled rows show
 * nothing stale, and load errors are logged without breaking the row.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.QuikOrderlistBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

public class QuickOrderListAdapter extends BaseAdapter {

    private Context context;
    private List<QuikOrderlistBean> items;
    private ImageLoader imageLoader;
    /**
     * Holds the full screen width in pixels, read once in the constructor. getView halves it to
     * get the picture height.
     */
    private int imageHeight;

    public QuickOrderListAdapter(Context context, List<QuikOrderlistBean> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
        imageHeight = ScreenUtil.getInstance().getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quik_order_list_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.quik_order_list_item_name_tv);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.quik_order_list_item_address_tv);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.quik_order_list_item_iv);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置item数据
        viewHolder.nameView.setText(items.get(position).getTitle());
        viewHolder.addressView.setText(items.get(position).getAddress());

        //设置图片宽高
        ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a 1080 px wide screen gives a 540 px tall picture that fills the row width.
        // CENTER_CROP then fills that box without distortion.
        layoutParams.height = imageHeight / 2;
        viewHolder.imageView.setLayoutParams(layoutParams);
        ImageView imageView = viewHolder.imageView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = items.get(position).getPicUrl();
        // TextUtils.isEmpty treats both null and "" as missing.
        if (!TextUtils.isEmpty(url)) {
            try {
                // Load errors are only logged, and the row is still returned with its text.
                imageLoader.loadImage(viewHolder.imageView, url);
            } catch (Throwable error) {
                Logger.error(error.toString());
            }
        } else {
            viewHolder.imageView.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the tag for reuse.
     */
    class ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private ImageView imageView;
    }
}
