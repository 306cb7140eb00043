/*
 * Lists the user's orders in the three wait_buyer_pay statuses in a paged pull-to-refresh list.
 * loadOrders() queries the shop API for the current page. Its JSON callback stores the server
 * total and the batch in fields and posts message 0. The handler then appends the batch to
 * orderList and refreshes the one adapter kept over that list. Pulling down and onResume() restart
 * from page 1. Pulling up posts -2, which fetches the next page only while fewer orders are shown
 * than the total. Null data or an empty batch replaces the list with an empty layout whose button
 * leads home.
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
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class DaiFuFragment extends Fragment {

    /**
     * All orders loaded since the last reset. The adapter holds this same list, so it is cleared
     * and appended to but never replaced.
     */
    private List<OrderResult> orderList;
    /**
     * The latest batch, handed from the network callback to the handler.
     */
    private List<OrderResult> fetchedOrders;
    private List<OrderGroups> orderGroups;
    /**
     * Created on the first non-empty batch after each view creation, and after that only notified.
     */
    private UserOrderAdapter2 adapter;

    private LinearLayout emptyLayout;
    private PullToRefreshListView lvOrder;
    private Button goIndexButton;

    private LoadingDialog loadingDialog;

    private int page = 1;
    private int pageSize = 15;
    /**
     * totalCount is the server total from the last successful response and is 0 before any
     * arrives.
     */
    private int userId, totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dai, container, false);

        lvOrder = (PullToRefreshListView) view.findViewById(R.id.order_Listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_order_lay);
        goIndexButton = (Button)view.findViewById(R.id.go_index_but);

        userId = UserPrefs.getInstance(getActivity()).getUserId();

        loadingDialog = new LoadingDialog(getActivity());
        orderList = new ArrayList<>();
        // Reset for every new view, so the first batch sets a fresh adapter on the newly inflated
        // list view. Otherwise it would only notify an adapter bound to an earlier view.
        adapter = null;

        // Both pull directions are turned on, and each is routed to the handler.
        lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

    /**
     * Requests one page of orders in any of the three listed statuses for userId, sending page,
     * pageSize and userId as strings. Each callback first dismisses the loading dialog and ends
     * the refresh animation.
     */
    private void loadOrders(){
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();

            ShopApiClient.getInstance(getActivity()).listOrdersByStatusAndType("wait_buyer_pay_deposit,wait_buyer_pay_rest,wait_buyer_pay_all", "" + page, "" + pageSize, "" + userId,
                    new ResultCallback() {

                        @Override
                        public void onFailure(BpztException exception) {
                            loadingDialog.dismiss();
                            lvOrder.onRefreshComplete();
                        }

                        @Override
                        public void onSuccess(ReturnData data) {
                            loadingDialog.dismiss();
                            lvOrder.onRefreshComplete();
                        }

                        @Override
                        public void onStringResult(String response) {
                            loadingDialog.dismiss();
                            lvOrder.onRefreshComplete();

                            Gson gson = new Gson();
                            OrderBean bean = gson.fromJson(response, OrderBean.class);

                            // Null data shows the empty layout whatever the status is. Non-null
                            // data with a false status leaves the screen unchanged.
                            if(bean.getData() != null){

                                if(bean.isStatus()){

                                    OrderData orderData = bean.getData();
                                    // The server total, used by the -2 branch to decide whether
                                    // another page remains.
                                    totalCount = orderData.getTotal_count();

                                    fetchedOrders =  orderData.getResult();

                                    if(handler != null){
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    }

                                }

                            }else{
                                lvOrder.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                setGoHomeListener();
                            }
                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            loadingDialog.dismiss();
                            lvOrder.onRefreshComplete();
                            // Any error code goes to the shared ApiClient handler.
                            ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                        }
                    });
        }else{
            // When offline, the refresh animation is ended here as well, so a pull gesture does
            // not keep spinning, and then a network-error toast is shown.
            lvOrder.onRefreshComplete();
            Toast.makeText(getActivity(), "网络连接异常~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Empties the shown list and goes back to page 1 so the reload does not stack on old
        // orders.
        page = 1;
        orderList.clear();
        loadOrders();
    }

    /**
     * Message codes: -1 reloads from page 1, -2 requests the next page, 0 means fetchedOrders
     * holds a new batch, and 1 ends the refresh with a short end-of-list toast. It runs on the
     * looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    page = 1;
                    orderList.clear();
                    loadOrders();

                    break;
                case -2:
                    // For example, a total of 40 with 30 shown gives 30 < 40, so a load follows.
                    // With 40 shown, the no-more toast appears instead.
                    if(orderList.size() >= totalCount){
                        lvOrder.onRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多了~", Toast.LENGTH_SHORT).show();
                    }else{
                        // page advances only when a network is available, so an offline pull-up
                        // retries the same page. loadOrders() then shows the offline toast and
                        // ends the refresh.
                        if (NetworkUtil.isNetworkAvailable(getActivity())) {
                            page++;
                        }
                        loadOrders();
                    }

                    break;
                case 0:
                    if(fetchedOrders.size() != 0){

                        Logger.error(totalCount + "一共多少条");

                        // Pages pile up in orderList until a -1 message or onResume() empties it.
                        orderList.addAll(fetchedOrders);
                        // Visibility is restored here because an earlier empty result may have
                        // hidden the list.
                        lvOrder.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);

                        // The adapter is made once over the full accumulated list; later batches
                        // only notify it.
                        if (adapter == null) {
                            adapter = new UserOrderAdapter2(getActivity(), orderList);
                            lvOrder.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty batch switches to the empty layout even if orderList still
                        // holds earlier pages.
                        lvOrder.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        setGoHomeListener();
                    }
                    break;
                case 1:
                    lvOrder.onRefreshComplete();
                    Toast.makeText(getActivity(), "没有了", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * This listener is attached when the empty layout is shown. A click opens HomePageActivity and
     * finishes the hosting activity.
     */
    private void setGoHomeListener(){
        goIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),HomePageActivity.class);
                startActivity(intent);

                getActivity().finish();
            }
        });
    }


}
