/*
 * Shows the logged-in user's spot-goods cart as shops, each expanded into products and SKUs, and
 * lets the user select items at each of those three levels. The selection then becomes a checkout,
 * a delete or a move-to-favorites request. onResume calls loadCart, which parses the server's JSON
 * and posts it as message 1 to cartHandler. The handler installs a CartExpandableAdapter and its
 * three selection listeners. Selection lives only in the "yes"/"no" isSelected strings of the cart
 * beans; listeners and the select-all click rewrite those flags, then updateTotal and
 * updateAllSelectedState refresh the sum line and the select-all box. Delete and collect both
 * build their request bodies from cartBean's selected SKUs, and a successful delete posts message
 * 2 so the cart is fetched again.
 */
package com.alnedor.android.baobao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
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
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.http.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 现货页面购物车
 */
public class SpotGoodsFragment extends BaseFragment implements View.OnClickListener {
    private ExpandableListView shopListView;//购物车列表
    private CheckBox allSelectedCheckBox;//全选按钮
    private TextView deleteText;//删除商品按钮
    /**
     * Created anew each time message 1 brings a non-empty cart; the listeners attached to it drive
     * every total and selection update after a load.
     */
    private CartExpandableAdapter cartAdapter;
    private TextView titleRightText;//标题栏右侧按钮
    /**
     * Filled in onResume from UserPrefs as a string and passed to the cart, delete and collect
     * requests.
     */
    private String userId;
    private List<CollectsBean.ItemsBean> collectList;//收藏夹集合
    private TextView sumText;
    private TextView messageText;
    private LinearLayout buyInfoLayout;//购买信息框
    private RelativeLayout haveProductLayout;//有商品的布局
    private LinearLayout emptyCartLayout;//空购物车布局
    private TextView gotoHomeText;//去商城购物
    private LinearLayout noLoginLayout;//未登录布局
    private TextView gotoLoginText;//去登录
    private LinearLayout allSelectedLayout;//包含全选按钮的布局
    /**
     * Rebuilt by each buildDeleteJson call and read right after it in onClick to decide whether
     * any SKU is selected for delete or collect.
     */
    private CartCommitBean commitBean;
    /**
     * Taken from the same cartBean.getItems().getShops() call as the adapter's data, so the
     * listeners change flags through either reference; stays null until a non-empty cart loads.
     */
    private List<CartBean.ItemsBean.ShopsBean> shopList;//购物车商品的集合
    private TextView collectText;
    /**
     * Set by the one-argument constructor; onResume falls back to the host activity when it is
     * still null.
     */
    private Context context;
    /**
     * Last parsed cart, replaced on each load; every selection, total and request-building method
     * reads it, so none of them can run before the first load.
     */
    private CartBean cartBean;
    private static final int MODE_EDIT = 1;//编辑模式
    private static final int MODE_CHECKOUT = 2;//结算模式
    /**
     * Chooses what the shared delete/submit button does in onClick; setEditMode changes it
     * together with the bottom bar's visible controls.
     */
    private int mode = MODE_CHECKOUT;//默认为结算模式

    @SuppressLint("ValidFragment")
    public SpotGoodsFragment(Context context) {
        // Kept for toasts, intents and network checks in the click and request code.
        this.context = context;
    }

    /**
     * Leaves context null; onResume fills it from getActivity() before any request needs it.
     */
    public SpotGoodsFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (context == null) {
            context = getActivity();
        }
        // Cleared on every resume. The reload below rebuilds the adapter from server flags without
        // recomputing this box, so it is only set again by later selection changes or select-all
        // clicks.
        allSelectedCheckBox.setChecked(false);
        if (isLoggedIn()) {
            // The stored id is turned into a string by concatenation for the request calls.
            userId = UserPrefs.getInstance(getActivity()).getUserId() + "";
            // Layout visibility is left alone here; the handler shows the list or the empty view
            // once the response arrives.
            loadCart();
        } else {
            // Without a stored user id no request is made; only the login prompt is shown.
            noLoginLayout.setVisibility(View.VISIBLE);
            haveProductLayout.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.GONE);
        }
    }

    private boolean isLoggedIn() {
        // Logged in means only that UserPrefs holds a user id; nothing is checked with the server
        // here.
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
        collectText = (TextView) rootView.findViewById(R.id.tv_spot_collect);
        buyInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_spot_buyinfo);
        shopListView = (ExpandableListView) rootView.findViewById(R.id.fragment_spotsgoods_listview);
        // Looked up in the host activity's views rather than rootView, because the title bar sits
        // in the activity layout.
        titleRightText = (TextView) getActivity().findViewById(R.id.layout_title_rightTv);
        allSelectedCheckBox = (CheckBox) rootView.findViewById(R.id.cb_allselected);
        deleteText = (TextView) rootView.findViewById(R.id.tv_spotsgoods_delete);
        sumText = (TextView) rootView.findViewById(R.id.spot_sum);
        messageText = (TextView) rootView.findViewById(R.id.spot_message);
        haveProductLayout = (RelativeLayout) rootView.findViewById(R.id.spot_have_product_rl);
        emptyCartLayout = (LinearLayout) rootView.findViewById(R.id.cart_empty_ll);
        gotoHomeText = (TextView) rootView.findViewById(R.id.goto_home);
        noLoginLayout = (LinearLayout) rootView.findViewById(R.id.cart_noLogin_ll);
        gotoLoginText = (TextView) rootView.findViewById(R.id.goto_login);
        allSelectedLayout = (LinearLayout) rootView.findViewById(R.id.ll_allselected);
        // Shows a zero sum before any cart loads, with the drawable prefix that updateTotal also
        // uses.
        sumText.setText(createPriceSpan("0.00", R.mipmap.symbol_3));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        //所有的点击事件
        allSelectedCheckBox.setOnClickListener(this);
        // Each of these routes to onClick, which branches on the view id.
        deleteText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        gotoHomeText.setOnClickListener(this);
        gotoLoginText.setOnClickListener(this);
        allSelectedLayout.setOnClickListener(this);
        //跳转到品牌商店
        shopListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group position indexes the same shop list the adapter shows; the id is
                // stringified for the bundle.
                String shopId = cartBean.getItems().getShops().get(groupPosition).getShopId() + "";
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                navigateTo(ShopActivity.class, bundle);
                // Returning false lets ExpandableListView still run its default expand or collapse
                // for the tapped group.
                return false;
            }
        });
        //跳转到商品详情
        shopListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child positions map to a shop's products, matching how the adapter was built
                // from the shop list.
                String productId = cartBean.getItems().getShops().get
                        (groupPosition).getProducts().get(childPosition).getProductId() + "";
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                navigateTo(ProductDetailActivity.class, bundle);
                // Returning true marks the child click as handled, so no default action follows.
                return true;
            }
        });
    }


    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean isEdited) {
        // The same button deletes in edit mode and submits in checkout mode; onClick reads mode,
        // not the button text.
        if (isEdited) {//编辑模式
            buyInfoLayout.setVisibility(View.GONE);
            collectText.setVisibility(View.VISIBLE);
            deleteText.setText("  删除  ");
            mode = MODE_EDIT;
        } else {//结算模式
            buyInfoLayout.setVisibility(View.VISIBLE);
            collectText.setVisibility(View.GONE);
            deleteText.setText("提交订单");
            mode = MODE_CHECKOUT;
        }
    }

    @Override
    public void onClick(View v) {
        boolean isNoChecked;
        switch (v.getId()) {
            case R.id.cb_allselected:
                // Ends true only if no shop, product or SKU has isSelected equal to "no"; any
                // other value, null included, counts as selected.
                isNoChecked = true;
                for (CartBean.ItemsBean.ShopsBean shopsBean : cartBean.getItems().getShops()) {
                    if ("no".equals(shopsBean.getIsSelected())) {
                        isNoChecked = false;
                        // Leaves only the shop loop; the inner breaks leave only their own loops,
                        // but the flag only ever moves from true to false, so the result is the
                        // same.
                        break;
                    } else {
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean product : shopsBean.getProducts()) {
                            if ("no".equals(product.getIsSelected())) {
                                isNoChecked = false;
                                break;
                            } else {
                                for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean skusBean : product.getSkus()) {
                                    if ("no".equals(skusBean.getIsSelected())) {
                                        isNoChecked = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // Toggle rule: if anything is unselected, select everything; if everything was
                // already selected, clear everything. Example: one "no" SKU among many "yes" ones
                // makes every flag "yes" and checks the box.
                if (!isNoChecked) {
                    for (CartBean.ItemsBean.ShopsBean shopsBean : cartBean.getItems().getShops()) {
                        shopsBean.setIsSelected("yes");
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean product : shopsBean.getProducts()) {
                            product.setIsSelected("yes");
                            for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean skusBean : product.getSkus()) {
                                skusBean.setIsSelected("yes");
                            }
                        }
                    }
                } else {
                    for (CartBean.ItemsBean.ShopsBean shopsBean : cartBean.getItems().getShops()) {
                        shopsBean.setIsSelected("no");
                        for (CartBean.ItemsBean.ShopsBean.ProductsBean product : shopsBean.getProducts()) {
                            product.setIsSelected("no");
                            for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean skusBean : product.getSkus()) {
                                skusBean.setIsSelected("no");
                            }
                        }
                    }
                }
                // The adapter shows these same bean objects, so notifying redraws the new flags;
                // updateTotal then recomputes the sum from them.
                cartAdapter.notifyDataSetChanged();
                updateTotal();
                // Set explicitly because the tap has already toggled the box on its own; this pins
                // it to the state just written.
                allSelectedCheckBox.setChecked(!isNoChecked);
                break;
            case R.id.tv_spotsgoods_delete://删除商品或提交订单
                switch (mode) {
                    case MODE_EDIT:
                        // Also refills commitBean, which the loop below inspects. buildDeleteJson
                        // keeps only products with at least one selected SKU, so haveProduct is
                        // true exactly when some SKU is "yes".
                        String tempJ = buildDeleteJson();
                        boolean haveProduct = false;
                        for (CartCommitBean.ShopsCommitBean shopsBean : commitBean.getShops()) {
                            for (CartCommitBean.ShopsCommitBean.ProductsCommitBean product : shopsBean.getProducts()) {
                                List<String> skus = product.getSkus();
                                if (skus != null && skus.size() != 0) {
                                    haveProduct = true;
                                }
                            }
                        }
                        if (haveProduct) {
                            // With isCollect false, a successful delete posts message 2 and the
                            // cart reloads.
                            removeItems(tempJ, false);
                        } else {
                            showToast("请选择您要删除的商品");
                        }
                        break;
                    case MODE_CHECKOUT:
                        boolean isChecked = false;
                        // Scans shopList directly; a single "yes" SKU anywhere is enough to go on
                        // to checkout.
                        for (CartBean.ItemsBean.ShopsBean shopsBean : shopList) {
                            for (CartBean.ItemsBean.ShopsBean.ProductsBean product : shopsBean.getProducts()) {
                                for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean skusBean : product.getSkus()) {
                                    if ("yes".equals(skusBean.getIsSelected())) {
                                        isChecked = true;
                                    }
                                }
                            }
                        }
                        if (isChecked) {
                            Intent intent = new Intent(context, ConfirmOrderActivity.class);
                            // The whole shop list goes to ConfirmOrderActivity under
                            // "SpotCartBean", unselected items included with their flags; the cast
                            // requires the list instance to be Serializable.
                            intent.putExtra("SpotCartBean", (Serializable) shopList);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, "请选择您要提交的商品", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;

            //移入收藏夹
            case R.id.tv_spot_collect:
                // Refills commitBean so the check below sees the current selection.
                String collectedJSON = buildDeleteJson();
                boolean haveProduct = false;
                for (CartCommitBean.ShopsCommitBean shopsBean : commitBean.getShops()) {
                    for (CartCommitBean.ShopsCommitBean.ProductsCommitBean product : shopsBean.getProducts()) {
                        List<String> skus = product.getSkus();
                        if (skus != null && skus.size() != 0) {
                            haveProduct = true;
                        }
                    }
                }
                if (haveProduct) {
                    // Collecting goes first: moveToCollect builds its JSON from cartBean, and only
                    // after the collect succeeds are the selected items removed from the cart,
                    // which then reloads with message 2.
                    moveToCollect();
                } else {
                    showToast("请选择您要移到收藏夹的商品");
                }
                break;
            case R.id.goto_home:
                // Opens the home page and finishes the host activity, so pressing back does not
                // return to this cart.
                navigateTo(HomePageActivity.class);
                getActivity().finish();
                break;
            case R.id.goto_login:
                // On return, onResume finds the stored id and loads the cart.
                navigateTo(LoginActivity.class);
                break;
        }
    }


    /**
     * Builds the delete request body from cartBean and stores it in commitBean. Every shop is
     * listed with only its products that have SKUs marked "yes", each with only those SKU ids.
     */
    public String buildDeleteJson() {
        // A fresh bean on each call, so commitBean always matches the latest flags.
        commitBean = new CartCommitBean();
        // The user id comes from the cart payload, not from the userId field.
        commitBean.setUserId(cartBean.getItems().getUserId() + "");
        List<CartCommitBean.ShopsCommitBean> shopsCommitBeanList = new ArrayList<>();
        List<CartBean.ItemsBean.ShopsBean> shops = cartBean.getItems().getShops();
        for (int i = 0; i < shops.size(); i++) {
            CartBean.ItemsBean.ShopsBean shop = shops.get(i);
            // ShopsCommitBean is an inner class, so it is created through commitBean;
            // ProductsCommitBean is likewise created through its shop bean.
            CartCommitBean.ShopsCommitBean shopsCommitBean = commitBean.new ShopsCommitBean();
            shopsCommitBean.setShopId(shop.getShopId() + "");
            List<CartCommitBean.ShopsCommitBean.ProductsCommitBean> productsCommitBeanList = new ArrayList<>();
            List<CartBean.ItemsBean.ShopsBean.ProductsBean> products = shop.getProducts();
            for (int j = 0; j < products.size(); j++) {
                CartBean.ItemsBean.ShopsBean.ProductsBean product = products.get(j);
                CartCommitBean.ShopsCommitBean.ProductsCommitBean productsCommitBean = shopsCommitBean.new ProductsCommitBean();
                productsCommitBean.setProductId(product.getProductId() + "");
                List<String> skuIds = new ArrayList<>();
                List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = product.getSkus();
                for (int k = 0; k < skus.size(); k++) {
                    CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku = skus.get(k);
                    // Only SKUs whose flag is exactly "yes" are sent.
                    if ("yes".equals(sku.getIsSelected())) {
                        if (sku.getSkuId() + "" != null) {
                            skuIds.add(sku.getSkuId() + "");
                        }
                    }
                }
                productsCommitBean.setSkus(skuIds);
                // Drops products with nothing selected. Example: a product with SKUs yes, no, yes
                // sends its two "yes" ids; a product whose SKUs are all "no" is left out.
                if (productsCommitBean.getProductId() != null && !skuIds.isEmpty()) {
                    productsCommitBeanList.add(productsCommitBean);
                }
            }
            shopsCommitBean.setProducts(productsCommitBeanList);
            if (shopsCommitBean.getShopId() != null) {
                shopsCommitBeanList.add(shopsCommitBean);
            }
        }
        commitBean.setShops(shopsCommitBeanList);
        Gson gson = new Gson();
        String j = gson.toJson(commitBean);
        // Writes the request body to standard output, which Android routes to the log.
        System.out.println("删除" + j);
        return j;
    }

    /**
     * Used when the server returns no items or an empty shop list.
     */
    public void showEmptyCart() {
        haveProductLayout.setVisibility(View.GONE);
        emptyCartLayout.setVisibility(View.VISIBLE);
        noLoginLayout.setVisibility(View.GONE);
    }

    private void updateAllSelectedState() {
        boolean isTrue = true;
        boolean isSelectedRemoveOne = true;
        // isTrue stays true when no shop is "no"; isSelectedRemoveOne stays true when no shop is
        // "yes".
        Iterator<CartBean.ItemsBean.ShopsBean> iterator = shopList.iterator();
        while (iterator.hasNext()) {
            CartBean.ItemsBean.ShopsBean next = iterator.next();
            if ("yes".equals(next.getIsSelected())) {
                isSelectedRemoveOne = false;
            }
            if ("no".equals(next.getIsSelected())) {
                isTrue = false;
            }
        }
        // Every shop selected, or an empty shop list, checks the box.
        if (isTrue) {
            allSelectedCheckBox.setChecked(true);
        }
        // With several shops, a mix of "yes" and "no" unchecks the box; with one shop, it unchecks
        // only when that shop is not "yes". When several shops are all "no", neither branch runs
        // and the box keeps its state.
        if (shopList.size() > 1) {
            if (!isSelectedRemoveOne && !isTrue) {
                allSelectedCheckBox.setChecked(false);
            }
        } else {
            if (isSelectedRemoveOne) {
                allSelectedCheckBox.setChecked(false);
            }
        }
    }

    private void updateTotal() {
        // Collects every SKU flagged "yes" across all shops and products; the sum and counts below
        // come only from this list.
        List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skusList = new ArrayList<>();
        skusList.clear();
        List<CartBean.ItemsBean.ShopsBean> shops = cartBean.getItems().getShops();
        for (int i = 0; i < shops.size(); i++) {
            List<CartBean.ItemsBean.ShopsBean.ProductsBean> products = shops.get(i).getProducts();
            for (int i1 = 0; i1 < products.size(); i1++) {
                List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = products.get(i1).getSkus();
                for (int i2 = 0; i2 < skus.size(); i2++) {
                    if ("yes".equals(skus.get(i2).getIsSelected())) {
                        skusList.add(skus.get(i2));
                    }
                }
            }
        }

        int count = 0;
        double total = 0.00;
        for (int i = 0; i < skusList.size(); i++) {
            double price = skusList.get(i).getPrice();
            int countPer = skusList.get(i).getCount();
            // Example: SKUs at 10.0 x 2 and 5.5 x 1 give total 25.5 and count 3.
            total += price * countPer;
            count += countPer;
        }

        // The formatted total goes through createPriceSpan so the drawable sits in front of the
        // figure.
        sumText.setText(createPriceSpan(NumberFormatUtil.formatTwoDecimals(total), R.mipmap.symbol_3));
        // Shows total pieces, then the number of selected SKUs; the example above reads 3件2种.
        messageText.setText(count + "件" + skusList.size() + "种");
    }

    private SpannableString createPriceSpan(String picPrice, int rid) {
        // A placeholder "0" is put in front and later covered by the image. Example: "25.50"
        // becomes "025.50" with its first character drawn as the drawable.
        SpannableString spannableString = new SpannableString("0" + picPrice);
        Drawable drawable = getActivity().getResources().getDrawable(rid);
        // ImageSpan draws the drawable inside its bounds, so they are set to the resource's
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        // Covers only the first character, the placeholder; EXCLUSIVE_EXCLUSIVE keeps text typed
        // next to it out of the span.
        spannableString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the fragment; request callbacks post cart results here before views change.
     */
    private Handler cartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 1 carries a parsed cart, 2 asks for a reload after a delete, 3 starts the move to
            // favorites.
            switch (msg.what) {
                case 1:
                    // The posted bean is the same object loadCart already stored in the field.
                    cartBean = (CartBean) msg.obj;
                    //判断有没有商品,有就展示,没有提示没有
                    if (cartBean.getItems() != null) {
                        // Null items or an empty shop list both fall through to the empty-cart
                        // view.
                        if (cartBean.getItems().getShops() != null && cartBean.getItems().getShops().size() > 0) {
                            haveProductLayout.setVisibility(View.VISIBLE);
                            emptyCartLayout.setVisibility(View.GONE);
                            noLoginLayout.setVisibility(View.GONE);
                            shopList = cartBean.getItems().getShops();
                            // The adapter gets the same list that shopList now refers to.
                            cartAdapter = new CartExpandableAdapter(getActivity(), cartBean.getItems().getShops());
                            shopListView.setAdapter(cartAdapter);
                            //默认展开所有列表
                            int groupCount = shopListView.getCount();
                            for (int i = 0; i < groupCount; i++) {
                                shopListView.expandGroup(i);
                            }
                            cartAdapter.notifyDataSetChanged();
                            //监听sku选择的改变,更新总计及商品和店铺的选中状态
                            cartAdapter.setOnSkuChangedListener(new CartExpandableAdapter.OnSkuChangedListener() {
                                @Override
                                public void onSkuChanged(CartBean.ItemsBean.ShopsBean.ProductsBean productsBean, int mGroupPosition, int mChildPosition) {
                                    // Totals first, then product and shop flags are recomputed
                                    // upward from the SKU flags.
                                    updateTotal();
                                    if (productsBean != null) {
                                        // isSkuRemoveOne stays true if no SKU is "yes";
                                        // isSkuAllRemove stays true if no SKU is "no".
                                        boolean isSkuRemoveOne = true;
                                        boolean isSkuAllRemove = true;
                                        List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skusBeenList = productsBean.getSkus();
                                        for (int i = 0; i < skusBeenList.size(); i++) {
                                            if ("yes".equals(skusBeenList.get(i).getIsSelected())) {
                                                isSkuRemoveOne = false;
                                            }
                                            if ("no".equals(skusBeenList.get(i).getIsSelected())) {
                                                isSkuAllRemove = false;
                                            }
                                        }
                                        // Several SKUs with a mix of flags mark the product "no";
                                        // a single SKU that is not "yes" marks it "no"; all "yes"
                                        // marks it "yes" below. Several SKUs that are all "no"
                                        // leave the product flag as it is.
                                        if (skusBeenList.size() > 1) {
                                            if (!isSkuRemoveOne && !isSkuAllRemove) {
                                                cartBean.getItems().getShops().get(mGroupPosition).getProducts().get(mChildPosition).setIsSelected("no");
                                            }
                                        } else {
                                            if (isSkuRemoveOne) {
                                                cartBean.getItems().getShops().get(mGroupPosition).getProducts().get(mChildPosition).setIsSelected("no");
                                            }
                                        }
                                        if (isSkuAllRemove) {
                                            cartBean.getItems().getShops().get(mGroupPosition).getProducts().get(mChildPosition).setIsSelected("yes");
                                        }

                                        // Same roll-up one level higher, using the product flags
                                        // just written.
                                        List<CartBean.ItemsBean.ShopsBean.ProductsBean> temps = shopList.get(mGroupPosition).getProducts();
                                        boolean isProductRemoveOne = true;
                                        boolean isProductAllRemove = true;

                                        for (int i = 0; i < temps.size(); i++) {
                                            if ("yes".equals(temps.get(i).getIsSelected())) {
                                                isProductRemoveOne = false;
                                            }
                                            if ("no".equals(temps.get(i).getIsSelected())) {
                                                isProductAllRemove = false;
                                            }
                                        }
                                        if (temps.size() > 1) {
                                            // The all-"yes" case is handled below; the all-"no"
                                            // case leaves the shop flag as it is.
                                            if (isProductRemoveOne || isProductAllRemove) {

                                            } else {
                                                shopList.get(mGroupPosition).setIsSelected("no");
                                            }
                                        } else {
                                            if (isProductRemoveOne) {
                                                shopList.get(mGroupPosition).setIsSelected("no");
                                            }
                                        }
                                        if (isProductAllRemove) {
                                            shopList.get(mGroupPosition).setIsSelected("yes");
                                        }

                                        // Redraws the new product and shop flags, then updates the
                                        // select-all box from the shop flags.
                                        cartAdapter.notifyDataSetChanged();
                                        updateAllSelectedState();
                                    }
                                }
                            });
                            //监听店铺下商品选择的改变,更新店铺的选中状态
                            cartAdapter.setOnProductCheckedListener(new CartExpandableAdapter.OnProductCheckedListener() {
                                @Override
                                public void onProductChecked(CartBean.ItemsBean.ShopsBean shopsBean, int groupPosition) {
                                    // Totals are refreshed first, then the shop flag is rolled up
                                    // from its products' flags.
                                    updateTotal();
                                    if (shopsBean != null) {
                                        List<CartBean.ItemsBean.ShopsBean.ProductsBean> productsBeans = shopsBean.getProducts();
                                        boolean isRemoveAllAftercheck = true;

                                        boolean isAllSelected = true;
                                        for (int i = 0; i < productsBeans.size(); i++) {
                                            if ("yes".equals(productsBeans.get(i).getIsSelected())) {
                                                isRemoveAllAftercheck = false;
                                            }
                                            if ("no".equals(productsBeans.get(i).getIsSelected())) {
                                                isAllSelected = false;
                                            }
                                        }
                                        // An empty product list leaves both flags true; the "yes"
                                        // assignment runs second, so that shop ends up "yes".
                                        if (isRemoveAllAftercheck) {
                                            cartBean.getItems().getShops().get(groupPosition).setIsSelected("no");
                                        }
                                        if (isAllSelected) {
                                            cartBean.getItems().getShops().get(groupPosition).setIsSelected("yes");
                                        }
                                        cartAdapter.notifyDataSetChanged();
                                        updateAllSelectedState();
                                    }
                                }
                            });
                            //监听选择改变,更新总计
                            cartAdapter.setOnSelectionChangedListener(new CartExpandableAdapter.OnSelectionChangedListener() {
                                @Override
                                public void onSelectionChanged() {
                                    // Plain selection changes only need the totals and the
                                    // select-all box refreshed.
                                    updateTotal();
                                    updateAllSelectedState();
                                }
                            });

                        } else {
                            showEmptyCart();
                        }
                    } else {
                        showEmptyCart();
                    }
                    break;
                case 2:
                    // The delete succeeded, so the cart is fetched again to match the server.
                    loadCart();
                    break;
                case 3:
                    // Starts the favorites request; removeItems posts this message when it is
                    // called with isCollect true.
                    moveToCollect();
                    break;
            }
        }
    };

    //调用获取购物车接口
    private void loadCart() {
        // Sends the request only when Wi-Fi or mobile data is connected; otherwise a toast is
        // shown and nothing is fetched.
        if (NetworkUtil.isWifiConnected(AppContext.getAppContext()) || NetworkUtil.isMobileConnected(AppContext.getAppContext())) {
            // The "spot" argument picks this cart's goods; the cart arrives as a raw string in
            // onStringResult.
            ShopApiClient.getInstance(getActivity()).getFavoriteProducts(userId, "spot", new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    showToast("请求失败");
                }

                @Override
                public void onSuccess(ReturnData result) {
                    showToast("请求失败");
                }

                @Override
                public void onStringResult(String string) {
                    // Gson returns null for an empty body, which shows the failure toast instead
                    // of posting.
                    cartBean = new Gson().fromJson(string, CartBean.class);
                    if (cartBean == null) {
                        showToast("请求失败");
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = cartBean;
                        // Views are only touched after the handler takes message 1.
                        cartHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrorCode(int errCode) {
                    showToast("请求失败");
                }
            });
        } else {
            Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
        }

    }

    //调用删除购物车接口
    private void removeItems(String commitJson, final boolean isCollect) {
        // Uses the fragment's stored context, so it relies on onResume having filled it.
        if (NetworkUtil.isWifiConnected(context) || NetworkUtil.isMobileConnected(context)) {
            // Sends the body built by buildDeleteJson together with userId through searchUsers.
            ShopApiClient.getInstance(context).searchUsers(userId, commitJson, new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    showToast("删除失败");
                }

                @Override
                public void onSuccess(ReturnData result) {
                    showToast("删除失败");
                }

                @Override
                public void onStringResult(String string) {
                    CommonReturnBean status = new Gson().fromJson(string, CommonReturnBean.class);
                    // Success is read from the status flag; when it is false, the server's own
                    // message is shown.
                    if (status.isStatus()) {
                        Message msg = new Message();
                        // isCollect true continues with the favorites request (message 3); false
                        // reloads the cart (message 2).
                        if (isCollect) {
                            msg.what = 3;
                            cartHandler.sendMessage(msg);
                        } else {
                            msg.what = 2;
                            msg.obj = cartBean;
                            cartHandler.sendMessage(msg);
                        }
                    } else {
                        showToast(status.getMsg());
                    }
                }

                @Override
                public void onErrorCode(int errCode) {
                    showToast("删除失败");
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    //封装收藏接口所传的json数据
    private String buildCollectJson() {
        // One entry per product that has at least one selected SKU, with its name, id and selected
        // SKU ids.
        List<CollectManyBean> collectManyBeans = new ArrayList<>();
        List<CartBean.ItemsBean.ShopsBean> shops = cartBean.getItems().getShops();
        for (int i = 0; i < shops.size(); i++) {
            List<CartBean.ItemsBean.ShopsBean.ProductsBean> productsList = shops.get(i).getProducts();
            for (int j = 0; j < productsList.size(); j++) {
                CollectManyBean collectOne = new CollectManyBean();
                List<String> skuList = new ArrayList<>();
                CartBean.ItemsBean.ShopsBean.ProductsBean product = productsList.get(j);
                List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = product.getSkus();
                for (int k = 0; k < skus.size(); k++) {
                    CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean sku = skus.get(k);
                    if ("yes".equals(sku.getIsSelected())) {
                        if (sku.getSkuId() + "" != null) {
                            skuList.add(sku.getSkuId() + "");
                        }
                    }
                }
                collectOne.setSkuIds(skuList);
                collectOne.setItemName(product.getProductName());
                collectOne.setItemId(product.getProductId() + "");
                // Every entry is sent with a favorite price of "0".
                collectOne.setFavoritePrice("0");
                // Example: a product with two "yes" SKUs adds one entry listing both ids; a
                // product with none adds nothing.
                if (!skuList.isEmpty()) {
                    collectManyBeans.add(collectOne);
                }
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(collectManyBeans);
        return json;
    }

    //调用移入收藏夹接口
    private void moveToCollect() {
        if (NetworkUtil.isWifiConnected(context) || NetworkUtil.isMobileConnected(context)) {
            // The body is built at call time from cartBean's current flags and sent through
            // addProductsToCart.
            ShopApiClient.getInstance(context).addProductsToCart(userId, buildCollectJson(), new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    showToast("移动失败");
                }

                @Override
                public void onSuccess(ReturnData result) {
                    showToast("移动失败");
                }

                @Override
                public void onStringResult(String string) {
                    CommonReturnBean status = new Gson().fromJson(string, CommonReturnBean.class);
                    // Success here means the message text equals "OK", unlike removeItems, which
                    // reads the status flag.
                    if ("OK".equals(status.getMsg())) {
                        showToast("移动成功");
                        // After a successful move the collected items are removed from the cart,
                        // which then reloads to match the server.
                        removeItems(buildDeleteJson(), false);
                    } else {
                        showToast("移动失败");
                    }
                }

                @Override
                public void onErrorCode(int errCode) {
                    showToast("移动失败");
                }
            });
        } else {
            // With no connection nothing is moved or removed from the cart.
            showToast("网络连接异常");
        }
    }

}
