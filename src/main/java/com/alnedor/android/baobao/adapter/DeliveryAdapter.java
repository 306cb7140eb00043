/*
 * Shows the deliveries of an order, one row per shipment, with the carrier name, the delivery
 * number and the number of goods sent. Each row keeps its holder in its tag.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.OrderDetailsBean;

import java.util.List;

/**
 * 快递adapter
 */
public class DeliveryAdapter extends BaseAdapter {
    static class DeliveryViewHolder {
        private TextView companyView;
        private TextView styleView;
        private TextView numberView;
    }

    private Context context;
    private List<OrderDetailsBean.OrdersBean.DeliveryBean> deliveries;

    public DeliveryAdapter(Context context, List<OrderDetailsBean.OrdersBean.DeliveryBean> deliveries) {
        this.context = context;
        this.deliveries = deliveries;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return deliveries != null ? deliveries.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return deliveries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DeliveryViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.delivery_item, null);
            holder = new DeliveryViewHolder();
            view.setTag(holder);
            holder.companyView = (TextView) view.findViewById(R.id.delivery_name);
            holder.styleView = (TextView) view.findViewById(R.id.delivery_stye);
            holder.numberView = (TextView) view.findViewById(R.id.delivery_num);
        } else {
            holder = (DeliveryViewHolder) view.getTag();
        }
        // The entry is fetched once per bind and read for all three fields.
        OrderDetailsBean.OrdersBean.DeliveryBean deliveryBean = deliveries.get(i);
        holder.companyView.setText(deliveryBean.getDeliveryCompany());
        // styleView receives the delivery number, and numberView below receives the sent-goods
        // count converted to text, e.g. 2 becomes "2".
        holder.styleView.setText(deliveryBean.getDeliveryNumber());
        holder.numberView.setText(deliveryBean.getSendGoodsCount() + "");

        return view;
    }
}
