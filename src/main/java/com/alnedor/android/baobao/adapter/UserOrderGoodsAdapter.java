/*
 * Lists the goods of an order. Each row shows the product name, the quantity, the two-decimal unit
 * price, the first two SKU values and the SKU picture. Rows are inflated once, their views are
 * cached in a GoodsViewHolder kept as the tag, and each bind reads one OrderItems entry.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

/**
 * Adapter over order items. It inflates rows, caches their views through a holder and fills
 * them from each item as OrderItemAdapter does.
 */
public class UserOrderGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<OrderItems> items;

    public UserOrderGoodsAdapter(Context context, List<OrderItems> orderDetailData) {
        this.context = context;
        this.items = orderDetailData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsViewHolder holder;
        // Only a fresh row is inflated and looked up; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.user_order_itme, null);
            holder = new GoodsViewHolder();
            convertView.setTag(holder);

            holder.contentView = (TextView) convertView.findViewById(R.id.goods_content);
            holder.priceView = (TextView) convertView.findViewById(R.id.goods_danjia);
            holder.colorView = (TextView) convertView.findViewById(R.id.goods_color);
            holder.sizeView = (TextView) convertView.findViewById(R.id.goods_size);
            holder.numsView = (TextView) convertView.findViewById(R.id.goods_nums);
            holder.statusView = (TextView) convertView.findViewById(R.id.goods_status);
            holder.picView = (ImageView) convertView.findViewById(R.id.goods_pic);

        } else {

            holder = (GoodsViewHolder) convertView.getTag();
        }
        OrderItems item = items.get(position);
        holder.contentView.setText("" + item.getProductName());
        // The quantity is prefixed with x, e.g. 2 shows "x2".
        holder.numsView.setText("x" + item.getCount());
        holder.priceView.setText("" + NumberFormatUtil.formatTwoDecimals(item.getPrice()));
        // The first SKU value fills colorView and the second fills sizeView, so each item needs at
        // least two SKU values.
        holder.colorView.setText("" + item.getSkuVal().get(0));
        holder.sizeView.setText("" + item.getSkuVal().get(1));
        // A null picture clears the view so a recycled row does not keep another item's image;
        // otherwise a new ImageLoader loads the picture for this bind.
        if (item.getSkuPic() != null) {
            new ImageLoader(context).loadImage(holder.picView, "" + item.getSkuPic());
        } else {
            holder.picView.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Views of one goods row, stored as the row's tag.
     */
    static class GoodsViewHolder {

        private TextView contentView;
        private TextView priceView;
        private TextView colorView;
        private TextView sizeView;
        private TextView numsView;
        private TextView statusView;
        private ImageView picView;
    }
}
