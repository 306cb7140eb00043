/*
 * Shows the current user's orders with status "exchange_goods" in a pull-to-refresh list, or an
 * empty layout with a go-home button when none come back. Gestures post -1 (refresh) or -2 (next
 * page) to messageHandler, which adjusts pageIndex and calls loadOrders. The parsed reply supplies
 * one page plus the server's total count, and code 0 appends that page to orderList. A failed
 * request rolls pageIndex back, and a clear on refresh or resume also notifies the existing
 * adapter. onResume restarts from page 1 and depends on onCreateView having built the views and
 * the list.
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
import com.alnedor.android.baobao.adapter.UserOrderAdapter2;
import com.alnedor.android.baobao.bean.OrderBean;
import com.alnedor.android.baobao.bean.OrderData;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.dao.ReturnData;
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
 * 退换货订单
 */
public class TuiHuanFragment extends Fragment{
    private PullToRefreshListView orderListView;    //订单列表
    private LinearLayout noOrderLayout;     //没有订单时的布局

    private UserOrderAdapter2 orderAdapter;  //订单的适配器
    /**
     * Every order loaded since the last reset; the adapter reads this list directly, so clearing
     * it and notifying the adapter empties the screen.
     */
    private List<OrderResult> orderList;    //订单数据集合


    private LoadingDialog loadingDialog;    //载入框
    private int userId;     //用户id


    private Button goIndexButton;   //去首页按钮
    private List<OrderGroups> orderGroups;  //订单集合
    /**
     * The page parsed in onStringResult, held until messageHandler's code 0 appends it.
     */
    private List<OrderResult> fetchedOrders;

    private int pageIndex = 1;  //当前页
    private int pageSize = 15;  //一页有多少条
    /**
     * Server-reported total across all pages, overwritten by each successful reply with data.
     */
    private int totalCount = 0; //订单总数
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(com.alnedor.android.baobao.R.layout.fragment_tui,container,false);
        orderListView = (PullToRefreshListView) view.findViewById(com.alnedor.android.baobao.R.id.order_Listview);
        noOrderLayout = (LinearLayout) view.findViewById(com.alnedor.android.baobao.R.id.no_order_lay);
        goIndexButton = (Button) view.findViewById(com.alnedor.android.baobao.R.id.go_index_but);
        userId = UserPrefs.getInstance(getActivity()).getUserId();
        orderList = new ArrayList<>();
        loadingDialog = new LoadingDialog(getActivity());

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
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            // "exchange_goods" selects the orders the server returns; the numbers go out as
            // strings.
            ShopApiClient.getInstance(getActivity()).listOrdersByStatusAndType("exchange_goods", "" + pageIndex, "" + pageSize, "" + userId, new ResultCallback() {
                @Override
                public void onSuccess(ReturnData returnData) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                }

                @Override
                public void onFailure(BpztException ex) {
                    // A failed request undoes the pull-up's increment, so the next pull-up asks
                    // for the same page again. For example, failing on page 3 sets pageIndex back
                    // to 2, and the next pull-up raises it to 3 once more. Page 1 is never
                    // lowered.
                    if (pageIndex > 1) pageIndex--;
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                }

                @Override
                public void onErrorCode(int errorCode) {
                    // Same rollback for server error codes, done before the shared error handling
                    // runs.
                    if (pageIndex > 1) pageIndex--;
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                    ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                }

                @Override
                public void onStringResult(String result) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                    OrderBean order = new Gson().fromJson(result, OrderBean.class);
                    // Data is checked before status. Missing data shows the empty layout, while
                    // data with a false status changes nothing.
                    if (order.getData()!= null){
                        if (order.isStatus()) {
                            OrderData odata = order.getData();
                            totalCount = odata.getTotal_count();
                            fetchedOrders = odata.getResult();
                            if (messageHandler != null){
                                Message m = new Message();
                                m.what = 0;
                                messageHandler.sendMessage(m);
                            }
                        }
                    }else{
                        orderListView.setVisibility(View.GONE);
                        noOrderLayout.setVisibility(View.VISIBLE);
                        bindGoIndexButton();
                    }

                }
            });
        } else {
            Toast.makeText(getActivity(), "网络连接异常~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The click opens HomePageActivity and finishes the host activity, so Back does not return
     * here.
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
                    // The adapter still wraps orderList, so notifying it after the clear shows an
                    // empty list while page 1 loads. Before the first page arrives there is no
                    // adapter yet, hence the null check.
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    loadOrders();
                    break;

                case -2:    //加载
                    // Paging stops once every counted order is held. With totalCount 20, one page
                    // of 15 lets a pull-up request page 2. After 20 are held, the toast shows
                    // instead.
                    if (orderList.size() >= totalCount) {
                        orderListView.onRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多了~", Toast.LENGTH_SHORT).show();
                    } else {
                        pageIndex++;
                        loadOrders();
                    }
                    break;

                case 0: //收到订单 共多少条
                    // An empty page switches to the empty layout without clearing orderList.
                    if (fetchedOrders.size() == 0 ){
                        orderListView.setVisibility(View.GONE);
                        noOrderLayout.setVisibility(View.VISIBLE);
                        bindGoIndexButton();
                    } else {
                        // Visibility is set back explicitly, so the list returns after an earlier
                        // empty result.
                        orderListView.setVisibility(View.VISIBLE);
                        noOrderLayout.setVisibility(View.GONE);
                        Logger.error(totalCount + "一共多少条");
                        orderList.addAll(fetchedOrders);
                        // Each page gets a fresh adapter over the whole accumulated orderList.
                        orderAdapter = new UserOrderAdapter2(getActivity(), orderList);
                        orderListView.setAdapter(orderAdapter);
                        orderAdapter.notifyDataSetChanged();
                    }
                    break;

                // Ends the refresh animation and shows a toast; as the last case it needs no
                // break.
                case 1:
                    orderListView.onRefreshComplete();
                    Toast.makeText(getActivity(),"没有了",Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // As with refresh, resuming drops the held orders and tells the adapter, so old rows
        // vanish before the new first page arrives.
        pageIndex = 1;
        orderList.clear();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
        }
        loadOrders();
    }

}
