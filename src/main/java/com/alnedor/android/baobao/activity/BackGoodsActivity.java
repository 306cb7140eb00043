/*
 * Collects a buyer's refund or return application for an order and sends it to the shop API, in
 * one of three modes chosen by the launching Intent. A "backgoods" OrderResult whose pre-order
 * status is "wait_buyer_pay_rest" goes straight to a deposit-only form (handler message 0). Any
 * other "backgoods" order first fetches the freight limit and then fills a new application form
 * (message 1). A "backgoods1" OrdersBean fetches freight info for an existing refund and fills an
 * edit form (message 2). The handler sums the chosen items into refundGoodsAmount, skuIds and
 * skuCounts, which the input watchers, the validation and the submit calls all read. The save
 * button's text picks the deposit path or the full path, and a non-null order then picks update
 * over create.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.widget.CauseSelectHolder;
import com.alnedor.android.baobao.widget.CauseSpinnerPopup;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.Maxcarriage;
import com.alnedor.android.baobao.bean.OrderDetailsBean;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请退款协议页面
 */

@ContentView(R.layout.activity_backgoods)
public class BackGoodsActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.title_back)
    private Button titleBackBtn ;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText ;
    @ViewInject(R.id.ll_lowwarn)
    private RelativeLayout statusLayout ;   //收货状态
    @ViewInject(R.id.ll_lowwarn1)
    private RelativeLayout styleLayout ;    //退款退货方式
    @ViewInject(R.id.ll_lowwarn2)
    private RelativeLayout causeLayout ;    //退货原因
    @ViewInject(R.id.user_backgoodsEd)
    private EditText descriptionEd ;        //退货描述
    @ViewInject(R.id.tv_value)
    private TextView receivedStatusTv ;       //收货状态
    @ViewInject(R.id.tv_value1)
    private TextView returnMethodTv ;       //退款退货方式
    @ViewInject(R.id.tv_value2)
    private TextView reasonTv ;             //退货原因
    /**
     * Raw resource arrays read in initEvent and copied into the three lists below. The popups show
     * those lists, and the select methods index into them by popup position.
     */
    private String[] goodsOptions ;
    private String[] styleOptions ;
    private String[] causeOptions ;
    private List<String> statusList = new ArrayList<>();
    private List<String> styleList = new ArrayList<>();
    private List<String> causeList = new ArrayList<>();
    /**
     * One popup per choice row. onClick refills each popup from its list and resets it to position
     * 0 before every showing.
     */
    private CauseSpinnerPopup statusPopup ;
    private CauseSpinnerPopup stylePopup ;
    private CauseSpinnerPopup causePopup ;
    /**
     * Set only by the "backgoods" extra. submitRefundApply reads its deposit, so the deposit path
     * depends on it being present.
     */
    private OrderResult orderResult ;
    private List<OrderGroups> orderGroups;
    private List<OrderItems> orderItems;
    /**
     * Sum of count × price over the items whose count is non-zero, built in the handler. The
     * refund watcher and validateAndSubmit use it as the upper limit. Example: 2 items at 30.0
     * plus 1 at 15.5 give 75.5.
     */
    private double refundGoodsAmount ;              //商品价格
    /**
     * Total item count, summed the same way as the amount and shown cast to int. For the example
     * above it is 3.
     */
    private double refundCount ;                    //产品数量
    @ViewInject(R.id.yifu_money)
    private TextView paidMoneyTv ;                  //已付金额
    @ViewInject(R.id.back_goods_num)
    private TextView backGoodsNumTv ;               //退货数量
    @ViewInject(R.id.tuikuan_Ed)
    private EditText refundAmountEd ;                //退款金额
    @ViewInject(R.id.yunfei_Ed)
    private EditText freightEd ;                     //运费
    @ViewInject(R.id.save_tui)
    private Button saveBtn ;
    /**
     * Holds the chosen label from statusList itself, not an index. The status listener compares it
     * literally with "未收到货物".
     */
    private String receivedStatus ;                 //是否收到货物的状态
    private String returnMethod ;                   //退款退货方式
    /**
     * Server code set by selectReason from the chosen label. It stays null until a label that
     * selectReason maps has been picked, and submitAgreement and validateAndSubmit block on that.
     */
    private String reasonCode ;
    /**
     * Comma-joined ids and counts. Both start null, so the first += yields a leading "null". The
     * senders take substring(4, length-1) to drop those four characters and the trailing comma:
     * "null12,15," becomes "12,15".
     */
    private String skuIds ;
    private String skuCounts ;
    /**
     * Filled from whichever extra launched the screen, and sent as a string in every request.
     */
    private int orderId ;
    private int userId ;
    /**
     * Taken from the first merged SKU of the edited order and sent back by submitRefundDetail. It
     * is not set in the two "backgoods" flows.
     */
    private String refundId ;
    /**
     * Passed through unchanged from the launching order to every submit call.
     */
    private String refundStatus ;
    private List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> skuList ;
    private OrderDetailsBean.OrdersBean order ;
    /**
     * Both are sent as the strings "true" or "false". returnGoodsRequired is false only when the
     * method is "仅退款". goodsReceived follows the received-status choice.
     */
    private boolean returnGoodsRequired ;
    private boolean goodsReceived ;
    /**
     * Freight parsed at submit time. It is added into the total and also sent as its own field.
     */
    private double freightAmount ;
    @ViewInject(R.id.yunfei_Tv)
    private TextView freightTv ;
    @ViewInject(R.id.tuikuan_Tv)
    private TextView refundAmountTv ;
    /**
     * Freight ceiling from the server, or null until a reply sets it. The freight watcher and the
     * hints in messages 1 and 2 treat null as 0.
     */
    private Double maxCarriage = null ;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        titleText.setText("申请退换货协议");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        // Cached for the two fetch calls. The submit methods read the user id from UserPrefs
        // again.
        userId = UserPrefs.getInstance(this).getUserId();
        if (getIntent().getSerializableExtra("backgoods") != null){
            orderResult = (OrderResult) getIntent().getSerializableExtra("backgoods");
            orderGroups = orderResult.getOrderItemGroups();
            // Flattens every group's items into one list, so that messages 0 and 1 can sum them in
            // a single pass.
            orderItems = new ArrayList<>();
            for (int i = 0 ; i < orderGroups.size() ; i++){
                orderItems.addAll(orderGroups.get(i).getItems());
            }
            Logger.error(orderItems.size()+"多商品订单");
            orderId = orderResult.getId();
            refundStatus = orderResult.getRefundStatus();
            // A pending rest payment allows only a deposit refund, so no freight lookup is made.
            // sendEmptyMessage only queues message 0, and it is handled after initEvent returns.
            // By then the option lists below are filled, so selectReceivedStatus(0) can read them.
            if (orderResult.getPreOrderStatus().equals("wait_buyer_pay_rest")){
                updateHandler.sendEmptyMessage(0);
            }else {
                // Message 1 is sent from the reply callback, not here. With no network only a
                // toast appears, and the totals and hints are never filled.
                loadMaxCarriage();

            }
        }
        // Edit flow. getMergedSkuVO must hold at least one entry, because the first entry's
        // refundId identifies the refund being changed.
        if (getIntent().getSerializableExtra("backgoods1") != null){
            order = (OrderDetailsBean.OrdersBean) getIntent().getSerializableExtra("backgoods1");
            orderId = order.getId();
            refundStatus = order.getRefundStatus();
            refundId = order.getMergedSkuVO().get(0).getRefundId()+"";
            Logger.error(order.getMergedSkuVO().get(0).getRefundId()+"");
            skuList = order.getMergedSkuVO();
            Logger.error(skuList.size()+"修改u");
            // This call sends message 2 once a reply or a failure arrives.
            loadCarriageInfo();
        }

        // The order of these resource arrays decides what position 0 means in each list. Position
        // 0 is used as the fixed default in deposit mode and when goods were not received.
        goodsOptions = super.getResources().getStringArray(R.array.goods);
        for (int i = 0; i < goodsOptions.length; i++) {
            statusList.add(goodsOptions[i]);
        }
        styleOptions = super.getResources().getStringArray(R.array.goods_stye);
        for (int i = 0; i < styleOptions.length; i++) {
            styleList.add(styleOptions[i]);
        }
        causeOptions = super.getResources().getStringArray(R.array.goods_cause);
        for (int i = 0; i < causeOptions.length; i++) {
            causeList.add(causeOptions[i]);
        }
        statusPopup = new CauseSpinnerPopup(this);
        stylePopup = new CauseSpinnerPopup(this);
        causePopup = new CauseSpinnerPopup(this);

        statusLayout.setOnClickListener(this);
        styleLayout.setOnClickListener(this);
        causeLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        // When the goods were not received, the method is forced to list position 0 and its row is
        // locked. returnGoodsRequired is then derived from whatever that first option is.
        statusPopup.setOnItemSelectListener(new CauseSelectHolder.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                BackGoodsActivity.this.selectReceivedStatus(position);
                if (receivedStatus.equals("未收到货物")){
                    styleLayout.setClickable(false);
                    goodsReceived = false ;
                    selectReturnMethod(0);
                    returnGoodsRequired = !"仅退款".equals(returnMethod) ;
                }else {
                    // Received goods unlock the method row but keep the method chosen earlier,
                    // along with its returnGoodsRequired value.
                    styleLayout.setClickable(true);
                    goodsReceived = true ;
                }
            }
        });
        stylePopup.setOnItemSelectListener(new CauseSelectHolder.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // A method cannot be set before a received status: the pick is dropped and only a
                // toast shows, even though the row itself can still be tapped.
                if (TextUtils.isEmpty(receivedStatus)){
                    showToast("请先选择是否收到货品");
                }else {
                    BackGoodsActivity.this.selectReturnMethod(position);
                    if ("仅退款".equals(returnMethod)){
                        returnGoodsRequired = false ;
                    }else {
                        returnGoodsRequired = true ;
                    }
                }

            }
        });
        causePopup.setOnItemSelectListener(new CauseSelectHolder.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                BackGoodsActivity.this.selectReason(position);
            }
        });
        refundAmountEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only warns. Typing continues, and the real limit check runs again in
                // validateAndSubmit. Text that is not yet a number, such as ".", is skipped.
                try {
                    if (!TextUtils.isEmpty(s)&& Double.valueOf(""+s) > refundGoodsAmount){
                        showToast("请输入正确金额");
                    }
                } catch (NumberFormatException e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        freightEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 未取得最大运费时按 0 处理
                try {
                    // Example: with maxCarriage 10.0, typing "12" shows the warning and typing "8"
                    // does not. The text is never cleared; validateAndSubmit does not compare
                    // freight with this ceiling.
                    if (!TextUtils.isEmpty(s)&& Double.valueOf(""+s) > (maxCarriage != null ? maxCarriage : 0)){
                        showToast("请输入正确金额");
                    }
                } catch (NumberFormatException e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches whether freight can be refunded for orderId, and its ceiling, then drives the
     * new-application form through message 1.
     */
    private void loadMaxCarriage(){
        if (NetworkUtil.isNetworkAvailable(this)){
            // The reply is parsed as a Maxcarriage limit. A failed, empty or malformed reply hides
            // the freight input and still sends message 1, so the totals and hints are set.
            ShopApiClient.getInstance(this).checkAppVersion(userId+"", orderId + "", new ResultCallback() {

                @Override
                public void onSuccess(ReturnData data) {
                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        boolean status = object.getBoolean("status");
                        String data = object.getString("data");
                        if (status && !TextUtils.isEmpty(data)){
                            Gson gson = new Gson();
                            Maxcarriage maxcarriage = gson.fromJson(data, Maxcarriage.class);
                            boolean canRefundCarriage = maxcarriage.isCanRefundCarriage();
                            // When freight cannot be refunded, freightTv replaces the edit field.
                            // A hidden field makes validateAndSubmit skip the freight check and
                            // makes the submit send "0.00".
                            if (!canRefundCarriage){
                                freightEd.setVisibility(View.GONE);
                                freightTv.setVisibility(View.VISIBLE);
                            }else {
                                maxCarriage = maxcarriage.getRefundMaxCarriage();//最大运费
                                // A missing or zero ceiling is handled the same as no freight
                                // refund, so the user cannot type any freight.
                                if (maxCarriage == null || maxCarriage == 0){
                                    freightEd.setVisibility(View.GONE);
                                    freightTv.setVisibility(View.VISIBLE);

                                }
                            }
                            updateHandler.sendEmptyMessage(1);
                        }else {
                            showCarriageUnavailable(1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showCarriageUnavailable(1);
                    }

                }

                @Override
                public void onFailure(BpztException error) {
                    showCarriageUnavailable(1);
                }

                @Override
                public void onErrorCode(int errorCode) {
                    // The shared error handling runs first, then the same fallback as any other
                    // failure, so the form is still filled.
                    ApiClient.getInstance(BackGoodsActivity.this).handleErrorCode(errorCode);
                    showCarriageUnavailable(1);
                }
            });
        }else {
            showToast("网络连接异常");
        }

    }

    /**
     * Created with the no-argument constructor when the activity is built, so it runs on the main
     * thread's looper. The network callbacks post to it to touch views. Each case adds to
     * refundGoodsAmount, refundCount, skuIds and skuCounts without resetting them.
     */
    private Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0: // 尾款未支付
                    // Only items with a non-zero count join the sums and the id and count lists.
                    // Example: counts 2, 0 and 1 give refundCount 3 and two ids.
                    for (OrderItems items:orderItems) {
                        if (items.getGooodCount() != 0){
                            refundGoodsAmount += items.getGooodCount()*items.getPrice();
                            Logger.error(refundGoodsAmount+"价格");
                            skuIds += items.getSkuId()+",";
                            skuCounts += items.getGooodCount()+",";
                            Logger.error("数量"+skuCounts.substring(4,skuCounts.length()-1));
                            Logger.error("ID"+skuIds.substring(4,skuIds.length()-1));
                            refundCount += items.getGooodCount();
                        }
                    }
                    // Deposit mode fixes both choices at position 0 and locks both rows. The
                    // refund shown is the order's deposit, not the goods total, and it cannot be
                    // edited.
                    selectReceivedStatus(0);            //初始化是否收到货物收货状态
                    selectReturnMethod(0);              //初始化退款退货方式

                    styleLayout.setClickable(false);
                    statusLayout.setClickable(false);
                    refundAmountEd.setVisibility(View.GONE);
                    refundAmountTv.setVisibility(View.VISIBLE);
                    paidMoneyTv.setText(""+ NumberFormatUtil.formatTwoDecimals(orderResult.getDeposit()));
                    backGoodsNumTv.setText(""+(int)refundCount);
                    refundAmountTv.setText(""+NumberFormatUtil.formatTwoDecimals(orderResult.getDeposit()));
                    // onClick compares the button against this exact text to send a tap to
                    // submitAgreement, so the two strings must stay identical.
                    saveBtn.setText("提交退定金协议");
                    break;
                case 1:
                    for (OrderItems items:orderItems) {
                        if (items.getGooodCount() != 0){
                            refundGoodsAmount += items.getGooodCount()*items.getPrice();
                            Logger.error(refundGoodsAmount+"价格");
                            skuIds += items.getSkuId()+",";
                            skuCounts += items.getGooodCount()+",";
                            Logger.error("数量"+skuCounts.substring(4,skuCounts.length()-1));
                            Logger.error("ID"+skuIds.substring(4,skuIds.length()-1));
                            refundCount += items.getGooodCount();
                        }
                    }
                    // The goods total computed above is shown as the paid amount and used as the
                    // refund hint's limit.
                    paidMoneyTv.setText(NumberFormatUtil.formatTwoDecimals(refundGoodsAmount));
                    backGoodsNumTv.setText(""+(int)refundCount);
                    refundAmountEd.setHint(buildLimitHint(""+NumberFormatUtil.formatTwoDecimals(refundGoodsAmount),R.mipmap.symbol_12));

                    // Decimal number input for both amounts. A lone "." can still be entered,
                    // which is why the watchers catch NumberFormatException.
                    refundAmountEd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);   //小数
                    freightEd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);   //小数
                    // The hint shows the freight ceiling, or 0.00 when none was received.
                    if (maxCarriage != null){
                        freightEd.setHint(buildLimitHint(""+NumberFormatUtil.formatTwoDecimals(maxCarriage),R.mipmap.symbol_12));
                    }else {
                        freightEd.setHint(buildLimitHint(""+NumberFormatUtil.formatTwoDecimals(0.00),R.mipmap.symbol_12));
                    }

                    break;
                // Same sums as message 1, built from the edited order's merged SKUs.
                // backgoodconent is the count, skuPrice the price, and the SKU's own id is
                // collected.
                case 2: // 修改退款协议
                    Logger.error(skuList.size()+"数量");
                    for (OrderDetailsBean.OrdersBean.MergedSkuVOBean items:skuList) {
                        if (items.getBackgoodconent() != 0){
                            refundGoodsAmount += items.getBackgoodconent()*items.getSkuPrice();
                            skuIds += items.getId()+",";
                            skuCounts += items.getBackgoodconent()+",";

                            refundCount += items.getBackgoodconent();
                        }
                    }
                    Logger.error(skuIds+"SKU");
                    Logger.error(skuCounts+"SKU数量");
                    paidMoneyTv.setText(NumberFormatUtil.formatTwoDecimals(refundGoodsAmount));
                    backGoodsNumTv.setText(""+(int)refundCount); //设置退款数量
                    refundAmountEd.setHint(buildLimitHint(""+NumberFormatUtil.formatTwoDecimals(refundGoodsAmount),R.mipmap.symbol_12));

                    refundAmountEd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);   //小数
                    freightEd.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);   //小数
                    // 最大运费
                    if (maxCarriage != null){
                        freightEd.setHint(buildLimitHint(""+NumberFormatUtil.formatTwoDecimals(maxCarriage),R.mipmap.symbol_12));
                    }else {
                        freightEd.setHint(buildLimitHint(""+NumberFormatUtil.formatTwoDecimals(0.0),R.mipmap.symbol_12));
                    }
                    // Any label other than the deposit one sends the save tap through
                    // validateAndSubmit.
                    saveBtn.setText("修改退换货协议");
                    break;
            }

        }
    };

    /**
     * Each popup is sized to its row's width so the drop-down lines up under the row it belongs
     * to.
     */
    private void showStatusPopup() {
        Log.e("", "showSpinWindow");
        statusPopup.setWidth(statusLayout.getWidth());
        statusPopup.showAsDropDown(statusLayout);
    }

    private void showStylePopup() {
        Log.e("", "showSpinWindow");
        stylePopup.setWidth(styleLayout.getWidth());
        stylePopup.showAsDropDown(styleLayout);
    }

    private void showCausePopup() {
        Log.e("", "showSpinWindow");
        causePopup.setWidth(causeLayout.getWidth());
        causePopup.showAsDropDown(causeLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_lowwarn:
                // Each tap reloads the full list and resets the highlighted item to 0, so a
                // selection made earlier is not marked in the popup.
                statusPopup.setItems(statusList, 0);
                showStatusPopup();
                break;
            case R.id.ll_lowwarn1:
                stylePopup.setItems(styleList, 0);
                showStylePopup();
                break;
            case R.id.ll_lowwarn2:
                causePopup.setItems(causeList, 0);
                showCausePopup();
                break;
            case R.id.save_tui:
                // Only the label set by message 0 marks deposit mode. The text set by message 2
                // and any other text take the full validation path.
                if (saveBtn.getText().toString().equals("提交退定金协议")){

                    submitAgreement();
                } else {
                    validateAndSubmit();
                }

                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
    //提交退款申请
    private void submitAgreement() {
        // The deposit path checks only the reason and the description. The amount is not typed; it
        // comes from the order's deposit.
        if (TextUtils.isEmpty(reasonCode)){
            showToast("请输入退款原因");
        }
        else if (TextUtils.isEmpty(descriptionEd.getText())){
            showToast("请输入退款说明");
        }else {
            submitRefundApply();
        }
    }

    /**
     * Sends the deposit as the amount, with empty strings for the SKU ids and counts. Only a reply
     * whose status is true closes the screen. A false status, bad JSON, a failure or an error code
     * leaves the form as it is.
     */
    private void submitRefundApply() {
        int userId = UserPrefs.getInstance(this).getUserId();
        if (NetworkUtil.isNetworkAvailable(this)){
            ShopApiClient.getInstance(this).submitRefundRequest("" + userId, "" + orderId, "" + orderResult.getDeposit(), "", "" , reasonCode, descriptionEd.getText().toString(), refundStatus, new ResultCallback() {

                @Override
                public void onSuccess(ReturnData data) {

                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        boolean status = object.getBoolean("status");
                        if (status){
                            finish();
                            showToast("提交退定金协议成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(BpztException error) {

                }

                @Override
                public void onErrorCode(int errorCode) {
                    ApiClient.getInstance(BackGoodsActivity.this).handleErrorCode(errorCode);
                }
            });
        }else {
            showToast("网络连接异常");
        }
    }

    //校验并提交退换货申请
    private void validateAndSubmit() {
        // Checks the fields in a fixed order and shows a toast for the first problem. Freight is
        // required only while its input is visible. For the refund, || short-circuits, so
        // Double.valueOf never sees a lone ".". Example: with refundGoodsAmount 75.5, "80" is
        // rejected and "75.5" passes.
        if (TextUtils.isEmpty(receivedStatus)){
            showToast("请选择是否收到货品");
        }
        else if (TextUtils.isEmpty(returnMethod)){
            showToast("请输入退款退货方式");
        }
        else if (TextUtils.isEmpty(reasonCode)){
            showToast("请输入退款原因");
        }
        else if (TextUtils.isEmpty(refundAmountEd.getText())){
            showToast("请输入退款金额");
        }
        else if (TextUtils.isEmpty(descriptionEd.getText())){
            showToast("请输入退款说明");
        }else if (freightEd.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(freightEd.getText()) || ".".equals(freightEd.getText().toString()))){
            showToast("请输入运费金额");
        }else if (".".equals(refundAmountEd.getText().toString()) || Double.valueOf(refundAmountEd.getText().toString()) > refundGoodsAmount){
            showToast("请输入正确金额");
        }else {
            // order is set only by the "backgoods1" extra, so a non-null order marks the edit
            // flow.
            if (order!=null){
                submitRefundDetail();   // 修改退换货协议
            }else {
                submitReturnApply();    // 提交退换货协议
            }
        }
    }

    //提交退换货申请
    private void submitReturnApply() {
        // Creates a new application. The caller has already checked that the refund text parses; a
        // visible freight field that is not a number is not caught here.
        if (NetworkUtil.isNetworkAvailable(this)){
            int userId = UserPrefs.getInstance(this).getUserId();
            String freightAmt = "0.00" ;
            Logger.error("是否请求");
            if (freightEd.getVisibility() == View.VISIBLE){
                freightAmt = freightEd.getText().toString();
            }
            // The amount sent is the refund typed in refundAmountEd plus freight. For a refund of
            // "100" and freight "8", total is 108.0. A hidden freight field counts as "0.00".
            double total = Double.valueOf(freightAmt) + Double.valueOf(refundAmountEd.getText().toString());
            freightAmount = Double.valueOf(freightAmt) ;
            Logger.error(total+"总价");

            // The ids and counts are sent without the "null" prefix and trailing comma. The
            // booleans and the freight are sent as strings.
            ShopApiClient.getInstance(this).submitRefundWithGoods("" + userId, "" + orderId, "" + total,
                    skuIds.substring(4,skuIds.length()-1), skuCounts.substring(4,skuCounts.length()-1), reasonCode,

                    descriptionEd.getText().toString(), refundStatus,""+returnGoodsRequired,""+ goodsReceived,""+ freightAmount, new ResultCallback() {

                @Override
                public void onSuccess(ReturnData data) {
                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        boolean status = object.getBoolean("status");
                        if (status){

                            // Success opens the order list with tab "5" and closes this screen.
                            Intent intent = new Intent(BackGoodsActivity.this,UserOrderActivity.class);
                            intent.putExtra("tabnum","5");
                            startActivity(intent);
                            finish();
                            showToast("提交退换货协议成功");

                        }else {
                            // Only APPLY_CARRIAGE_OVER_LIMIT shows a message; other failure
                            // messages show nothing. A reply with no "msg" key ends in the
                            // JSONException catch.
                            String msg = object.getString("msg");
                            if (msg.equals("APPLY_CARRIAGE_OVER_LIMIT")){
                                showToast("退款金额不对请确认金额");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(BpztException error) {

                }

                @Override
                public void onErrorCode(int errorCode) {
                    ApiClient.getInstance(BackGoodsActivity.this).handleErrorCode(errorCode);
                }
            });
        }else {
            showToast("网络连接异常");
        }

    }

    //修改退货申请
    private void submitRefundDetail() {
        // Updates the existing application. The fields are the same as in submitReturnApply, plus
        // refundId. Here any false status shows a failure toast.
        if (NetworkUtil.isNetworkAvailable(this)){
            int userId = UserPrefs.getInstance(this).getUserId();
            String freightAmt = "0.00" ;
            Logger.error("是否请求");
            if (freightEd.getVisibility() == View.VISIBLE){
                freightAmt = freightEd.getText().toString();
            }
            // The total is the typed refund plus freight, as when creating a new application. For
            // a refund of "100" and freight "8", total is 108.0.
            double total = Double.valueOf(refundAmountEd.getText().toString()) + Double.valueOf(freightAmt);
            freightAmount = Double.valueOf(freightAmt);
            total = Double.valueOf(refundAmountEd.getText().toString()) + freightAmount;
            Logger.error(total+"总价");

            ShopApiClient.getInstance(this).updateRefundRequest("" + userId, "" + orderId, "" + total,
                    skuIds.substring(4,skuIds.length()-1), skuCounts.substring(4,skuCounts.length()-1), reasonCode,

                    descriptionEd.getText().toString(), refundStatus,""+refundId,""+returnGoodsRequired,""+ goodsReceived,""+ freightAmount,new ResultCallback() {

                @Override
                public void onSuccess(ReturnData data) {
                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        boolean status = object.getBoolean("status");
                        if (status){
                            Intent intent = new Intent(BackGoodsActivity.this,UserOrderActivity.class);
                            intent.putExtra("tabnum","5");
                            startActivity(intent);
                            finish();
                            showToast("提交退换货协议成功");
                        }else {
                            showToast("提交退换货协议失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(BpztException error) {

                }

                @Override
                public void onErrorCode(int errorCode) {
                    ApiClient.getInstance(BackGoodsActivity.this).handleErrorCode(errorCode);
                }
            });
        }else {
            showToast("网络连接异常");
        }
    }

    /**
     * Stores the label at position and shows it in its row. A negative position leaves both
     * unchanged. Callers pass popup positions or the fixed default 0.
     */
    private void selectReceivedStatus(int position) {
        if (position < 0 || position > statusList.size())
            return;
        receivedStatus = statusList.get(position);
        receivedStatusTv.setText(receivedStatus);
    }
    /**
     * Works like selectReceivedStatus but for the method. It does not update returnGoodsRequired;
     * the listeners do that after calling it.
     */
    private void selectReturnMethod(int position) {
        if (position < 0 || position > styleList.size())
            return;
        returnMethod = styleList.get(position);
        returnMethodTv.setText(returnMethod);
    }

    /**
     * Maps the chosen label to a server reason code. Example: "运费太高" gives
     * BUYER_CARRIAGE_EXPENSIVE. A label that matches no case leaves reasonCode as it was, while
     * reasonTv still shows the new label.
     */
    private void selectReason(int position) {
        if (position < 0 || position > causeList.size())
            return;
        String reason = causeList.get(position);
        switch (reason){
            case "收货人信息填写错误":
                reasonCode = "BUYER_FILL_WRONG_ADDRESS" ;
                break;
            case "其他":
                reasonCode = "BUYER_OTHER" ;
                break;
            case "运费太高":
                reasonCode = "BUYER_CARRIAGE_EXPENSIVE" ;
                break;
            case "重复下单":
                reasonCode = "BUYER_DUPLICATE_ORDER" ;
                break;
            case "不想买了":
                reasonCode = "BUYER_WONT_BUY" ;
                break;
            case "找到更便宜的商品":
                reasonCode = "BUYER_FIND_CHEAPER_PRODUCT" ;
                break;
            case "需要修改订单商品":
                reasonCode = "BUYER_NEED_MODIFY_ORDER" ;
                break;
            case "测试下单":
                reasonCode = "BUYER_TEST_ORDER" ;
                break;
        }

        reasonTv.setText(reason);
    }
    // 提示文字中的 "0" 被替换为图标
    private SpannableString buildLimitHint(String value,int resource) {
        // "不超过" is three characters, so the span [3,4) covers exactly the inserted "0". Example:
        // value "75.50" builds "不超过075.50", which shows as 不超过, the icon, then 75.50.
        SpannableString hint = new SpannableString("不超过0"+value);
        Drawable d = context.getResources().getDrawable(resource);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);
        hint.setSpan(imageSpan, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return hint ;


    }

    /**
     * Fallback for a failed or unusable freight lookup. It hides the freight input, so freight
     * counts as "0.00", shows a toast and still sends message what (1 for a new application, 2 for
     * an edit) so the totals and hints are filled.
     */
    private void showCarriageUnavailable(int what) {
        freightEd.setVisibility(View.GONE);
        freightTv.setVisibility(View.VISIBLE);
        showToast("获取运费信息失败");
        updateHandler.sendEmptyMessage(what);
    }

    /**
     * Edit-flow counterpart of loadMaxCarriage. It fetches the refund detail for refundId and
     * orderId, reads the same Maxcarriage fields, and finishes with message 2. An error code here
     * goes straight to the fallback without the shared error handling.
     */
    private void loadCarriageInfo() {
        if (NetworkUtil.isNetworkAvailable(this)){
            ShopApiClient.getInstance(this).getRefundDetail(userId+"", ""+refundId,orderId + "", new ResultCallback() {

                @Override
                public void onSuccess(ReturnData data) {
                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        boolean status = object.getBoolean("status");
                        String data = object.getString("data");
                        if (status && !TextUtils.isEmpty(data)){
                            Gson gson = new Gson();
                            Maxcarriage maxcarriage = gson.fromJson(data, Maxcarriage.class);
                            boolean canRefundCarriage = maxcarriage.isCanRefundCarriage();
                            if (!canRefundCarriage){
                                freightEd.setVisibility(View.GONE);
                                freightTv.setVisibility(View.VISIBLE);
                            }else {
                                maxCarriage = maxcarriage.getRefundMaxCarriage();//最大运费
                                if (maxCarriage == null || maxCarriage == 0){
                                    freightEd.setVisibility(View.GONE);
                                    freightTv.setVisibility(View.VISIBLE);

                                }
                            }
                            updateHandler.sendEmptyMessage(2);
                        }else {
                            showCarriageUnavailable(2);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showCarriageUnavailable(2);
                    }

                }

                @Override
                public void onFailure(BpztException error) {
                    showCarriageUnavailable(2);
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showCarriageUnavailable(2);
                }
            });
        }else {
            showToast("网络连接异常");
        }

    }
}
