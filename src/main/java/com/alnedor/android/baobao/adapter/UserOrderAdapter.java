/*
 * Shows the buyer's pre-orders, one row per order, with the shop name, the total, a status label,
 * buttons chosen by status and a nested OrderItemAdapter2 list of the order's item groups.
 * Confirmed orders, and any tap on a nested item, open YiOrderDetailsActivity with the order
 * passed as a Serializable extra; orders waiting for the seller offer cancellation instead.
 * Cancellation runs in order: showCancelPopup shows a shared list of reasons, a tap on a reason
 * stores its code via toReasonCode and opens a confirmation dialog, and confirming sends
 * cancelPreOrder to the server. When the JSON reply has a true status, the order's status is set
 * to "cancel" and the list refreshes, which rebinds the row as cancelled.
 */
package com.alnedor.android.baobao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.YiOrderDetailsActivity;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.YiOrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.tabpag.TabTitles;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.NumberFormatUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.NoScollListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderAdapter extends BaseAdapter {

    private List<OrderGroups> orderGroups;
    private List<YiOrderResult.DataBean> orders;
    /**
     * Holds the item groups of the most recently bound row; each getView overwrites it.
     */
    private List<YiOrderResult.DataBean.OrderItemGroupsBean> orderItemGroups;
    private Context context;

    public UserOrderAdapter(Context context, List<YiOrderResult.DataBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.useroder_item, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.shopName = (TextView) view.findViewById(R.id.shopName);
            holder.preOrderStatus = (TextView) view.findViewById(R.id.preOrderStatus);
            holder.totalPrice = (TextView) view.findViewById(R.id.totalPrice);
            holder.kuaiButton = (TextView) view.findViewById(R.id.kuai_but);
            holder.nopayButton = (TextView) view.findViewById(R.id.nopay_but);
            holder.tuiButton = (TextView) view.findViewById(R.id.tui_but);
            holder.cancelYuan = (TextView) view.findViewById(R.id.cancel_yuan);
            holder.shopListView = (NoScollListView) view.findViewById(R.id.shop_Lv);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Captured as final so the click handlers below act on this row's order.
        final YiOrderResult.DataBean order = orders.get(i);
        holder.shopName.setText(""+order.getShopName());
        holder.totalPrice.setText(""+ NumberFormatUtil.formatTwoDecimals(order.getTotalPrice()));

        // getPreOrderStatus must be non-null. Each branch sets the label color and the visibility
        // of both buttons, since a recycled row keeps whatever the previous order left.
        if (order.getPreOrderStatus().equals("wait_seller_confirm")) {
            holder.preOrderStatus.setTextColor(TabTitles.getResources().getColor(R.color.color_tab_drinkRed));
            holder.preOrderStatus.setText("待确认");
            holder.kuaiButton.setText("取消意向单");
            holder.kuaiButton.setVisibility(View.VISIBLE);
            holder.nopayButton.setVisibility(View.GONE);
            holder.kuaiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button only supplies the window the popup is shown in; the popup itself
                    // sits at the bottom of that window.
                    showCancelPopup(view,order);
                }
            });
        } else if(order.getPreOrderStatus().equals("seller_confirmed")) {
            holder.preOrderStatus.setText("已通过");
            holder.preOrderStatus.setTextColor(TabTitles.getResources().getColor(R.color.color_tab_drinkRed));
            holder.nopayButton.setText("立即查看");
            holder.nopayButton.setVisibility(View.VISIBLE);
            holder.nopayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YiOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole order is passed under the key "yigoods", so its class must be
                    // Serializable.
                    bundle.putSerializable("yigoods",order);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.kuaiButton.setVisibility(View.GONE);
        }else{
            // Any status other than the two above lands here and hides both buttons, including the
            // "cancel" set after a successful cancellation.
            holder.preOrderStatus.setText("已取消");
            holder.preOrderStatus.setTextColor(TabTitles.getResources().getColor(R.color.color_light_gray));
            holder.kuaiButton.setVisibility(View.GONE);
            holder.nopayButton.setVisibility(View.GONE);
        }


        //商品适配器
        orderItemGroups = order.getOrderItemGroups();
        // A new nested adapter is built on every bind, so the nested list always shows this row's
        // groups; the field keeps only the last one created.
        itemAdapter = new OrderItemAdapter2(context,orderItemGroups);
        itemAdapter.notifyDataSetChanged();
        holder.shopListView.setAdapter(itemAdapter);

        // Tapping any nested item opens the same details screen as the view button, whatever the
        // order's status.
        holder.shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, YiOrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("yigoods",order);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return view;
    }

    //查看商品适配器
    private OrderItemAdapter2 itemAdapter;

    static class ViewHolder {
        private TextView shopName;
        private TextView preOrderStatus;
        private TextView totalPrice;
        private TextView kuaiButton;
        private TextView tuiButton;
        private TextView nopayButton;
        private TextView cancelYuan;
        private NoScollListView shopListView;
    }


    /**
     * Built on the first call to showCancelPopup and reused for every later row, together with
     * popupView, reasonListView and cancelReasons.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TextView titleView;
    private View anchorView;
    private List<String> cancelReasons;
    private ListView reasonListView;
    private int position;
    /**
     * Set by toReasonCode and read by the confirm handler; it holds the last matched reason and
     * stays null until a reason matches.
     */
    private String reasonCode;
    private String remark;
    private int userId;

    private void showCancelPopup(View view, final YiOrderResult.DataBean order) {
        // The reason texts added here must match the cases in toReasonCode exactly, since the code
        // is looked up by text.
        if (popupWindow == null) {
            popupView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_list, null);
            reasonListView = (ListView) popupView.findViewById(R.id.lvGroup);
            cancelReasons = new ArrayList<>();
            cancelReasons.add("收货人信息填写错误");
            cancelReasons.add("需要修改订单商品");
            cancelReasons.add("找到更便宜的商品");
            cancelReasons.add("运费太高");
            cancelReasons.add("不想买了");
            cancelReasons.add("重复下单");
            cancelReasons.add("测试下单");
            cancelReasons.add("其他");
            GroupItemAdapter adapter = new GroupItemAdapter(context, cancelReasons);
            reasonListView.setAdapter(adapter);
            popupWindow = new PopupWindow();
            popupWindow.setContentView(popupView);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        }
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        // Shown at the bottom of the window that holds the tapped view; with MATCH_PARENT width
        // and height, it covers the whole window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        // The listener is replaced on every show so that it captures the order of the row just
        // tapped; the shared list would otherwise cancel an earlier order.
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = cancelReasons.get(position);
                // The reason code lands in the reasonCode field, and the dialog below reads it
                // only when the user confirms.
                toReasonCode(item);

                final CustomerDialog dialog = new CustomerDialog(context);
                // The first handler only closes the dialog; the second closes it and sends the
                // cancellation.
                dialog.AlertMessageDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // 取消预下单
                        if (NetworkUtil.isNetworkConnected(context)) {
                            // The user id is read at confirm time and sent with the order id and
                            // buyer id, all as strings.
                            userId = UserPrefs.getInstance(context).getUserId();
                            ShopApiClient.getInstance(context).cancelPreOrder(reasonCode, "" + order.getId(), "" + order.getBuyerId(), "" + userId, new ResultCallback() {
                                @Override
                                public void onSuccess(ReturnData result) {

                                }

                                @Override
                                public void onStringResult(String result) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(result);
                                        // getBoolean throws JSONException when the reply has no
                                        // usable status, and the catch below reports that as a
                                        // failure.
                                        Boolean status = jsonObject.getBoolean("status");
                                        // A status of true marks the order cancelled and
                                        // refreshes. Any other outcome shows a failure message.
                                        if (status) {
                                            Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                                            // Changing the status locally sends the row to the
                                            // cancelled branch on the rebind, without reloading
                                            // from the server.
                                            order.setPreOrderStatus("cancel");
                                            notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(BpztException exception) {
                                    Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onErrorCode(int errorCode) {
                                    Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {
                            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, "是否取消该意向单", null, "取消", "确定");
                // The popup closes as soon as a reason is tapped, before the user answers the
                // dialog.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Maps a displayed reason text to the code sent to the server by writing the reasonCode field.
     * Text that matches no case leaves the field unchanged, for example still holding the code
     * from the previous tap. The result reaches the caller only through that field.
     */
    private String toReasonCode(String item) {//取消原因
        switch (item) {
            case "收货人信息填写错误":
                reasonCode = "BUYER_FILL_WRONG_ADDRESS";
                break;
            case "需要修改订单商品":
                reasonCode = "BUYER_NEED_MODIFY_ORDER";
                break;
            case "找到更便宜的商品":
                reasonCode = "BUYER_FIND_CHEAPER_PRODUCT";
                break;
            case "运费太高":
                reasonCode = "BUYER_CARRIAGE_EXPENSIVE";
                break;
            case "不想买了":
                reasonCode = "BUYER_WONT_BUY";
                break;
            case "重复下单":
                reasonCode = "BUYER_DUPLICATE_ORDER";
                break;
            case "测试下单":
                reasonCode = "BUYER_TEST_ORDER";
                break;
            case "其他":
                reasonCode = "BUYER_OTHER";
                break;
        }
        return "";
    }

}
