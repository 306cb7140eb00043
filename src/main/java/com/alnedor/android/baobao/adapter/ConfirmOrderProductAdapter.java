/*
 * Lists the products of one shop on the order-confirmation screen. Each row shows the product's
 * main picture, its name and its delivery fee, and nests a ConfirmOrderSkuAdapter list built from
 * that product's SKUs. Tapping the row's transport-charge area opens TransportChargeActivity, but
 * only when the product's delivery type is the paid-delivery text. The launch carries the fee, the
 * joined fee-rate strings, the shop name, the SKU kind count, the total piece count, the name and
 * the picture. The shop name is given once to the constructor and reused for every launch, and fee
 * text is prefixed with a drawable through buildFeeSpan.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.TransportChargeActivity;
import com.alnedor.android.baobao.bean.CommitOrderBeforeReturnBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.view.NoScollListView;

import java.util.List;

/**
 * 确定订单下的每件商品的adapter
 */
public class ConfirmOrderProductAdapter extends BaseAdapter {
    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    static class ProductViewHolder {
        NoScollListView skuListView;
        ImageView productImageView;
        TextView feeView;
        TextView productNameView;
        RelativeLayout transportChargeLayout;
    }

    private Context context;
    private List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean> products;
    private ImageLoader imageLoader;
    /**
     * Holds the fee text of the row bound most recently; every getView call overwrites it before
     * it is read.
     */
    private String fee;
    /**
     * Shop name given at construction; it is put on the launch intent only when the product has a
     * fee-rate list.
     */
    private String shopName;

    public ConfirmOrderProductAdapter(Context context, List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean> products, String shopName) {
        this.context = context;
        this.products = products;
        this.shopName = shopName;
        // One loader per adapter, shared by every row.
        imageLoader = new ImageLoader(this.context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled convertView already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.confirm_order_product_item, null);
            holder = new ProductViewHolder();
            convertView.setTag(holder);

            holder.skuListView = (NoScollListView) convertView.findViewById(R.id.confirm_order_item_product_lv);
            holder.productImageView = (ImageView) convertView.findViewById(R.id.confirm_order_item_img);
            holder.feeView = (TextView) convertView.findViewById(R.id.confirm_order_item_fare_tv);
            holder.productNameView = (TextView) convertView.findViewById(R.id.confirm_order_item_productName);
            holder.transportChargeLayout = (RelativeLayout) convertView.findViewById(R.id.confirm_order_item_transport_charge_rl);

        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        imageLoader.loadImage(holder.productImageView, products.get(position).getMainPic());
        holder.productNameView.setText(products.get(position).getProductName());

        // An empty delivery type clears the fee text. Only the exact text compared below
        // counts as the paid-delivery case; any other value is shown as is, with a fee of zero.
        String deliveryType = products.get(position).getDeliveryType();
        if (!TextUtils.isEmpty(deliveryType)) {
            if (deliveryType.equals("买家承担运费")) {
                // The fee becomes its string form, and buildFeeSpan puts the resource image in
                // front of that text.
                fee = products.get(position).getDeliverFee() + "";
                holder.feeView.setText(buildFeeSpan(fee, R.mipmap.symbol_2));

            } else {
                fee = "0";
                holder.feeView.setText(deliveryType);
            }

        } else {
            holder.feeView.setText("");
        }

        // The listener is set on every bind, so a recycled row launches for the position it now
        // shows; position is final so the anonymous class can capture it.
        holder.transportChargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delivery type is read again at click time, so only paid-delivery products
                // open the charge screen; taps on other rows do nothing.
                String type = products.get(position).getDeliveryType();

                if (!TextUtils.isEmpty(type) && type.equals("买家承担运费")) {
                    Intent intent = new Intent(context, TransportChargeActivity.class);
                    intent.putExtra("fare", "" + products.get(position).getDeliverFee());

                    // The fee-rate strings are joined with no separator, e.g. ["a","b"] gives
                    // "ab". The shop name is sent only in this branch, so the charge screen gets
                    // no shop name when the rate list is null.
                    if (products.get(position).getDeliveryFeeRate() != null) {
                        List<String> deliveryRate = products.get(position).getDeliveryFeeRate();
                        StringBuffer deliveryRateStr = new StringBuffer();
                        for (String str : deliveryRate) {
                            deliveryRateStr.append(str);
                        }
                        intent.putExtra("deliveryRate", deliveryRateStr.toString());
                        intent.putExtra("shopName", shopName);
                    }

                    // totalCount sums each SKU's count while kindCount is the number of SKU
                    // entries, e.g. counts 2 and 3 send a totalCount of "5" and a kindCount of 2;
                    // the SKU list is iterated without a null check.
                    int totalCount = 0;
                    List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean.SkusBean> skus =
                            products.get(position).getSkus();
                    for (CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean.SkusBean sku : skus) {
                        totalCount += sku.getCount();
                    }
                    intent.putExtra("kindCount", skus.size());
                    intent.putExtra("proName", products.get(position).getProductName());
                    intent.putExtra("picUrl", products.get(position).getMainPic());
                    intent.putExtra("totalCount", "" + totalCount);

                    context.startActivity(intent);
                }
            }
        });

        // A new SKU adapter is made on every bind, so the nested list always shows this row's SKUs
        // even when the row view is recycled.
        ConfirmOrderSkuAdapter skuAdapter = new ConfirmOrderSkuAdapter(context, products.get(position).getSkus());
        holder.skuListView.setAdapter(skuAdapter);

        return convertView;
    }

    /**
     * Returns the text with its first character drawn as the drawable with the given id, e.g. fee
     * "8" becomes "08" and displays as the image followed by 8.
     */
    private SpannableString buildFeeSpan(String fee, int id) {

        // the leading "0" is a placeholder that the image span replaces
        SpannableString spannableString = new SpannableString("0" + fee);

        Drawable drawable = context.getResources().getDrawable(id);
        // ImageSpan draws the drawable within its bounds, so the intrinsic width and height are
        // set here to keep its natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }
}
