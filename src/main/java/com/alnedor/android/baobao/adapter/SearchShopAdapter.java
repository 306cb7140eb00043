/*
 * Binds shop search results to rows showing name, management model, main products, address and a
 * cover picture. The constructor makes one image loader that all rows share. Each row's views are
 * found once and kept in a holder on the view tag. Picture loading errors are logged rather than
 * thrown, so the row is still returned.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.SearchShopBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;

import java.util.List;

public class SearchShopAdapter extends BaseAdapter {
    private Context context;
    private boolean checkable;
    private ImageLoader imageLoader;
    /**
     * Package-visible and held by reference, so changes to the caller's list show up once the list
     * view is told its data changed.
     */
    List<SearchShopBean.DataBean.ShopVoListBean> shops;


    public SearchShopAdapter(Context context, List<SearchShopBean.DataBean.ShopVoListBean> shops) {
        this.context = context;
        this.shops = shops;
        imageLoader=new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return shops != null ? shops.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShopHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_shop_item, null);
            holder = new ShopHolder();
            convertView.setTag(holder);
            holder.nameView = convertView.findViewById(R.id.item_shop_name);
            holder.salesMethodView = convertView.findViewById(R.id.item_shop_salemethod);
            holder.productsView = convertView.findViewById(R.id.item_shop_products);
            holder.scoreView = convertView.findViewById(R.id.item_shop_score);
            holder.addressView = convertView.findViewById(R.id.item_shop_address);
            holder.picView = convertView.findViewById(R.id.item_shop_pic);

        } else {
            holder = (ShopHolder) convertView.getTag();
        }
        //设置商铺数据
        SearchShopBean.DataBean.ShopVoListBean bean = shops.get(position);
        // Each text is set on every bind, overwriting whatever a recycled row showed before.
        holder.nameView.setText(bean.getShopName());    //设置商铺名字
        holder.salesMethodView.setText(bean.getManageModel());  //经营方式
        holder.productsView.setText(bean.getMainProduct());             //经营产品
        holder.addressView.setText(bean.getAddress());         //商家地址

        //设置商铺封面
        ImageView picView = holder.picView;
        // Center-crop fills the whole view and cuts off what falls outside, so covers of any
        // aspect ratio fill the same area.
        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageURI = bean.getFilePath();
        // Only a non-empty path is loaded. A null or empty path clears the image view.
        if (imageURI != null && imageURI.length() > 0) {
            // Catching Throwable catches Errors as well as Exceptions; either is only logged by
            // its toString.
            try {
                imageLoader.loadImage(picView, imageURI);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        } else {
            picView.setImageDrawable(null);
        }
        return convertView;
    }

    static class ShopHolder {
        private TextView nameView;
        private TextView salesMethodView;
        private TextView productsView;
        private TextView scoreView;
        private TextView addressView;
        private ImageView picView;
    }
}
