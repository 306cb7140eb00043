/*
 * Shows one return or refund request and lets the user change or withdraw it. initEvent takes the
 * refund id from the "refundid" extra and the user id from UserPrefs. loadRefundDetail then
 * queries the server, parses the reply with Gson into backGoodsBean and posts message 0 to
 * handler, which stores orderData and orderId and fills every view. The alter and cancel buttons
 * depend on that step: both do nothing while orderData is null, and cancelRefund sends the orderId
 * that handler copied from the same reply.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.BackGoodsAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.BackGoodsBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.DateUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.NoScollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acticity_back_orderdetalis)
public class BackOrderDetailsActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private Button backButton;

    @ViewInject(R.id.layout_title_text)
    private TextView titleText;


    /**
     * Parsed detail reply. It is written in the network callback and read later in handler, which
     * is only messaged after a reply with a true status has been stored here.
     */
    private BackGoodsBean backGoodsBean;

    @ViewInject(R.id.cancel_but)
    private TextView cancelButton;

    @ViewInject(R.id.order_shop_name)
    private TextView shopNameText;

    @ViewInject(R.id.order_status)
    private TextView statusText;

    @ViewInject(R.id.backorder_fee)
    private TextView carriageText;

    @ViewInject(R.id.order_price)
    private TextView amountText;

    @ViewInject(R.id.order_id)
    private TextView orderIdText;

    @ViewInject(R.id.order_backId)
    private TextView refundIdText;

    @ViewInject(R.id.order_time)
    private TextView submitTimeText;

    @ViewInject(R.id.back_yuanyin)
    private TextView reasonText;

    @ViewInject(R.id.order_shougoods)
    private TextView goodsReceivedText;

    @ViewInject(R.id.order_backgoods)
    private TextView returnItemText;


    @ViewInject(R.id.repfund_price)
    private TextView refundAmountText;

    @ViewInject(R.id.refund_fee)
    private TextView refundCarriageText;

    @ViewInject(R.id.refund_content)
    private TextView refundDescText;

    @ViewInject(R.id.alter_but)
    private TextView alterButton;

    @ViewInject(R.id.goods_Lv)
    private NoScollListView goodsListView;

    private BackGoodsAdapter goodsAdapter;


    /**
     * Kept as the raw extra string and sent as-is to both server calls.
     */
    private String refundId;

    private int userId;

    /**
     * Zero until handler copies it from the detail reply. It is set in the same step as orderData,
     * so every cancel that gets past the null check sends the loaded value.
     */
    private int orderId;

    private int spareCount;

    /**
     * Null until the detail reply arrives; both button listeners check it first, so taps before
     * loading are ignored.
     */
    BackGoodsBean.DataBean orderData;

    /**
     * Replaced by the list from the reply rather than filled, so the adapter holds the reply's own
     * list.
     */
    private List<BackGoodsBean.DataBean.ProductsBean> products = new ArrayList<>();

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        titleText.setText("退换货详情");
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
        // When the extra is absent, refundId stays null, and the string concatenation in
        // loadRefundDetail sends it as the text "null".
        if (getIntent().getStringExtra("refundid") != null) {
            refundId = getIntent().getStringExtra("refundid");
            Logger.error("退款ID" + refundId);
        }
        loadRefundDetail();

        alterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the detail has loaded does nothing.
                if (orderData == null) { return; }
                // Only requests still in progress can be edited; "refund_success" and
                // "refund_close" end in a toast instead of opening SelectGoodsActivity. Example:
                // status "wait_buyer_modify" falls through to the else branch.
                if (orderData.getStatus().equals("refund_success")) {
                    showToast("商家已退款");
                } else if (orderData.getStatus().equals("refund_close")) {
                    showToast("退款单已关闭");
                } else {
                    Intent intent = new Intent(context, SelectGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    // Both ids come from the loaded reply as ints; the keys "backgoods" and
                    // "refunId" are what the next screen must read.
                    bundle.putInt("backgoods", orderData.getOrder_id());
                    bundle.putInt("refunId",orderData.getRefund_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orderData == null) { return; }
                // A closed request cannot be withdrawn again; every other status, including
                // "refund_success", reaches cancelRefund.
                if (orderData.getStatus().equals("refund_close")) {
                    showToast("退款单已关闭");
                } else {
                    cancelRefund();
                }
            }
        });


    }

    /**
     * Sends orderId, userId and refundId as strings.
     */
    private void cancelRefund() {
        if (NetworkUtil.isNetworkConnected(context)) {
            // orderId here is the value handler took from the detail reply, not anything read from
            // the intent.
            ShopApiClient.getInstance(context).cancelRefund(orderId + "", userId + "", refundId, new ResultCallback() {
                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only a true "status" leaves this page. A false status or unparsable JSON
                        // keeps the user here with a failure message. The "tabnum" extra is the String
                        // "5", not an int.
                        if (jsonObject.getBoolean("status")) {
                            showToast("撤销退换货成功");
                            Intent intent = new Intent(context, UserOrderActivity.class);
                            intent.putExtra("tabnum", "5");
                            startActivity(intent);
                            // The detail screen closes after opening the order list, so going back
                            // does not return to a withdrawn request.
                            finish();
                        } else {
                            showToast("撤销退换货失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("撤销退换货失败");
                    }
                }

                @Override
                public void onSuccess(ReturnData params) {

                }

                @Override
                public void onFailure(BpztException ex) {

                }

                @Override
                public void onErrorCode(int status) {

                }
            });
        } else {
            showToast("网络连接异常");
        }

    }

    private void loadRefundDetail() {
        if (NetworkUtil.isNetworkConnected(context)) {
            // userId is an int from UserPrefs and becomes its decimal text here, e.g. 7 is sent as
            // "7".
            ShopApiClient.getInstance(context).queryRefund(refundId + "", userId + "", new ResultCallback() {
                @Override
                public void onStringResult(String result) {
                    Gson gson = new Gson();
                    // A reply with a false status is dropped without a message, leaving the views
                    // as laid out.
                    backGoodsBean = gson.fromJson(result, BackGoodsBean.class);

                    if (backGoodsBean.isStatus()) {
                        // View updates are handed to handler instead of being done inside the
                        // network callback.
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onSuccess(ReturnData params) {

                }

                @Override
                public void onFailure(BpztException ex) {

                }

                @Override
                public void onErrorCode(int status) {

                }
            });
        } else {
            showToast("网络连接异常");
        }


    }

    /**
     * Created without an explicit Looper, so it delivers to the thread that constructs the
     * Activity, which is the main thread; only message 0 is handled.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    // A reply whose data is null leaves orderData null, so both buttons stay
                    // inert.
                    if (backGoodsBean.getData() != null) {
                        orderData = backGoodsBean.getData();
                        orderId = orderData.getOrder_id();
                        Logger.error("OrderID"+orderId);
                        // Products can be missing; the list then gets no adapter, and the rest of
                        // the page is still filled.
                        if (orderData.getProducts() != null) {
                            products = orderData.getProducts();
                            goodsAdapter = new BackGoodsAdapter(context, products,orderData.getOrderType()+"");
                            goodsListView.setAdapter(goodsAdapter);
                        }

                        shopNameText.setText(orderData.getShop()+"");
                        // Status is converted with + "", so a null status becomes "null", which
                        // getStatusText maps to an empty label.
                        statusText.setText(getStatusText(orderData.getStatus() + ""));
                        carriageText.setText(NumberFormatUtil.formatTwoDecimals(orderData.getCarriage()) + ")"); //运费
                        amountText.setText(NumberFormatUtil.formatTwoDecimals(orderData.getAmount()) + "");  // 订单金额
                        orderIdText.setText(orderData.getOrder_id() + "");
                        refundIdText.setText(orderData.getRefund_id() + "");
                        submitTimeText.setText(DateUtil.formatGmtDateTime(orderData.getSubmit_time()));    // 提交时间
                        reasonText.setText(getReasonText(orderData.getReason()) + "");   // 退款原因

                        // goods_received arrives as text. Only exactly "true" shows received, any
                        // other non-empty value shows not arrived, and null or empty leaves the
                        // view as laid out.
                        if (!TextUtils.isEmpty(orderData.getGoods_received())) {
                            if (orderData.getGoods_received().equals("true")) {
                                goodsReceivedText.setText("已收到货");  // 收货状态
                            } else {
                                goodsReceivedText.setText("未到货");  // 收货状态
                            }

                        }
                        // return_item follows the same rule: "true" means the goods must be sent
                        // back, and any other non-empty text means they need not be.
                        if (!TextUtils.isEmpty(orderData.getReturn_item())) {
                            if (orderData.getReturn_item().equals("true")) {
                                returnItemText.setText("需要退货");  // 是否退货
                            } else {
                                returnItemText.setText("不需要退货");  // 是否退货
                            }
                        }

                        // The refund section shows the order's own amount and carriage again; no
                        // separate refund figures are read from the reply.
                        refundAmountText.setText(NumberFormatUtil.formatTwoDecimals(orderData.getAmount()) + "");   //商品金额
                        refundCarriageText.setText(NumberFormatUtil.formatTwoDecimals(orderData.getCarriage()));  // 运费
                        refundDescText.setText(orderData.getDiscription());    // 退款详情
                    }


                    break;

            }
        }
    };


    /**
     * Maps the server's reason code to its Chinese label, e.g. "BUYER_CARRIAGE_EXPENSIVE" gives
     * "运费太高"; an unknown code yields an empty string.
     */
    private String getReasonText(String reason) {
        String content = "";
        switch (reason) {
            case "BUYER_FILL_WRONG_ADDRESS":
                content = "收货人信息填写错误";
                break;
            case "BUYER_NEED_MODIFY_ORDER":
                content = "需要修改订单商品";
                break;
            case "BUYER_FIND_CHEAPER_PRODUCT":
                content = "找到更便宜的商品";
                break;
            case "BUYER_CARRIAGE_EXPENSIVE":
                content = "运费太高";
                break;
            case "BUYER_WONT_BUY":
                content = "不想买了";
                break;
            case "BUYER_DUPLICATE_ORDER":
                content = "重复下单";
                break;
            case "BUYER_TEST_ORDER":
                content = "测试下单";
                break;
            case "BUYER_OTHER":
                content = "其他";
                break;
        }
        return content;
    }

    /**
     * Maps the status code to its label the same way, e.g. "wait_seller_receive" gives "待卖家确认收货";
     * any other value, including "null", yields an empty string.
     */
    private String getStatusText(String status) {

        String titleString = "";
        switch (status) {
            case "wait_seller_agree":
                titleString = "等待卖家确认退款协议";
                break;
            case "wait_buyer_modify":
                titleString = "待买家修改";
                break;
            case "wait_buyer_send":
                titleString = "等待买家发货（退货）";
                break;
            case "wait_seller_receive":
                titleString = "待卖家确认收货";
                break;
            case "refund_success":
                titleString = "已退款";
                break;
            case "refund_close":
                titleString = "已关闭";
                break;
        }

        return titleString;
    }

}
