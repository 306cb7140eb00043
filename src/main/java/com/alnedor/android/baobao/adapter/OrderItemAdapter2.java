/*
 * Read-only list of the item groups of one pre-order, used as the nested list inside each
 * UserOrderAdapter row. Rows are inflated once and reused through a ViewHolder tag. Each row is
 * filled with the product name, a quantity prefixed by "x", the price formatted to two decimals,
 * two SKU values and the product image.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.YiOrderResult;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

public class OrderItemAdapter2 extends BaseAdapter {

    private List<YiOrderResult.DataBean.OrderItemGroupsBean> itemList;
    private Context context;

    public OrderItemAdapter2(Context context, List<YiOrderResult.DataBean.OrderItemGroupsBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an order whose group list is null shows no rows.
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.user_yiorder_itme, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.goodsContent = (TextView) view.findViewById(R.id.goods_content);
            holder.goodsPrice = (TextView) view.findViewById(R.id.goods_danjia);
            holder.goodsColor = (TextView) view.findViewById(R.id.goods_color);
            holder.goodsSize = (TextView) view.findViewById(R.id.goods_size);
            holder.goodsNums = (TextView) view.findViewById(R.id.goods_nums);
            holder.goodsPic = (ImageView) view.findViewById(R.id.goods_pic);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // This local shadows the field of the same name; from here on, itemList means the single
        // group for row i.
        YiOrderResult.DataBean.OrderItemGroupsBean itemList = this.itemList.get(i);
        holder.goodsContent.setText("" + itemList.getProductName());
        holder.goodsNums.setText("x" + itemList.getCount());
        holder.goodsPrice.setText(""+NumberFormatUtil.formatTwoDecimals(itemList.getPrice()));
        // getSkuValueList needs at least two entries, or these lookups throw.
        holder.goodsColor.setText("" + itemList.getSkuValueList().get(0));
        holder.goodsSize.setText("" + itemList.getSkuValueList().get(1));
        // Clearing the picture when the image is null stops a recycled row from keeping another
        // product's image.
        if (itemList.getProductImage() != null) {
            new ImageLoader(context).loadImage(holder.goodsPic, "" + itemList.getProductImage());
        } else {
            holder.goodsPic.setImageDrawable(null);
        }

        return view;
    }

    static class ViewHolder {
        private ImageView goodsPic;
        private TextView goodsContent;
        private TextView goodsPrice;
        private TextView goodsNums;
        private TextView goodsColor;
        private TextView goodsSize;
    }
}
