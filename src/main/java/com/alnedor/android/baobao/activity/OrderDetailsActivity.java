/*
 * Shows the details of one order and the actions allowed for its current status. initEvent takes
 * the OrderResult passed under the "goods" extra and flattens its item groups into orderItems. It
 * then asks the server for the full details through loadOrderDetail. A successful response is
 * parsed into orderDetailsBean and handed to messageHandler, which fills the views, builds the SKU
 * list and the comma-joined productIds, and sets the button labels through updateButtons. Each
 * button's click handler switches on its own current label, so the strings written in
 * updateButtons decide what a click does. confirmReceipt sends productIds, so it depends on the
 * detail response having been handled first.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.DeliveryAdapter;
import com.alnedor.android.baobao.adapter.OrderSkuAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.OrderDetailsBean;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.DateUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.NoScollListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acticity_orderdetalis)
public class OrderDetailsActivity extends BaseActivity {
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    /**
     * Order summary received under the "goods" extra and passed on to the payment, cancel,
     * deposit-refund, review and return screens; it stays null when the extra is absent.
     */
    private OrderResult orderResult;
    //订单对象
    private List<OrderGroups> orderGroups;
    //获取订单组
    private List<OrderItems> orderItems;
    //多商品材料
    @ViewInject(R.id.order_xin)
    private LinearLayout orderXinLayout;//交易信息
    /**
     * Read from UserPrefs in initEvent and sent with both server requests.
     */
    private int userId;
    /**
     * Set in the detail request callback before messageHandler is signalled, so the handler always
     * reads the freshly parsed bean.
     */
    private OrderDetailsBean orderDetailsBean;
    private OrderDetailsBean.OrdersBean.BuyerBean buyer;
    /**
     * First entry of the server's orders list; null until the detail response is handled, then
     * read by updateButtons and the invoice cases.
     */
    private OrderDetailsBean.OrdersBean order;
    @ViewInject(R.id.order_name)
    private TextView buyerNameText;//顾客名称
    @ViewInject(R.id.order_iphone)
    private TextView buyerPhoneText;//顾客电话
    @ViewInject(R.id.order_address)
    private TextView addressText;//地址
    @ViewInject(R.id.order_shop_name)
    private TextView shopNameText;//商店名称
    @ViewInject(R.id.order_status)
    private TextView statusText;//订单状态（待付款）
    @ViewInject(R.id.order_Fee)
    private TextView feeText;//运费
    @ViewInject(R.id.order_price)
    private TextView priceText;//价格总价
    @ViewInject(R.id.goods_Lv)
    private NoScollListView goodsListView;
    @ViewInject(R.id.detardetailsTv)
    private TextView detailsText;//物流细节
    private DeliveryAdapter orderHelper;
    private OrderSkuAdapter skuAdapter;
    @ViewInject(R.id.order_id)
    private TextView orderIdText;
    @ViewInject(R.id.order_time)
    private TextView orderTimeText;//下单时间
    @ViewInject(R.id.order_payStye)
    private TextView payStyleText;//支付方式
    @ViewInject(R.id.nopay_but)
    private TextView payButton;
    @ViewInject(R.id.kuai_but)
    private TextView quickReplenishButton;//快速补货
    @ViewInject(R.id.tui_but)
    private TextView refundButton;
    /**
     * Comma-separated product ids of all SKUs, built in messageHandler and sent by confirmReceipt;
     * null until the detail response has been processed.
     */
    private String productIds;
    List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> mergedSkus;
    /**
     * Taken from the incoming OrderResult; keeps its default 0 when no "goods" extra was given,
     * and both requests then send that 0.
     */
    int orderId;
    @ViewInject(R.id.title_back)
    private Button backButton;
    // 返回按钮
    List<OrderDetailsBean.OrdersBean> orders = new ArrayList<OrderDetailsBean.OrdersBean>();

    /**
     * Flattened SKUs of all products, rebuilt on each detail load; the adapter and the row click
     * listener both index into this same list.
     */
    private List<OrderDetailsBean.OrdersBean.ProductsBean.SkusBean> skus = new ArrayList<>();

    /**
     * Replaced by the order's delivery list when that list is non-empty; otherwise keeps its
     * initial empty list.
     */
    List<OrderDetailsBean.OrdersBean.DeliveryBean> deliveries = new ArrayList<OrderDetailsBean.OrdersBean.DeliveryBean>();

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        titleText.setText("订单详情");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        userId = UserPrefs.getInstance(this).getUserId();
        // Only a caller-supplied OrderResult sets orderId and builds orderItems; without it both
        // keep their defaults.
        if (getIntent().getSerializableExtra("goods") != null) {
            orderResult = (OrderResult) getIntent().getSerializableExtra("goods");
            orderId = orderResult.getId();
            Logger.error(orderId + "订单ID");
            orderGroups = orderResult.getOrderItemGroups();
            orderItems = new ArrayList<>();
            // Merges every group's items into one list, e.g. groups of 2 and 3 items give 5
            // entries; the 退换货 case later filters this list for returnable items.
            for (int k = 0; k < orderGroups.size(); k++) {
                orderItems.addAll(orderGroups.get(k).getItems());
            }
            Logger.error(orderItems.size() + "多商品订单");
        }

        // Runs after userId is assigned above, because the request uses it.
        loadOrderDetail();


        // The action follows the label updateButtons wrote, so each case string must match that
        // text exactly; a label with no case does nothing.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (payButton.getText().toString()) {
                    case "去支付":
                        // Offline-paid orders open a web page whose URL ends with this order's id
                        // as the orderIds value; every other pay type goes to PayActivity with the
                        // order.
                        if (orderResult.getPayType().equals("payoffline")) {//线下支付
                            Intent intent = new Intent(context, ActivityWebActivity.class);
                            StringBuffer buffer = new StringBuffer();
                            intent.putExtra("webUrl", ApiUrls.offlinePayUrl + "orderIds=" + orderResult.getId());
                            context.startActivity(intent);
                        } else {
                            //去支付
                            Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);//跳转支付界面
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("goods", OrderDetailsActivity.this.orderResult);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                        break;
                    // Deposit and balance payments open the same PayActivity with the same "goods"
                    // extra as full payment; nothing added here marks which stage is being paid.
                    case "支付订金":
                        //支付订金
                        Intent intent4 = new Intent(OrderDetailsActivity.this, PayActivity.class);
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("goods", orderResult);
                        intent4.putExtras(bundle4);
                        startActivity(intent4);
                        break;
                    case "支付尾款":
                        //支付尾款
                        Intent intent2 = new Intent(OrderDetailsActivity.this, PayActivity.class);//订单详情界面跳转到支付界面 支付尾款
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("goods", orderResult);
                        intent2.putExtras(bundle2);
                        startActivity(intent2);
                        break;
                    case "确认收货":
                        //确认收货

                        final CustomerDialog dialog = new CustomerDialog(OrderDetailsActivity.this);
                        // Receipt is confirmed only from the dialog's confirm listener, which
                        // calls confirmReceipt and then dismisses; cancel only dismisses.
                        dialog.AlertMessageDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确定
                                confirmReceipt();
                                dialog.dismiss();
                            }
                        }, "确认收货后所有退款退货流程需要线下联系商家解决", null, "取消", "确定");
                        break;
                    // Review screen receives the whole OrderResult.
                    case "立即评价":
                        Intent intent3 = new Intent(context, CommitCommentActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("goods", orderResult);
                        intent3.putExtras(bundle3);
                        context.startActivity(intent3);
                        break;
                }
            }
        });
        refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same label-driven dispatch as the pay button; these labels come from
                // updateButtons too.
                switch (refundButton.getText().toString()) {
                    case "取消订单":
                        //取消订单
                        Intent intent = new Intent(OrderDetailsActivity.this, AbolishOrderActivity.class);
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("goods", orderResult);
                        intent.putExtras(bundle2);
                        startActivity(intent);
                        break;
                    case "退定金":
                        Intent intent2 = new Intent(context, BackGoodsActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("backgoods", orderResult);
                        intent2.putExtras(bundle3);
                        context.startActivity(intent2);
                        break;
                    case "退换货":
                        List<OrderItems> orderItemList = new ArrayList<>();
                        List<OrderGroups> orderGroupsList = new ArrayList<OrderGroups>();
                        OrderGroups orderGroups = new OrderGroups();
                        // An item counts as returnable when it has no refund (id 0) or its last
                        // refund is closed; e.g. items with refundId 0, 7 (still open) and 9
                        // (refund_close) keep the first and third.
                        for (OrderItems items : orderItems) {
                            if (items.getRefundId() == 0 || items.getRefundStatus().equals("refund_close")) {
                                //没有退货的项目
                                orderItemList.add(items);
                            }
                        }
                        Logger.error(orderItemList.size() + "数量");
                        // When every item already has an open refund, only a toast is shown and no
                        // screen opens.
                        if (orderItemList.size() == 0) {
                            showToast("商品正在退换货中，请勿重复操作~");
                        } else {
                            // Replaces the order's groups with one group holding only the
                            // returnable items, so orderResult keeps this narrowed grouping on
                            // this screen afterwards while orderItems is left unchanged.
                            orderGroups.setItems(orderItemList);
                            orderGroupsList.add(orderGroups);
                            orderResult.setOrderItemGroups(orderGroupsList);
                            Intent intent3 = new Intent(OrderDetailsActivity.this, SelectGoodsActivity.class);
                            Bundle bundle4 = new Bundle();
                            bundle4.putSerializable("goods", OrderDetailsActivity.this.orderResult);
                            intent3.putExtras(bundle4);
                            startActivity(intent3);
                        }
                        break;
                    case "申请发票":
                        // Reads order, which exists only after the detail response; shops without
                        // invoice support get a toast and no navigation.
                        if (!order.isSupportInvoice()) {
                            showToast("该商家暂不支持申请发票");
                            return;
                        }
                        Intent intent3 = new Intent(context, ApplyInvoiceActivity.class);
                        Bundle bundle4 = new Bundle();

                        bundle4.putSerializable("goods", order);
                        intent3.putExtras(bundle4);
                        startActivity(intent3);
                        break;
                    // Modify and view open the same ApplyInvoiceActivity with the same order extra
                    // as applying, without the support check.
                    case "修改发票":
                        Intent intent4 = new Intent(context, ApplyInvoiceActivity.class);
                        Bundle bundle5 = new Bundle();
                        bundle5.putSerializable("goods", order);
                        intent4.putExtras(bundle5);
                        startActivity(intent4);
                        break;
                    case "查看发票":
                        Intent intent5 = new Intent(context, ApplyInvoiceActivity.class);
                        Bundle bundle6 = new Bundle();
                        bundle6.putSerializable("goods", order);
                        intent5.putExtras(bundle6);
                        startActivity(intent5);
                        break;
                }
            }
        });
        // updateButtons hides this button in every status it handles, so this path runs only when
        // a status leaves the button as the layout set it.
        quickReplenishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (quickReplenishButton.getText().toString()) {
                    case "快速补货":
                        Intent intent = new Intent(OrderDetailsActivity.this, QuickReplenishActivity.class);
                        // Order and buyer ids are passed as strings.
                        intent.putExtra("orderid", orderResult.getId() + "");
                        intent.putExtra("buyerid", orderResult.getBuyerId() + "");
                        startActivity(intent);
                        break;
                }
            }
        });


    }

    /**
     * Sends the receipt confirmation for this user, order and productIds. A true status opens the
     * order list and closes this screen; a false one shows the server's msg. Only the string
     * result is acted on.
     */
    private void confirmReceipt() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            ShopApiClient.getInstance(context).getOrderProgress(userId + "", orderId + "", productIds, new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {

                }

                @Override
                public void onSuccess(ReturnData returnData) {

                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing status or msg key throws JSONException, which is caught and
                        // only printed.
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            // The order list opens before this screen finishes, so returning leads
                            // there instead of here.
                            Intent intent = new Intent(context, UserOrderActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            final String msg = jsonObject.getString("msg");
                            showToast("" + msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {

                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    /**
     * Requests details for orderId and userId. Only a true status with non-empty data is parsed
     * with Gson and passed on as message 0; a false status or empty data leaves the screen
     * unfilled.
     */
    private void loadOrderDetail() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            ShopApiClient.getInstance(context).getPreOrderItems("" + orderId, userId + "", new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {

                }

                @Override
                public void onSuccess(ReturnData returnData) {

                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            Message message = new Message();
                            String data = jsonObject.getString("data");

                            if (!TextUtils.isEmpty(data)) {
                                Gson gson = new Gson();
                                // Must be assigned before sendMessage so the handler reads this
                                // response and not an older bean.
                                orderDetailsBean = gson.fromJson(data, OrderDetailsBean.class);
                                message.what = 0;
                                messageHandler.sendMessage(message);
                                Logger.error(data);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {

                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the activity; all view updates for the detail response run there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    orders = orderDetailsBean.getOrders();
                    // Expects at least one order and, below, at least one product; only the first
                    // order is displayed.
                    order = orders.get(0);
                    buyer = order.getBuyer();
                    buyerNameText.setText(buyer.getBuyerName());
                    buyerPhoneText.setText(buyer.getBuyerMobile());
                    addressText.setText(buyer.getAddress());//配送地址
                    shopNameText.setText(order.getShopName());
                    statusText.setText(getOrderStatusText(order.getOrderStatus()));
                    feeText.setText(NumberFormatUtil.formatTwoDecimals(order.getCarriage()));
                    priceText.setText(NumberFormatUtil.formatTwoDecimals(orderDetailsBean.getTotalPay()) + "");//订单总额

                    OrderDetailsBean.OrdersBean.ProductsBean productsBean = order.getProducts().get(0);
                    skus = new ArrayList<>();
                    // Collects every product's SKUs into one list, e.g. products with 2 and 1 SKUs
                    // give 3 rows.
                    for (int i = 0; i < order.getProducts().size(); i++) {
                        skus.addAll(order.getProducts().get(i).getSkus());
                    }

                    // Joins each SKU's product id with commas and drops the trailing one: product
                    // ids 11, 11, 12 give "11,11,12", repeats kept; with no SKUs it stays an empty
                    // string.
                    productIds = "";
                    for (OrderDetailsBean.OrdersBean.ProductsBean.SkusBean skuBean : skus) {
                        Logger.error(skuBean.getSkuId() + "");
                        productIds += skuBean.getProductId() + ",";
                    }
                    if (productIds.length() > 0) {
                        productIds = productIds.substring(0, productIds.length() - 1);
                    }

                    skuAdapter = new OrderSkuAdapter(context, skus);
                    goodsListView.setAdapter(skuAdapter);//商品
                    // The row position indexes skus, the same list the adapter shows, so a click
                    // opens that row's product.
                    goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            intent.putExtra("productId", skus.get(position).getProductId() + "");
                            startActivity(intent);
                        }
                    });

                    orderIdText.setText(order.getId() + "");
                    orderTimeText.setText(DateUtil.formatDateMinute(order.getGmtCreate()));
                    // Any pay style other than exactly "payonline" is shown as offline payment.
                    if (order.getPayStyle().equals("payonline")) {
                        payStyleText.setText("线上支付");
                    } else {
                        payStyleText.setText("线下支付");
                    }
                    // Each shipment adds three lines (company, tracking number, count), each label
                    // followed by a backspace character and the value; two shipments give six
                    // lines.
                    if (order.getDelivery().size() != 0) {
                        deliveries = order.getDelivery();
                        SpannableStringBuilder spannable = new SpannableStringBuilder();
                        for (OrderDetailsBean.OrdersBean.DeliveryBean deliveryBean : deliveries) {
                            spannable.append(
                                    "物流信息： " + "\b" + deliveryBean.getDeliveryCompany() + "\n"
                                            + "物流单号： " + "\b" + deliveryBean.getDeliveryNumber() + "\n"
                                            + "发货数量： " + "\b" + deliveryBean.getSendGoodsCount() + "\n");
                        }
                        detailsText.setText(spannable);
                    } else {
                        detailsText.setVisibility(View.GONE);
                    }
                    // Buttons are set last, and for wait_buyer_pay_rest and wait_seller_send this
                    // hides detailsText again even when delivery text was filled above.
                    updateButtons(order.getOrderStatus());
                    break;
            }
        }
    };

    /**
     * Chooses which of the three buttons show and what they read for a status; the click handlers
     * then act on those labels. Statuses not listed, such as wait_seller_modify, leave the buttons
     * as they were.
     */
    private void updateButtons(String status) {
        switch (status) {
            case "wait_buyer_pay_all": //全款未付款
                //去支付 //取消订单
                payButton.setVisibility(View.VISIBLE);
                payButton.setText("去支付");
                refundButton.setVisibility(View.VISIBLE);
                refundButton.setText("取消订单");
                quickReplenishButton.setVisibility(View.GONE);
                break;
            case "wait_buyer_pay_deposit": //定金未付款
                //支付订金//取消订单
                payButton.setVisibility(View.VISIBLE);
                payButton.setText("支付订金");
                refundButton.setVisibility(View.VISIBLE);
                refundButton.setText("取消订单");
                quickReplenishButton.setVisibility(View.GONE);
                break;
            case "wait_buyer_pay_rest"://尾款待支付
                //支付尾款//退订金
                payButton.setVisibility(View.VISIBLE);
                payButton.setText("支付尾款");
                refundButton.setVisibility(View.VISIBLE);
                refundButton.setText("退订金");
                quickReplenishButton.setVisibility(View.GONE);
                detailsText.setVisibility(View.GONE);
                break;
            case "wait_seller_send"://待发货
                //退换货
                refundButton.setVisibility(View.VISIBLE);
                refundButton.setText("退换货");
                quickReplenishButton.setVisibility(View.GONE);
                detailsText.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            // Awaiting receipt offers both returns and confirming receipt, and keeps the delivery
            // text visible.
            case "wait_buyer_receive"://待收货
                //退换货确认收货
                refundButton.setVisibility(View.VISIBLE);
                refundButton.setText("退换货");
                quickReplenishButton.setVisibility(View.GONE);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText("确认收货");
                break;
            case "wait_seller_complete_product": //待生产
                //退定金
                refundButton.setVisibility(View.VISIBLE);
                refundButton.setText("退定金");
                quickReplenishButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
            case "success"://交易完成
                refundButton.setVisibility(View.VISIBLE);
                // Applied but not modifiable reads 修改发票; modifiable, whether or not applied, reads
                // 查看发票; otherwise 申请发票. E.g. applied and modifiable gives 查看发票.
                if (order.isHasApplyInvoice() && !order.isCanModifyInvoice()) {
                    refundButton.setText("修改发票");
                } else if (order.isCanModifyInvoice()) {
                    refundButton.setText("查看发票");
                } else {
                    refundButton.setText("申请发票");
                }
                quickReplenishButton.setVisibility(View.GONE);
                // The review button shows only while the order has no comment.
                if (order.isHasComment()) {
                    payButton.setVisibility(View.GONE);
                } else {
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText("立即评价");
                }
                break;
            // A cancelled order offers no actions.
            case "cancel"://取消
                refundButton.setVisibility(View.GONE);
                quickReplenishButton.setVisibility(View.GONE);
                payButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Maps a status code to its display name; the three unpaid states all read 待付款 and an unknown
     * code yields an empty string. Switching on a null string throws NullPointerException.
     */
    private String getOrderStatusText(String orderStatus) {
        String statusName = "";
        switch (orderStatus) {
            case "wait_buyer_pay_all":
                statusName = "待付款";
                break;
            case "wait_buyer_pay_deposit":
                statusName = "待付款";
                break;
            case "wait_buyer_pay_rest":
                statusName = "待付款";
                break;
            case "wait_seller_send":
                statusName = "待发货";
                break;
            case "wait_buyer_receive":
                statusName = "待收货";
                break;
            case "cancel":
                statusName = "交易取消";
                break;
            case "success":
                statusName = "交易成功";
                break;
            case "wait_seller_complete_product":
                statusName = "待生产";
                break;
            case "wait_seller_modify":
                statusName = "退换货";
                break;
        }
        return statusName;
    }
}
