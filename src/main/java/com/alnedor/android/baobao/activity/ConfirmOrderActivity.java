/*
 * Confirm-order screen that gathers the goods to buy from one of four launch sources (an
 * intent-order product detail, a quick order list, a process order or the cart), asks the server
 * for a pre-order summary, shows it and submits the order. initData turns the intent extras into
 * orderType 0 to 3, and onResume uses the same choice to build the pre-order JSON for
 * loadOrderBeforeInfo, whose parsed response lands in commitOrderBeforeReturn and is rendered by
 * messageHandler. That response, together with fare, addressId, payType and hasAddress, is shared
 * state that the commit button reads to build per-merchant cargo JSON. Spot payloads go to
 * createOrder and lead on to payment, the others go to createOrderWithPassport and an intent-order
 * dialog. Submitting relies on a loaded pre-order response and a known address.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.ConfirmOrderShopAdapter;
import com.alnedor.android.baobao.adapter.ConfirmOrderSkuAdapter;
import com.alnedor.android.baobao.application.AppContext;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.CartBean;
import com.alnedor.android.baobao.bean.CommitOrderBackBean;
import com.alnedor.android.baobao.bean.CommitOrderBeforeBean;
import com.alnedor.android.baobao.bean.CommitOrderBeforeReturnBean;
import com.alnedor.android.baobao.bean.CommitProcessOrderBean;
import com.alnedor.android.baobao.bean.CommitSpotOrderBean;
import com.alnedor.android.baobao.bean.IntentConfitmBean;
import com.alnedor.android.baobao.bean.IntentOrderBean;
import com.alnedor.android.baobao.bean.ProductComonDetailBean;
import com.alnedor.android.baobao.bean.QuickOrderBean;
import com.alnedor.android.baobao.bean.UserAddress;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.NoScollListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单界面
 */

@ContentView(R.layout.confirm_order)
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    Button backButton;
    @ViewInject(R.id.layout_title_text)
    TextView titleText;
    @ViewInject(R.id.confirm_order_img)
    ImageView productImage;
    @ViewInject(R.id.confirm_order_productName)
    TextView productNameText;
    @ViewInject(R.id.confirm_order_shopname)
    TextView shopNameText;
    @ViewInject(R.id.confirm_order_totalcounttv)
    TextView totalCountText;
    @ViewInject(R.id.confirm_order_total_tv)
    TextView totalPriceText;
    //写给商家的留言
    @ViewInject(R.id.message)
    EditText messageEdit;
    //线上支付，线下支付
    @ViewInject(R.id.confirm_order_payStyle_sv)
    ToggleButton payStyleToggle;
    //提交订单
    @ViewInject(R.id.confirm_order_commit_tv)
    TextView commitButton;
    //计价模块的布局
    @ViewInject(R.id.detail_com_ll)
    LinearLayout detailLayout;
    private ImageLoader imageLoader;
    /**
     * Set only for quick orders (orderType 3), from the item type of the first quick order entry;
     * on submit it picks the spot payload sent through createOrder over the payload sent through
     * createOrderWithPassport.
     */
    private boolean isSpotItem;
    //没有地址的布局
    @ViewInject(R.id.confirm_order_noaddress_rl)
    RelativeLayout noAddressLayout;
    //有地址的布局
    @ViewInject(R.id.confirm_order_haveAddress_ll)
    RelativeLayout haveAddressLayout;
    //收件人姓名
    @ViewInject(R.id.confirm_order_receiveName_tv)
    TextView receiverNameText;
    //联系电话
    @ViewInject(R.id.confirm_order_contact_phone_tv)
    TextView contactPhoneText;
    //收件人地址
    @ViewInject(R.id.confirm_order_address_tv)
    TextView addressText;
    //意向单，非意向单
    private boolean isSpot;
    //订单的类型
    private int orderType;
    //意象商品详情传过来的参数
    private IntentConfitmBean intentConfitmBean;
    /**
     * The activity itself, used as the Context for dialogs, toasts, intents, adapters and the
     * image loader.
     */
    private Context mContext;
    //订单前面的数据对象
    private CommitOrderBeforeReturnBean commitOrderBeforeReturn;
    //小计，物流费用，总计
    @ViewInject(R.id.confirm_order_order_payment_tv)
    TextView orderPaymentText;
    @ViewInject(R.id.confirm_order_total_count_pices_tv)
    TextView totalPiecesText;
    @ViewInject(R.id.confirm_order_transport_payment_tv)
    TextView transportPaymentText;
    @ViewInject(R.id.confirm_order_total_payment_tv)
    TextView totalPaymentText;

    //购物车传过来的店铺列表
    private List<CartBean.ItemsBean.ShopsBean> cartShops;
    /**
     * Lists the shops of cart, process and quick orders (orderType 1 to 3) through
     * ConfirmOrderShopAdapter once the pre-order response arrives.
     */
    @ViewInject(R.id.confirm_order_list_lv)
    private NoScollListView shopListView;
    /**
     * Lists the SKUs of the first product in the response for an intent-detail order (orderType 0)
     * through ConfirmOrderSkuAdapter.
     */
    @ViewInject(R.id.confirm_order_sku_lv)
    NoScollListView skuListView;

    /**
     * Freight amount as text. It is assigned only in the orderType 0 branch of messageHandler: the
     * two-decimal delivery fee when the buyer pays freight, otherwise "0". For the other order
     * types it stays null, and each submit branch turns a null or empty value into "0".
     */
    private String fare;

    /**
     * True once an address with both a contact name and a phone is shown, either from the
     * pre-order response or from the address picker; while it is false the commit button only
     * shows a toast.
     */
    private boolean hasAddress;
    //包含选择的sku的集合
    private List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> skuList = new ArrayList<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean>();
    /**
     * Either "payonline" or "payoffline", switched by payStyleToggle. It is sent with the order
     * and, after createOrder succeeds, selects between the offline-pay web page and PayActivity.
     */
    private String payType = "payonline";
    /**
     * Address id sent with both the pre-order request and the order. It starts empty, is set from
     * the picker result, and right before each submit is replaced by the pre-order address id when
     * that id is non-zero.
     */
    private String addressId = "";
    /**
     * Tapping this row opens the freight detail screen, but only when the pre-order response says
     * the buyer pays freight.
     */
    @ViewInject(R.id.confirm_order_item_transport_charge_rl)
    RelativeLayout transportChargeLayout;
    @ViewInject(R.id.confirm_order_item_fare_tv)
    TextView itemFareText;
    /**
     * Order ids returned by createOrder; null until a successful response with non-empty data,
     * which the pay button in the success dialog checks before going on.
     */
    private List<Integer> orderIds;
    //快速下单传过来的参数
    private List<QuickOrderBean.DataBean.PagerBean.ListBeanX> quickOrderList;
    /**
     * Launch flag that selects orderType 2 when neither an intent bean nor a non-empty quick order
     * list was passed.
     */
    private boolean isProcess;

    /**
     * Keeps the activity as context and creates the image loader that initData later uses for the
     * product picture.
     */
    @Override
    protected void initView() {
        mContext = this;
        imageLoader = new ImageLoader(mContext);

    }

    /**
     * Chooses orderType from the launch extras in priority order: an IntentConfitmBean gives 0, a
     * non-empty quick order list gives 3, the isProcess flag gives 2, and anything else is a cart
     * order, 1. Only branch 0 fills the product header and detail block; the other branches hide
     * it and show the shop list instead.
     */
    @Override
    protected void initData() {
        titleText.setText("提交订单");
        //快速下单判断界面
        quickOrderList = (List<QuickOrderBean.DataBean.PagerBean.ListBeanX>) getIntent().getSerializableExtra("quikOrder");
        intentConfitmBean = (IntentConfitmBean) getIntent().getSerializableExtra("intentConfitmBean");
        isProcess = getIntent().getBooleanExtra("isProcess", false);

        if (intentConfitmBean != null) {
            //意象单的下单状态
            orderType = 0;
            detailLayout.setVisibility(View.VISIBLE);
            // isSpot later decides whether this intent-detail order is sent as spot goods through
            // createOrder or through createOrderWithPassport.
            isSpot = intentConfitmBean.isSpot();
            List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listSku = intentConfitmBean.getListSku();
            double totalPrice = intentConfitmBean.getTotalPrice();
            int totalCount = intentConfitmBean.getTotalCount();

            // When the SKUs carry no price of their own, every unit gets the average price.
            // Example: a total of 100.0 over 4 pieces gives 25.0 each. With a count of zero the
            // double division yields Infinity or NaN instead of throwing.
            double singPrice = 0;
            if (!intentConfitmBean.isSkuPrice()) {
                singPrice = totalPrice / totalCount;
            }
            // skuList is rebuilt from scratch so that it holds only SKUs with a reserved count
            // above zero; those are the SKUs the pre-order JSON and the intent-detail payload
            // send.
            skuList.clear();

            for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean s : listSku) {

                // A SKU with zero reserved pieces is left out entirely. Example: three SKUs with
                // counts 2, 0 and 5 keep two entries, so the header shows "共2种".
                if (s.getYudingNum() > 0) {
                    // Stores the average unit price on the SKU. It is 0 when SKU prices are used,
                    // and it is read back on submit only when isSkuPrice is false.
                    s.setItemNoSkuPrice(singPrice);


                    skuList.add(s);
                }
            }
            productNameText.setText(intentConfitmBean.getProductName());
            shopNameText.setText(intentConfitmBean.getShopName());
            imageLoader.loadImage(productImage, intentConfitmBean.getProductPicUrl());
            // append keeps the existing text, so the label is followed by the icon-prefixed
            // two-decimal subtotal.
            totalPriceText.append("小计:");
            totalPriceText.append(formatPrice(NumberFormatUtil.formatTwoDecimals(intentConfitmBean.getTotalPrice()), R.mipmap.symbol_6));
            // The kind count is the number of kept SKUs, while the piece count comes straight from
            // the launch bean.
            totalCountText.setText("共" + skuList.size() + "种 共" + intentConfitmBean.getTotalCount() + "件");
            buildIntentOrderJson();

        } else if (quickOrderList != null && quickOrderList.size() > 0) {
            detailLayout.setVisibility(View.GONE);
            shopListView.setVisibility(View.VISIBLE);
            // The whole quick order is treated as spot or not from its first entry only; the
            // comparison ignores case.
            isSpotItem = quickOrderList.get(0).getItemType().equalsIgnoreCase("spot") ? true : false;
            orderType = 3;

        } else if (isProcess) {
            //实时下单的状态
            orderType = 2;
            // Process orders are marked non-spot, though neither the orderType 2 submit branch nor
            // the handler reads isSpot.
            isSpot = false;
            detailLayout.setVisibility(View.GONE);
            shopListView.setVisibility(View.VISIBLE);
            // Process and cart orders read the same SpotCartBean extra; only orderType and isSpot
            // differ between them.
            cartShops = (List<CartBean.ItemsBean.ShopsBean>) getIntent().getSerializableExtra("SpotCartBean");

        } else {
            //购物车下单状态
            orderType = 1;
            // Cart orders are always spot, which is the only case the orderType 1 submit branch
            // acts on.
            isSpot = true;
            detailLayout.setVisibility(View.GONE);
            shopListView.setVisibility(View.VISIBLE);
            cartShops = (List<CartBean.ItemsBean.ShopsBean>) getIntent().getSerializableExtra("SpotCartBean");

        }


    }

    /**
     * Requests the pre-order summary every time the screen returns to the foreground, using the
     * current addressId. Because onActivityResult runs before onResume, a newly picked address is
     * fetched again with fresh totals. The branch order mirrors initData so that the same source
     * builds the JSON; process and cart orders share buildCartOrderJson, and every call passes "N"
     * as the mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (intentConfitmBean != null) {
            loadOrderBeforeInfo(addressId, "N", buildIntentOrderJson());
        } else if (quickOrderList != null && quickOrderList.size() > 0) {
            loadOrderBeforeInfo(addressId, "N", buildQuickOrderJson());
        } else if (isProcess) {
            loadOrderBeforeInfo(addressId, "N", buildCartOrderJson());
        } else {
            loadOrderBeforeInfo(addressId, "N", buildCartOrderJson());
        }
    }


    //在价格前插入图标
    private SpannableString formatPrice(String price, int id) {
        // A placeholder "0" is prepended, and that first character is then drawn as an ImageSpan
        // of the given drawable, so the icon appears in front of the price. Example: "12.50"
        // becomes "012.50", with index 0 drawn as the icon. The bounds are set to the intrinsic
        // size because a drawable starts with empty bounds and would otherwise not show.
        SpannableString spanString = new SpannableString("0" + price);
        Drawable d = context.getResources().getDrawable(id);
        d.setBounds(0, 0,
                d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span on exactly the one placeholder character, so
        // text added next to it is not drawn as the icon.
        spanString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Wires the back, commit, both address rows and freight row to onClick, and keeps payType in
     * step with the pay-style toggle.
     */
    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        //线上支付线下支付
        payStyleToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to online payment and unchecked to offline; the toast confirms the
                // choice each time it changes.
                if (isChecked) {
                    payType = "payonline";
                    Toast.makeText(mContext, "已选择线上支付", Toast.LENGTH_SHORT).show();
                } else {
                    payType = "payoffline";
                    Toast.makeText(mContext, "已选择线下支付", Toast.LENGTH_SHORT).show();
                }
            }
        });
        haveAddressLayout.setOnClickListener(this);
        noAddressLayout.setOnClickListener(this);
        transportChargeLayout.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Dispatches taps by view id: back closes the screen, either address row opens the address
     * picker with request code 1, the freight row opens the freight detail, and the commit button
     * builds and sends the order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_order_noaddress_rl:
                // The comeFromOrder flag is passed along, and the picked address comes back
                // through onActivityResult under request code 1; both address rows do the same
                // thing.
                Intent intent = new Intent(mContext, UseraddressActivity.class);
                intent.putExtra("comeFromOrder", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.confirm_order_haveAddress_ll:
                Intent intent1 = new Intent(mContext, UseraddressActivity.class);
                intent1.putExtra("comeFromOrder", true);
                startActivityForResult(intent1, 1);
                break;
            case R.id.confirm_order_item_transport_charge_rl:
                // Nothing happens until a pre-order response has arrived, since every value below
                // comes from it.
                if (commitOrderBeforeReturn == null) {
                    break;
                }
                // Only the first product of the first shop is consulted, both for the delivery
                // type and for every value handed to the freight screen.
                String deliveryType = commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getDeliveryType();
                if (!TextUtils.isEmpty(deliveryType)) {
                    // Only the buyer-pays-freight delivery type opens the detail screen; any other
                    // type, or an empty one, leaves the tap without effect.
                    if (deliveryType.equals("买家承担运费")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("fare", fare);

                        if (commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getDeliveryFeeRate() != null) {
                            List<String> deliveryRate = commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getDeliveryFeeRate();
                            // The rate strings are joined with no separator, so ["a", "b"] becomes
                            // "ab". The shop name is added only when the rate list is non-null.
                            StringBuffer sb = new StringBuffer();
                            for (String s : deliveryRate) {
                                sb.append(s);
                            }
                            //快递费商品详情
                            bundle.putString("deliveryRate", sb.toString());
                            bundle.putString("shopName", commitOrderBeforeReturn.getCargoVo().getShops().get(0).getShopName());
                        }


                        // kindCount is the SKU count of the first product, and totalCount is the
                        // first shop's total pieces sent as text.
                        bundle.putInt("kindCount", commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getSkus().size());
                        bundle.putString("proName", commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getProductName());
                        bundle.putString("picUrl", commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getMainPic());
                        bundle.putString("totalCount", commitOrderBeforeReturn.getCargoVo().getShops().get(0).getShopTotalPieces() + "");
                        navigateTo(TransportChargeActivity.class, bundle);
                    }
                }
                break;
            case R.id.confirm_order_commit_tv:
                // Read before the address check and passed as the last argument to whichever order
                // call is made.
                String userToken = NetworkUtil.getUserToken(mContext);
                // Each branch below dereferences commitOrderBeforeReturn, so submitting relies on
                // a pre-order response having been parsed.
                if (hasAddress) {
                    // orderType picks both the payload source and the endpoint: spot payloads
                    // (CommitSpotOrderBean, items typed "xianhuo") go through commitProcessOrder
                    // to createOrder, and CommitProcessOrderBean payloads go through
                    // commitIntentOrder to createOrderWithPassport.
                    switch (orderType) {
                        case 1: {
                            // The cart payload is built from the shops in the server's pre-order
                            // response rather than from the local cart list.
                            if (isSpot) {
                                List<CommitSpotOrderBean> cargoList3 = new ArrayList<CommitSpotOrderBean>();
                                cargoList3.clear();
                                List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean> shops = commitOrderBeforeReturn.getCargoVo().getShops();

                                // One cargo entry per shop in the response, each with the same
                                // fare plus that shop's merchant id, message and total price.
                                for (int i = 0; i < shops.size(); i++) {
                                    CommitSpotOrderBean cargoBean = new CommitSpotOrderBean();
                                    if (TextUtils.isEmpty(fare)) {
                                        cargoBean.setFare("0");
                                    } else {
                                        cargoBean.setFare(fare + "");
                                    }
                                    cargoBean.setMerchantId(shops.get(i).getMerchantId() + "");
                                    cargoBean.setMessage(shops.get(i).getMessage());
                                    cargoBean.setTotalPrice(shops.get(i).getShopTotalPrice() + "");

                                    List<CommitSpotOrderBean.ItemsBean> itemList3 = new ArrayList<CommitSpotOrderBean.ItemsBean>();
                                    itemList3.clear();

                                    // Every item in a shop takes the name of that shop's first
                                    // product, whichever product the item belongs to.
                                    String productName = shops.get(i).getProducts().get(0).getProductName();
                                    List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean> products = shops.get(i).getProducts();
                                    // Flattens products and their SKUs into one item list per
                                    // shop; the item id is the product id, and the SKU id travels
                                    // in its own field.
                                    for (int j = 0; j < products.size(); j++) {
                                        for (CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean.SkusBean s : products.get(j).getSkus()) {
                                            CommitSpotOrderBean.ItemsBean itemsBean = new CommitSpotOrderBean.ItemsBean();
                                            itemsBean.setCount(s.getCount() + "");
                                            itemsBean.setId(products.get(j).getProductId() + "");
                                            itemsBean.setImage(products.get(j).getMainPic());
                                            itemsBean.setPrice(s.getPrice() + "");
                                            itemsBean.setSkuId(s.getSkuId() + "");
                                            itemsBean.setName(productName);
                                            itemsBean.setType("xianhuo");
                                            itemList3.add(itemsBean);
                                            cargoBean.setItems(itemList3);
                                        }
                                    }
                                    cargoList3.add(cargoBean);
                                }

                                // The goods argument is this JSON array of cargo entries.
                                String itemToJson = new Gson().toJson(cargoList3);
                                // A non-zero address id from the pre-order response overrides the
                                // locally chosen id; zero keeps addressId unchanged.
                                int id = commitOrderBeforeReturn.getUserAddressVo().getId();
                                if (id != 0) {
                                    addressId = id + "";
                                }
                                String userId = UserPrefs.getInstance(AppContext.getAppContext()).getUserId() + "";
                                // Positional arguments: order type "cargo", empty strings in the
                                // fare and contact positions, the address phone in the
                                // modifyAddress position, "false" for both stock check and
                                // waybill, and the first shop's merchant id as shopId.
                                commitProcessOrder(addressId, itemToJson, "cargo", "", "",
                                        commitOrderBeforeReturn.getUserAddressVo().getTel(), "false", "false", payType, commitOrderBeforeReturn.getCargoVo().getShops().get(0).getMerchantId() + "", userId, userToken);
                            }
                            break;
                        }
                        // Process orders use the same per-shop assembly as the cart branch, but as
                        // CommitProcessOrderBean items without a type field, sent through
                        // createOrderWithPassport.
                        case 2: {

                            List<CommitProcessOrderBean> cargoList1 = new ArrayList<CommitProcessOrderBean>();
                            cargoList1.clear();

                            List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean> shops = commitOrderBeforeReturn.getCargoVo().getShops();
                            for (int i = 0; i < shops.size(); i++) {
                                CommitProcessOrderBean cargoBean = new CommitProcessOrderBean();
                                if (TextUtils.isEmpty(fare)) {
                                    cargoBean.setFare("0");
                                } else {
                                    cargoBean.setFare(fare + "");
                                }
                                cargoBean.setMerchantId(shops.get(i).getMerchantId() + "");
                                cargoBean.setMessage(shops.get(i).getMessage());
                                cargoBean.setTotalPrice(shops.get(i).getShopTotalPrice() + "");


                                List<CommitProcessOrderBean.ItemsBean> itemList1 = new ArrayList<CommitProcessOrderBean.ItemsBean>();
                                itemList1.clear();

                                String productName = shops.get(i).getProducts().get(0).getProductName();
                                List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean> products = shops.get(i).getProducts();
                                for (int j = 0; j < products.size(); j++) {
                                    for (CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean.SkusBean s : products.get(j).getSkus()) {
                                        CommitProcessOrderBean.ItemsBean itemsBean = new CommitProcessOrderBean.ItemsBean();
                                        itemsBean.setCount(s.getCount() + "");

                                        itemsBean.setId(products.get(j).getProductId() + "");
                                        itemsBean.setImage(products.get(j).getMainPic());
                                        itemsBean.setPrice(s.getPrice() + "");
                                        itemsBean.setSkuId(s.getSkuId() + "");
                                        itemsBean.setName(productName);
                                        itemList1.add(itemsBean);
                                        cargoBean.setItems(itemList1);
                                    }
                                }
                                cargoList1.add(cargoBean);
                            }


                            String itemToJson = new Gson().toJson(cargoList1);
                            int id = commitOrderBeforeReturn.getUserAddressVo().getId();
                            if (id != 0) {
                                addressId = id + "";
                            }
                            String userId = UserPrefs.getInstance(AppContext.getAppContext()).getUserId() + "";
                            // The user id fills the sellerId, customerId and customer positions
                            // alike, the phone goes in the contact position, the fare argument is
                            // empty, and stock checking is passed as "false".
                            commitIntentOrder(addressId, itemToJson, "cargo", "", commitOrderBeforeReturn.getUserAddressVo().getTel(), "false", payType, userId, userId, userId, userToken);
                            break;
                        }
                        // Intent-detail orders carry a single cargo entry built from the local
                        // skuList and the message typed on this screen, not from the shops in the
                        // response.
                        case 0: {

                            if (isSpot) {
                                List<CommitSpotOrderBean> cargoList3 = new ArrayList<CommitSpotOrderBean>();
                                cargoList3.clear();
                                CommitSpotOrderBean cargoBean = new CommitSpotOrderBean();
                                if (TextUtils.isEmpty(fare)) {
                                    cargoBean.setFare("0");
                                } else {
                                    cargoBean.setFare(fare);
                                }
                                cargoBean.setMerchantId("" + commitOrderBeforeReturn.getCargoVo().getShops().get(0).getMerchantId());
                                cargoBean.setMessage(messageEdit.getText() + "");
                                // In the spot case the merchant id and total price come from the
                                // first shop in the pre-order response.
                                cargoBean.setTotalPrice(commitOrderBeforeReturn.getCargoVo().getShops().get(0).getShopTotalPrice() + "");

                                List<CommitSpotOrderBean.ItemsBean> itemList3 = new ArrayList<CommitSpotOrderBean.ItemsBean>();
                                itemList3.clear();

                                for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean s : skuList) {
                                    CommitSpotOrderBean.ItemsBean itemsBean = new CommitSpotOrderBean.ItemsBean();
                                    itemsBean.setCount(s.getYudingNum() + "");
                                    itemsBean.setId(s.getItemid() + "");
                                    itemsBean.setImage(s.getPicUrl());
                                    // The unit price is the stored average when the product is not
                                    // priced per SKU, otherwise the SKU's own price; with the
                                    // earlier example that is 25.0 per piece.
                                    if (!intentConfitmBean.isSkuPrice()) {
                                        itemsBean.setPrice(s.getItemNoSkuPrice() + "");
                                    } else {
                                        itemsBean.setPrice(s.getPrice() + "");
                                    }
                                    itemsBean.setSkuId(s.getId() + "");
                                    itemsBean.setName(intentConfitmBean.getProductName());
                                    itemsBean.setType("xianhuo");
                                    itemList3.add(itemsBean);
                                }
                                cargoBean.setItems(itemList3);

                                cargoList3.add(cargoBean);
                                String itemToJson = new Gson().toJson(cargoList3);
                                int id = commitOrderBeforeReturn.getUserAddressVo().getId();
                                if (id != 0) {
                                    addressId = id + "";
                                }
                                String userId = UserPrefs.getInstance(AppContext.getAppContext()).getUserId() + "";
                                // The type here is "detail", unlike "cargo" for cart orders; the
                                // merchant id again comes from the first response shop.
                                commitProcessOrder(addressId, itemToJson, "detail", "", "", commitOrderBeforeReturn.getUserAddressVo().getTel(), "false", "false", payType, commitOrderBeforeReturn.getCargoVo().getShops().get(0).getMerchantId() + "", userId, userToken);
                            } else {
                                // In the non-spot case the merchant id and total price come from
                                // the launch bean rather than the response, and the cargo entry
                                // itself sets need_check_stock to "true".
                                List<CommitProcessOrderBean> cargoList1 = new ArrayList<CommitProcessOrderBean>();
                                cargoList1.clear();
                                CommitProcessOrderBean cargoBean = new CommitProcessOrderBean();
                                if (TextUtils.isEmpty(fare)) {
                                    cargoBean.setFare("0");
                                } else {
                                    cargoBean.setFare(fare + "");
                                }
                                cargoBean.setMerchantId(intentConfitmBean.getMerchantId() + "");
                                cargoBean.setTotalPrice(intentConfitmBean.getTotalPrice() + "");
                                cargoBean.setNeed_check_stock("true");
                                cargoBean.setMessage(messageEdit.getText() + "");

                                List<CommitProcessOrderBean.ItemsBean> itemList1 = new ArrayList<CommitProcessOrderBean.ItemsBean>();
                                itemList1.clear();

                                for (ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean s : skuList) {
                                    CommitProcessOrderBean.ItemsBean itemsBean = new CommitProcessOrderBean.ItemsBean();
                                    itemsBean.setCount(s.getYudingNum() + "");
                                    itemsBean.setId(s.getItemid() + "");
                                    itemsBean.setImage(s.getPicUrl());
                                    if (!intentConfitmBean.isSkuPrice()) {
                                        itemsBean.setPrice(s.getItemNoSkuPrice() + "");
                                    } else {
                                        itemsBean.setPrice(s.getPrice() + "");
                                    }
                                    itemsBean.setName(intentConfitmBean.getProductName());
                                    itemsBean.setSkuId(s.getId() + "");
                                    itemList1.add(itemsBean);
                                }

                                cargoBean.setItems(itemList1);
                                cargoList1.add(cargoBean);

                                String itemToJson = new Gson().toJson(cargoList1);
                                String userId = UserPrefs.getInstance(AppContext.getAppContext()).getUserId() + "";
                                int id = commitOrderBeforeReturn.getUserAddressVo().getId();
                                if (id != 0) {
                                    addressId = id + "";
                                }
                                commitIntentOrder(addressId, itemToJson, "detail", "", commitOrderBeforeReturn.getUserAddressVo().getTel(), "false", payType, userId, userId, userId, userToken);

                            }
                            break;
                        }
                        // Quick orders merge every entry and every SKU into one cargo entry, using
                        // the first entry's merchant id and the first response shop's message.
                        case 3: {
                            if (isSpotItem) {
                                List<CommitSpotOrderBean> cargoList = new ArrayList<CommitSpotOrderBean>();
                                cargoList.clear();
                                List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean> shops = commitOrderBeforeReturn.getCargoVo().getShops();

                                CommitSpotOrderBean cargoBean = new CommitSpotOrderBean();
                                if (TextUtils.isEmpty(fare)) {
                                    cargoBean.setFare("0");
                                } else {
                                    cargoBean.setFare(fare + "");
                                }
                                cargoBean.setMerchantId(quickOrderList.get(0).getMerchantId() + "");
                                cargoBean.setMessage(shops.get(0).getMessage());
                                // The total is the response's sum across all shops, since
                                // everything is merged into one entry.
                                cargoBean.setTotalPrice(commitOrderBeforeReturn.getCargoVo().getSumTotalPrice() + "");


                                List<CommitSpotOrderBean.ItemsBean> itemList = new ArrayList<CommitSpotOrderBean.ItemsBean>();
                                itemList.clear();
                                // The item id and name come from the quick order entry; the count
                                // is each SKU's reserved count.
                                for (int i = 0; i < quickOrderList.size(); i++) {
                                    List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen = quickOrderList.get(i).getListBeen();
                                    for (int j = 0; j < listBeen.size(); j++) {
                                        CommitSpotOrderBean.ItemsBean itemsBean = new CommitSpotOrderBean.ItemsBean();
                                        itemsBean.setCount(listBeen.get(j).getYudingNum() + "");
                                        itemsBean.setId(quickOrderList.get(i).getProductId() + "");
                                        itemsBean.setImage(listBeen.get(j).getPicUrl());
                                        itemsBean.setPrice(listBeen.get(j).getPrice() + "");
                                        itemsBean.setSkuId(listBeen.get(j).getId() + "");
                                        itemsBean.setName(quickOrderList.get(i).getProductName());
                                        itemsBean.setType("xianhuo");
                                        itemList.add(itemsBean);
                                        cargoBean.setItems(itemList);
                                    }
                                }
                                cargoBean.setItems(itemList);
                                cargoList.add(cargoBean);

                                // Serialized as a one-element JSON array, like the other
                                // single-cargo branches.
                                String itemToJson = new Gson().toJson(cargoList);
                                int id = commitOrderBeforeReturn.getUserAddressVo().getId();
                                if (id != 0) {
                                    addressId = id + "";
                                }
                                String userId = UserPrefs.getInstance(AppContext.getAppContext()).getUserId() + "";
                                commitProcessOrder(addressId, itemToJson, "detail", "", "", commitOrderBeforeReturn.getUserAddressVo().getTel(), "false", "false", payType, commitOrderBeforeReturn.getCargoVo().getShops().get(0).getMerchantId() + "", userId, userToken);
                            } else {
                                // Non-spot quick orders build the same merged entry, but as
                                // CommitProcessOrderBean items with no type field, sent through
                                // createOrderWithPassport.
                                List<CommitProcessOrderBean> cargoList = new ArrayList<CommitProcessOrderBean>();
                                cargoList.clear();

                                CommitProcessOrderBean cargoBean = new CommitProcessOrderBean();
                                List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean> shops = commitOrderBeforeReturn.getCargoVo().getShops();
                                if (TextUtils.isEmpty(fare)) {
                                    cargoBean.setFare("0");
                                } else {
                                    cargoBean.setFare(fare + "");
                                }
                                cargoBean.setMerchantId(quickOrderList.get(0).getMerchantId() + "");
                                cargoBean.setMessage(shops.get(0).getMessage());
                                cargoBean.setTotalPrice(commitOrderBeforeReturn.getCargoVo().getSumTotalPrice() + "");

                                List<CommitProcessOrderBean.ItemsBean> itemList = new ArrayList<CommitProcessOrderBean.ItemsBean>();
                                itemList.clear();
                                for (int i = 0; i < quickOrderList.size(); i++) {
                                    List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen = quickOrderList.get(i).getListBeen();
                                    for (int j = 0; j < listBeen.size(); j++) {
                                        CommitProcessOrderBean.ItemsBean itemsBean = new CommitProcessOrderBean.ItemsBean();
                                        itemsBean.setCount(listBeen.get(j).getYudingNum() + "");
                                        itemsBean.setId(quickOrderList.get(i).getProductId() + "");
                                        itemsBean.setImage(listBeen.get(j).getPicUrl());
                                        itemsBean.setPrice(listBeen.get(j).getPrice() + "");
                                        itemsBean.setSkuId("" + listBeen.get(j).getId());
                                        itemsBean.setName(quickOrderList.get(i).getProductName());
                                        itemList.add(itemsBean);
                                        cargoBean.setItems(itemList);
                                    }
                                }
                                cargoBean.setItems(itemList);
                                cargoList.add(cargoBean);

                                String itemToJson = new Gson().toJson(cargoList);
                                int id = commitOrderBeforeReturn.getUserAddressVo().getId();
                                if (id != 0) {
                                    addressId = id + "";
                                }
                                String userId = UserPrefs.getInstance(AppContext.getAppContext()).getUserId() + "";
                                commitIntentOrder(addressId, itemToJson, "detail", "", commitOrderBeforeReturn.getUserAddressVo().getTel(), "false", payType, userId, userId, userId, userToken);

                            }
                            break;
                        }
                    }

                } else {
                    // Shown when no usable address is known; no request is made.
                    Toast.makeText(AppContext.getAppContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 提交意向订单
     *
     * @param addressId
     * @param goods
     * @param type
     * @param fare
     * @param contact
     * @param needCheckStock
     * @param payType
     * @param sellerId
     * @param customerId
     * @param customer
     * @param userToken
     */
    private void commitIntentOrder(String addressId, String goods, String type, String fare, String contact, String needCheckStock,
                                   String payType, String sellerId, String customerId, String customer, String userToken) {
        // Checks connectivity first; when offline only an alert is shown. The reply is handled in
        // onStringResult: the body is parsed as IntentOrderBean, and a result of "true" opens the
        // intent success dialog while any other result shows the server's global message.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            ShopApiClient.getInstance(this).createOrderWithPassport(addressId, goods, type, fare, contact,
                    needCheckStock, payType, sellerId, customerId, customer, userToken, new ResultCallback() {
                        @Override
                        public void onFailure(BpztException exception) {
                            showAlertDialog("数据请求失败");
                        }

                        @Override
                        public void onSuccess(ReturnData returnData) {
                            showAlertDialog("数据请求失败");
                        }

                        @Override
                        public void onErrorCode(int code) {

                        }

                        @Override
                        public void onStringResult(String jsObject) {

                            Gson gson = new Gson();
                            IntentOrderBean intentOrderBean = gson.fromJson(jsObject, IntentOrderBean.class);
                            // The result flag is compared as text, so only the exact string "true"
                            // counts as success.
                            if (intentOrderBean.getResult().equals("true")) {
                                showIntentSuccessDialog();
                            } else {
                                // Concatenating with "" turns a null global message into the text
                                // "null" instead of throwing.
                                showAlertDialog(intentOrderBean.getMessage().getGlobal() + "");
                            }


                        }
                    });
        } else {
            showAlertDialog("网络连接异常");
        }
    }

    /**
     * 确认提交订单
     *
     * @param addressId
     * @param goods
     * @param type
     * @param fare
     * @param contact
     * @param modifyAddress
     * @param needCheckStock
     * @param needWaybill
     * @param payType
     * @param shopId
     * @param customerId
     * @param userToken
     */
    private void commitProcessOrder(String addressId, String goods, String type, String fare, String contact,
                                    String modifyAddress, String needCheckStock, String needWaybill, String payType, String shopId, String customerId, String userToken) {
        // Sends the order through createOrder. The JSON reply must carry a boolean status and a
        // data string. On success, non-empty data is parsed into CommitOrderBackBean to keep the
        // new order ids for the pay step; on a false status the server's msg is shown.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            // createOrder receives shopId ahead of payType, the reverse of this method's own
            // parameter order.
            ShopApiClient.getInstance(this).createOrder(addressId, goods, type, fare, contact, modifyAddress,
                    needCheckStock, needWaybill, shopId, payType, customerId, userToken, new ResultCallback() {
                        @Override
                        public void onFailure(BpztException exception) {
                            showAlertDialog("数据请求失败");
                        }

                        @Override
                        public void onSuccess(ReturnData returnData) {
                            showAlertDialog("数据请求失败");
                        }

                        @Override
                        public void onErrorCode(int code) {

                        }

                        @Override
                        public void onStringResult(String jsObject) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsObject);
                                // getBoolean and getString throw JSONException when "status" or
                                // "data" is missing. That exception is printed and an alert is
                                // shown.
                                boolean success = jsonObject.getBoolean("status");
                                String data = jsonObject.getString("data");
                                if (success) {
                                    if (!TextUtils.isEmpty(data)) {
                                        Gson gson = new Gson();
                                        CommitOrderBackBean commitOrderBackBean = gson.fromJson(data, CommitOrderBackBean.class);
                                        // When data is empty, orderIds keeps its previous value,
                                        // which is null on a first submit.
                                        orderIds = commitOrderBackBean.getOrderIds();
                                    }
                                    // Shown after any true status, whether or not order ids came
                                    // back.
                                    showPaySuccessDialog();
                                } else {
                                    // getString throws JSONException when msg is missing, which
                                    // falls through to the generic alert below.
                                    showAlertDialog(jsonObject.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showAlertDialog("数据请求失败");
                            }
                        }
                    });
        } else {
            showAlertDialog("网络连接异常");
        }
    }

    //提交意向单成功的Dialog
    private void showIntentSuccessDialog() {
        // Two-button dialog after an intent order: the first button opens HomePageActivity with
        // intentPosition 3, the second opens MyIntentOrderActivity, and each dismisses the dialog
        // after starting its activity.
        final CustomerDialog dialog = new CustomerDialog(mContext);
        dialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra("intentPosition", 3);
                startActivity(intent);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyIntentOrderActivity.class);
                startActivity(intent);
                dialog.dismiss();

            }
        }, "提交成功！接下来您想要", null, "个人中心", "查看意向单");
    }

    //成功的dialog
    private void showPaySuccessDialog() {
        // Same dialog layout as the intent dialog, but its second button continues to payment
        // using orderIds.
        final CustomerDialog dialog = new CustomerDialog(mContext);
        dialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HomePageActivity.class);
                intent.putExtra("intentPosition", 3);
                startActivity(intent);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without order ids there is nothing to pay, so the dialog closes and an alert is
                // shown.
                if (orderIds == null) {
                    dialog.dismiss();
                    showAlertDialog("数据请求失败");
                    return;
                }
                // Offline payment opens a web page whose URL appends the ids joined by commas; for
                // ids [12, 15] the query ends in "orderIds=12,15". Online payment hands the id
                // list to PayActivity.
                if (payType.equals("payoffline")) {
                    Intent intent = new Intent(mContext, ActivityWebActivity.class);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < orderIds.size(); i++) {
                        if (i != 0) {
                            sb.append(",");
                        }
                        sb.append(orderIds.get(i));
                    }
                    intent.putExtra("webUrl", ApiUrls.offlinePayUrl + "orderIds=" + sb.toString());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    // The list is passed as Serializable; a List read by Gson is an ArrayList,
                    // which implements it.
                    intent.putExtra("goodsId", (Serializable) orderIds);
                    startActivity(intent);
                }
                dialog.dismiss();

            }
        }, "提交成功！接下来您想要", null, "个人中心", "去支付");
    }


    /**
     * 请求下单前的订单信息
     *
     * @param addressid
     * @param orderMode
     * @param json
     */
    private void loadOrderBeforeInfo(String addressid, String orderMode, String json) {
        // Fetches the pre-order summary for the given address id, mode and JSON after showing the
        // loading dialog. On a true status the data is parsed into commitOrderBeforeReturn and
        // message 1 is posted to messageHandler. On a false status nothing is updated and no alert
        // appears. A missing status or data field raises JSONException and shows the generic
        // alert.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            LoadingDialogUtil.showLoading(mContext);
            ShopApiClient.getInstance(this).getOrdersByIds(addressid, orderMode, json, new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    showAlertDialog("数据请求失败");
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    showAlertDialog("数据请求失败");
                }

                @Override
                public void onErrorCode(int code) {

                }

                @Override
                public void onStringResult(String jsObject) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsObject);
                        boolean success = jsonObject.getBoolean("status");
                        String data = jsonObject.getString("data");
                        if (success) {
                            Gson gson = new Gson();
                            commitOrderBeforeReturn = gson.fromJson(data, CommitOrderBeforeReturnBean.class);
                            // Posting to the handler moves the view updates onto the thread the
                            // handler was created on.
                            messageHandler.sendEmptyMessage(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertDialog("数据请求失败");
                    }

                }
            });
        } else {
            showAlertDialog("网络连接异常");
        }
    }

    //构建意向单详情提交的json
    private String buildIntentOrderJson() {
        // Builds the pre-order request for an intent order: one merchant from the launch bean, and
        // one SKU entry for each kept SKU in skuList with its reserved count plus the bean's
        // product and shop ids. skuList must already be filtered by initData. parseInt throws
        // NumberFormatException if the stored user id text is not a decimal integer.
        String sessionID = UserPrefs.getInstance(this).getUserId() + "";
        CommitOrderBeforeBean commitOrderBeforeBean = new CommitOrderBeforeBean();
        commitOrderBeforeBean.setUserId(Integer.parseInt(sessionID) + "");
        List<CommitOrderBeforeBean.MerchantListBean> merchantListBeen = new ArrayList<CommitOrderBeforeBean.MerchantListBean>();
        CommitOrderBeforeBean.MerchantListBean merchantListBean = new CommitOrderBeforeBean.MerchantListBean();
        merchantListBean.setMerchantId(intentConfitmBean.getMerchantId() + "");
        // The merchant is added to the list before its SKU list is set; the list holds the same
        // object, so the later setSkuList still reaches the JSON.
        merchantListBeen.add(merchantListBean);

        List<CommitOrderBeforeBean.MerchantListBean.SkuListBean> skuLists = new ArrayList<CommitOrderBeforeBean.MerchantListBean.SkuListBean>();
        skuLists.clear();
        for (int i = 0; i < skuList.size(); i++) {
            CommitOrderBeforeBean.MerchantListBean.SkuListBean skuListBean = new CommitOrderBeforeBean.MerchantListBean.SkuListBean();
            skuListBean.setCount(skuList.get(i).getYudingNum() + "");
            skuListBean.setSkuId(skuList.get(i).getId() + "");
            skuListBean.setProductId(intentConfitmBean.getProductId() + "");
            skuListBean.setShopId(intentConfitmBean.getShopid() + "");
            skuLists.add(skuListBean);

        }


        merchantListBean.setSkuList(skuLists);
        commitOrderBeforeBean.setMerchantList(merchantListBeen);
        String commitIntentJson = new Gson().toJson(commitOrderBeforeBean);
        return commitIntentJson;
    }

    //构建购物车下单或者实时下单提交的json字符串
    private String buildCartOrderJson() {
        // Groups the selected cart SKUs by merchant for the pre-order request. Three
        // LinkedHashMaps keep cart order: shop index to merchant id, merchant id to selected SKUs,
        // and merchant id to shop id. Only SKUs whose isSelected is exactly "yes" are sent, and a
        // shop with none selected adds no merchant.
        String sessionID = UserPrefs.getInstance(this).getUserId() + "";
        CommitOrderBeforeBean commitOrderBeforeBean = new CommitOrderBeforeBean();
        commitOrderBeforeBean.setUserId(Integer.parseInt(sessionID) + "");
        List<CommitOrderBeforeBean.MerchantListBean> merchantListBeen = new ArrayList<CommitOrderBeforeBean.MerchantListBean>();
        Map<Integer, Integer> commitMerchant = new LinkedHashMap<>();
        Map<Integer, Object> commitShop = new LinkedHashMap<>();
        Map<Integer, List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean>> commitSkuList = new LinkedHashMap<>();
        for (int i = 0; i < cartShops.size(); i++) {
            List<CartBean.ItemsBean.ShopsBean.ProductsBean> products = cartShops.get(i).getProducts();

            // One list per shop, stored under the merchant id each time a selected SKU is found,
            // so the map ends up pointing at that shop's full selection.
            List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skuss = new ArrayList<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean>();

            for (int j = 0; j < products.size(); j++) {
                List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skus = products.get(j).getSkus();
                for (int k = 0; k < skus.size(); k++) {
                    if (skus.get(k).getIsSelected().equals("yes")) {
                        // The product id is written onto the cart SKU itself so the second pass
                        // can read it from the SKU alone.
                        skus.get(k).setProductId(cartShops.get(i).getProducts().get(j).getProductId());
                        commitMerchant.put(i, cartShops.get(i).getMerchantId());
                        skuss.add(cartShops.get(i).getProducts().get(j).getSkus().get(k));
                        commitSkuList.put(cartShops.get(i).getMerchantId(), skuss);
                        commitShop.put(cartShops.get(i).getMerchantId(), cartShops.get(i).getShopId());

                    }
                }
            }
        }


        // Worked example: shop 0 with merchant 7 and shop id 70 has SKUs s1 and s2 selected, and
        // shop 1 has none. The maps become {0:7}, {7:[s1,s2]} and {7:70}, giving one merchant "7"
        // with two SKU entries, each with shopId "70".
        for (Integer key : commitMerchant.keySet()) {
            // i holds a merchant id here, not an index; it is the key into the other two maps.
            int i = commitMerchant.get(key);
            CommitOrderBeforeBean.MerchantListBean merchantListBean = new CommitOrderBeforeBean.MerchantListBean();
            merchantListBean.setMerchantId(i + "");
            List<CommitOrderBeforeBean.MerchantListBean.SkuListBean> skuList = new ArrayList<CommitOrderBeforeBean.MerchantListBean.SkuListBean>();
            List<CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean> skusBeen = commitSkuList.get(i);
            for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean s : skusBeen) {
                CommitOrderBeforeBean.MerchantListBean.SkuListBean skuListBean = new CommitOrderBeforeBean.MerchantListBean.SkuListBean();
                skuListBean.setShopId(commitShop.get(i) + "");
                skuListBean.setCount(s.getCount() + "");
                skuListBean.setSkuId(s.getSkuId() + "");
                skuListBean.setProductId(s.getProductId() + "");
                skuList.add(skuListBean);
            }
            merchantListBean.setSkuList(skuList);
            merchantListBeen.add(merchantListBean);
        }


        commitOrderBeforeBean.setMerchantList(merchantListBeen);
        String commitIntentJson = new Gson().toJson(commitOrderBeforeBean);
        return commitIntentJson;
    }

    /**
     * Builds the pre-order request for a quick order: one merchant entry per quick order entry,
     * even when two entries share a merchant, each listing that entry's SKUs with their reserved
     * counts and the entry's product and shop ids.
     */
    private String buildQuickOrderJson() {
        String sessionID = UserPrefs.getInstance(this).getUserId() + "";
        CommitOrderBeforeBean commitOrderBeforeBean = new CommitOrderBeforeBean();
        commitOrderBeforeBean.setUserId(Integer.parseInt(sessionID) + "");
        List<CommitOrderBeforeBean.MerchantListBean> merchantListBeen = new ArrayList<CommitOrderBeforeBean.MerchantListBean>();


        for (int i = 0; i < quickOrderList.size(); i++) {
            CommitOrderBeforeBean.MerchantListBean merchantListBean = new CommitOrderBeforeBean.MerchantListBean();
            merchantListBean.setMerchantId(quickOrderList.get(i).getMerchantId() + "");
            List<ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean> listBeen = quickOrderList.get(i).getListBeen();
            List<CommitOrderBeforeBean.MerchantListBean.SkuListBean> skuList = new ArrayList<CommitOrderBeforeBean.MerchantListBean.SkuListBean>();
            for (int j = 0; j < listBeen.size(); j++) {
                CommitOrderBeforeBean.MerchantListBean.SkuListBean skuListBean = new CommitOrderBeforeBean.MerchantListBean.SkuListBean();
                skuListBean.setSkuId(listBeen.get(j).getId() + "");
                skuListBean.setProductId(quickOrderList.get(i).getProductId() + "");
                skuListBean.setCount(listBeen.get(j).getYudingNum() + "");
                skuListBean.setShopId(quickOrderList.get(i).getShopId() + "");
                skuList.add(skuListBean);
            }
            merchantListBean.setSkuList(skuList);
            merchantListBeen.add(merchantListBean);
        }

        commitOrderBeforeBean.setMerchantList(merchantListBeen);
        String commitIntentJson = new Gson().toJson(commitOrderBeforeBean);
        return commitIntentJson;
    }


    /**
     * Created with the activity on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage runs there. Message 1 is the only one handled: it shows either the
     * address row or the no-address row, then fills the list and totals for the current orderType.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CommitOrderBeforeReturnBean.UserAddressVoBean addressVo = commitOrderBeforeReturn.getUserAddressVo();
                    // An address counts only if both contact name and phone are non-empty;
                    // otherwise hasAddress is cleared, even if a picked address had set it
                    // earlier.
                    if (addressVo != null && !TextUtils.isEmpty(addressVo.getContactName()) && !TextUtils.isEmpty(addressVo.getTel())) {
                        hasAddress = true;
                        haveAddressLayout.setVisibility(View.VISIBLE);
                        noAddressLayout.setVisibility(View.GONE);
                        receiverNameText.setText(addressVo.getContactName());
                        contactPhoneText.setText(addressVo.getTel());
                        // Shown as province, city, area and street concatenated with no separator.
                        addressText.setText(addressVo.getProvince() + addressVo.getCity() + addressVo.getArea() + addressVo.getAddress());
                    } else {
                        hasAddress = false;
                        haveAddressLayout.setVisibility(View.GONE);
                        noAddressLayout.setVisibility(View.VISIBLE);
                    }


                    switch (orderType) {
                        case 0:
                            // For intent-detail orders the freight comes from the first product of
                            // the first shop.
                            String deliverType = commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getDeliveryType();
                            if (!TextUtils.isEmpty(deliverType)) {
                                if (deliverType.equals("买家承担运费")) {
                                    //获取传递过来的运费值
                                    fare = NumberFormatUtil.formatTwoDecimals(commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getDeliverFee());
                                    itemFareText.setText(formatPrice(fare, R.mipmap.symbol_2));
                                } else {
                                    // When the buyer does not bear freight, fare is "0" and the
                                    // delivery type text is shown instead of an amount. An empty
                                    // delivery type leaves both fare and the row unchanged.
                                    fare = "0";
                                    itemFareText.setText(deliverType);

                                }
                            }


                            // The SKU list shown is the one in the response for the first product,
                            // not the local skuList.
                            List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean.ProductsBean.SkusBean> skusBeen = commitOrderBeforeReturn.getCargoVo().getShops().get(0).getProducts().get(0).getSkus();
                            ConfirmOrderSkuAdapter confirmOrderSkuAdapter = new ConfirmOrderSkuAdapter(mContext, skusBeen);
                            skuListView.setAdapter(confirmOrderSkuAdapter);
                            confirmOrderSkuAdapter.notifyDataSetChanged();

                            //总计
                            totalPaymentText.setText("");
                            // The view is cleared first because onResume can render several times
                            // and append would otherwise pile up older totals.
                            totalPaymentText.append("总计金额：");
                            SpannableString allTotalPrice = formatPrice(NumberFormatUtil.formatTwoDecimals(commitOrderBeforeReturn.getCargoVo().getSumTotalPrice()), R.mipmap.symbol_9);
                            totalPaymentText.append(allTotalPrice);
                            //运费总计
                            transportPaymentText.setText("");
                            transportPaymentText.append("运费总计：");
                            SpannableString allFare = formatPrice(NumberFormatUtil.formatTwoDecimals(commitOrderBeforeReturn.getCargoVo().getSumDeliveryFee()), R.mipmap.symbol_6);
                            transportPaymentText.append(allFare);
                            //货款总计
                            orderPaymentText.setText("");
                            orderPaymentText.setText("货款总计：");
                            SpannableString moneyAll = formatPrice(NumberFormatUtil.formatTwoDecimals(commitOrderBeforeReturn.getCargoVo().getSumProductPrice()), R.mipmap.symbol_6);

                            orderPaymentText.append(moneyAll);

                            //计件统计
                            totalPiecesText.setText("共" + commitOrderBeforeReturn.getCargoVo().getSumSkuKindCount() + "种" + commitOrderBeforeReturn.getCargoVo().getSumTotalPieces() + "件");
                            break;
                        // Cart, process and quick orders share the shop list and the same totals
                        // block; fare is not touched in this branch.
                        case 1:
                        case 2:
                        case 3:

                            List<CommitOrderBeforeReturnBean.CargoVoBean.ShopsBean> shopsBeen = commitOrderBeforeReturn.getCargoVo().getShops();
                            ConfirmOrderShopAdapter confirmOrderShopAdapter = new ConfirmOrderShopAdapter(mContext, shopsBeen);
                            shopListView.setAdapter(confirmOrderShopAdapter);
                            confirmOrderShopAdapter.notifyDataSetChanged();

                            //总计
                            totalPaymentText.setText("");
                            totalPaymentText.append("总计金额：");
                            // The grand total uses the symbol_9 icon, while the freight and goods
                            // totals use symbol_6.
                            SpannableString totalAll = formatPrice(NumberFormatUtil.formatTwoDecimals(commitOrderBeforeReturn.getCargoVo().getSumTotalPrice()), R.mipmap.symbol_9);
                            totalPaymentText.append(totalAll);
                            //运费总计
                            transportPaymentText.setText("");
                            transportPaymentText.append("运费总计：");
                            SpannableString fareAll = formatPrice(NumberFormatUtil.formatTwoDecimals(commitOrderBeforeReturn.getCargoVo().getSumDeliveryFee()), R.mipmap.symbol_6);
                            transportPaymentText.append(fareAll);
                            //货款总计
                            orderPaymentText.setText("");
                            orderPaymentText.setText("货款总计：");
                            SpannableString payAll = formatPrice(NumberFormatUtil.formatTwoDecimals(commitOrderBeforeReturn.getCargoVo().getSumProductPrice()), R.mipmap.symbol_6);

                            orderPaymentText.append(payAll);

                            //计件统计
                            totalPiecesText.setText("共" + commitOrderBeforeReturn.getCargoVo().getSumSkuKindCount() + "种" + commitOrderBeforeReturn.getCargoVo().getSumTotalPieces() + "件");
                            break;
                    }
                    break;
            }
        }
    };

    //返回的地址处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 is handled. A non-null selectAddress updates the rows
        // and addressId at once, and onResume then reloads the pre-order data with the new id.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    UserAddress selectAddress = (UserAddress) data.getSerializableExtra("selectAddress");
                    if (selectAddress != null) {
                        hasAddress = true;
                        haveAddressLayout.setVisibility(View.VISIBLE);
                        noAddressLayout.setVisibility(View.GONE);
                        addressId = selectAddress.getId() + "";
                        receiverNameText.setText(selectAddress.getContactName());
                        contactPhoneText.setText(selectAddress.getTel());
                        addressText.setText(selectAddress.getProvince() + selectAddress.getCity() + selectAddress.getArea() + selectAddress.getAddress());
                    }
                    break;
            }
        }
    }

}
