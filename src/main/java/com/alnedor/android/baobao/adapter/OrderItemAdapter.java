/*
 * Binds each item of an order to a row showing name, unit price to two decimals, count, two SKU
 * values, a stock-type label, a refund status and a picture. The refund status decides which of
 * two status views is visible. The first of them opens a refund detail screen for the item's
 * refund id when tapped. Each inflated row looks up its views once and keeps them in a holder on
 * the view's tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.BackOrderDetailsActivity;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {
    private Context context;
    private List<OrderItems> items;

    public OrderItemAdapter(Context context, List<OrderItems> items) {
        this.context = context;
        this.items = items;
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

    /**
     * Held as a field rather than a local, so it always points at the holder of the row bound most
     * recently.
     */
    OrderItemHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_order_itme, null);
            holder = new OrderItemHolder();
            convertView.setTag(holder);
            holder.contentView = (TextView) convertView.findViewById(R.id.goods_content);

            //单价
            holder.priceView = (TextView) convertView.findViewById(R.id.goods_danjia);

            holder.colorView = (TextView) convertView.findViewById(R.id.goods_color);
            holder.sizeView = (TextView) convertView.findViewById(R.id.goods_size);
            holder.numsView = (TextView) convertView.findViewById(R.id.goods_nums);
            holder.statusView = (TextView) convertView.findViewById(R.id.goods_status);
            holder.refundStatusView = (TextView) convertView.findViewById(R.id.goods_status1);
            holder.picView = (ImageView) convertView.findViewById(R.id.goods_pic);
            holder.typeView = (TextView) convertView.findViewById(R.id.goods_type);

        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        final OrderItems item = items.get(position);
        // Both status views are hidden first because a recycled row may still show its previous
        // item's state.
        holder.statusView.setVisibility(View.GONE);
        holder.refundStatusView.setVisibility(View.GONE);
        holder.contentView.setText("" + item.getProductName());
        holder.numsView.setText("x" + item.getCount());
        //  商品展示的单价
        holder.priceView.setText("" + NumberFormatUtil.formatTwoDecimals(item.getPrice()));

        // Assumes getSkuVal has at least two entries: index 0 goes to the color view and index 1
        // to the size view.
        holder.colorView.setText("" + item.getSkuVal().get(0));
        holder.sizeView.setText("" + item.getSkuVal().get(1));

        // Only the exact value "spot" gets the first label; any other type, including a
        // differently cased one, gets the second. getProductType must not be null here.
        if (item.getProductType().equals("spot")) {
            holder.typeView.setText("现货商品");
        } else {
            holder.typeView.setText("订货商品");
        }
        Logger.error(item.getRefundStatus());
        // A null or empty status hides the status view. "refund_success" shows only the refund
        // view with its text, "refund_close" hides both views, and any other value shows only the
        // status view with the in-progress text.
        if (!TextUtils.isEmpty(item.getRefundStatus())) {
            holder.statusView.setVisibility(View.VISIBLE);
            if (item.getRefundStatus().equals("refund_success")) {
                holder.refundStatusView.setVisibility(View.VISIBLE);
                holder.statusView.setVisibility(View.GONE);
                holder.refundStatusView.setText("已退款成功");

            } else if (item.getRefundStatus().equals("refund_close")) {
                holder.statusView.setVisibility(View.GONE);
                holder.refundStatusView.setVisibility(View.GONE);
            } else {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.refundStatusView.setVisibility(View.GONE);
                holder.statusView.setText("退款退货中");
            }

        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        // Set on every bind, so a click uses the item captured for this position; a GONE view
        // takes no taps, so it acts only for in-progress refunds.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BackOrderDetailsActivity.class);
                // Prefixing "" turns the refund id into a string, so a null id is sent as the text
                // "null".
                intent.putExtra("refundid", "" + item.getRefundId());
                context.startActivity(intent);
            }
        });

        // A new loader is built for each row bind rather than shared across rows.
        ImageLoader imageLoader = new ImageLoader(context);
        // A null picture value skips the loader and clears the recycled image.
        if (item.getSkuPic() != null) {
            // The "" prefix turns the picture value into a string before it is loaded.
            imageLoader.loadImage(holder.picView, "" + item.getSkuPic());
        } else {
            holder.picView.setImageDrawable(null);
        }
        return convertView;
    }

    static class OrderItemHolder {
        private TextView contentView;
        private TextView priceView;
        private TextView colorView;
        private TextView sizeView;
        private TextView numsView;
        private TextView statusView;
        private TextView refundStatusView;
        private ImageView picView;
        private TextView typeView;
    }
}
