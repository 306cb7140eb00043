/*
 * Shows the order or orders awaiting payment, lets the user choose WeChat Pay or Alipay, and
 * starts the chosen payment. initEvent reads either a single OrderResult or a list of order ids
 * from the Intent, and builds the comma-separated goodsIds and the pay stage from it.
 * loadOrderDetails then fetches the order items and posts message 0 to handler, which flattens
 * every SKU into one list for the adapter. Tapping pay calls payAllOrder or payOrder, depending on
 * which extra arrived. The server reply is unescaped and handed to payWithAlipay or payWithWechat,
 * and Alipay's outcome comes back through handler as MSG_ALIPAY_RESULT.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.OrderSkuAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.OrderDetailsBean;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.LoadingDialog;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.PayResult;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.NoScollListView;
import com.alnedor.android.baobao.view.dialog.BaoBaoDiaLog;
import com.alnedor.android.baobao.view.dialog.BaoBaoInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付界面
 */
@ContentView(R.layout.activity_pay)
public class PayActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private Button titleBackButton;//返回按钮

    @ViewInject(R.id.layout_title_text)
    private TextView titleText;//标题

    @ViewInject(R.id.go_pay)
    private Button goPayButton;//支付按钮

    @ViewInject(R.id.weixinImg)
    private ImageView weixinCheckImg;//微信复选框

    @ViewInject(R.id.goods_Lv)
    private NoScollListView goodsListView;//商品列表

    @ViewInject(R.id.order_price)
    private TextView orderPriceText;//订单总价

    @ViewInject(R.id.weiPay)
    private LinearLayout weiPayLayout;//微信选择

    @ViewInject(R.id.aliPay)
    private LinearLayout aliPayLayout;//支付宝选择

    @ViewInject(R.id.ailpayImg)
    private ImageView aliPayCheckImg;//支付宝选择复选框

    /**
     * Sent to the server as the pay method and read again when the reply arrives; the two option
     * layouts switch it between "wxpay" and "alipay" and swap the check images to match.
     */
    private String payMethod = "wxpay";//支付方式

    private List<OrderDetailsBean.OrdersBean> orders = new ArrayList<>();
    private List<OrderDetailsBean.OrdersBean.ProductsBean> products = new ArrayList<>();
    private List<OrderDetailsBean.OrdersBean.ProductsBean.SkusBean> skus = new ArrayList<>();
    /**
     * Every SKU of every product of every order, appended in handler case 0 and given to
     * OrderSkuAdapter; orders, products and skus only hold the current level of that walk.
     */
    private List<OrderDetailsBean.OrdersBean.ProductsBean.SkusBean> allSkus = new ArrayList<>();
    private OrderDetailsBean orderDetails;
    private OrderResult orderResult;//订单结果对象
    /**
     * Either one order id, or several ids joined by commas when the Intent carried a "goodsId"
     * list; sent unchanged to both the detail request and the pay request.
     */
    private String goodsIds;//订单号
    private int userId = 0;//用户id

    private Context context12;//上下文
    private BaoBaoDiaLog loginDialog;
    private OrderSkuAdapter goodsAdapter;//订单商品适配器
    /**
     * Message code for the Alipay result; message code 0 carries loaded order details instead.
     */
    private static final int MSG_ALIPAY_RESULT = 1;//支付宝支付返回
    private OrderDetailsBean.OrdersBean firstOrder;
    private String payOrderInfo;
    /**
     * Stage sent with payOrder: "all", "rest" or "deposit", mapped from the order's pre-order
     * status; it stays null if that status matches none of the three.
     */
    private String orderPayStage;
    /**
     * Set only on the multi-order path; when it is non-empty, the pay button calls payAllOrder
     * instead of payOrder.
     */
    private List<Integer> goodsIdList;
    private LoadingDialog loadingDialog2;

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {


        titleText.setText("订单支付");


    }

    @Override
    protected void initListener() {

        //按钮的点击事件
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void initEvent() {

        context12 = this;

        //获取ID
        userId = UserPrefs.getInstance(this).getUserId();

        loadingDialog2 = new LoadingDialog(this);

        // The "goods" extra takes priority; the id list is only read when that extra is absent but
        // other extras exist.
        if (getIntent().getSerializableExtra("goods") != null) {
            orderResult = (OrderResult) getIntent().getSerializableExtra("goods");
            goodsIds = orderResult.getId() + "";
            if (orderResult.getPreOrderStatus().equals("wait_buyer_pay_all")) {
                orderPayStage = "all";
            } else if (orderResult.getPreOrderStatus().equals("wait_buyer_pay_rest")) {
                orderPayStage = "rest";
            } else if (orderResult.getPreOrderStatus().equals("wait_buyer_pay_deposit")) {
                orderPayStage = "deposit";
            }
        } else if (getIntent().getExtras() != null) {
            goodsIdList = (List<Integer>) getIntent().getSerializableExtra("goodsId");
            orderPayStage = "all";
            String orderId = null;
            // orderId starts as null, so string concatenation begins it with the four characters
            // "null"; for ids [12, 34] the loop yields "null12,34,".
            for (int i = 0; i < goodsIdList.size(); i++) {
                orderId += goodsIdList.get(i) + ",";
            }
            // substring(4, length - 1) drops that leading "null" and the trailing comma, so
            // "null12,34," becomes "12,34".
            goodsIds = orderId.substring(4, orderId.length() - 1);

            Logger.error("订单ID" + goodsIds);
            Logger.error("订单ID" + goodsIdList);
        }

        //请求数据
        loadOrderDetails();

        //微信支付
        weiPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = "wxpay";
                weixinCheckImg.setImageResource(R.mipmap.pay_select);
                aliPayCheckImg.setImageResource(R.mipmap.pay_unselect);
            }
        });

        //支付宝支付
        aliPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMethod = "alipay";
                aliPayCheckImg.setImageResource(R.mipmap.pay_select);
                weixinCheckImg.setImageResource(R.mipmap.pay_unselect);
            }
        });

        //支付订单的点击
        goPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The multi-order path pays every id at once with stage "all"; otherwise the
                // single order is paid for its own stage.
                if (goodsIdList != null && goodsIdList.size() > 0) {
                    payAllOrder();
                } else {
                    payOrder();
                }
            }
        });


    }

    /**
     * 支付所有订单
     */
    private void payAllOrder() {

        LoadingDialogUtil.showLoading(this);
        // Sends the comma-joined ids with the fixed stage "all"; the reply arrives in
        // onStringResult as raw JSON text.
        ShopApiClient.getInstance(this).payOrders(goodsIds,payMethod,"all", new ResultCallback() {
            @Override
            public void onFailure(BpztException exception) {

                showToast("网络连接异常");
            }

            @Override
            public void onSuccess(ReturnData returnData) {

            }

            @Override
            public void onStringResult(String result) {

                //解析支付信息

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a reply with "status" true starts a payment; a false status leaves the
                    // screen as it is, and unparsable JSON only prints a stack trace.
                    if (jsonObject.getBoolean("status")) {

                        String data = jsonObject.getString("data");

                        // Backslashes are stripped from the "data" string, so escaped content
                        // becomes the plain form passed to the Alipay SDK or parsed as JSON by
                        // payWithWechat.
                        payOrderInfo = data.replace("\\", "");

                        Logger.error("or" + payOrderInfo);

                        if (payMethod.equals("alipay")) {

                            payWithAlipay(payOrderInfo);

                        } else {

                            payWithWechat(payOrderInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorCode(int code) {

                // 401 and 403 are treated as an expired login: cancel opens the home page and
                // closes this screen, while confirm calls navigateTo for the login screen and does
                // not call finish here.
                if (code == 401 || code == 403) {
                    //未登录
                    loginDialog = new BaoBaoDiaLog(PayActivity.this);
                    loginDialog.GoLogin("取消", "确定", "帐号认证已过期", new BaoBaoInterface() {
                        @Override
                        public void onCancel() {
                            navigateTo(HomePageActivity.class);
                            finish();
                        }

                        @Override
                        public void onConfirm() {
                            //跳到登录
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                
                // Codes of 500 and above get a busy-server toast; other codes, such as 404, show
                // nothing.
                if (code >= 500) {

                    showToast("服务器繁忙，稍后再试");
                }

            }
        });
    }

    /**
     * 支付请求
     */
    private void payOrder() {

        LoadingDialogUtil.showLoading(this);
        // Same reply handling as payAllOrder, but for the single order in goodsIds and with the
        // stage taken from its pre-order status.
        ShopApiClient.getInstance(this).payOrder(goodsIds, payMethod, orderPayStage, new ResultCallback() {
            @Override
            public void onFailure(BpztException exception) {

                showToast("网络连接异常");
            }

            @Override
            public void onSuccess(ReturnData returnData) {

            }

            @Override
            public void onStringResult(String result) {

                //解析支付信息

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("status")) {

                        String data = jsonObject.getString("data");

                        payOrderInfo = data.replace("\\", "");

                        Logger.error("or" + payOrderInfo);

                        if (payMethod.equals("alipay")) {

                            payWithAlipay(payOrderInfo);

                        } else {

                            payWithWechat(payOrderInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorCode(int code) {

                if (code == 401 || code == 403) {
                    //未登录
                    loginDialog = new BaoBaoDiaLog(PayActivity.this);
                    loginDialog.GoLogin("取消", "确定", "帐号认证已过期", new BaoBaoInterface() {
                        @Override
                        public void onCancel() {
                            navigateTo(HomePageActivity.class);
                            finish();
                        }

                        @Override
                        public void onConfirm() {
                            //跳到登录
                            navigateTo(LoginActivity.class);
                        }
                    });
                }
                
                if (code >= 500) {

                    showToast("服务器繁忙，稍后再试");
                }

            }
        });

    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    private void payWithAlipay(final String orderInfo) {

        // payV2 blocks until the Alipay flow ends, so it runs on its own thread; the result map is
        // passed to handler so that view updates happen on the main thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                //返回的订单信息，在新的线程里面发送给支付宝客户端
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @param data
     */
    private void payWithWechat(final String data) {

        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        org.xutils.common.util.LogUtil.d("data=" + data);

        try {
            // data must be a JSON object holding appid, partnerid, prepayid, noncestr, timestamp,
            // package and sign; any missing key throws JSONException, and then no request is sent.
            JSONObject json = new JSONObject(data);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data";
            // sendReq only hands the request to the WeChat app; no payment result is handled in
            // this class.
            api.sendReq(req);

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetails() {

        //判断网络
        if (NetworkUtil.isNetworkConnected(context12)) {

            // The dialog is dismissed in every callback, and once more in handler case 0 after the
            // list is shown.
            loadingDialog2.show();
            ShopApiClient.getInstance(context12).getPreOrderItems(goodsIds + "", userId + "", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {

                    loadingDialog2.dismiss();

                }

                @Override
                public void onSuccess(ReturnData returnData) {

                    loadingDialog2.dismiss();

                }

                @Override
                public void onStringResult(String result) {

                    loadingDialog2.dismiss();

                    //解析数据
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Details are parsed only when "status" is true and "data" is non-empty;
                        // otherwise the list stays empty and no message is posted.
                        if (jsonObject.getBoolean("status")) {
                            Message msg = new Message();
                            String data = jsonObject.getString("data");

                            if (!TextUtils.isEmpty(data)) {

                                Gson gson = new Gson();
                                orderDetails = gson.fromJson(data, OrderDetailsBean.class);
                                msg.what = 0;
                                // Views are filled in handler case 0 rather than here, reading the
                                // orderDetails field stored just before.
                                handler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onErrorCode(int code) {

                    loadingDialog2.dismiss();
                    // Unlike the pay requests, an expired login here only shows a toast, and every
                    // other code, not just 500 and above, shows the busy-server text.
                    if (code == 401 || code == 403) {
                        showToast("帐号认证已过期");
                    } else {
                        showToast("服务器繁忙，稍后再试");
                    }
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    //消息回调
    private Handler handler = new Handler() {
        // A Handler built with the no-argument constructor binds to the Looper of the thread that
        // creates it; the activity is constructed on the main thread, so both cases may update
        // views.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0://显示数据

                    orders = orderDetails.getOrders();

                    // Walks orders, then products, then SKUs, skipping empty product or SKU lists,
                    // and appends every SKU to allSkus; two orders with 2 and 3 SKUs give a list
                    // of 5.
                    for (OrderDetailsBean.OrdersBean order : orders) {

                        if (order.getProducts().size() != 0){

                            products = order.getProducts();

                            for (OrderDetailsBean.OrdersBean.ProductsBean product : products) {

                                if (product.getSkus().size() != 0){

                                    skus = product.getSkus();

                                    allSkus.addAll(skus);
                                }
                            }
                        }
                    }

                    // orders.get(0) needs the response to hold at least one order.
                    firstOrder = orders.get(0);


                    // The total shown is the server's getTotalPay value with a yuan sign in front,
                    // not a sum computed from the SKUs.
                    orderPriceText.setText("￥" + orderDetails.getTotalPay());

                    goodsAdapter = new OrderSkuAdapter(context12, allSkus);

                    goodsListView.setAdapter(goodsAdapter);

                    loadingDialog2.dismiss();

                    break;

                case MSG_ALIPAY_RESULT://支付宝回调

                    // Wraps the map returned by payV2; parseResult runs before the status is read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // On success the result screen opens and this screen closes, so going back
                        // does not return to payment; on any other status the memo is shown and
                        // the user stays here.
                        startActivity(new Intent(PayActivity.this, PayEndActivity.class));
                        finish();

                    } else {
                        Toast.makeText(PayActivity.this, payResult.getResultMemo(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
