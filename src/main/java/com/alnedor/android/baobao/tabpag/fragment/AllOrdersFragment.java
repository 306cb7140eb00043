/*
 * Shows all of a user's orders in a pull-to-refresh list that pages through the shop API 15 rows
 * at a time. Pull gestures post messages to the handler, which resets or advances page and calls
 * loadOrders. The response callback stores the server's total_count in totalCount and the batch in
 * fetchedOrders, then message 0 appends the batch to orders. Paging stops once the loaded rows
 * reach totalCount, and each failure path steps page back so the same page is requested again. The
 * orders list is created in onCreateView and must exist before onResume triggers the first load.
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
import com.alnedor.android.baobao.R;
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

public class AllOrdersFragment extends Fragment {
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout;
    private Button goIndexButton;
    private UserOrderAdapter2 orderAdapter;
    private List<OrderGroups> orderGroups;
    /**
     * Rows accumulated across pages; only a reload from page 1 clears it.
     */
    private List<OrderResult> orders;
    private List<OrderResult> fetchedOrders;

    private int userId;
    private LoadingDialog loadingDialog;

    private int page = 1;
    private int pageSize = 15;
    /**
     * Server-reported order count from the last successful response, used as the paging limit; it
     * stays 0 until the first response arrives.
     */
    private int totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allorder, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.order_Listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_order_lay);
        goIndexButton = (Button) view.findViewById(R.id.go_index_but);
        userId = UserPrefs.getInstance(getActivity()).getUserId();
        loadingDialog = new LoadingDialog(getActivity());




        orders = new ArrayList<>();

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Logger.error(totalCount+"比较"+pageSize);

                handler.sendEmptyMessage(-2);
            }
        });


        return view;
    }

    // 0: show fetched orders, 1: nothing more, -1: reload from the first page, -2: load the next page
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // An empty batch hides the list and shows the empty layout regardless of what
                    // orders already holds.
                    if (fetchedOrders.size() != 0) {
                        Logger.error(totalCount+"一共多少条");

                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        orders.addAll(fetchedOrders);
                        // A new adapter over the full accumulated list is installed on every
                        // batch.
                        orderAdapter = new UserOrderAdapter2(getActivity(), orders);
                        listView.setAdapter(orderAdapter);

                        orderAdapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                        setupGoIndexButton();
                    }
                    break;
                case 1:
                    listView.onRefreshComplete();
                    Toast.makeText(getActivity(),"没有了",Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    page = 1;
                    // The adapter is not notified of the clear, so the old rows stay on screen
                    // until the first page arrives and case 0 installs a new adapter.
                    orders.clear();
                    loadOrders();
                    break;
                case -2:
                    // Example with total_count 32: after page 1, 15 < 32, so page 2 loads; after
                    // page 2, 30 < 32, so page 3 loads; with 32 rows, 32 < 32 is false and only
                    // the toast appears. page advances only when a request follows.
                    if(orders.size()<totalCount){
                        page ++;
                        loadOrders();
                    }  else{
                        listView.onRefreshComplete();
                        Toast.makeText(getActivity(),"没有更多了~",Toast.LENGTH_SHORT).show();
                    }

                    break;

            }
        }
    };

    private void loadOrders() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            // The fixed first argument, page, page size and user id are all sent as strings; every
            // callback dismisses the dialog and ends the refresh animation.
            ShopApiClient.getInstance(getActivity()).listOrders("Y",page+"",pageSize+"",userId+"", new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    // Undoes the advance made by a pull-up so the failed page is requested again
                    // next time; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData data) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                }

                @Override
                public void onStringResult(String response) {
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    OrderBean orderResult = new Gson().fromJson(response,OrderBean.class);
                    // Data is checked before status: a non-null body with status false changes
                    // nothing, while a null body shows the empty layout.
                    if (orderResult.getData() != null) {
                        if (orderResult.isStatus()){

                            OrderData orderData = orderResult.getData();
                            // totalCount is updated before message 0 is sent, so the next pull-up
                            // compares against the latest server count.
                            totalCount = orderData.getTotal_count();
                            fetchedOrders = orderData.getResult();
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);

                        setupGoIndexButton();
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    if (page > 1) {
                        page--;
                    }
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                }
            });
        } else {
            // The same rollback applies offline, because case -2 has already advanced page before
            // calling this.
            if (page > 1) {
                page--;
            }
            listView.onRefreshComplete();
            Toast.makeText(getActivity(),"网络连接异常~",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called each time the empty layout is shown; the listener opens HomePageActivity and finishes
     * the hosting activity, and each call replaces the previous listener.
     */
    private void setupGoIndexButton() {
        goIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Each resume reloads from page 1 with a cleared list, matching the pull-down path, so
     * returning to this tab always refetches.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        orders.clear();
        loadOrders();
    }


}
