/*
 * Cancels an order after the user picks a reason from a single-choice list. The rows come from two
 * parallel string arrays: one is shown, one holds matching codes. The order comes from the intent,
 * and submit looks up the reason and code at the checked row. cancelOrder checks the network and
 * sends reason, code, order id and user id. A reply whose status is true opens the order list and
 * closes this screen; otherwise the server's msg is shown.
 */
package com.alnedor.android.baobao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 取消订单：选择取消原因后提交，成功后回到订单列表的交易取消页
 */
@ContentView(R.layout.activity_abolish_order)
public class AbolishOrderActivity extends BaseActivity {
    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    @ViewInject(R.id.abolish_order_info)
    private TextView orderInfoText;
    @ViewInject(R.id.abolish_reason_lv)
    private ListView reasonListView;
    @ViewInject(R.id.abolish_submit)
    private Button submitButton;
    private OrderResult orderResult;//订单列表或订单详情传入的订单
    /**
     * Paired with reasons by index, so goods_cause_code needs at least as many entries as
     * goods_cause.
     */
    private String[] reasons;
    private String[] reasonCodes;

    @Override
    protected void initView() {
        reasons = getResources().getStringArray(R.array.goods_cause);
        reasonCodes = getResources().getStringArray(R.array.goods_cause_code);
        // This row layout only draws the radio mark. getCheckedItemPosition still needs the list's
        // choice mode set to single.
        reasonListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, reasons));
    }

    @Override
    protected void initData() {
        titleText.setText("取消订单");
        // The caller must put an OrderResult under "goods"; the next line dereferences it.
        orderResult = (OrderResult) getIntent().getSerializableExtra("goods");
        orderInfoText.setText("订单号：" + orderResult.getId() + "  " + orderResult.getShopName());
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = reasonListView.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    showToast("请选择取消原因");
                } else {
                    // The same position indexes both arrays, so row 2 sends reasons[2] with
                    // reasonCodes[2].
                    cancelOrder(reasons[position], reasonCodes[position]);
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    private void cancelOrder(String reason, String reasonCode) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            int userId = UserPrefs.getInstance(this).getUserId();
            // The ids are turned into strings by concatenating them with "".
            ShopApiClient.getInstance(this).cancelOrder(reason, reasonCode, orderResult.getId() + "", userId + "", new ResultCallback() {
                @Override
                public void onSuccess(ReturnData returnData) {

                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-boolean "status" throws JSONException, which is only
                        // logged below and shows no toast. optString gives "" when msg is absent.
                        if (jsonObject.getBoolean("status")) {
                            showToast("取消订单成功");
                            Intent intent = new Intent(AbolishOrderActivity.this, UserOrderActivity.class);
                            // tabnum is sent as the String "7", not an int.
                            intent.putExtra("tabnum", "7");
                            startActivity(intent);
                            // Finishing stops the back button on the order list from returning to
                            // this screen.
                            finish();
                        } else {
                            showToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(BpztException e) {

                }

                @Override
                public void onErrorCode(int errorCode) {
                    // Error codes are left to ApiClient's shared handler.
                    ApiClient.getInstance(AbolishOrderActivity.this).handleErrorCode(errorCode);
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }
}
