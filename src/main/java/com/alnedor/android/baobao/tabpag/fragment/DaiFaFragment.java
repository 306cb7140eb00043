/*
 * Lists the user's orders with status wait_seller_send, loaded page by page from the shop API into
 * a pull-to-refresh list. The JSON callback in loadOrders() records the server's total count and
 * the batch in fields, then posts message 0. The handler appends that batch to orderList and
 * rebinds the list. Pulling down and onResume() restart from page 1. Pulling up posts -2, which
 * loads another page only while fewer orders are shown than the server total. A missing data
 * object or an empty batch swaps the list for an empty layout whose button leads home.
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

public class DaiFaFragment extends Fragment {

    /**
     * Every order loaded since the last reset. The adapter reads this list, and the pull-up check
     * compares its size with totalCount.
     */
    private List<OrderResult> orderList;
    /**
     * The latest batch, passed from the network callback to the handler through this field.
     */
    private List<OrderResult> fetchedOrders;
    private List<OrderGroups> orderGroups;
    private UserOrderAdapter2 adapter;

    private LinearLayout emptyLayout;
    private PullToRefreshListView listView;
    private Button goIndexButton;

    private LoadingDialog loadingDialog;

    private int page = 1;
    private int pageSize = 15;
    /**
     * totalCount holds the server-reported total from the last successful response and is 0 until
     * one arrives.
     */
    private int userId, totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fa, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.order_Listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_order_lay);
        goIndexButton = (Button)view.findViewById(R.id.go_index_but);

        userId = UserPrefs.getInstance(getActivity()).getUserId();

        loadingDialog = new LoadingDialog(getActivity());
        orderList = new ArrayList<>();

        // Both gestures are turned on and forwarded as handler messages, so refresh and paging
        // share one code path.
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

    /**
     * Asks for orders with status wait_seller_send on the current page, sending page, pageSize and
     * userId as strings. Each callback ends the loading dialog and the refresh animation before
     * doing anything else.
     */
    private void loadOrders(){
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();

            ShopApiClient.getInstance(getActivity()).listOrdersByStatusAndType("wait_seller_send", "" + page, "" + pageSize, "" + userId,
                    new ResultCallback() {

                        @Override
                        public void onFailure(BpztException exception) {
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

                            Gson gson = new Gson();
                            OrderBean bean = gson.fromJson(response, OrderBean.class);

                            // data is checked before status here. Null data shows the empty layout
                            // whatever the status is, while non-null data with a false status
                            // changes nothing on screen.
                            if(bean.getData() != null){

                                if(bean.isStatus()){

                                    OrderData orderData = bean.getData();
                                    // The server total, which the -2 branch uses to decide whether
                                    // another page exists.
                                    totalCount = orderData.getTotal_count();

                                    fetchedOrders =  orderData.getResult();

                                    if(handler != null){
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    }
                                }

                            }else{
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                setGoHomeListener();
                            }


                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            loadingDialog.dismiss();
                            listView.onRefreshComplete();
                            // Any error code is handed to the shared ApiClient handler.
                            ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                        }
                    });
        }else{
            // When offline, only a network-error toast is shown and no request is sent.
            Toast.makeText(getActivity(), "网络连接异常~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the shown orders so the reload is not appended to them. page returns to the first
        // page.
        page = 1;
        orderList.clear();
        loadOrders();
    }

    /**
     * Message codes: -1 reloads from page 1, -2 requests the next page, 0 means fetchedOrders
     * holds a new batch, and 1 ends the refresh animation with a short end-of-list toast. It runs
     * on the looper of the thread that constructs the fragment.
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
                    // page is raised only when more orders exist. For example, with a total of 40
                    // and pages 1 and 2 loaded, 30 < 40, so page 3 is requested. Once 40 are
                    // shown, 40 >= 40 and the no-more toast ends the pull.
                    if(orderList.size() >= totalCount){
                        listView.onRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多了~", Toast.LENGTH_SHORT).show();
                    }else{
                        page++;
                        loadOrders();
                    }

                    break;
                case 0:
                    if(fetchedOrders.size() != 0){

                        Logger.error(totalCount + "一共多少条");

                        // Batches accumulate until a -1 message or onResume() clears the list.
                        orderList.addAll(fetchedOrders);

                        // A new adapter over the whole orderList is created and set for every
                        // non-empty batch.
                        adapter = new UserOrderAdapter2(getActivity(), orderList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty batch hides the list even when orderList already holds earlier
                        // pages.
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        setGoHomeListener();
                    }
                    break;
                case 1:
                    listView.onRefreshComplete();
                    Toast.makeText(getActivity(), "没有了", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * This listener is wired only when the empty layout appears. A click starts HomePageActivity
     * and finishes the hosting activity.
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
