/*
 * Supplies a list view with one row per FutureOnlineBean, each showing a picture loaded from the
 * bean's URL above the bean's name. The constructor reads the screen width once and creates one
 * ImageLoader that every row shares. getView reuses recycled rows through a holder stored in the
 * view's tag, so the child-view lookups run only when a row is first inflated.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.FutureOnlineBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

public class FutureOnlineAdapter extends BaseAdapter {
    private Context context;
    private List<FutureOnlineBean> items;
    private ImageLoader imageLoader;
    private int screenWidth;

    public FutureOnlineAdapter(Context context, List<FutureOnlineBean> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
        screenWidth = ScreenUtil.getInstance().getScreenWidth(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items != null ? items.size():0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FutureOnlineViewHolder holder = null;
        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one in its tag from an earlier call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.main_tab5_item, null);
            holder = new FutureOnlineViewHolder();
            convertView.setTag(holder);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.main_tab5_item_iv);
            holder.name = (TextView) convertView.findViewById(R.id.main_tab5_item_tv);
        } else {
            holder = (FutureOnlineViewHolder) convertView.getTag();
        }
        // The picture is sized on every call, recycled or not: full row width and a height of half
        // the screen width, e.g. 540 pixels on a 1080-pixel-wide screen, cropped to fill that box.
        LayoutParams params = holder.image.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = screenWidth / 2;
        holder.image.setLayoutParams(params);
        holder.image.setScaleType(ScaleType.CENTER_CROP);

        String picUrl = items.get(position).getPicUrl();
        // An empty or null URL clears the picture, so a recycled row does not keep the image of
        // the item it showed before.
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                imageLoader.loadImage(holder.image, picUrl);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            holder.image.setImageDrawable(null);
        }
        holder.name.setText(items.get(position).getName());
        return convertView;
    }

    static class FutureOnlineViewHolder {
        ImageView image;
        TextView name;
    }
}
