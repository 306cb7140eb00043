/*
 * Shows the current user's orders with status "seller_confirmed" in a pull-to-refresh list, or an
 * empty layout with a go-home button when there are none. Pull-down posts code -1 and pull-up
 * posts code -2 to messageHandler, which resets or advances pageIndex and calls loadOrders. The
 * network callback parses the JSON reply, keeps the page in newOrders and posts code 0, and the
 * handler then appends that page to orderList and rebinds the list. onResume restarts from page 1
 * each time, and it relies on onCreateView having already created orderList, the views and the
 * dialog.
 */
package com.alnedor.android.baobao.tabpag.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedor.android.baobao.activity.HomePageActivity;
import com.alnedor.android.baobao.adapter.UserOrderAdapter;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.YiOrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.LoadingDialog;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家已确认的订单
 */
public class PassedIntentOrderFragment extends Fragment {
    private PullToRefreshListView orderListView;    //订单列表
    private LinearLayout noOrderLayout;     //没有订单时的布局

    private UserOrderAdapter orderAdapter;  //订单的适配器
    /**
     * Every order loaded since the last reset to page 1; the adapter is built over this same list,
     * so it grows page by page until a refresh or onResume clears it.
     */
    private List<YiOrderResult.DataBean> orderList;    //订单数据集合

    private LoadingDialog loadingDialog;    //载入框
    private int userId;     //用户id


    private Button goIndexButton;   //去首页按钮
    private List<OrderGroups> orderGroups;  //订单集合
    /**
     * The page most recently parsed in onStringResult, held only until messageHandler handles code
     * 0 and copies it into orderList.
     */
    private List<YiOrderResult.DataBean> newOrders;

    /**
     * One-based page number sent to the server; set to 1 on refresh and resume, and raised by one
     * on each pull-up that asks for more.
     */
    private int pageIndex = 1;  //当前页
    private int pageSize = 15;  //一页有多少条
    /**
     * Size of the last page received, not a server total; pull-up compares it with pageSize to
     * decide whether another page can exist.
     */
    private int totalCount = 0; //最近一次取到的订单条数
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(com.alnedor.android.baobao.R.layout.fragment_allorder,container,false);
        orderListView = (PullToRefreshListView) view.findViewById(com.alnedor.android.baobao.R.id.order_Listview);
        noOrderLayout = (LinearLayout) view.findViewById(com.alnedor.android.baobao.R.id.no_order_lay);
        goIndexButton = (Button) view.findViewById(com.alnedor.android.baobao.R.id.go_index_but);
        userId = UserPrefs.getInstance(getActivity()).getUserId();
        orderList = new ArrayList<>();
        loadingDialog = new LoadingDialog(getActivity());

        // BOTH enables pull-down refresh and pull-up load-more; each gesture only posts a message,
        // so all page logic stays in messageHandler.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                messageHandler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                messageHandler.sendEmptyMessage(-2);
            }
        });
        return view;
    }

    //载入订单
    private void loadOrders() {
        // Without a connection no request is made; only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            // Page number, page size and user id go out as strings built by concatenation; for
            // example, page 2 of 15 for user 7 becomes "2", "15" and "7".
            ShopApiClient.getInstance(getActivity()).listOrdersByStatus("seller_confirmed", "" + pageIndex, "" + pageSize, "" + userId, new ResultCallback() {
                @Override
                public void onSuccess(ReturnData returnData) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                }

                @Override
                public void onFailure(BpztException ex) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                }

                @Override
                public void onErrorCode(int errorCode) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                    ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                }

                @Override
                public void onStringResult(String result) {
                    // The dialog and the refresh animation are ended first, so both end whether or
                    // not the reply holds orders.
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                    YiOrderResult order = new Gson().fromJson(result, YiOrderResult.class);
                    // A reply whose status is false changes nothing; orderList and the views stay
                    // as they were.
                    if (order.isStatus()) {
                        if (order.getData() != null) {
                            newOrders = order.getData();
                            if (messageHandler != null) {
                                Message m = new Message();
                                m.what = 0;
                                messageHandler.sendMessage(m);
                            }

                        } else {
                            // A successful reply with no data field is treated as having no orders
                            // at all.
                            orderListView.setVisibility(View.GONE);
                            noOrderLayout.setVisibility(View.VISIBLE);
                            bindGoIndexButton();
                        }

                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "网络连接异常~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by both no-order paths; the click opens HomePageActivity and finishes the host
     * activity, so Back does not return to this screen.
     */
    private void bindGoIndexButton(){
        goIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:    //刷新
                    pageIndex = 1;
                    orderList.clear();
                    loadOrders();
                    break;

                case -2:    //加载
                    // More pages are assumed only when the last page came back full. With pageSize
                    // 15, a last page of 15 makes 15 > 15 false, so the next page is requested. A
                    // last page of 7 makes 15 > 7 true, so the toast ends paging.
                    if (pageSize > totalCount) {
                        orderListView.onRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多了~", Toast.LENGTH_SHORT).show();
                    } else {
                        pageIndex++;
                        loadOrders();
                    }
                    break;

                case 0: //收到订单 共多少条
                    // An empty page with no orders held switches to the empty layout and leaves orderList as it is.
                    if (newOrders.size() == 0 && orderList.isEmpty()){
                        orderListView.setVisibility(View.GONE);
                        noOrderLayout.setVisibility(View.VISIBLE);
                        bindGoIndexButton();
                    } else {
                        // The loading overlay brackets the append and the adapter swap; each page
                        // gets a new adapter over the whole orderList.
                        LoadingDialogUtil.showLoading(getActivity());
                        totalCount = newOrders.size();
                        Logger.error(totalCount + "一共多少条");
                        orderList.addAll(newOrders);
                        orderAdapter = new UserOrderAdapter(getActivity(), orderList);
                        orderListView.setAdapter(orderAdapter);
                        orderAdapter.notifyDataSetChanged();
                        LoadingDialogUtil.dismissLoading();
                    }
                    break;


            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment starts over from page 1, dropping the orders held before.
        pageIndex = 1;
        orderList.clear();
        loadOrders();
    }

}
