/*
 * Shows a user's intent orders in a pull-to-refresh list that loads one page at a time from the
 * shop API. Pull-down, pull-up and onResume all lead to loadOrders, which sends the current page
 * and page size; the parsed batch is parked in fetchedOrders and handed to the handler as message
 * 0, which appends it to orders and installs a new adapter. The page counter, the accumulated
 * orders list and totalCount are shared between the handler and the request callbacks. orders is
 * created in onCreateView, which must run before onResume or any message touches it. When nothing
 * is loaded, an empty layout with a button back to the home page replaces the list.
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
import com.alnedor.android.baobao.adapter.UserOrderAdapter;
import com.alnedor.android.baobao.bean.OrderGroups;
import com.alnedor.android.baobao.bean.YiOrderResult;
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

public class AllIntentOrderFragment extends Fragment{
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout;
    private Button goIndexButton;
    private UserOrderAdapter intentOrderAdapter;
    private List<OrderGroups> orderGroups;
    /**
     * All rows shown so far; each batch is appended, and only a reload from page 1 clears it.
     */
    private List<YiOrderResult.DataBean> orders;

    /**
     * Latest batch from the server, set by the response callback just before message 0 is sent and
     * then read by the handler.
     */
    private List<YiOrderResult.DataBean> fetchedOrders;

    private int userId;
    private LoadingDialog loadingDialog;

    /**
     * Page sent with each request, starting at 1; pageSize stays 15, and totalCount here holds the
     * size of the last batch rather than a server total.
     */
    private int page = 1;
    private int pageSize = 15;
    private int totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_allorder,container,false);
        listView = (PullToRefreshListView)view.findViewById(R.id.order_Listview);
        emptyLayout = (LinearLayout)view.findViewById(R.id.no_order_lay);
        goIndexButton = (Button) view.findViewById(R.id.go_index_but);
        userId = UserPrefs.getInstance(getActivity()).getUserId();
        loadingDialog = new LoadingDialog(getActivity());




        orders = new ArrayList<>();

        // BOTH enables pull-down and pull-up; the listener only posts messages, so every paging
        // decision is made in the handler.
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

    // 0: show fetched orders, -1: reload from the first page, -2: load the next page
    private Handler handler = new Handler() {
        // The no-argument Handler uses the looper of the thread that constructs the fragment, and
        // messages 0, -1 and -2 are processed there in the order they were posted.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // An empty batch hides the list and shows the empty layout only when no rows
                    // are loaded.
                    if (fetchedOrders.size() != 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // The batch size becomes totalCount, and the pull-up check compares it
                        // with pageSize to decide whether another page may exist.
                        totalCount = fetchedOrders.size();
                        Logger.error(totalCount+"一共多少条");

                        orders.addAll(fetchedOrders);
                        // A new adapter over the whole accumulated list is installed for every
                        // batch instead of refreshing the previous one.
                        intentOrderAdapter = new UserOrderAdapter(getActivity(), orders);
                        listView.setAdapter(intentOrderAdapter);

                        intentOrderAdapter.notifyDataSetChanged();

                    } else {
                        totalCount = 0;
                        if (orders.isEmpty()) {
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);

                            setupGoIndexButton();
                        }
                    }
                    break;
                case -1:
                    page = 1;
                    orders.clear();
                    // Tells any existing adapter that its rows were cleared, so the old rows are
                    // not shown while the reload is pending.
                    if (intentOrderAdapter != null) {
                        intentOrderAdapter.notifyDataSetChanged();
                    }
                    loadOrders();
                    break;
                case -2:
                    // The page counter advances before the check, even when no request follows.
                    // Only -1 or onResume() resets it to 1.
                    page ++;
                    // Example: a full batch of 15 leaves totalCount at 15, and 15 > 15 is false,
                    // so the next page loads; a batch of 9 gives 15 > 9, so only the toast
                    // appears. After an empty batch totalCount is 0, so every later pull-up shows
                    // the toast.
                    if(pageSize>totalCount){
                        listView.onRefreshComplete();
                        Toast.makeText(getActivity(),"没有更多了~",Toast.LENGTH_SHORT).show();
                    }else{
                        loadOrders();
                    }         
                    break;

            }
        }
    };

    private void loadOrders() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();
            // Page, page size and user id are sent as strings along with the fixed comma-separated
            // status list. Every callback dismisses the loading dialog and ends the refresh
            // animation.
            ShopApiClient.getInstance(getActivity()).listOrdersByStatus("wait_seller_confirm,seller_confirmed,cancel",page+"",pageSize+"",userId+"", new ResultCallback() {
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
                    // The status flag is checked first; when it is false, nothing is sent to the
                    // handler and the list keeps its current rows.
                    YiOrderResult orderResult = new Gson().fromJson(response,YiOrderResult.class);
                    if (orderResult.isStatus()){
                        if (orderResult.getData() != null) {
                            fetchedOrders = orderResult.getData();

                            if (handler != null) {
                                // The batch is processed in the handler's case 0 rather than in
                                // this callback.
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }

                        } else {

                            // Unlike the empty-batch branch of case 0, this shows the empty layout
                            // even when rows from earlier pages are loaded.
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);

                            setupGoIndexButton();
                        }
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
            // Without a network no request is made; the toast is shown and the pull indicator is
            // released so the list can be pulled again.
            Toast.makeText(getActivity(),"网络连接异常~",Toast.LENGTH_SHORT).show();
            listView.onRefreshComplete();
        }
    }

    /**
     * Called each time the empty layout is shown. The listener opens HomePageActivity and finishes
     * the hosting activity, and setting it again replaces the previous listener.
     */
    private void setupGoIndexButton(){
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
     * Every resume restarts from page 1 with an empty list, the same steps as a pull-down, so
     * returning to this tab always refetches.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        orders.clear();
        if (intentOrderAdapter != null) {
            intentOrderAdapter.notifyDataSetChanged();
        }
        loadOrders();
    }

 
}
