/*
 * Shows the logged-in user's shopping cart as an expandable list of shops, where each shop holds
 * products and each product holds SKUs, and each level carries a "yes"/"no" selection flag.
 * loadCart fetches the cart as JSON, parses it into a CartBean and posts message 1 to the handler,
 * which installs the adapter and the listeners that recompute totals and parent flags whenever a
 * row is toggled. The bottom button either checks out the selected SKUs or, in delete mode, sends
 * them to removeFromCart. A successful removal posts message 3 to move the same items to
 * favorites, or message 2 to reload the cart. cartBean and shops refer to the same shop list, and
 * every handler reads and writes the flags in place.
 */
package com.alnedor.android.baobao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.ConfirmOrderActivity;
import com.alnedor.android.baobao.activity.HomePageActivity;
import com.alnedor.android.baobao.activity.LoginActivity;
import com.alnedor.android.baobao.activity.ProductDetailActivity;
import com.alnedor.android.baobao.activity.ShopActivity;
import com.alnedor.android.baobao.adapter.CartExpandableAdapter;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.CartBean;
import com.alnedor.android.baobao.bean.CartCommitBean;
import com.alnedor.android.baobao.bean.CollectManyBean;
import com.alnedor.android.baobao.bean.CollectsBean;
import com.alnedor.android.baobao.bean.CommonReturnBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the select-all box, the delete/checkout button, the collect button and the
 * two empty-state buttons, telling them apart by view id.
 */
public class ProcessFragment extends BaseFragment implements View.OnClickListener {
    private ExpandableListView shopListView;
    private CartExpandableAdapter shopAdapter;
    private TextView sumText;
    private TextView messageText;
    private TextView deleteButton;
    private TextView collectButton;
    private TextView rightTitleText;
    private CheckBox selectAllCheckBox;
    private TextView gotoLoginButton;
    private RelativeLayout haveProductLayout;
    private LinearLayout emptyCartLayout;
    private LinearLayout loginHintLayout;
    private TextView gotoHomeButton;
    private LinearLayout buyInfoLayout;
    /**
     * 删除模式
     */
    private static final int MODE_DELETE = 1;
    /**
     * 提交订单模式
     */
    private static final int MODE_CHECKOUT = 2;
    /**
     * Chooses what the shared delete/checkout button does; setEditMode changes it and onClick
     * reads it.
     */
    private int mode = MODE_CHECKOUT;
    /**
     * Set in handler message 1 to cartBean.getItems().getShops(), so a flag changed through either
     * reference is visible through the other.
     */
    private List<CartBean.ItemsBean.ShopsBean> shops;//购物车中的店铺列表
    /**
     * Assigned only in handler message 1, from the parsed server response; the click handlers,
     * totals and JSON builders all read it.
     */
    private CartBean cartBean;
    private List<CollectsBean.ItemsBean> collectItems;
    /**
     * Rebuilt by every call to buildCartCommitJson; onClick reads it right after that call to
     * count the products it holds.
     */
    private CartCommitBean commitBean;
    /**
     * Either passed to the one-argument constructor or filled in from getActivity by initData; the
     * network checks, toasts and API client calls use it.
     */
    private Context context;
    /**
     * The stored user id turned into a String with + ""; it is passed to every cart request.
     */
    private String userId;

    /**
     * A constructor with arguments needs this suppression. When the system re-creates the fragment
     * it uses the no-argument constructor, and context is then taken from the host activity.
     */
    @SuppressLint("ValidFragment")
    public ProcessFragment(Context context) {
        this.context = context;
    }

    /**
     * Used when the system re-creates the fragment; context then stays null until initData fills
     * it in.
     */
    public ProcessFragment() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the select-all box on each resume, because the cart reloads and any earlier
        // selection is lost.
        selectAllCheckBox.setChecked(false);
        //判断是否已登录
        if (isLoggedIn()) {
            // Refreshed before each load, so a user who logged in on another screen is picked up
            // when this fragment returns.
            userId = UserPrefs.getInstance(getActivity()).getUserId() + "";
            loadCart();
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
            haveProductLayout.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否已登录
     */
    private boolean isLoggedIn() {
        return UserPrefs.getInstance(getActivity()).hasUserId();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spotsgoods;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // If the no-argument constructor ran, context is null and would break the toasts and
        // network checks in the network helpers.
        if (context == null) {
            context = getActivity();
        }
        collectButton = (TextView) rootView.findViewById(R.id.tv_spot_collect);
        buyInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_spot_buyinfo);
        shopListView = (ExpandableListView) rootView.findViewById(R.id.fragment_spotsgoods_listview);
        // Looked up in the host activity's view tree, not in rootView, because the title bar
        // belongs to the activity.
        rightTitleText = (TextView) getActivity().findViewById(R.id.layout_title_rightTv);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cb_allselected);
        deleteButton = (TextView) rootView.findViewById(R.id.tv_spotsgoods_delete);
        sumText = (TextView) rootView.findViewById(R.id.spot_sum);
        messageText = (TextView) rootView.findViewById(R.id.spot_message);
        haveProductLayout = (RelativeLayout) rootView.findViewById(R.id.spot_have_product_rl);
        emptyCartLayout = (LinearLayout) rootView.findViewById(R.id.cart_empty_ll);
        gotoHomeButton = (TextView) rootView.findViewById(R.id.goto_home);
        loginHintLayout = (LinearLayout) rootView.findViewById(R.id.cart_noLogin_ll);
        gotoLoginButton = (TextView) rootView.findViewById(R.id.goto_login);
        // Starts the total at zero with the same symbol image that updateTotal uses, so the layout
        // looks the same before any cart arrives.
        sumText.setText(createPriceSpan("0.00", R.mipmap.symbol_3));
    }

    @Override
    protected void initListener() {
        // Repeats the login check and cart load done in onResume.
        selectAllCheckBox.setChecked(false);
        //判断是否已登录
        if (isLoggedIn()) {
            userId = UserPrefs.getInstance(getActivity()).getUserId() + "";
            loadCart();
        } else {
            loginHintLayout.setVisibility(View.VISIBLE);
            haveProductLayout.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        selectAllCheckBox.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        gotoHomeButton.setOnClickListener(this);
        gotoLoginButton.setOnClickListener(this);
        //点击组，跳转到店铺首页
        shopListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Uses the group position as an index into the loaded shop list, which is the same
                // list the adapter draws from.
                String shopId = cartBean.getItems().getShops().get(groupPosition).getShopId() + "";
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                navigateTo(ShopActivity.class, bundle);
                // Returning false leaves the click unhandled, so ExpandableListView still toggles
                // the group as well as opening the shop.
                return false;
            }
        });
        //点击子项，跳转到商品详情
        shopListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Both positions index straight into cartBean, so they match only while the
                // adapter shows that same list in the same order.
                String productId = cartBean.getItems().getShops().get(groupPosition).getProducts().get(childPosition).getProductId() + "";
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                navigateTo(ProductDetailActivity.class, bundle);
                // Returning true marks the click handled, so the list does nothing more with it.
                return true;
            }
        });
    }


    /**
     * 设置删除模式和提交订单模式
     *
     * @param showDelete 是否是删除模式
     */
    public void setEditMode(boolean showDelete) {
        // The delete layout hides the price summary and shows the collect button; the shared
        // button then reads as delete and mode switches so that onClick removes items instead of
        // checking out.
        if (showDelete) {
            buyInfoLayout.setVisibility(View.GONE);
            collectButton.setVisibility(View.VISIBLE);
            // The spaces pad the shorter label so the button keeps roughly the width of the
            // checkout label.
            deleteButton.setText("  删除  ");
            mode = MODE_DELETE;
        } else {
            buyInfoLayout.setVisibility(View.VISIBLE);
            collectButton.setVisibility(View.GONE);
            deleteButton.setText("提交订单");
            mode = MODE_CHECKOUT;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case depends on cartBean having been loaded by handler message 1.
        switch (v.getId()) {
            case R.id.cb_allselected:
                //点击全选
                boolean isAllSelected = true;
                // The decision comes from the data, not from the checkbox state: it stays true
                // only if no shop, product or SKU reads "no". Inside these loops the name cartBean
                // refers to the loop's product, not the field.
                for (CartBean.ItemsBean.ShopsBean businessBean : cartBean.getItems().getShops()) {
                    if ("no".equals(businessBean.getIsSelected())) {
                        isAllSelected = false;
                        break;
                    } else {
                        // A shop that reads "no" skips this branch, so its products are not
                        // examined; a break only leaves the innermost loop, and once the flag is
                        // false it stays false.
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean cartBean : businessBean.getProducts()) {
                            if ("no".equals(cartBean.getIsSelected())) {
                                isAllSelected = false;
                                break;
                            } else {
                                for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean attribute : cartBean.getSkus()) {
                                    if ("no".equals(attribute.getIsSelected())) {
                                        isAllSelected = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // When everything is selected the click clears all three levels; otherwise it sets
                // all of them. For example, with one SKU at "no" the whole cart becomes "yes".
                if (isAllSelected) {
                    for (CartBean.ItemsBean.ShopsBean businessBean : cartBean.getItems().getShops()) {
                        businessBean.setIsSelected("no");
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean cartBean : businessBean.getProducts()) {
                            cartBean.setIsSelected("no");
                            for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean attribute : cartBean.getSkus()) {
                                attribute.setIsSelected("no");
                            }
                        }
                    }
                } else {
                    for (CartBean.ItemsBean.ShopsBean businessBean : cartBean.getItems().getShops()) {
                        businessBean.setIsSelected("yes");
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean cartBean : businessBean.getProducts()) {
                            cartBean.setIsSelected("yes");
                            for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean attribute : cartBean.getSkus()) {
                                attribute.setIsSelected("yes");
                            }
                        }

                    }
                }
                // The adapter draws from the same objects, so a redraw is enough to show the new
                // flags; updateTotal then recomputes the sum from them.
                shopAdapter.notifyDataSetChanged();
                updateTotal();
                break;
            case R.id.tv_spotsgoods_delete:
                switch (mode) {
                    case MODE_CHECKOUT:
                        // Checkout needs at least one SKU at "yes" anywhere; shop and product
                        // flags are not consulted here.
                        boolean isCheck = false;
                        for (CartBean.ItemsBean.ShopsBean businessBean : shops) {
                            for (CartBean.ItemsBean.ShopsBean.ProductsBean cartBean : businessBean.getProducts()) {
                                for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean cartAttributBean : cartBean.getSkus()) {
                                    if ("yes".equals(cartAttributBean.getIsSelected())) {
                                        isCheck = true;
                                    }
                                }

                            }
                        }
                        if (isCheck) {
                            Intent intent = new Intent(context, ConfirmOrderActivity.class);
                            intent.putExtra("isProcess", true);
                            // Passes the whole shop list, unselected items included, with its
                            // flags, so the next screen can find what was chosen; the cast relies
                            // on the list's runtime class being Serializable.
                            intent.putExtra("SpotCartBean", (Serializable) shops);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "请选择您要提交的商品", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MODE_DELETE:
                        //1,构建提交参数
                        String commitJson = buildCartCommitJson();
                        // Counts the products in the freshly built commitBean that have a
                        // non-empty SKU list. For example, two products with one selected SKU each
                        // give 2, and removal goes ahead.
                        int productNum = 0;
                        for (CartCommitBean.ShopsCommitBean bean : commitBean.getShops()) {
                            for (CartCommitBean.ShopsCommitBean.ProductsCommitBean productsBean : bean.getProducts()) {
                                List<String> skus = productsBean.getSkus();
                                if (skus != null && skus.size() != 0) {
                                    productNum++;
                                }
                            }
                        }
                        // Zero means nothing was selected, so no request is sent and a prompt is
                        // shown instead.
                        if (productNum != 0) {
                            removeFromCart(commitJson, false);
                        } else {
                            showToast("请选择您要删除的商品");
                        }
                        break;
                }
                break;
            case R.id.tv_spot_collect:
                //2.1 构建提交参数
                String commitJson = buildCartCommitJson();
                // Same count as in delete mode; only the flag passed to removeFromCart differs.
                // With true, a successful removal goes on to add the items to favorites.
                int productNum = 0;
                for (CartCommitBean.ShopsCommitBean bean : commitBean.getShops()) {
                    for (CartCommitBean.ShopsCommitBean.ProductsCommitBean productsBean : bean.getProducts()) {
                        List<String> skus = productsBean.getSkus();
                        if (skus != null && skus.size() != 0) {
                            productNum++;
                        }
                    }
                }
                if (productNum != 0) {
                    // Moving to favorites works by removing the items first; moveToCollect runs
                    // only after the server confirms the removal.
                    removeFromCart(commitJson, true);
                } else {
                    showToast("请选择您要移到收藏夹的商品");
                }
                break;
            case R.id.goto_home:
                navigateTo(HomePageActivity.class);
                // Closes the host activity after starting the home page, so going back does not
                // return to this cart screen.
                getActivity().finish();
                break;
            case R.id.goto_login:
                navigateTo(LoginActivity.class);
                break;
        }
    }

    /**
     * 构建提交参数的json
     */
    public String buildCartCommitJson() {
        // Replaces commitBean each time, and the caller reads its shops right after, so this must
        // run before that count.
        commitBean = new CartCommitBean();
        commitBean.setUserId(cartBean.getItems().getUserId() + "");
        // The shop list is created once. Each shop gets its own list of the products that have
        // selected SKUs, and each product its own SKU list.
        List<CartCommitBean.ShopsCommitBean> shopCommitBeanList = new ArrayList<>();
        // These starting lists are replaced on each pass of the loops below before they are used.
        List<CartCommitBean.ShopsCommitBean.ProductsCommitBean> productsCommitBeanList = new ArrayList<>();
        List<String> skuList = new ArrayList<>();
        // This local shops hides the field; both refer to cartBean's own list.
        List<CartBean.ItemsBean.ShopsBean> shops = cartBean.getItems().getShops();
        for (int i = 0; i < shops.size(); i++) {
            // A fresh list per shop keeps one shop's products from appearing under another shop.
            productsCommitBeanList = new ArrayList<>();
            CartBean.ItemsBean.ShopsBean shop = shops.get(i);
            CartCommitBean.ShopsCommitBean commitShop = commitBean.new ShopsCommitBean();
            commitShop.setShopId(shop.getShopId() + "");
            List<CartBean.ItemsBean.ShopsBean.ProductsBean> products = shop.getProducts();
            for (int j = 0; j < products.size(); j++) {
                // A fresh list per product, for the same reason at SKU level.
                skuList = new ArrayList<>();
                CartBean.ItemsBean.ShopsBean.ProductsBean product = products.get(j);
                CartCommitBean.ShopsCommitBean.ProductsCommitBean commitProduct = commitShop.new ProductsCommitBean();
                commitProduct.setProductId(product.getProductId() + "");
                List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = product.getSkus();
                for (int k = 0; k < skus.size(); k++) {
                    CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku = skus.get(k);
                    // Only SKUs flagged "yes" go into the request; the ids are sent as strings.
                    if ("yes".equals(sku.getIsSelected()) && sku.getSkuId() + "" != null) {
                        skuList.add(sku.getSkuId() + "");
                    }
                }
                // The SKU list is set even when it is empty; the check below decides whether the
                // product is kept.
                commitProduct.setSkus(skuList);
                // Products without a selected SKU are left out, so the server receives only the
                // products to act on.
                if (commitProduct.getProductId() != null && !skuList.isEmpty()) {
                    productsCommitBeanList.add(commitProduct);
                }
            }
            commitShop.setProducts(productsCommitBeanList);
            // Every shop is added, so a shop whose products were all left out appears with an
            // empty product list.
            if (commitShop.getShopId() != null) {
                shopCommitBeanList.add(commitShop);
            }
        }
        commitBean.setShops(shopCommitBeanList);
        // Serialized with Gson; the result looks roughly like
        // {"userId":..,"shops":[{"shopId":..,"products":[{"productId":..,"skus":[..]}]}]}, with
        // the actual key names coming from CartCommitBean.
        String commitJson = new Gson().toJson(commitBean);
        System.out.println("删除" + commitJson);
        return commitJson;
    }

    /**
     * 显示空购物车布局
     */
    public void showEmptyCart() {
        haveProductLayout.setVisibility(View.GONE);
        emptyCartLayout.setVisibility(View.VISIBLE);
        loginHintLayout.setVisibility(View.GONE);
    }

    /**
     * 根据店铺选中状态更新全选checkbox状态
     */
    private void updateSelectAllState() {
        // Each flag turns false when a shop has the other value: isAllSelected becomes false as
        // soon as any shop reads "yes", and isAllNotSelected becomes false as soon as any shop
        // reads "no".
        boolean isAllSelected = true;
        boolean isAllNotSelected = true;
        for (int i = 0; i < shops.size(); i++) {
            if ("yes".equals(shops.get(i).getIsSelected())) {
                isAllSelected = false;
            }
            if ("no".equals(shops.get(i).getIsSelected())) {
                isAllNotSelected = false;
            }
        }
        // Example: two shops both "yes" leave isAllNotSelected true, so the box is checked; one
        // "yes" and one "no" make both flags false, so the size>1 branch unchecks it.
        if (isAllNotSelected) {
            selectAllCheckBox.setChecked(true);
        }
        // With a single shop reading "no", isAllSelected stays true and the else branch unchecks
        // the box.
        if (shops.size() > 1) {
            if (!isAllSelected && !isAllNotSelected) {
                selectAllCheckBox.setChecked(false);
            }
        } else {
            if (isAllSelected) {
                selectAllCheckBox.setChecked(false);
            }
        }

    }

    /**
     * 更新总计
     */
    private void updateTotal() {
        // Collects every SKU flagged "yes", across all shops and products, before summing.
        List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> checkedAttributs = new ArrayList<>();
        checkedAttributs.clear();
        List<CartBean.ItemsBean.ShopsBean> shops = cartBean.getItems().getShops();
        for (int i = 0; i < shops.size(); i++) {
            List<CartBean.ItemsBean.ShopsBean.ProductsBean> products = shops.get(i).getProducts();
            for (int j = 0; j < products.size(); j++) {
                List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = products.get(j).getSkus();
                for (int k = 0; k < skus.size(); k++) {
                    if ("yes".equals(skus.get(k).getIsSelected())) {
                        checkedAttributs.add(skus.get(k));
                    }
                }
            }
        }
        // Example: SKUs priced 9.9 x2 and 5 x1 give price 24.8 and num 3, so the message reads
        // 3件2种.
        double price = 0;
        int num = 0;
        for (int i = 0; i < checkedAttributs.size(); i++) {
            // The sum is done in double, so the result may carry floating-point error until it is
            // formatted.
            price += checkedAttributs.get(i).getPrice() * checkedAttributs.get(i).getCount();
            num += checkedAttributs.get(i).getCount();
        }
        // Formatted by NumberFormatUtil, then drawn with the same symbol image as the initial
        // zero.
        sumText.setText(createPriceSpan(NumberFormatUtil.formatTwoDecimals(price), R.mipmap.symbol_3));
        // The count of items is the summed quantity; the count of kinds is the number of selected
        // SKUs.
        messageText.setText(num + "件" + checkedAttributs.size() + "种");
    }

    /**
     * 生成需要显示金额的带符号的字符串，首字符替换为符号图片
     */
    private SpannableString createPriceSpan(String priceStr, int resId) {
        // A placeholder "0" is put in front so that the image can replace it. For example, "12.50"
        // becomes "012.50", and its first character is drawn as the drawable.
        SpannableString span = new SpannableString("0" + priceStr);
        Drawable drawable = getActivity().getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Span 0..1 covers only the placeholder; EXCLUSIVE_EXCLUSIVE keeps text added at either
        // edge outside the image.
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
//==================消息提示handler====================//

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 1 carries a parsed CartBean, 2 reloads the cart, and 3 starts the move to
            // favorites; the network callbacks send these so that the screen updates happen here.
            switch (msg.what) {
                case 1:
                    // This is the only place cartBean is assigned, so clicks before the first load
                    // find it unset.
                    cartBean = (CartBean) msg.obj;
                    if (cartBean.getItems() != null) {
                        if (cartBean.getItems().getShops() != null && cartBean.getItems().getShops().size() > 0) {
                            haveProductLayout.setVisibility(View.VISIBLE);
                            emptyCartLayout.setVisibility(View.GONE);
                            loginHintLayout.setVisibility(View.GONE);
                            // Keeps the field shops bound to this response's list, the same list
                            // the adapter draws and edits.
                            shops = cartBean.getItems().getShops();
                            // A new adapter is built on each load, so listeners set on an older
                            // adapter no longer get events.
                            shopAdapter = new CartExpandableAdapter(getActivity(), cartBean.getItems().getShops());
                            shopListView.setAdapter(shopAdapter);
                            // getCount here counts the visible rows, which before any expansion
                            // equals the number of shops, so every group is expanded.
                            int groupCount = shopListView.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                shopListView.expandGroup(i);
                            }
                            shopAdapter.notifyDataSetChanged();
                            // Runs when a SKU is toggled: it refreshes the totals, then works out
                            // the product's flag from its SKUs and the shop's flag from its
                            // products.
                            shopAdapter.setOnSkuChangedListener(new CartExpandableAdapter.OnSkuChangedListener() {
                                @Override
                                public void onSkuChanged(CartBean.ItemsBean.ShopsBean.ProductsBean bean, int groupPosition, int childPosition) {
                                    updateTotal();
                                    if (bean != null) {
                                        List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skuLists = bean.getSkus();
                                        // As in updateSelectAllState, isAllSelected becomes false
                                        // once any SKU reads "yes", and isAllNotSelected becomes
                                        // false once any reads "no".
                                        boolean isAllSelected = true;
                                        boolean isAllNotSelected = true;
                                        for (int i = 0; i < skuLists.size(); i++) {
                                            if ("yes".equals(skuLists.get(i).getIsSelected())) {
                                                isAllSelected = false;
                                            }
                                            if ("no".equals(skuLists.get(i).getIsSelected())) {
                                                isAllNotSelected = false;
                                            }
                                        }
                                        // Example: SKUs "yes","no" make both flags false, so the
                                        // product is set to "no"; a single SKU reading "no" keeps
                                        // isAllSelected true, with the same result.
                                        if (skuLists.size() > 1) {
                                            if (!isAllSelected && !isAllNotSelected) {
                                                cartBean.getItems().getShops().get(groupPosition).getProducts().get(childPosition).setIsSelected("no");
                                            }
                                        } else {
                                            if (isAllSelected) {
                                                cartBean.getItems().getShops().get(groupPosition).getProducts().get(childPosition).setIsSelected("no");
                                            }
                                        }
                                        // Every SKU at "yes" leaves isAllNotSelected true, so the
                                        // product is marked "yes".
                                        if (isAllNotSelected) {
                                            cartBean.getItems().getShops().get(groupPosition).getProducts().get(childPosition).setIsSelected("yes");
                                        }
                                        //根据商品选中状态更新店铺选中状态
                                        List<CartBean.ItemsBean.ShopsBean.ProductsBean> productLists = shops.get(groupPosition).getProducts();
                                        // The same rules one level up: the shop's flag follows its
                                        // products, using the product flags just written above.
                                        boolean isAllProductSelected = true;
                                        boolean isAllProductNotSelected = true;
                                        for (int i = 0; i < productLists.size(); i++) {
                                            if ("yes".equals(productLists.get(i).getIsSelected())) {
                                                isAllProductSelected = false;
                                            }
                                            if ("no".equals(productLists.get(i).getIsSelected())) {
                                                isAllProductNotSelected = false;
                                            }
                                        }
                                        // Example: products "yes","no" set the shop to "no"; with
                                        // one product, a "no" product sets the shop to "no".
                                        if (productLists.size() > 1) {
                                            if (!isAllProductSelected && !isAllProductNotSelected) {
                                                shops.get(groupPosition).setIsSelected("no");
                                            }
                                        } else {
                                            if (isAllProductSelected) {
                                                shops.get(groupPosition).setIsSelected("no");
                                            }
                                        }
                                        // All products at "yes" mark the shop "yes".
                                        if (isAllProductNotSelected) {
                                            shops.get(groupPosition).setIsSelected("yes");
                                        }
                                        // Redraws first, then updates the select-all box from the
                                        // shop flags that were just changed.
                                        shopAdapter.notifyDataSetChanged();
                                        updateSelectAllState();
                                    }
                                }
                            });
                            // Runs when a product is toggled: it refreshes the totals and works
                            // out the shop flag from its products.
                            shopAdapter.setOnProductCheckedListener(new CartExpandableAdapter.OnProductCheckedListener() {
                                @Override
                                public void onProductChecked(CartBean.ItemsBean.ShopsBean bean, int groupPosition) {
                                    // The totals are recomputed from SKU flags, before the shop
                                    // flag is adjusted.
                                    updateTotal();
                                    if (bean != null) {
                                        List<CartBean.ItemsBean.ShopsBean.ProductsBean> products = bean.getProducts();
                                        boolean isAllSelected = true;
                                        boolean isAllNotSelected = true;
                                        for (int i = 0; i < products.size(); i++) {
                                            if ("yes".equals(products.get(i).getIsSelected())) {
                                                isAllSelected = false;
                                            }
                                            if ("no".equals(products.get(i).getIsSelected())) {
                                                isAllNotSelected = false;
                                            }
                                        }
                                        // isAllSelected stays true only when no product reads
                                        // "yes", and then the shop becomes "no"; all products at
                                        // "yes" make it "yes".
                                        if (isAllSelected) {
                                            cartBean.getItems().getShops().get(groupPosition).setIsSelected("no");
                                        }
                                        if (isAllNotSelected) {
                                            cartBean.getItems().getShops().get(groupPosition).setIsSelected("yes");
                                        }
                                        shopAdapter.notifyDataSetChanged();
                                        updateSelectAllState();
                                    }
                                }
                            });
                            // For other changes the adapter reports, only the totals and the
                            // select-all box are refreshed.
                            shopAdapter.setOnSelectionChangedListener(new CartExpandableAdapter.OnSelectionChangedListener() {
                                @Override
                                public void onSelectionChanged() {
                                    updateTotal();
                                    updateSelectAllState();
                                }
                            });
                        } else {
                            showEmptyCart();
                        }
                    } else {
                        showEmptyCart();
                    }
                    break;
                // Message 2 ignores msg.obj; the cart is fetched again from the server.
                case 2:
                    //刷新列表
                    loadCart();
                    break;
                // Sent after a successful removal with the collect flag; moveToCollect reads
                // cartBean, which still holds the pre-removal selection.
                case 3:
                    //移到收藏夹
                    moveToCollect();
                    break;
            }
        }
    };

//===============================基于网络的操作===================================//

    /**
     * 从网络加载购物车信息
     */
    private void loadCart() {
        //判断是否有网络
        if (NetworkUtil.isWifiConnected(AppContext.getAppContext()) || NetworkUtil.isMobileConnected(AppContext.getAppContext())) {
            // Requests the cart with the "process" type; the parsed result reaches the screen only
            // through handler message 1.
            ShopApiClient.getInstance(getActivity()).getFavoriteProducts(userId, "process", new ResultCallback() {
                @Override
                public void onSuccess(ReturnData rd) {
                    // onSuccess with ReturnData shows the failure text; the usable result comes
                    // through onStringResult.
                    showToast("请求失败");
                }

                @Override
                public void onStringResult(String response) {
                    // Gson returns null for an empty body, which leads to the failure toast
                    // instead of a message.
                    CartBean loadedCart = new Gson().fromJson(response, CartBean.class);
                    if (loadedCart == null) {
                        showToast("请求失败");
                    } else {
                        //发消息，处理数据，更新界面
                        android.os.Message msg = new android.os.Message();
                        msg.what = 1;
                        msg.obj = loadedCart;
                        // The UI changes are made through the handler rather than here in the
                        // callback.
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(BpztException error) {
                    showToast("请求失败");
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("请求失败");
                }
            });
        } else {
            // Uses the context field, not getActivity.
            Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从购物车中移除商品
     */
    private void removeFromCart(String commitJson, final boolean collectFlag) {
        // The request goes out only when Wi-Fi or mobile data is connected; otherwise the user
        // gets a toast.
        if (NetworkUtil.isWifiConnected(context) || NetworkUtil.isMobileConnected(context)) {
            // Sends the selected shops, products and SKUs as JSON to the searchUsers call of
            // ShopApiClient.
            ShopApiClient.getInstance(context).searchUsers(userId, commitJson, new ResultCallback() {
                @Override
                public void onSuccess(ReturnData rd) {
                    showToast("删除失败");
                }

                @Override
                public void onStringResult(String response) {
                    CommonReturnBean deleteBean = new Gson().fromJson(response, CommonReturnBean.class);
                    // Whether to continue is decided only by the status field; the server's msg is
                    // shown when it is false.
                    if (deleteBean.isStatus()) {
                        android.os.Message msg = new android.os.Message();
                        // For a move to favorites, the reload is left to moveToCollect's success
                        // path, so the selection in cartBean survives until the favorites JSON is
                        // built.
                        if (collectFlag) {
                            //移动到收藏夹
                            msg.what = 3;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 2;
                            // The cart goes along as the message object, but message 2 does not
                            // read it.
                            msg.obj = cartBean;
                            handler.sendMessage(msg);
                        }
                    } else {
                        showToast(deleteBean.getMsg());
                    }
                }

                @Override
                public void onFailure(BpztException error) {
                    showToast("删除失败");
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("删除失败");
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    /**
     * One entry per product in the cart that has at least one selected SKU. It must be
     * built before the cart is reloaded, because it reads the selection still held in cartBean.
     */
    private String buildCollectJson() {
        // Builds a JSON array of CollectManyBean objects from the current selection in cartBean.
        List<CollectManyBean> collectManyBeanList = new ArrayList<>();
        List<String> skuList = new ArrayList<>();
        List<CartBean.ItemsBean.ShopsBean> shops = cartBean.getItems().getShops();
        //遍历店铺
        for (int i = 0; i < shops.size(); i++) {
            //取出当前商店中所有商品，并遍历
            List<CartBean.ItemsBean.ShopsBean.ProductsBean> products = shops.get(i).getProducts();
            for (int j = 0; j < products.size(); j++) {
                // A fresh list per product keeps each entry's SKU ids separate.
                skuList = new ArrayList<>();
                CollectManyBean collectManyBean = new CollectManyBean();
                //取出当前商品，并判断当前商品中的规格是否被选中
                CartBean.ItemsBean.ShopsBean.ProductsBean product = products.get(j);
                List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = product.getSkus();
                for (int k = 0; k < skus.size(); k++) {
                    CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku = skus.get(k);
                    if ("yes".equals(sku.getIsSelected()) && sku.getSkuId() + "" != null) {
                        skuList.add("" + sku.getSkuId());
                    }
                }
                // Each entry holds only the selected SKU ids of its own product.
                collectManyBean.setSkuIds(skuList);
                collectManyBean.setItemName(product.getProductName());
                collectManyBean.setItemId(product.getProductId() + "");
                // Every entry is sent with a favorite price of "0".
                collectManyBean.setFavoritePrice("0");
                // Products with no selected SKU produce no entry, so an empty selection gives an
                // empty array.
                if (!skuList.isEmpty()) {
                    collectManyBeanList.add(collectManyBean);
                }
            }

        }
        // Serialized with Gson into a JSON array, one object per product.
        String collectjson = new Gson().toJson(collectManyBeanList);
        return collectjson;
    }

    /**
     * Second step of moving items to favorites: it runs from handler message 3 after the removal
     * succeeded, and on success triggers a reload.
     */
    private void moveToCollect() {
        if (NetworkUtil.isWifiConnected(context) || NetworkUtil.isMobileConnected(context)) {
            // buildCollectJson is evaluated here, before any reload, while cartBean still holds
            // the selection.
            ShopApiClient.getInstance(context).addProductsToCart(userId, buildCollectJson(), new ResultCallback() {
                @Override
                public void onSuccess(ReturnData rd) {
                    showToast("移动失败");
                }

                @Override
                public void onStringResult(String response) {
                    CommonReturnBean resultBean = new Gson().fromJson(response, CommonReturnBean.class);
                    // Success is decided only by the reply's msg being exactly "OK".
                    if ("OK".equals(resultBean.getMsg())) {
                        showToast("移动成功");
                        android.os.Message msg = new android.os.Message();
                        msg.what = 2;
                        // Reloads the cart so that the moved items disappear from the list.
                        handler.sendMessage(msg);
                    } else {
                        showToast("移动失败");
                    }
                }

                @Override
                public void onFailure(BpztException error) {
                    showToast("移动失败");
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("移动失败");
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }
}
