/*
 * Shows the SKUs of one product as rows with spec text, piece count and unit price;
 * ConfirmOrderProductAdapter creates one for each product row and passes in that product's SKU
 * list. Each getView reuses the holder kept in the row's tag and flattens the SKU value text into
 * separate lines. It also prefixes the two-decimal price with a resource image through
 * buildPriceSpan.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.CommitOrderBeforeReturnBean;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.List;

/**
 * 确认订单下商品具体sku的adapter
 */
public class ConfirmOrderSkuAdapter extends BaseAdapter {
    static class SkuViewHolder {
        TextView colorView;
        TextView countView;
        TextView priceView;
    }

    private Context context;
    private List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean.SkusBean> skus;

    public ConfirmOrderSkuAdapter(Context context, List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean.SkusBean> skus) {
        this.context = context;
        this.skus = skus;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return skus != null ? skus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SkuViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.confirm_order_sku_item, null);
            holder = new SkuViewHolder();
            convertView.setTag(holder);
            holder.colorView = (TextView) convertView.findViewById(R.id.confirm_order_sku_item_color);
            holder.countView = (TextView) convertView.findViewById(R.id.confirm_order_sku_item_count);
            holder.priceView = (TextView) convertView.findViewById(R.id.confirm_order_sku_item_unitprice);
        } else {
            holder = (SkuViewHolder) convertView.getTag();
        }

        // The count is followed by the unit suffix, e.g. 3 becomes "3件".
        holder.countView.setText(skus.get(position).getCount() + "件");
        // The SKU value is flattened from object-like text: commas become line breaks, and braces
        // and double quotes are removed. For example {"color":"red","size":"L"} becomes color:red
        // and size:L on two lines.
        holder.colorView.setText(skus.get(position).getSkuValue().replace(",", "\r\n").replace("{", "").replace("}", "").replace("\"", ""));
        // The price is formatted to two decimals, given the per-piece suffix, then passed to
        // buildPriceSpan so that an image appears in front of it.
        holder.priceView.setText(buildPriceSpan(NumberFormatUtil.formatTwoDecimals(skus.get(position).getPrice()) + "/件", R.mipmap.symbol_6));

        return convertView;
    }

    private SpannableString buildPriceSpan(String fee, int id) {

        // the leading "0" is a placeholder that the image span replaces
        SpannableString spannableString = new SpannableString("0" + fee);

        // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size
        // before the span is made.
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }
}
