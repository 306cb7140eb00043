/*
 * Builds brand-area list rows from MainTabData.BrandAreaBean.AppIndexBrandVoListBean items, each
 * showing a title, a cover image, a location icon and an address. Rows are inflated once and
 * reused through a ProductViewHolder kept in the view's tag. getView rebinds every shown field on
 * each call, so a recycled row never keeps data from the row it showed before. The cover height is
 * half the screen width, which is read once in the constructor.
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
import com.alnedor.android.baobao.bean.MainTabData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

/**
 * 品牌区列表adapter
 */
public class ProductAdapter2 extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private List<MainTabData.BrandAreaBean.AppIndexBrandVoListBean> items;
    private int screenWidth;// 屏幕宽度

    public ProductAdapter2(Context context, List<MainTabData.BrandAreaBean.AppIndexBrandVoListBean> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
        screenWidth = ScreenUtil.getInstance().getScreenWidth(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
    public View getView(int pos, View view, ViewGroup arg2) {
        ProductViewHolder holder;

        if (view == null) {
            view = View.inflate(context, R.layout.current_product_item, null);
            holder = new ProductViewHolder();
            view.setTag(holder);
            holder.title = (TextView) view.findViewById(R.id.current_product_item_tv);
            holder.cover = (ImageView) view.findViewById(R.id.current_product_item_iv);

            holder.locationIcon = (ImageView) view.findViewById(R.id.location);
            holder.address = (TextView) view.findViewById(R.id.address);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }

        // The title, picture address and address are read from the same item at pos, which must be
        // inside 0..getCount()-1.
        String title = items.get(pos).getTitle();

        holder.title.setText(title);

        // Both location views are set visible on every bind, so a recycled row shows them even if
        // other code had hidden them.
        holder.locationIcon.setVisibility(View.VISIBLE);
        holder.address.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = holder.cover.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division: a 1080 px wide screen gives a 540 px tall cover, cropped to fill by
        // CENTER_CROP below.
        params.height = screenWidth / 2;
        holder.cover.setLayoutParams(params);
        holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String pic = items.get(pos).getPicUrl();
        if (!TextUtils.isEmpty(pic)) {
            try {
                // This call passes no placeholder, so the cover shows whatever the loader sets
                // until the image arrives. Errors are logged so a bad address does not stop the
                // list.
                imageLoader.loadImage(holder.cover, pic);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            // An empty address clears the cover so a reused row does not show an old image.
            holder.cover.setImageDrawable(null);
        }
        // The address text is set on every bind, keeping recycled rows in step with their item.
        holder.address.setText(items.get(pos).getAddress());
        return view;
    }

    /**
     * 列表项ViewHolder
     */
    static class ProductViewHolder {
        TextView title;
        ImageView cover;
        ImageView locationIcon;
        TextView address;
    }
}
