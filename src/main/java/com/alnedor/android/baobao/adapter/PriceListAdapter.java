/*
 * Shows one row per price range, with the range price parsed and reformatted to two decimals
 * beside the range description.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

/**
 * com.alnedor.android.baobao.adapter.PriceListAdapter<br>
 * 价格列表适配器
 */

public class PriceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductComonDetailBean.RangeListBean> mRanges;

    public PriceListAdapter(Context context, List<ProductComonDetailBean.RangeListBean> data) {
        this.mContext = context;
        this.mRanges = data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView assume a non-null list otherwise.
        return mRanges != null ? mRanges.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mRanges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup arg2) {
        ViewHolder holder = null;
        if (convertview == null) {
            // Inflated without a parent; the holder on the tag lets recycled rows skip the view
            // lookups.
            convertview = View.inflate(mContext, R.layout.price_list_item, null);
            holder = new ViewHolder();
            convertview.setTag(holder);

            holder.price = (TextView) convertview.findViewById(R.id.price_item_price_tv);
            holder.count = (TextView) convertview.findViewById(R.id.price_item_count_tv);

        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        String price = mRanges.get(position).getRangePrice();
        // rangePrice arrives as text and must parse as a number; null or non-numeric text makes
        // parseDouble throw and the row fails to bind.
        holder.price.setText(NumberFormatUtil.formatTwoDecimals(Double.parseDouble(price)));
        String count = mRanges.get(position).getRangeDesc();
        // The description is shown exactly as received.
        holder.count.setText(count);
        return convertview;
    }

    static class ViewHolder {
        TextView price, count;
    }
}
