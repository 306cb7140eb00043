/*
 * Shows an invoice request screen for one order passed in the intent, and lets the user request,
 * edit or cancel that order's invoice. initData reads the order, starts the invoice fetch and sets
 * up pickerView; the fetch parses the reply into invoiceBean and posts message 0 to handler, which
 * fills status, content, title and amounts from that bean and the order's flags. onClick handles
 * every click: it validates input before submitInvoice, asks for confirmation before
 * cancelInvoice, or opens a call dialog. submitInvoice depends on a finished fetch, since it sends
 * the fee and product total read from invoiceBean.
 */
package com.alnedor.android.baobao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.b_2;
import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.InvoiceBean;
import com.alnedor.android.baobao.bean.OrderDetailsBean;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 申请发票页面
 */
@ContentView(R.layout.apply_invoice)
public class ApplyInvoiceActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.apply_invoice_content_tv)
    private TextView contentTv;
    @ViewInject(R.id.apply_invoice_type_tv)
    private TextView typeTv;
    @ViewInject(R.id.apply_invoice_head_et)
    private EditText headEt;
    @ViewInject(R.id.apply_invoice_product_money_tv)
    private TextView productMoneyTv;
    @ViewInject(R.id.apply_invoice_percent_tv)
    private TextView percentTv;
    @ViewInject(R.id.apply_invoice_tax_money_tv)
    private TextView taxMoneyTv;
    @ViewInject(R.id.apply_invoice_cancle_apply_tv)
    private TextView cancelApplyTv;
    @ViewInject(R.id.apply_invoice_tv)
    private TextView applyTv;//申请发票
    @ViewInject(R.id.apply_invoice_stutes)
    private TextView statusTv;//申请发票状态
    /**
     * Null until the pickerView callback sets it, or until handler fills it in the pending-invoice
     * state; the apply click refuses to submit while it is empty.
     */
    private String invoiceContent;//发票内容

    private b_2 pickerView;
    private ArrayList<String> contentList = new ArrayList<>();
    private String invoiceType;//发票类型
    private String invoiceJson;
    /**
     * Stays null until loadInvoiceInfo gets a reply whose status is true. handler and
     * submitInvoice both read it, and submitInvoice stops early while it is null.
     */
    private InvoiceBean invoiceBean;
    private int orderId;
    private OrderDetailsBean.OrdersBean order;
    private OrderResult orderResult;
    private List<OrderGroups> orderGroups;
    private List<OrderItems> orderItems;
    private String unusedString;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    @ViewInject(R.id.title_back)
    private Button titleBack;
    @ViewInject(R.id.apply_invoice_phone_tv)
    private TextView phoneTv;
    @ViewInject(R.id.invoiceLay)
    private LinearLayout invoiceLayout;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The order arrives as the serializable extra "goods"; its id drives every later request
        // on this screen.
        if (getIntent().getSerializableExtra("goods") != null) {
            order = (OrderDetailsBean.OrdersBean) getIntent().getSerializableExtra("goods");
            Logger.error(order.getId() + "");

        }
        orderId = order.getId();
        // The reply comes back later through the callback. Fields that depend on invoiceBean are
        // only filled once handler gets message 0.
        loadInvoiceInfo(orderId + "");
        titleText.setText("申请发票");


        /**
         * 发票内容选项
         */
        contentList.clear();
        // These three entries are the only invoice contents the user can choose; the callback
        // below maps a chosen index back to this list.
        contentList.add("服装");
        contentList.add("箱包");
        contentList.add("鞋帽");

        pickerView = new b_2(context);
        pickerView.a(contentList);
        pickerView.a(false);
        pickerView.a(0);
        /**
         * 让状态控件获取焦点
         */
        statusTv.setFocusable(true);
        statusTv.setFocusableInTouchMode(true);
        // Focus moves to the status label so that the title field headEt does not hold focus when
        // the screen opens.
        statusTv.requestFocus();
        pickerView.a(new b_2.a_2() {
            @Override
            public void a(int option1, int option2, int option3) {
                // option1 indexes contentList directly, so option1 = 1 gives "箱包", which is stored
                // in invoiceContent and shown in contentTv. option2 and option3 are ignored.
                invoiceContent = contentList.get(option1);
                contentTv.setText(invoiceContent);
            }
        });

    }

    @Override
    protected void initListener() {
        // All five views share this activity as their listener, and onClick tells them apart by
        // view id. headEt and typeTv get no click listener.
        titleBack.setOnClickListener(this);
        phoneTv.setOnClickListener(this);
        contentTv.setOnClickListener(this);
        cancelApplyTv.setOnClickListener(this);
        applyTv.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }


    /**
     * Created along with the activity, so this Handler is tied to the main thread's looper and its
     * view updates run there, whichever thread the network callback used to post.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The order's two flags choose one of three states: no invoice applied gives
                    // "待申请"; applied and modifiable gives "已开票" and hides invoiceLayout; applied
                    // but not modifiable gives "待开票" and relabels the two buttons as confirm and
                    // cancel edit.
                    if (!order.isHasApplyInvoice()) {
                        statusTv.setText("待申请");
                    } else {
                        if (order.isCanModifyInvoice()) {
                            statusTv.setText("已开票");
                            contentTv.setText("" + invoiceBean.getInvoiceContent());
                            headEt.setText("" + invoiceBean.getInvoiceTitle());
                            invoiceLayout.setVisibility(View.GONE);


                        } else {
                            if (order.isHasApplyInvoice() && !order.isCanModifyInvoice()) {
                                // Only this state copies the loaded content into invoiceContent,
                                // so "确认修改" can submit at once without reopening the picker. In
                                // the other states the user must pick a content first.
                                invoiceContent = "" + invoiceBean.getInvoiceContent();
                                contentTv.setText("" + invoiceBean.getInvoiceContent());
                                headEt.setText("" + invoiceBean.getInvoiceTitle());
                                statusTv.setText("待开票");
                                applyTv.setText("确认修改");
                                cancelApplyTv.setText("取消修改");
                            }


                        }

                    }

                    Logger.error("fa" + invoiceBean.getProductTotalPrice());
                    Logger.error("fa1" + invoiceBean.getInvoicePointStr());
                    Logger.error("fa2" + invoiceBean.getInvoice_fee());

                    // The amounts are filled in every state, straight from invoiceBean, so they
                    // always match the values that submitInvoice will later send.
                    productMoneyTv.setText("" + invoiceBean.getProductTotalPrice());//商品金额
                    percentTv.setText(invoiceBean.getInvoicePointStr());//税率
                    taxMoneyTv.setText("" + invoiceBean.getInvoice_fee());//税合计
                    break;

            }
        }
    };

    /**
     * Loads the invoice details for orderId and hands them to handler. When there is no network,
     * nothing is requested and only a toast is shown.
     */
    private void loadInvoiceInfo(String orderId) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Shown before the request starts; nothing in this class dismisses it.
            LoadingDialogUtil.showLoading(context);
            ShopApiClient.getInstance(context).getOrderLogistics(orderId, new ResultCallback() {
                @Override
                public void onSuccess(ReturnData returnData) {

                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws JSONException if "status" is missing or is not a
                        // boolean, so that case falls through to the failure toast below.
                        boolean status = jsonObject.getBoolean("status");
                        // Only a true status reaches the handler. A false status leaves the
                        // screen unfilled and shows no message.
                        if (status) {
                            invoiceJson = jsonObject.getString("data");
                            Logger.error("返回" + invoiceJson);
                            Gson gson = new Gson();
                            // invoiceBean must be assigned before the message is sent, because
                            // handler reads it as soon as message 0 is handled.
                            invoiceBean = gson.fromJson(invoiceJson, InvoiceBean.class);

                            handler.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("发票信息加载失败");
                    }
                }

                @Override
                public void onErrorCode(int resultCode) {
                    showToast("发票信息加载失败");
                }

                @Override
                public void onFailure(BpztException e) {
                    showToast("网络连接异常");
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back:
                finish();
                break;
            case R.id.apply_invoice_content_tv://发票内容
                // Opens the content choices set up in initData; a pick comes back through the
                // callback registered there.
                pickerView.d();

                break;
            case R.id.apply_invoice_phone_tv://客服
                callCustomerService();
                break;
            case R.id.apply_invoice_cancle_apply_tv://取消申请
                /**
                 * 弹出取消确认框
                 */
                final CustomerDialog dialog = new CustomerDialog(context);
                // The first listener only closes the dialog. The second calls cancelInvoice and
                // then closes it, so the request has already started by the time the dialog is
                // gone.
                dialog.AlertMessageDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelInvoice();
                        dialog.dismiss();
                    }
                }, "提示：申请后将不能再次申请" + "\n" + "您确定取消发票么？" + "\b\b\b ", null, "取消", "确定");


                break;
            case R.id.apply_invoice_tv://提交申请
                // The type is read from the label text at click time and sent without any check,
                // unlike content and title.
                invoiceType = typeTv.getText().toString();
                // Content is checked before the title, so with both missing only the content toast
                // appears.
                if (TextUtils.isEmpty(invoiceContent)) {
                    showToast("请选择发票内容");
                } else {
                    if (TextUtils.isEmpty(headEt.getText().toString())) {
                        showToast("请输入发票请求头");
                    } else {
                        submitInvoice();

                    }
                }

                break;
        }
    }

    /**
     * 取消申请发票
     */
    private void cancelInvoice() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Sends orderId through getPreOrder. A true status ends this screen and opens the
            // order list; a false status shows the server's "msg" text.
            ShopApiClient.getInstance(context).getPreOrder(orderId + "", new ResultCallback() {
                @Override
                public void onSuccess(ReturnData returnData) {

                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean status = jsonObject.getBoolean("status");
                        if (status) {
                            showToast("取消申请发票成功");
                            Intent intent = new Intent(context, UserOrderActivity.class);
                            // The tab is passed as the string "6", not an int, so the receiving
                            // screen has to read it as a string extra.
                            intent.putExtra("tabnum", "6");
                            startActivity(intent);
                            finish();
                        } else {
                            String msg = jsonObject.getString("msg");
                            showToast(msg + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int resultCode) {

                }

                @Override
                public void onFailure(BpztException e) {

                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    /**
     * 申请发票
     */
    private void submitInvoice() {
        // Guards against a click before the fetch has succeeded, because the fee and product total
        // sent below come from invoiceBean.
        if (invoiceBean == null) {
            showToast("发票信息加载失败");
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Argument order: content, tax fee, title text, type, order id, product total. Each
            // value is turned into a string, so a null content is sent as "null".
            ShopApiClient.getInstance(context).submitInvoice(invoiceContent + "", invoiceBean.getInvoice_fee() + "", headEt.getText().toString(), invoiceType, orderId + "", invoiceBean.getProductTotalPrice() + "", new ResultCallback() {
                @Override
                public void onSuccess(ReturnData returnData) {

                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean status = jsonObject.getBoolean("status");
                        // Only a true status gives feedback and closes the screen. A false status,
                        // an error code or a failure leaves the screen as it is and shows nothing.
                        if (status) {
                            showToast("申请发票成功");
                            finish();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int resultCode) {

                }

                @Override
                public void onFailure(BpztException e) {

                }
            });
        } else {
            showToast("网络连接异常");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //关闭pickerview
            if (pickerView != null && pickerView.e()) {
                pickerView.f();
                return true;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The same check as for the back key runs before super.onDestroy, so pickerView.f() is
        // called while the activity is still being torn down.
        if (pickerView != null && pickerView.e())
            pickerView.f();
        super.onDestroy();
    }

    /**
     * 客服电话
     */
    private void callCustomerService() {
        final CustomerDialog dialog = new CustomerDialog(context);
        dialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the call starts, whether or not the call can be placed.
                dialog.dismiss();
                //意图：想干什么事
                Intent intent = new Intent(Intent.ACTION_CALL);
                //设置数据
                intent.setData(Uri.parse("tel:" + "111110"));//电话客服
                // ACTION_CALL needs CALL_PHONE. If that permission has not been granted, the tap
                // only closes the dialog and no request for the permission is made.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            }
        }, "客服电话：" + "111110", null, "取消", "拨打");
    }
}
