/*
 * Fills a grid with in-shop search results: each cell gets the item's subject, a ￥ price, a sales
 * count and its main picture. Before loading, the picture view is sized as a square whose side is
 * half the screen width, and one ImageLoader held by the adapter serves every cell. Recycled cells
 * get their views from the holder kept in the view's tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.SearchInShopBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.ScreenUtil;

import java.util.List;

/**
 * com.alnedor.android.baobao.adapter.SearchProductAdapter<br>
 * 商城商品搜索适配器
 */

public class SearchProductAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchInShopBean.DataBean.ListBean> mItems;
    private ImageLoader imageLoader;

    public SearchProductAdapter(Context context, List<SearchInShopBean.DataBean.ListBean> items) {
        this.mItems = items;
        this.mContext = context;
        // Built once here so each bind reuses it.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // No list means no cells; getItem and getView expect a non-null list.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = View.inflate(mContext, R.layout.item_shopproducts_gv, null);
            holder = new ViewHolder();
            convertview.setTag(holder);

            holder.flag = (TextView) convertview.findViewById(R.id.gv_tv_flag);
            holder.pic = (ImageView) convertview.findViewById(R.id.gv_iv_pic);
            holder.name = (TextView) convertview.findViewById(R.id.gv_tv_name);
            holder.price = (TextView) convertview.findViewById(R.id.gv_tv_price);
            holder.amount = (TextView) convertview.findViewById(R.id.gv_tv_amount);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        SearchInShopBean.DataBean.ListBean data = mItems.get(i);

        holder.name.setText(data.getSubject());

        holder.price.setText("￥" + data.getPrice());

        holder.amount.setText("成交" + data.getSalAmount() + "件");

        ImageView img = holder.pic;
        ViewGroup.LayoutParams p = img.getLayoutParams();
        // Side length is half the screen width, e.g. 720 px wide gives 360 by 360 once the height
        // copies it.
        p.width = ScreenUtil.getInstance().getScreenWidth(mContext) / 2;
        p.height = p.width;
        img.setLayoutParams(p);
        // The square is filled fully and a non-square image is cropped on its longer side.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String url = data.getMainpic();
        // Null or empty urls skip loading, and a reused view then has its earlier picture cleared.
        if (url != null && url.length() > 0) {
            try {
                // Errors of any kind during loading are only logged, so the cell is still
                // returned.
                imageLoader.loadImage(img, url);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            img.setImageDrawable(null);
        }
        return convertview;
    }

    static class ViewHolder {
        private TextView flag, name, price, amount;
        private ImageView pic;
    }
}
