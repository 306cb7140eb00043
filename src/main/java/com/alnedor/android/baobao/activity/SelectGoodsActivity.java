/*
 * Lets the user choose goods for a return or exchange request, in one of two modes picked from the
 * launching intent. With a "goods" extra, the order result's item groups are flattened into one
 * list and shown through a multi-item adapter, and a select-all checkbox is kept in step with each
 * item's chosen count. With a nonzero "backgoods" order id, order details are fetched from the
 * shop API, cut down to the SKUs whose refund id matches the passed one, and shown through a
 * single-item adapter. Both paths post a message to a Handler that fills the list, and the bottom
 * button forwards the chosen data to BackGoodsActivity.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.BackGoodsSelectAdapter;
import com.alnedor.android.baobao.adapter.BackSelectGoodsAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.BackGoodsBean;
import com.alnedor.android.baobao.bean.OrderDetailsBean;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements both adapter listener interfaces so whichever adapter is active reports count edits
 * back here; the layout comes from the ContentView annotation and the view fields from ViewInject.
 */
@ContentView(R.layout.acticity_selectgoods)
public class SelectGoodsActivity extends BaseActivity implements BackSelectGoodsAdapter.OnCountChangedListener, BackGoodsSelectAdapter.OnQuantityChangeListener {

    @ViewInject(R.id.title_back)
    private Button btnTitleBack;

    @ViewInject(R.id.layout_title_text)
    private TextView tvTitle;
    @ViewInject(R.id.shopName)
    private TextView tvShopName;
    @ViewInject(R.id.preOrderStatus)
    private TextView tvPreOrderStatus;
    @ViewInject(R.id.goods_conent)
    private TextView tvGoodsCount;
    @ViewInject(R.id.back_allselected)
    private CheckBox cbAllSelected;
    @ViewInject(R.id.tv_backgoods)
    private TextView tvBackGoods;
    @ViewInject(R.id.textView2)
    private TextView orderHintView;
    @ViewInject(R.id.rl_allselected)
    private RelativeLayout rlAllSelected;
    @ViewInject(R.id.back_spotsgoods_listview)
    private ListView listView;
    private Context context;
    /**
     * Holds the label written by updateStatusText; it keeps its previous value when a status
     * matches no case.
     */
    private String statusText = "";
    private List<OrderGroups> orderGroups;
    private List<OrderItems> orderItems;
    private int userId;
    private int orderId;
    private int selectionFlag = 0;
    /**
     * In single-item mode this is the SKU list sent on. It is set to the filtered list when
     * details load, then replaced by whatever list onCountChanged receives.
     */
    private List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> selectedSkus = new ArrayList<>();
    private List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> mergedSkus;
    private OrderResult orderResult;
    private OrderDetailsBean orderDetails;
    private OrderDetailsBean.OrdersBean order;
    private List<BackGoodsBean.DataBean.ProductsBean> products;
    /**
     * 0 means multi-item mode; it is set to 1 when single-item details are displayed, and the
     * submit click branches on it.
     */
    private int refundMode = 0;
    /**
     * Read from the "refunId" extra and 0 when that extra is absent.
     */
    private int refundId;
    private BackGoodsBean.DataBean backGoodsData;
    /**
     * True only while refreshSelectedCount sets the checkbox, so the checkbox listener can skip
     * that programmatic change.
     */
    private boolean syncingAllSelected = false;


    //单商品
    private BackSelectGoodsAdapter refundAdapter;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("选择退换货商品");

    }

    @Override
    protected void initListener() {

    }

    //多商品
    private BackGoodsSelectAdapter orderItemAdapter;

    //处理订单信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 is sent by initEvent for a multi-item order; what 1 is sent only after
            // fetched details parse successfully.
            switch (msg.what) {
                case 0:
                    tvShopName.setText("" + orderResult.getShopName());
                    // Concatenating with "" turns a null status into "null", which matches no case
                    // and so leaves statusText unchanged.
                    updateStatusText(orderResult.getPreOrderStatus() + "");
                    tvPreOrderStatus.setText(statusText);
                    orderItemAdapter = new BackGoodsSelectAdapter(SelectGoodsActivity.this, orderItems);
                    listView.setAdapter(orderItemAdapter);
                    orderItemAdapter.setQuantityListener(SelectGoodsActivity.this);
                    break;
                case 1:
                    refundMode = 1;
                    // Only the first order in the response is used.
                    order = orderDetails.getOrders().get(0);
                    tvShopName.setText("" + order.getShopName());
                    tvPreOrderStatus.setText(mapRefundStatus(order.getOrderStatus()) + "");
                    mergedSkus = order.getMergedSkuVO();
                    List<OrderDetailsBean.OrdersBean> Orders = new ArrayList<>();
                    List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> mergedSkuVO = new ArrayList<>();
                    for (OrderDetailsBean.OrdersBean.MergedSkuVOBean mergedSkuVOBean : mergedSkus) {
                        // Keeps SKUs tied to the requested refund. For example, with refundId 7
                        // and SKUs carrying refund ids 0, 7 and 9, only the one with 7 is kept.
                        // With refundId 0, nothing matches.
                        if (mergedSkuVOBean.getRefundId() != 0 && mergedSkuVOBean.getRefundId() == refundId) {
                            mergedSkuVO.add(mergedSkuVOBean);
                        }
                    }
                    // When nothing matches, no adapter is set and the list stays empty, while the
                    // order keeps its full SKU list.
                    if (mergedSkuVO.size()!=0){
                        Logger.error(mergedSkuVO.size()+"可修改退换货数量");
                        // The order and orderDetails are narrowed to the filtered SKUs.
                        // selectedSkus points at the same list the adapter gets.
                        order.setMergedSkuVO(mergedSkuVO);
                        Orders.add(order);
                        orderDetails.setOrders(Orders);
                        selectedSkus = mergedSkuVO;
                        refundAdapter = new BackSelectGoodsAdapter(SelectGoodsActivity.this, mergedSkuVO);
                        listView.setAdapter(refundAdapter);
                        refundAdapter.setOnCountChangedListener(SelectGoodsActivity.this);

                    }
                    // Single-item mode hides the multi-item hint and the select-all row.
                    orderHintView.setVisibility(View.GONE);
                    rlAllSelected.setVisibility(View.GONE);
                    tvBackGoods.setText("申请退换货");

                    break;
            }
        }
    };

    @Override
    protected void initEvent() {
        // Set first because UserPrefs and fetchOrderDetails both need the context.
        context = this;
        userId = UserPrefs.getInstance(context).getUserId();
        //多商品处理
        if (getIntent().getSerializableExtra("goods") != null) {
            orderResult = (OrderResult) getIntent().getSerializableExtra("goods");
            orderGroups = orderResult.getOrderItemGroups();
            orderId = orderResult.getId();
            orderItems = new ArrayList<>();
            // Flattens every group's items into one list, keeping group order, so one adapter can
            // show them.
            for (int i = 0; i < orderGroups.size(); i++) {
                orderItems.addAll(orderGroups.get(i).getItems());
            }
            Logger.error(orderItems.size() + "多商品订单");
            handler.sendEmptyMessage(0);
        }

        //单商品处理
        if (getIntent().getIntExtra("backgoods", 0) != 0) {
            orderId = getIntent().getIntExtra("backgoods", 0);
            refundId = getIntent().getIntExtra("refunId", 0);
            Logger.error("退款单ID"+refundId);
            fetchOrderDetails();
        }

        //选择处理
        cbAllSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ignores the change made by refreshSelectedCount, so only user taps reset every
                // item.
                if (syncingAllSelected) {
                    return;
                }

                // Checking selects each item at its full available count; unchecking clears each
                // item to 0.
                if (b) {
                    for (int i = 0; i < orderItems.size(); i++) {
                        orderItems.get(i).setStutes(true);
                        orderItems.get(i).setGooodCount(orderItems.get(i).getCount());
                    }

                    // setChecked inside refreshSelectedCount does not run this listener again,
                    // because syncingAllSelected is set around it.
                    refreshSelectedCount(orderItems);
                    orderItemAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < orderItems.size(); i++) {
                        orderItems.get(i).setStutes(false);
                        orderItems.get(i).setGooodCount(0);
                    }

                    refreshSelectedCount(orderItems);
                    orderItemAdapter.notifyDataSetChanged();

                }
            }
        });


        tvBackGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two modes put their data under different extra keys. The activity finishes
                // after starting the next screen.
                Intent intent = new Intent(SelectGoodsActivity.this, BackGoodsActivity.class);
                // In single-item mode the order's SKU list is replaced with the latest list
                // reported by the adapter. Until onCountChanged runs, it is the list the adapter was given.
                if (refundMode == 1) {
                    order.setMergedSkuVO(selectedSkus);
                    intent.putExtra("backgoods1", order);
                    startActivity(intent);
                    finish();
                } else {
                    intent.putExtra("backgoods", orderResult);
                    startActivity(intent);
                    finish();
                }
            }


        });


        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without passing any selection on.
                finish();
            }
        });

    }

    private void fetchOrderDetails() {

        // Offline, only a toast is shown and no request is made.
        if (NetworkUtil.isConnected(context)) {
            ShopApiClient.getInstance(context).getPreOrderItems(orderId + "", userId + "", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {

                }

                @Override
                public void onSuccess(ReturnData detail) {

                }

                @Override
                public void onStringResult(String obj) {
                    // Only the string callback is handled. Failure and error codes do nothing, so
                    // the list stays empty on those paths.
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(obj);
                        boolean status = jsonObject.getBoolean("status");
                        // Details are parsed and message 1 is sent only when status is true and
                        // data is non-empty. Otherwise nothing visible happens.
                        if (status) {
                            String data = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                Gson gson = new Gson();
                                orderDetails  = gson.fromJson(data, OrderDetailsBean.class);
                                handler.sendEmptyMessage(1);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed, and the screen stays unfilled.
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
     * Maps an order status code to its display label. All three payment-waiting codes share one
     * label, and unknown codes leave statusText as it was.
     */
    private void updateStatusText(String status) {
        switch (status) {
            case "wait_buyer_pay_all":
                statusText = "待付款";
                break;
            case "wait_buyer_pay_deposit":
                statusText = "待付款";
                break;
            case "wait_buyer_pay_rest":
                statusText = "待付款";
                break;
            case "wait_seller_send":
                statusText = "待发货";
                break;
            case "wait_buyer_receive":
                statusText = "待收货";
                break;
            case "wait_seller_complete_product":
                statusText = "待生产";
                break;
            case "wait_seller_modify":
                statusText = "退货中";
                break;

        }

    }

    //多商品刷新数量
    public void refreshSelectedCount(List<OrderItems> orderItems) {
        // Sums the chosen counts for the label, then checks the select-all box only if every
        // item's chosen count equals its available count. For example, counts 3 and 2 with chosen
        // 3 and 2 give 5 and a checked box; chosen 3 and 1 give 4 and an unchecked box.
        List<OrderItems> stutes = new ArrayList<>();
        int num = 0;
        for (OrderItems item : orderItems) {
            num = num + item.getGooodCount();
        }
        tvGoodsCount.setText("选择货品数量：" + num);
        for (OrderItems orderItem : orderItems) {
            if (orderItem.getGooodCount() == orderItem.getCount()) {
                stutes.add(orderItem);
            }
        }
        // The flag wraps setChecked so the checkbox listener returns early instead of resetting
        // every item.
        syncingAllSelected = true;
        if (stutes.size() == orderItems.size()) {
            cbAllSelected.setChecked(true);
        } else {
            cbAllSelected.setChecked(false);
        }
        syncingAllSelected = false;
    }

    //单商品 商品列表
    public void onMergedSkusUpdated(List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> mergedSkuVO) {

    }

    /**
     * Maps a refund status code to its label, returning "" for any code not listed.
     */
    private String mapRefundStatus(String refundStatus) {
        String desc = "";

        switch (refundStatus) {
            case "wait_seller_agree":
                desc = "等待卖家确认退款协议";
                break;
            case "wait_buyer_modify":
                desc = "待买家修改";
                break;
            case "wait_buyer_send":
                desc = "等待买家发货（退货）";
                break;
            case "wait_seller_receive":
                desc = "待卖家确认收货";
                break;
            case "refund_success":
                desc = "已退款";
                break;
            case "refund_close":
                desc = "已关闭";
                break;
        }
        return desc;
    }

    //单商品数量改变
    @Override
    public void onCountChanged(int position, List<OrderDetailsBean.OrdersBean.MergedSkuVOBean> mergedSkus, String selected) {
        // An empty list is ignored, so the previous selection and count label stay in place.
        // Otherwise the total sums each SKU's chosen return count.
        if (mergedSkus.size() != 0) {
            selectedSkus = mergedSkus;


            int conent = 0;
            for (OrderDetailsBean.OrdersBean.MergedSkuVOBean number : selectedSkus) {
                conent = conent + number.getBackgoodconent();
            }
            tvGoodsCount.setText("选择货品数量：" + conent);
            Logger.error("选择货品数量："+conent);


        }
    }

    @Override
    public void onQuantityChanged(int position, List<OrderItems> orderItems, String selected) {
        // Re-totals and re-syncs the select-all box from the list the adapter passes in.
        refreshSelectedCount(orderItems);

    }
}
