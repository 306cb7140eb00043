/*
 * Lists SKUs with a price formatted to two decimals, size and color parsed from the SKU string,
 * and the reserved count. It uses the same row layout and the same parsing as the SKU sub-rows in
 * QuickOrderAdapter, but as a separate adapter with view recycling.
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

public class SkuAdapter extends BaseAdapter {

    private Context context;
    private List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skus;

    public SkuAdapter(Context context, List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skus) {
        this.context = context;
        this.skus = skus;
    }

    @Override
    public int getCount() {
        return skus != null ? skus.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return skus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quik_order_sku_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.quik_order_item_price);
            viewHolder.colorView = (TextView) convertView.findViewById(R.id.quik_order_item_color);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.quik_order_item_size);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.quik_order_item_count);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.priceView.setText(NumberFormatUtil.formatTwoDecimals(skus.get(position).getPrice()));
        // Needs at least two comma-separated parts. In each part, the text after the first colon
        // is kept, with quotes, colons and braces stripped. For example, {"a":"L","b":"Blue"}
        // gives L as size and Blue as color. A missing part or a missing colon throws.
        String[] split = skus.get(position).getSkuvalue().split(",");
        String s = split[0];
        String s1 = split[1];
        int bb = s.indexOf(":");
        int cc = s1.indexOf(":");
        String s2 = s1.substring(cc, s1.length()).replace("\"", "").replace(":", "").replace("}", "");
        String size = s.substring(bb, s.length()).replace("\"", "").replace(":", "").replace("}", "");
        viewHolder.colorView.setText(s2);
        viewHolder.sizeView.setText(size);
        // The count is passed as text so that setText does not treat it as a resource id.
        viewHolder.countView.setText(skus.get(position).getYudingNum() + "");

        return convertView;
    }

    /**
     * Caches the row's child views in the tag for reuse.
     */
    class ViewHolder {
        private TextView priceView;
        private TextView colorView;
        private TextView sizeView;
        private TextView countView;
    }

}
