/*
 * Binds each OrderResult to a row showing the shop name, a status label, the carriage and total
 * prices, three action buttons and a nested list of the order's items. getView switches on the
 * order's preOrderStatus string to choose the label, which buttons show, their texts and their
 * click listeners. Most listeners start another activity, passing either the order as the
 * serializable extra "goods" or "backgoods", or the order and buyer IDs as strings. For
 * wait_buyer_receive, the pay button asks for confirmation and then posts the order's product IDs
 * through ShopApiClient.getOrderProgress. The fields preOrderStatus, orderItemGroups, orderItems,
 * orderId and itemAdapter are shared scratch state: every bind and some clicks overwrite them, so
 * they hold whatever row or click touched them last.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.utils.DeviceConfig;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.AbolishOrderActivity;
import com.alnedor.android.baobao.activity.ActivityWebActivity;
import com.alnedor.android.baobao.activity.BackGoodsActivity;
import com.alnedor.android.baobao.activity.CommitCommentActivity;
import com.alnedor.android.baobao.activity.OrderDetailsActivity;
import com.alnedor.android.baobao.activity.PayActivity;
import com.alnedor.android.baobao.activity.QuickReplenishActivity;
import com.alnedor.android.baobao.activity.SelectGoodsActivity;
import com.alnedor.android.baobao.activity.UserOrderActivity;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.OrderItems;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.NoScollListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 用户订单
 */
public class UserOrderAdapter2 extends BaseAdapter {
    private Context context;
    private List<OrderResult> orders;
    /**
     * Set from the current order at the start of each bind and read only by the switch in getView.
     */
    private String preOrderStatus;
    /**
     * Both lists are replaced during binds and when receipt is confirmed. They hold the flattened
     * items of whichever order used them last and belong to no particular row.
     */
    private List<OrderGroups> orderItemGroups;
    private List<OrderItems> orderItems;
    /**
     * Written when a confirm-receipt button is clicked. The dialog's confirm handler reads it back
     * to build the request.
     */
    private int orderId;
    /**
     * A new adapter is created on every bind, so this field only keeps the most recent one.
     */
    private OrderItemAdapter itemAdapter;

    public UserOrderAdapter2(Context context, List<OrderResult> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports an ID of 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderViewHolder viewHolder;
        // A row is inflated only when no recycled view is given. The holder is kept as the tag so
        // that reused rows skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.useroder_item, null);

            viewHolder = new OrderViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.shopNameView = (TextView) convertView.findViewById(R.id.shopName);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.preOrderStatus);
            viewHolder.carriagePriceView = (TextView) convertView.findViewById(R.id.carriagePrice);
            viewHolder.totalPriceView = (TextView) convertView.findViewById(R.id.totalPrice);
            viewHolder.refundButton = (TextView) convertView.findViewById(R.id.tui_but);
            viewHolder.quickRestockButton = (TextView) convertView.findViewById(R.id.kuai_but);
            viewHolder.payButton = (TextView) convertView.findViewById(R.id.nopay_but);
            viewHolder.itemListView = (NoScollListView) convertView.findViewById(R.id.shop_Lv);


        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }

        // Declared final so the anonymous listeners below capture this row's order rather than
        // reading the list again at click time.
        final OrderResult order = orders.get(position);

        viewHolder.shopNameView.setText(order.getShopName() + "");

        // a missing status shows no status and no actions
        if (order.getPreOrderStatus() != null) {
            // preOrderStatus is a field, so it is set on every bind.
            preOrderStatus = order.getPreOrderStatus();
        } else {
            preOrderStatus = "";
        }
        // A switch on a null String throws NullPointerException, and the "" fallback above avoids
        // that. An empty status matches no case and falls to default. Because rows are recycled,
        // each case must set the visibility, text and listener of every button it relies on.
        // Otherwise the previous row's values stay on the reused view.
        switch (preOrderStatus) {
            case "wait_buyer_pay_all":
                viewHolder.statusView.setText("待付款");
                viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
                viewHolder.quickRestockButton.setText("取消订单");
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.payButton.setText("立即支付");
                viewHolder.refundButton.setVisibility(View.GONE);
                // Cancelling passes the whole order to AbolishOrderActivity under the key "goods".
                viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AbolishOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", order);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An order with pay type "payoffline" opens a web page at offlinePayUrl
                        // with "orderIds=" and the order ID appended. Any other pay type goes to
                        // PayActivity with the order.
                        if (order.getPayType().equals("payoffline")) {
                            Intent intent = new Intent(context, ActivityWebActivity.class);
                            StringBuffer stringBuffer = new StringBuffer();
                            intent.putExtra("webUrl", ApiUrls.offlinePayUrl + "orderIds=" + order.getId());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("goods", order);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            // Same layout as wait_buyer_pay_all, but the pay button always opens PayActivity
            // whatever the pay type, and both buttons also show a toast.
            case "wait_buyer_pay_deposit":
                viewHolder.statusView.setText("待付款");
                viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
                viewHolder.quickRestockButton.setText("取消订单");
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.payButton.setText("支付订金");
                viewHolder.refundButton.setVisibility(View.GONE);
                viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, "取消订单", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, AbolishOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", order);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", order);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        Toast.makeText(context, "支付订金", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Shows all three buttons. The deposit refund goes to BackGoodsActivity under the key
            // "backgoods" rather than "goods".
            case "wait_buyer_pay_rest":
                viewHolder.statusView.setText("待付款");
                viewHolder.refundButton.setVisibility(View.VISIBLE);
                viewHolder.refundButton.setText("退订金");
                viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
                viewHolder.quickRestockButton.setText("快速补货");
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.payButton.setText("支付尾款");
                viewHolder.refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BackGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("backgoods", order);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuickReplenishActivity.class);
                        // Prefixing with "" turns the IDs into Strings, so the receiver reads them
                        // as string extras under "orderid" and "buyerid".
                        intent.putExtra("orderid", "" + order.getId());
                        intent.putExtra("buyerid", "" + order.getBuyerId());
                        context.startActivity(intent);
                    }
                });
                viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", order);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        Toast.makeText(context, "支付尾款", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // The refund button's visibility depends on whether the order has a refund and, if so,
            // whether any item is still refundable. The pay button is hidden in this state.
            case "wait_seller_send":
            viewHolder.statusView.setText("待发货");
            viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
            viewHolder.quickRestockButton.setText("快速补货");
            viewHolder.payButton.setVisibility(View.GONE);
            // A nonzero order-level refundId means at least one refund exists. A zero refundId
            // skips to the else branch, which always shows the refund button.
            if (!(order.getRefundId() == 0)) {
                if (order.getRefundStatus().equals("refund_success")) {
                    viewHolder.refundButton.setVisibility(View.GONE);
                } else if (order.getRefundStatus().equals("refund_close")) {
                    viewHolder.refundButton.setVisibility(View.VISIBLE);
                }
                orderItemGroups = order.getOrderItemGroups();
                orderItems = new ArrayList<>();
                orderItems.clear();
                // Items from every group are flattened into one list, in group order.
                for (int i = 0; i < orderItemGroups.size(); i++) {
                    orderItems.addAll(orderItemGroups.get(i).getItems());
                }
                Logger.error(orderItems.size() + "多商品订单");
                List<OrderItems> orderItems1 = new ArrayList<>();
                List<OrderGroups> orderGroups1 = new ArrayList<>();
                OrderGroups orderGroups = new OrderGroups();
                for (OrderItems items : orderItems) {
                    Logger.error(items.getRefundId() + "id");
                    // The || short-circuits, so getRefundStatus is read only for items that have a
                    // refund. An item counts as refundable if it has no refund or its refund is
                    // refund_close. For example, three items with refund_success, refund_close and
                    // refundId 0 give two refundable items, so the button shows; three items all
                    // with refund_success give zero, so it hides.
                    if (items.getRefundId() == 0 || items.getRefundStatus().equals("refund_close")) {
                        orderItems1.add(items);
                    }
                }
                Logger.error(orderItems1.size() + "数量");
                if (orderItems1.size() == 0) {
                    viewHolder.refundButton.setVisibility(View.GONE);  //退款状态  有的话就不显示退货  没的话就显示
                } else {
                    viewHolder.refundButton.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.refundButton.setVisibility(View.VISIBLE);
            }
            // Opens SelectGoodsActivity with the full order, including items that already have a
            // refund.
            viewHolder.refundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", order);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuickReplenishActivity.class);
                    intent.putExtra("orderid", "" + order.getId());
                    intent.putExtra("buyerid", "" + order.getBuyerId());
                    context.startActivity(intent);
                }
            });
            break;
            // A cancelled order reuses the refund button as a plain label and hides the other two
            // buttons.
            case "cancel":
                viewHolder.statusView.setText("交易取消");
                viewHolder.refundButton.setVisibility(View.VISIBLE);
                viewHolder.payButton.setVisibility(View.GONE);
                viewHolder.quickRestockButton.setVisibility(View.GONE);
                viewHolder.refundButton.setText("已取消");
                // Removes any listener left from an earlier bind of this recycled view, so tapping
                // the label does nothing.
                viewHolder.refundButton.setOnClickListener(null);
                break;
            // Only quick restock is offered. Refund and pay are hidden.
            case "wait_seller_modify":
                viewHolder.statusView.setText("退换货");
                viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
                viewHolder.quickRestockButton.setText("快速补货");
                viewHolder.payButton.setVisibility(View.GONE);
                viewHolder.refundButton.setVisibility(View.GONE);

                viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, QuickReplenishActivity.class);
                        intent.putExtra("orderid", "" + order.getId());
                        intent.putExtra("buyerid", "" + order.getBuyerId());
                        context.startActivity(intent);
                    }
                });
                break;
            // Offers a deposit refund, via BackGoodsActivity, and quick restock, with no pay
            // button.
            case "wait_seller_complete_product":
                viewHolder.statusView.setText("待生产");
                viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
                viewHolder.quickRestockButton.setText("快速补货");
                viewHolder.refundButton.setVisibility(View.VISIBLE);
                viewHolder.refundButton.setText("退订金");
                viewHolder.payButton.setVisibility(View.GONE);

                viewHolder.refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BackGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("backgoods", order);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent3 = new Intent(context, QuickReplenishActivity.class);
                        intent3.putExtra("orderid", "" + order.getId());
                        intent3.putExtra("buyerid", "" + order.getBuyerId());
                        context.startActivity(intent3);
                    }
                });
                break;
            // The pay button becomes a confirm-receipt action. The refund button starts hidden and
            // is shown below only when the order has no refund or still has refundable items.
            case "wait_buyer_receive":
                viewHolder.statusView.setText("待收货");
                viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
                viewHolder.quickRestockButton.setText("快速补货");
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.payButton.setText("确认收货");
                viewHolder.refundButton.setVisibility(View.GONE);
                if (!(order.getRefundId() == 0)) {
                    orderItemGroups = order.getOrderItemGroups();
                    orderItems = new ArrayList<>();
                    orderItems.clear();
                    for (int i = 0; i < orderItemGroups.size(); i++) {
                        orderItems.addAll(orderItemGroups.get(i).getItems());
                    }
                    Logger.error(orderItems.size() + "多商品订单");
                    List<OrderItems> orderItems1 = new ArrayList<>();
                    // Built once per bind and captured by the refund listener. It holds at most
                    // one group, containing the refundable items.
                    final List<OrderGroups> orderGroups1 = new ArrayList<>();
                    OrderGroups orderGroups = new OrderGroups();
                    for (OrderItems items : orderItems) {
                        if (items.getRefundId() == 0 || items.getRefundStatus().equals("refund_close")) {
                            orderItems1.add(items);
                        }
                    }
                    Logger.error(orderItems1.size() + "数量");
                    if (orderItems1.size() == 0) {
                        viewHolder.refundButton.setVisibility(View.GONE);  //退款状态  有的话就不显示退货  没的话就显示
                    } else {
                        Logger.error("可以退换货数量" + orderItems1.size());
                        // A fresh OrderGroups receives only the refundable items, so the groups
                        // taken from the order are left unchanged.
                        orderGroups.setItems(orderItems1);
                        orderGroups1.add(orderGroups);
                        // Goods selection gets a copy of the order holding one group with only
                        // refundable items, so the item list bound below still shows every item.
                        viewHolder.refundButton.setVisibility(View.VISIBLE);
                        viewHolder.refundButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Serialising the order to JSON and parsing it back gives a
                                // separate object graph. Replacing its groups does not change the
                                // order this row displays, and fields Gson does not serialise do
                                // not carry over to the copy.
                                OrderResult goods = new Gson().fromJson(new Gson().toJson(order), OrderResult.class);
                                goods.setOrderItemGroups(orderGroups1);
                                Intent intent = new Intent(context, SelectGoodsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("goods", goods);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                    }
                } else {
                    // With no refund on the order, the full order is passed unchanged for goods
                    // selection.
                    viewHolder.refundButton.setVisibility(View.VISIBLE);
                    viewHolder.refundButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SelectGoodsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("goods", order);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
                viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent3 = new Intent(context, QuickReplenishActivity.class);
                        intent3.putExtra("orderid", "" + order.getId());
                        intent3.putExtra("buyerid", "" + order.getBuyerId());
                        context.startActivity(intent3);
                    }
                });
                viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the dialog opens. The confirm handler below reads the
                        // field, not the order, when it builds the request.
                        orderId = order.getId();

                        CustomerDialog customerDialog = new CustomerDialog(context);
                        // The first listener only dismisses the dialog. The second one reads the
                        // user ID, builds the product list and sends the request.
                        customerDialog.AlertMessageDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customerDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The user ID is read through DeviceConfig.context, not through
                                // this adapter's context.
                                final int userId = UserPrefs.getInstance(DeviceConfig.context).getUserId();
                                orderItemGroups = order.getOrderItemGroups();
                                orderItems = new ArrayList<>();
                                orderItems.clear();
                                for (int i = 0; i < orderItemGroups.size(); i++) {
                                    orderItems.addAll(orderItemGroups.get(i).getItems());
                                }
                                String param = "";
                                // Joins every item's product ID with commas. Each productParam
                                // ends with a comma, substring removes it, and a separator is
                                // added before all but the first ID. For IDs 12, 7 and 30 this
                                // gives "12,7,30"; no items gives "".
                                for (OrderItems items : orderItems) {
                                    String productParam = items.getProductId() + ",";
                                    param += (param.isEmpty() ? "" : ",") + productParam.substring(0, productParam.length() - 1);
                                }
                                // The request is sent only when a network is available; otherwise
                                // only a toast is shown. The dialog is dismissed in both cases as
                                // soon as this block finishes.
                                if (NetworkUtil.isNetworkAvailable(context)) {
                                    ShopApiClient.getInstance(context).getOrderProgress(userId + "", orderId + "", param, new ResultCallback() {
                                        @Override
                                        public void onSuccess(ReturnData returnData) {

                                        }

                                        @Override
                                        public void onStringResult(String result) {
                                            // The reply is handled here as raw JSON. A true
                                            // "status" opens UserOrderActivity with "tabnum" set
                                            // to "6". A false one toasts the server's "msg". A
                                            // JSONException, such as a missing key, is only
                                            // printed.
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                boolean status = jsonObject.getBoolean("status");
                                                if (status) {
                                                    Intent intent = new Intent(context, UserOrderActivity.class);
                                                    intent.putExtra("tabnum", "6");
                                                    context.startActivity(intent);
                                                } else {
                                                    String msg = jsonObject.getString("msg");
                                                    Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
                                                }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(BpztException bpztException) {

                                        }

                                        @Override
                                        public void onErrorCode(int code) {

                                        }
                                    });
                                } else {
                                    Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
                                }
                                customerDialog.dismiss();
                            }
                        }, "确认收货后所有退款退货流程需要线下联系商家解决",
                                null, "取消", "确定");
                    }
                });
                break;
            // The pay button is reused for leaving a review and is shown only when the order is
            // not yet commented.
            case "success":
                viewHolder.statusView.setText("交易成功");
                viewHolder.quickRestockButton.setVisibility(View.VISIBLE);
                viewHolder.quickRestockButton.setText("快速补货");
                viewHolder.payButton.setVisibility(View.GONE);
                if(!order.isCommented()){
                    viewHolder.payButton.setVisibility(View.VISIBLE);
                    viewHolder.payButton.setText("立即评价");
                }
                viewHolder.quickRestockButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent3 = new Intent(context, QuickReplenishActivity.class);
                        intent3.putExtra("orderid", "" + order.getId());
                        intent3.putExtra("buyerid", "" + order.getBuyerId());
                        context.startActivity(intent3);
                    }
                });

                // Opens CommitCommentActivity with the order and shows a toast.
                viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(context, CommitCommentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("goods", order);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        Toast.makeText(context, "立即评价", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // For an unknown or empty status, all buttons are hidden and the label is cleared.
            // Listeners from earlier binds stay attached but cannot be reached.
            default:
                viewHolder.statusView.setText("");
                viewHolder.refundButton.setVisibility(View.GONE);
                viewHolder.quickRestockButton.setVisibility(View.GONE);
                viewHolder.payButton.setVisibility(View.GONE);
                break;

        }
        // Both prices are formatted to two decimals. The carriage text also ends with a full-width
        // closing parenthesis.
        viewHolder.carriagePriceView.setText(NumberFormatUtil.formatTwoDecimals(order.getCarriagePrice()) + "）");
        viewHolder.totalPriceView.setText("" + NumberFormatUtil.formatTwoDecimals(order.getTotalPrice()));
        //多商品订单
        orderItemGroups = order.getOrderItemGroups();
        orderItems = new ArrayList<>();
        for (int i = 0; i < orderItemGroups.size(); i++) {

            orderItems.addAll(orderItemGroups.get(i).getItems());
        }
        Logger.error(orderItems.size() + "多商品订单");
        // A new item adapter is made for each bind, so a recycled row never shows the previous
        // order's items.
        itemAdapter = new OrderItemAdapter(context, orderItems);
        itemAdapter.notifyDataSetChanged();
        viewHolder.itemListView.setAdapter(itemAdapter);

        // Tapping any item opens OrderDetailsActivity for the whole order. This position parameter
        // shadows the outer one and is not used.
        viewHolder.itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("goods", order);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    static class OrderViewHolder {

        private TextView shopNameView, statusView, carriagePriceView, totalPriceView;
        private TextView refundButton, quickRestockButton, payButton;
        private NoScollListView itemListView;
    }


}
