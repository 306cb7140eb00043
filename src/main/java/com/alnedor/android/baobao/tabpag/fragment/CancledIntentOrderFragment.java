/*
 * Shows the signed-in user's cancelled orders in a pull-to-refresh list, loaded page by page from
 * the shop API. loadOrders() sends the request, and its JSON callback stores the parsed batch in
 * fetchedOrders and posts message 0. The handler then appends that batch to orderList and rebinds
 * the list. Pulling down posts -1 and onResume() both restart from page 1, while pulling up posts
 * -2 to ask for the next page. A response with no data, or an empty first batch, hides the list
 * and shows an empty layout with a button back to the home page.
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
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CancledIntentOrderFragment extends Fragment {

    /**
     * Every order shown since the last reset, in load order. The adapter reads this list, so
     * reloads clear it instead of replacing it.
     */
    private List<YiOrderResult.DataBean> orderList;
    /**
     * The latest batch. The response callback sets it and the handler reads it on message 0.
     */
    private List<YiOrderResult.DataBean> fetchedOrders;
    private List<OrderGroups> orderGroups;
    private UserOrderAdapter adapter;

    private LinearLayout emptyLayout;
    private PullToRefreshListView listView;
    private Button goIndexButton;

    private LoadingDialog loadingDialog;

    private int page = 1;
    private int pageSize = 15;
    /**
     * totalCount starts at 0 and is later set to the size of the last non-empty batch, not to a
     * server total. The pull-up check compares pageSize against it.
     */
    private int userId, totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_allorder, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.order_Listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_order_lay);
        goIndexButton = (Button)view.findViewById(R.id.go_index_but);

        userId = UserPrefs.getInstance(getActivity()).getUserId();

        orderList = new ArrayList<YiOrderResult.DataBean>();

        loadingDialog = new LoadingDialog(getActivity());

        // BOTH turns on pull-down and pull-up. Each gesture becomes a handler message, so refresh
        // and paging go through the same switch.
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
     * Requests the current page of orders with status cancel for userId, sending page, pageSize
     * and userId as strings. Results reach the screen only through these callbacks, and each of
     * them dismisses the loading dialog and ends the refresh animation.
     */
    private void loadOrders(){
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();

            ShopApiClient.getInstance(getActivity()).listOrdersByStatus("cancel", "" + page, "" + pageSize, "" + userId,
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
                            YiOrderResult bean = gson.fromJson(response, YiOrderResult.class);

                            // A response whose status is false leaves both the list and the empty
                            // layout as they were.
                            if(bean.isStatus()){
                                if(bean.getData() != null){

                                    // The batch is handed over through a field rather than in the
                                    // message, and the handler reads it when it processes message
                                    // 0.
                                    fetchedOrders = bean.getData();

                                    if(handler != null){
                                        Message message = new Message();
                                        message.what = 0;
                                        handler.sendMessage(message);
                                    }

                                }else{
                                    // A missing data array is treated like having no orders, and
                                    // only then is the home button wired up.
                                    listView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    setGoHomeListener();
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
        }else{
            // When offline, no request is made and only a short network-error toast appears.
            Toast.makeText(getActivity(), "网络连接异常~", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts from the first page on every resume so that orders already shown are not
        // appended a second time.
        page = 1;
        orderList.clear();
        loadOrders();
    }

    /**
     * Message codes: -1 reloads from page 1, -2 asks for the next page, and 0 means fetchedOrders
     * holds a new batch. A Handler built without a Looper argument runs on the looper of the
     * thread that constructs the fragment.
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
                    // page is incremented whichever branch runs. A full batch is taken to mean
                    // more may follow. With pageSize 15, a last batch of 15 gives 15 > 15, which
                    // is false, so the next page is requested. A batch of 10 gives 15 > 10 and
                    // shows the no-more toast. Before any batch arrives totalCount is 0, so a
                    // pull-up only shows the toast.
                    page++;
                    if(pageSize > totalCount){
                        listView.onRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多了~", Toast.LENGTH_SHORT).show();
                    }else{
                        loadOrders();
                    }

                    break;
                case 0:
                    if(fetchedOrders.size() != 0){

                        // Wraps the rebinding in a second loading indicator from
                        // LoadingDialogUtil, which is dismissed after notifyDataSetChanged().
                        LoadingDialogUtil.showLoading(getActivity());
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        totalCount = fetchedOrders.size();

                        Logger.error(totalCount + "一共多少条");

                        // Appends, so pages accumulate until a -1 message or onResume() clears the list.
                        orderList.addAll(fetchedOrders);

                        // A new adapter over the whole orderList is created and set for every
                        // batch.
                        adapter = new UserOrderAdapter(getActivity(), orderList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        LoadingDialogUtil.dismissLoading();
                    }else if(orderList.isEmpty()){
                        // An empty batch with no loaded orders shows the empty layout.
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        setGoHomeListener();
                    }
                    break;
            }

        }
    };

    /**
     * This listener is attached only when the empty layout is shown. A click opens
     * HomePageActivity and finishes the hosting activity so it does not stay underneath.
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
