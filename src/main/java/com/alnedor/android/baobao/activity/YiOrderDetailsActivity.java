/*
 * Shows every field of one intent order and its item groups. The order arrives as a serializable
 * YiOrderResult.DataBean in the "yigoods" extra. initEvent reads the current user id, takes the
 * order from the intent and posts message 0. The Handler then fills the text views, formats prices
 * and the creation time, maps the status code to a label and binds the item groups to an
 * OrderItemAdapter2. A confirmed order reveals the see-preorder button, which opens
 * UserPreorderActicity with the order id. Tapping an item opens ProductDetailActivity for that
 * product. Both navigations also finish this screen.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.OrderItemAdapter2;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.YiOrderResult;
import com.alnedor.android.baobao.util.DateUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.NoScollListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类名称：YiOrderDetailsActivity
 * 内容摘要：意向单全部信息界面
 */
@ContentView(R.layout.acticity_yiorderdetalis)
public class YiOrderDetailsActivity extends BaseActivity {

    @ViewInject(R.id.order_name)
    private TextView nameText;
    @ViewInject(R.id.order_iphone)
    private TextView phoneText;
    @ViewInject(R.id.order_address)
    private TextView addressText;
    @ViewInject(R.id.order_shop_name)
    private TextView shopNameText;
    @ViewInject(R.id.order_status)
    private TextView statusText;
    @ViewInject(R.id.order_Fee)
    private TextView feeText;
    @ViewInject(R.id.order_price)
    private TextView priceText;

    @ViewInject(R.id.goods_Lv)
    private NoScollListView goodsListView;
    private OrderItemAdapter2 goodsAdapter;

    @ViewInject(R.id.order_id)
    private TextView orderIdText;
    @ViewInject(R.id.order_time)
    private TextView timeText;
    @ViewInject(R.id.order_nums)
    private TextView countText;
    @ViewInject(R.id.order_payStye)
    private TextView payStyleText;
    @ViewInject(R.id.nopay_but)
    private TextView unpaidButton;
    @ViewInject(R.id.kuai_but)
    private TextView expressButton;
    @ViewInject(R.id.tui_but)
    private TextView refundButton;
    private int preorderId;

    @ViewInject(R.id.see_preorder)
    private TextView seePreorderButton;

    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    /**
     * Null until initEvent finds the "yigoods" extra. The Handler and the see-preorder click both
     * dereference it, so both assume the extra was present.
     */
    private YiOrderResult.DataBean order;
    @ViewInject(R.id.order_xin)
    private LinearLayout orderLayout;
    private Context context25;
    private int currentUserId;
    /**
     * Kept as a field so the item click listener can map a tapped position back to its group's
     * product id.
     */
    private List<YiOrderResult.DataBean.OrderItemGroupsBean> itemGroups;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        titleText.setText("意向单详情");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        seePreorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YiOrderDetailsActivity.this, UserPreorderActicity.class);
                // Passes the order's id as the preorderId extra. The screen then finishes, so
                // pressing back does not return here.
                intent.putExtra("preorderId", order.getId());

                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {
        context25 = this;
        UserPrefs userPrefs = UserPrefs.getInstance(this);
        currentUserId = userPrefs.getUserId();

        // Without the extra nothing is posted, and the views keep their layout defaults.
        if (null != getIntent().getSerializableExtra("yigoods")) {
            order = (YiOrderResult.DataBean) getIntent().getSerializableExtra("yigoods");
            preorderId = order.getId();
            // Filling is deferred to the Handler with what 0, so it runs on the main thread after
            // initEvent returns.
            handler.sendEmptyMessage(0);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Concatenating with "" turns a null getter result into the text "null"
                    // instead of throwing.
                    nameText.setText(order.getBuyerName() + "");
                    phoneText.setText(order.getBuyerPhone() + "");
                    addressText.setText(order.getBuyerAddress() + "");
                    shopNameText.setText(order.getShopName() + "");

                    // Carriage price and total price are both rendered to two decimals by
                    // NumberFormatUtil.
                    feeText.setText(NumberFormatUtil.formatTwoDecimals(order.getCarriagePrice()));

                    // getStatusText also has a side effect: for seller_confirmed it makes the
                    // see-preorder button visible.
                    statusText.setText(getStatusText(order.getPreOrderStatus()));
                    priceText.setText(NumberFormatUtil.formatTwoDecimals(order.getTotalPrice()));
                    orderIdText.setText(order.getId()+"");

                    // Only the exact value payonline is labelled online payment; every other value
                    // is labelled offline. getPayType must not return null here, since equals is
                    // called on it.
                    if (order.getPayType().equals("payonline")) {
                        payStyleText.setText("线上支付");
                    } else {
                        payStyleText.setText("线下支付");
                    }
                    timeText.setText(DateUtil.formatUtcDateTime(order.getGmtCreate()));
                    countText.setText(order.getTotalCount()+"");

                    // The adapter and the click listener share this list, so list view positions
                    // index it directly.
                    itemGroups = order.getOrderItemGroups();
                    goodsAdapter = new OrderItemAdapter2(context, itemGroups);
                    goodsListView.setAdapter(goodsAdapter);
                    goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(context25, ProductDetailActivity.class);
                            YiOrderResult.DataBean.OrderItemGroupsBean groupsBean = itemGroups.get(position);
                            // The product id is sent as a string extra, and this screen finishes
                            // after starting the product page.
                            intent.putExtra("productId", "" + groupsBean.getProductId());
                            startActivity(intent);
                            finish();
                        }
                    });

                    break;
            }
        }
    };

    /**
     * Maps the three known status codes to labels; any other code yields an empty label and leaves
     * the button's visibility untouched. A null status throws, because switching on a null String
     * throws NullPointerException.
     */
    private String getStatusText(String status) {
        String st = "";
        switch (status) {
            case "wait_seller_confirm":
                st = "待确认";
                break;
            case "seller_confirmed":
                st = "已通过";
                seePreorderButton.setVisibility(View.VISIBLE);
                break;
            case "cancel":
                st = "已取消";
                break;
        }
        return st;
    }
}
