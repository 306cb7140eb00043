/*
 * Lists shops on the order confirmation screen. Each row shows the shop name, the total price with
 * a currency symbol image, kind and piece counts, a nested product list and an editable message.
 * Text typed in the message box is written back into the shop bean, so the beans carry the
 * messages when they are read later. Rows are recycled through a holder that also remembers the
 * current TextWatcher, which is detached before each rebind.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.CommitOrderBeforeReturnBean;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.view.NoScollListView;

import java.util.List;

public class ConfirmOrderShopAdapter extends BaseAdapter {

    private Context context;
    private List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean> shops;

    /**
     * Keeps the shop list by reference. A null list gives zero rows, and message edits change
     * these beans in place.
     */
    public ConfirmOrderShopAdapter(Context context, List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return (shops != null) ? shops.size() : 0;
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
        ConfirmOrderViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.confirm_order_item, null);
            holder = new ConfirmOrderViewHolder();
            convertView.setTag(holder);
            holder.kindText = (TextView) convertView.findViewById(R.id.confirm_order_kind_tv);
            holder.totalText = (TextView) convertView.findViewById(R.id.confirm_order_total_tv);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.order_item_shop_name_tv);
            holder.fareText = (TextView) convertView.findViewById(R.id.confirm_order_item_fare_tv);
            holder.productList = (NoScollListView) convertView.findViewById(R.id.confirm_order_item_product_lv);
            holder.messageInput = (EditText) convertView.findViewById(R.id.message);
        } else {
            holder = (ConfirmOrderViewHolder) convertView.getTag();
        }
        String shopName = shops.get(position).getShopName();
        // Concatenating with "" turns a null shop name into the text "null" instead of passing
        // null to setText.
        holder.shopNameText.setText(shopName + "");
        // The shop total is formatted and shown after the symbol_6 image; see buildPriceText.
        holder.totalText.setText(buildPriceText(NumberFormatUtil.formatTwoDecimals(shops.get(position).getShopTotalPrice()), R.mipmap.symbol_6));
        // Shows the shop's SKU kind count and total pieces in one fixed-format line.
        holder.kindText.setText("共" + shops.get(position).getShopSkuKindCount() + "种 共" + shops.get(position).getShopTotalPieces() + "件");
        // The old watcher must be removed before setText. Otherwise setting this shop's message
        // would fire it and write that text into the shop the recycled row showed before.
        if (holder.messageWatcher != null) {
            holder.messageInput.removeTextChangedListener(holder.messageWatcher);
        }
        holder.messageInput.setText(shops.get(position).getMessage());
        // The new watcher captures this position, so each edit is stored on the shop now shown in
        // the row.
        holder.messageWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                shops.get(position).setMessage(editable.toString());
            }
        };
        holder.messageInput.addTextChangedListener(holder.messageWatcher);
        // A new product adapter is built on every bind and is given the shop name along with that
        // shop's products.
        ConfirmOrderProductAdapter productAdapter = new ConfirmOrderProductAdapter(context, shops.get(position).getProducts(), shopName);
        holder.productList.setAdapter(productAdapter);
        return convertView;
    }

    static class ConfirmOrderViewHolder {
        TextView kindText;
        TextView totalText;
        TextView shopNameText;
        TextView fareText;
        NoScollListView productList;
        EditText messageInput;
        /**
         * Kept so that the watcher added on the last bind can be removed on the next one.
         */
        TextWatcher messageWatcher;
    }

    private SpannableString buildPriceText(String priceText, int id) {
        // The "0" is a placeholder character that the span set below draws as the symbol image,
        // the same scheme the cart adapter uses.
        SpannableString priceString = new SpannableString("0" + priceText);
        Drawable drawable = context.getResources().getDrawable(id); //得到drawable对象，即所要插入的图片
        // The span draws within the drawable's bounds, so these are set to its intrinsic size
        // before the span is created.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        priceString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceString;
    }
}
