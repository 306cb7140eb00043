/*
 * Lists the user's orders that the shop API returns for the "cancel" status, in a pull-to-refresh
 * list paged 15 rows at a time. Pull-down and onResume restart from page 1 with an empty orders
 * list, pull-up computes the next page from how many rows are loaded, and loadOrders performs the
 * request. The response callback records the server's total_count and the batch, then message 0
 * appends the batch to orders and keeps one adapter over that list across later pages. Because
 * page is recomputed from orders on every pull-up, a failed request needs no page rollback.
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

public class CancelFragment extends Fragment {
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout;
    private Button goIndexButton;
    private UserOrderAdapter2 orderAdapter;
    private List<OrderGroups> orderGroups;
    /**
     * Rows loaded so far; its size drives both the paging check and the next page number.
     */
    private List<OrderResult> orders;

    /**
     * Latest batch, written by the response callback just before message 0 and read in the
     * handler.
     */
    private List<OrderResult> fetchedOrders;

    private int userId;
    private LoadingDialog loadingDialog;

    private int page = 1;
    private int pageSize = 15;
    /**
     * Server-reported count for this status from the last successful response. It is 0 until the
     * first response arrives, so a pull-up before then gives 0 < 0 and shows the toast.
     */
    private int totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bai, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.order_Listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_order_lay);
        goIndexButton = (Button) view.findViewById(R.id.go_index_but);
        userId = UserPrefs.getInstance(getActivity()).getUserId();
        loadingDialog = new LoadingDialog(getActivity());




        orders = new ArrayList<>();

        // BOTH enables both gestures; each gesture only posts a message, so paging logic stays in
        // the handler.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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

                        // New rows are appended; a fresh adapter is set only for the first page,
                        // later pages refresh the existing one.
                        orders.addAll(fetchedOrders);
                        // page == 1 covers a reload, where orders was just cleared, and
                        // orderAdapter == null covers the very first batch.
                        if (orderAdapter == null || page == 1) {
                            orderAdapter = new UserOrderAdapter2(getActivity(), orders);
                            listView.setAdapter(orderAdapter);
                        }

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
                    // The adapter is not notified of the clear; the old rows stay visible until
                    // the first page arrives and case 0 builds a new adapter because page is 1.
                    orders.clear();
                    loadOrders();
                    break;
                case -2:
                    // Example: total_count 20 with 15 rows loaded gives 15 < 20, so page 2 is
                    // requested. With 20 rows loaded, no request is made and a toast is shown.
                    // Here page is derived from the rows already loaded.
                    if(orders.size()<totalCount){
                        // Worked numbers: 15 rows give 15 / 15 + 1 = 2 and 30 rows give 3; with
                        // integer division, 20 rows also give 2.
                        page = orders.size() / pageSize + 1;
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
            // Page, page size and user id are sent as strings with the fixed "cancel" status; each
            // callback dismisses the dialog and ends the refresh animation.
            ShopApiClient.getInstance(getActivity()).listOrdersByStatusAndType("cancel",page+"",pageSize+"",userId+"", new ResultCallback() {
                // No page rollback is done here, since the next pull-up recomputes page from the
                // size of orders.
                @Override
                public void onFailure(BpztException e) {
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
                    // Data is checked before status: a null body shows the empty layout, while a
                    // body with status false changes nothing.
                    if (orderResult.getData() != null) {
                        if (orderResult.isStatus()){
                            OrderData orderData = orderResult.getData();
                            // totalCount is updated before message 0 is sent, so the next pull-up
                            // compares against the latest count.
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
                    loadingDialog.dismiss();
                    listView.onRefreshComplete();
                    ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                }
            });
        } else {
            // Offline, no request is sent; the pull indicator is released and a toast is shown.
            listView.onRefreshComplete();
            Toast.makeText(getActivity(),"网络连接异常~",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called each time the empty layout is shown; the listener opens HomePageActivity and finishes
     * the hosting activity, replacing any earlier listener.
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
     * Each resume restarts from page 1 with a cleared list, so page == 1 in case 0 installs a
     * fresh adapter for the first batch.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        orders.clear();
        loadOrders();
    }


}
