/*
 * Feeds a three-level shopping cart to an ExpandableListView. Shops are groups, products are
 * children, and each product's SKUs are drawn as sub-rows inflated into a LinearLayout inside the
 * child row. Check boxes at each level toggle "yes"/"no" flags on the beans, cascade the new state
 * down to everything beneath them, and then report through one of three optional listeners. Plus
 * and minus buttons change an SKU's count in steps of the product's minimum order and write the
 * result to both the bean and the count view. Per-SKU state lives in parallel lists that
 * getChildView rebuilds on each bind and that the button listeners index into.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.bean.CartBean;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class CartExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference. The check box and count handlers edit these beans in place, so the caller
     * sees every change.
     */
    private List<CartBean.ItemsBean.ShopsBean> shops;
    /**
     * skuCounts, increaseViews, decreaseViews, countViews and skuList are parallel lists, so one
     * index means the same SKU sub-row in all five. Entries are appended one per SKU per bind, a
     * rebound row's old entries are removed first, and all five must change together to keep
     * that alignment.
     */
    private List<Integer> skuCounts = new ArrayList<Integer>();
    private List<TextView> increaseViews = new ArrayList<TextView>();
    private List<TextView> decreaseViews = new ArrayList<TextView>();
    private List<TextView> countViews = new ArrayList<TextView>();
    private List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skuList = new ArrayList<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean>();
    /**
     * Scratch value for an SKU's count during a bind. The button handlers read skuCounts instead.
     */
    private int currentCount;
    private ImageLoader imageLoader;
    /**
     * All three listeners are optional and are checked for null before each call.
     */
    private OnSkuChangedListener skuListener;
    private OnProductCheckedListener productListener;
    private OnSelectionChangedListener selectionListener;

    public void setOnSkuChangedListener(OnSkuChangedListener listener) {
        this.skuListener = listener;
    }

    public void setOnProductCheckedListener(OnProductCheckedListener listener) {
        this.productListener = listener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public CartExpandableAdapter(Context context, List<CartBean.ItemsBean.ShopsBean> shops) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.shops = shops;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getGroupCount() {
        // Requires a non-null shops list. getChildrenCount likewise needs a non-null product list
        // for each shop.
        return shops.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return shops.get(i).getProducts().size();
    }

    @Override
    public Object getGroup(int i) {
        return shops.get(i);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shops.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are positions and hasStableIds is false, so an id does not follow a shop or product
        // that moves.
        return i;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ShopViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_lv_group1, null);
            holder = new ShopViewHolder();
            convertView.setTag(holder);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_shop_into);
            holder.shopCheckBox = (CheckBox) convertView.findViewById(R.id.cb_shop_isselect);
            holder.skuListView = (ListView) convertView.findViewById(R.id.shop_listview_1);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }
        CartBean.ItemsBean.ShopsBean shop = shops.get(groupPosition);
        holder.shopName.setText(shop.getShopName());
        // Only the exact string "yes" counts as selected. Null or any other value shows as
        // unchecked.
        boolean isCheck = "yes".equals(shops.get(groupPosition).getIsSelected());
        holder.shopCheckBox.setChecked(isCheck);
        // A new click listener is set on every bind, so a recycled check box always acts on the
        // shop at its current groupPosition.
        holder.shopCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartBean.ItemsBean.ShopsBean shop = shops.get(groupPosition);
                String isCheck = shops.get(groupPosition).getIsSelected();
                if ("yes".equals(isCheck)) {
                    shop.setIsSelected("no");
                } else {
                    shop.setIsSelected("yes");
                }
                // The shop's new state is copied to every product and every SKU under it, so
                // ticking a shop selects or clears its whole subtree.
                if ("yes".equals(shop.getIsSelected())) {
                    for (CartBean.ItemsBean.ShopsBean.ProductsBean product : shop.getProducts()) {
                        product.setIsSelected("yes");
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku : product.getSkus()) {
                            sku.setIsSelected("yes");
                        }
                    }
                } else {
                    for (CartBean.ItemsBean.ShopsBean.ProductsBean product : shop.getProducts()) {
                        product.setIsSelected("no");
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku : product.getSkus()) {
                            sku.setIsSelected("no");
                        }
                    }
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
                // Redraws all rows so the cascaded product and SKU check boxes show their new
                // flags.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ProductViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_lv_group2, null);
            holder = new ProductViewHolder();
            convertView.setTag(holder);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_shop_productname);
            holder.mainPic = (ImageView) convertView.findViewById(R.id.iv_shop_mainpic);
            holder.productCheckBox = (CheckBox) convertView.findViewById(R.id.cb_shop_isselect_2);
            holder.skuContainer = (LinearLayout) convertView.findViewById(R.id.shop_ll_3);
            holder.minOrderText = (TextView) convertView.findViewById(R.id.tv_shop_minbuy);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        holder.skuContainer.setOnClickListener(null);
        final CartBean.ItemsBean.ShopsBean.ProductsBean product = shops.get(groupPosition).getProducts().get(childPosition);
        String mainPic = product.getMainPic();
        // minOrder becomes text by string concatenation and is shown inside a fixed label with a
        // unit.
        String minOrder = product.getMinOrder() + "";
        if (mainPic != null && mainPic.length() > 0) {
            try {
                imageLoader.loadImageWithPlaceholder(holder.mainPic, mainPic, R.drawable.smallpic_loading);
            } catch (Throwable e) {
                Logger.error(e.toString());
            }
        }
        holder.minOrderText.setText("最小起订量:" + minOrder + "件");
        String productCheck = product.getIsSelected();
        holder.productCheckBox.setChecked("yes".equals(productCheck));
        holder.productName.setText(product.getProductName());
        holder.productCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the product, copies its new state to all of its SKUs, then reports the
                // product's shop and group position.
                String productCheck = product.getIsSelected();
                if ("yes".equals(productCheck)) {
                    product.setIsSelected("no");
                } else {
                    product.setIsSelected("yes");
                }
                if ("yes".equals(product.getIsSelected())) {
                    for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku : product.getSkus()) {
                        sku.setIsSelected("yes");
                    }
                } else {
                    for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku : product.getSkus()) {
                        sku.setIsSelected("no");
                    }
                }
                if (productListener != null) {
                    productListener.onProductChecked(shops.get(groupPosition), groupPosition);
                }
                // Redraws the list so the SKU sub-rows, which are rebuilt on bind, show the
                // cascaded flags.
                notifyDataSetChanged();
            }
        });
        // SKU sub-rows are rebuilt from scratch on every bind: the old views are removed and one
        // layout_group3 view is inflated per SKU.
        // Entries of the sub-rows about to be removed are dropped from the parallel lists first.
        for (int c = 0; c < holder.skuContainer.getChildCount(); c++) {
            // View equality is identity, so this finds the exact button recorded when the sub-row
            // was built. A miss leaves all five lists unchanged.
            int old = increaseViews.indexOf(holder.skuContainer.getChildAt(c).findViewById(R.id.btn_shop_increase));
            if (old >= 0) {
                // remove(int) removes by position, not by Integer value, so skuCounts drops the
                // entry at old like the other lists do.
                skuCounts.remove(old);
                increaseViews.remove(old);
                decreaseViews.remove(old);
                countViews.remove(old);
                skuList.remove(old);
            }
        }
        holder.skuContainer.removeAllViews();
        // One SkuViewHolder is shared by all sub-rows of this product, and its fields are
        // overwritten on each pass. Only the views appended to the parallel lists keep each
        // sub-row's identity.
        final ProductViewHolder.SkuViewHolder skuHolder = holder.new SkuViewHolder();
        for (int l = 0; l < product.getSkus().size(); l++) {
            final List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = product.getSkus();
            View skuView = inflater.inflate(R.layout.layout_group3, holder.skuContainer, false);
            skuHolder.skuCheckBox = (CheckBox) skuView.findViewById(R.id.cb_shop_isselect_3);
            skuHolder.skuValue = (TextView) skuView.findViewById(R.id.tv_shop_skuvalue);
            skuHolder.priceText = (TextView) skuView.findViewById(R.id.tv_shop_price);
            skuHolder.countText = (TextView) skuView.findViewById(R.id.tv_shop_count);
            skuHolder.increaseButton = (TextView) skuView.findViewById(R.id.btn_shop_increase);
            skuHolder.decreaseButton = (TextView) skuView.findViewById(R.id.btn_shop_decrease);
            skuHolder.countText.setFocusable(true);
            skuHolder.countText.setFocusableInTouchMode(true);
            skuHolder.countText.requestFocus();
            skuHolder.countText.findFocus();
            final CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku = skus.get(l);
            currentCount = sku.getCount();
            // These five appends happen together, so the new SKU gets the same index in every
            // parallel list.
            skuCounts.add(currentCount);
            increaseViews.add(skuHolder.increaseButton);
            decreaseViews.add(skuHolder.decreaseButton);
            countViews.add(skuHolder.countText);
            skuList.add(sku);
            skuHolder.skuCheckBox.setChecked("yes".equals(sku.getIsSelected()));
            // Strips braces and quotes and puts each comma-separated pair on its own line. For
            // example, {"color":"red","size":"L"} becomes color:red, a line break, then size:L.
            skuHolder.skuValue.setText(sku.getSkuValue().replace("{", "").replace("}", "").replace(",", "\n").replace("\"", ""));
            skuHolder.skuValue.setLineSpacing(1.0F, 1.0F);
            skuHolder.countText.setText(currentCount + "");
            // The formatted amount is shown after a currency symbol image; see buildPriceText.
            skuHolder.priceText.setText(buildPriceText(NumberFormatUtil.formatTwoDecimals(sku.getPrice()), R.mipmap.symbol_8));
            holder.skuContainer.addView(skuView);
            // The SKU check box toggles only its own SKU and reports the product with its
            // positions. It does not call notifyDataSetChanged, so the product and shop check
            // boxes are not redrawn here.
            skuHolder.skuCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String skuCheck = sku.getIsSelected();
                    if ("yes".equals(skuCheck)) {
                        sku.setIsSelected("no");
                    } else {
                        sku.setIsSelected("yes");
                    }
                    if (skuListener != null) {
                        skuListener.onSkuChanged(product, groupPosition, childPosition);
                    }
                }
            });
            if (skuHolder.countText.getTag() instanceof TextWatcher) {
                skuHolder.countText.removeTextChangedListener((TextWatcher) skuHolder.countText.getTag());
            }
        }

        //加号监听
        for (int m = 0; m < increaseViews.size(); m++) {
            final int index = m;
            increaseViews.get(m).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For "spot", a count below minOrder stays unchanged and the button is greyed.
                    // A count that one more step would take above stock is clamped to the stock
                    // with a toast. Otherwise one minOrder step is added, for example minOrder 10
                    // and count 20 give 30. "process" skips the stock check, and other types leave
                    // the count unchanged.
                    int skuCount = skuCounts.get(index);
                    if ("spot".equals(product.getProductType())) {
                        if (skuCount < product.getMinOrder()) {
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_tab_light_gray));
                        } else if (skuCount + product.getMinOrder() > skuList.get(index).getStock()) {
                            skuCount = skuList.get(index).getStock();
                            Toast.makeText(context, "库存不够了啦~", Toast.LENGTH_SHORT).show();
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_baobao_lin_gray));
                        } else {
                            skuCount += product.getMinOrder();
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_baobao_lin_gray));
                        }
                    } else if ("process".equals(product.getProductType())) {
                        if (skuCount < product.getMinOrder()) {
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_tab_light_gray));
                        } else {
                            skuCount += product.getMinOrder();
                            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_baobao_lin_gray));
                        }
                    }
                    // Removing and re-adding at the same index replaces the count in place,
                    // keeping skuCounts aligned with the other four lists.
                    skuCounts.remove(index);
                    skuCounts.add(index, skuCount);
                    countViews.get(index).setText(skuCount + "");
                    // The bean gets the new count as well, so the cart data matches what the count
                    // view shows.
                    skuList.get(index).setCount(skuCount);
                    if (skuListener != null) {
                        // Count changes report a null product and zero positions, unlike the SKU
                        // check box, so a listener cannot rely on those arguments here.
                        skuListener.onSkuChanged(null, 0,0);
                    }
                }
            });
        }

        //减号监听
        for (int k = 0; k < decreaseViews.size(); k++) {
            final int index = k;
            decreaseViews.get(k).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subtracts one minOrder step but never goes below minOrder. With minOrder 10,
                    // a count of 30 becomes 20, a count of 10 stays 10 with a toast, and a count
                    // of 5 is raised to 10. Unlike plus, this ignores product type and stock.
                    int skuCount = skuCounts.get(index);
                    if (skuCount <= product.getMinOrder()) {
                        skuCount = product.getMinOrder();
                        Toast.makeText(context, "宝贝数量不能再减少了啦~", Toast.LENGTH_SHORT).show();
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_tab_light_gray));
                    } else {
                        skuCount -= product.getMinOrder();
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_baobao_lin_gray));
                    }
                    skuCounts.remove(index);
                    skuCounts.add(index, skuCount);
                    countViews.get(index).setText(skuCount + "");
                    skuList.get(index).setCount(skuCount);
                    if (skuListener != null) {
                        skuListener.onSkuChanged(null, 0,0);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the views of one shop group row. It is stored in that row's tag.
     */
    static class ShopViewHolder {
        private TextView shopName;
        private ImageView arrowIcon;
        private CheckBox shopCheckBox;
        private ListView skuListView;
    }

    /**
     * Caches the views of one product child row. skuContainer receives the SKU sub-rows built on
     * each bind.
     */
    static class ProductViewHolder {
        private TextView productName;
        private ImageView mainPic;
        private CheckBox productCheckBox;
        private LinearLayout skuContainer;
        private TextView minOrderText;

        /**
         * This is an inner class, so instances are created through a ProductViewHolder, as
         * holder.new SkuViewHolder() does.
         */
        public class SkuViewHolder {
            private CheckBox skuCheckBox;
            private TextView skuValue;
            private TextView priceText;
            private TextView countText;
            private TextView increaseButton;
            private TextView decreaseButton;
        }
    }

    private SpannableString buildPriceText(String priceText, int id) {
        // The leading "0" is a placeholder character that the span below draws as the drawable.
        // For example, a formatted price "12.50" becomes "012.50", and its first character shows
        // as the symbol image.
        SpannableString priceString = new SpannableString("0" + priceText);
        Drawable drawable = context.getResources().getDrawable(id); //得到drawable对象，即所要插入的图片
        // ImageSpan draws the drawable within its bounds, so the bounds are first set to the
        // drawable's intrinsic size.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        priceString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceString;
    }

    /**
     * Called from the SKU check box with the product and its positions, and from the count buttons
     * with null, 0, 0.
     */
    public interface OnSkuChangedListener {
        void onSkuChanged(CartBean.ItemsBean.ShopsBean.ProductsBean product, int groupPosition, int childPosition);
    }

    /**
     * Called after a product check box toggles, with the product's shop and group position.
     */
    public interface OnProductCheckedListener {
        void onProductChecked(CartBean.ItemsBean.ShopsBean shop, int groupPosition);
    }

    /**
     * Called after a shop check box has cascaded its new state to all products and SKUs.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(); //宝贝选择状态发生变化
    }
}
