/*
 * Shows the current user's orders with status "wait_seller_confirm" as a pull-to-refresh list,
 * loaded page by page through ShopApiClient.listOrdersByStatus. Pull-down posts -1 and pull-up
 * posts -2 to the handler, which resets or advances pageno and calls loadOrders. The callback
 * parses a YiOrderResult, stores its data list in fetchedOrders and posts message 0; the handler
 * then appends that list to allOrders and rebinds. The server total is not used here: totalCount
 * is the size of the last non-empty page, and it alone decides whether load-more sends another
 * request. onResume clears allOrders and reloads page 1.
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

public class NeedConfirmIntentOrderFragment extends Fragment {
    /**
     * Read once from UserPrefs when the view is created and sent with each request.
     */
    private int userId;
    /**
     * Rebuilt around allOrders whenever a non-empty page arrives.
     */
    private UserOrderAdapter adapter2;
    /**
     * 每次请求获取到的订单列表
     */
    private List<YiOrderResult.DataBean> fetchedOrders;
    /**
     * 所有的订单列表
     */
    private List<YiOrderResult.DataBean> allOrders;
    /**
     * 所有的订单列表
     */
    private PullToRefreshListView orderListView;
    /**
     * 当前请求页码数
     */
    private int pageno = 1;
    /**
     * 请求的每页的条目数
     */
    private int pagesize = 15;
    /**
     * 总共有多少条订单
     */
    private int totalCount = 0;
    /**
     * Shown instead of the list when the first data comes back empty or absent.
     */
    private LinearLayout noOrderLayout;
    /**
     * Clickable only after goToHome has set its listener.
     */
    private Button backIndexButton;
    /**
     * Shown before each request and dismissed in each callback.
     */
    private LoadingDialog loadingDialog;
    private List<OrderGroups> orderGroups;

    /**
     * 子线程向主线程发送消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from a parsed reply, and -1 and -2 come from the pull listeners.
            switch (msg.what) {
                case 0:
                    // fetchedOrders is the page parsed last. An empty page shows the empty layout
                    // only when no orders are held.
                    if (fetchedOrders.size() != 0) {
                        // A second loading indicator from LoadingDialogUtil covers the rebind and
                        // is dismissed at the end of this branch.
                        LoadingDialogUtil.showLoading(getActivity());
                        // 以本次获取的条数作为总条数
                        totalCount = fetchedOrders.size();
                        Logger.error(totalCount + "一共多少条");
                        // allOrders grows by each page until a refresh or resume clears it: two
                        // pages of 15 make 30 rows.
                        allOrders.addAll(fetchedOrders);
                        // A fresh adapter is built around allOrders and rebound on every page.
                        adapter2 = new UserOrderAdapter(getActivity(), allOrders);
                        /*
                        注意:此list是加载 更多 之后的所有item
                             而非全部的订单项
                         */
                        orderListView.setAdapter(adapter2);
                        adapter2.notifyDataSetChanged();
                        orderListView.setVisibility(View.VISIBLE);
                        noOrderLayout.setVisibility(View.GONE);
                        LoadingDialogUtil.dismissLoading();
                    } else if (allOrders.isEmpty()) {
                        orderListView.setVisibility(View.GONE);
                        noOrderLayout.setVisibility(View.VISIBLE);
                        goToHome();
                    }
                    break;

                case -1://处理刷新
                    // Page 1 again, so the refresh starts over.
                    pageno = 1;
                    /*
                        注意：要放在加载订单前清空已有的orderList
                     */
                    allOrders.clear();
                    loadOrders();
                    break;

                case -2://处理加载更多
                    // pageno is advanced before the check, whether or not a request follows.
                    pageno++;
                    // totalCount is the size of the last non-empty page: 15 rows means 15 > 15 is
                    // false and the next page is requested, while 9 rows means 15 > 9 is true and
                    // the pull ends with a toast.
                    if (pagesize > totalCount) {
                        orderListView.onRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多了~", Toast
                                .LENGTH_SHORT).show();
                    } else {
                        loadOrders();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Finds the views, reads the user id and creates allOrders and the dialog before onResume
        // first loads.
        View view = inflater.inflate(R.layout.fragment_allorder, container, false);

        orderListView = (PullToRefreshListView) view.findViewById(R.id.order_Listview);
        noOrderLayout = (LinearLayout) view.findViewById(R.id.no_order_lay);
        backIndexButton = (Button) view.findViewById(R.id.go_index_but);
        userId = UserPrefs.getInstance(getActivity()).getUserId();
        loadingDialog = new LoadingDialog(getActivity());
        allOrders = new ArrayList<>();
        // Both pull directions are on; each listener only posts a message for the handler.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                handler.sendEmptyMessage(-2);
            }
        });
        return view;
    }

    /*
        加载这个用户的所有订单
     */
    private void loadOrders() {
        // 先检查网络连接
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.show();

            // Status, page number, page size and user id go as strings; pageno 2 with pagesize 15
            // asks for the second page of 15.
            ShopApiClient.getInstance(getActivity()).listOrdersByStatus("wait_seller_confirm", pageno + "", pagesize + "", userId + "", new ResultCallback() {
                // Failure, plain success and error codes only stop the dialog and the pull
                // animation.
                @Override
                public void onFailure(BpztException exception) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData rd) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                }

                @Override
                public void onStringResult(String result) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                    YiOrderResult itemGet = new Gson().fromJson(result, YiOrderResult.class);
                    // A false status leaves the screen as it is; a true status with no data shows
                    // the empty layout directly.
                    if (itemGet.isStatus()) {
                        if (itemGet.getData() != null) {
                            // For this response type the data is the order list itself, with no
                            // total attached.
                            fetchedOrders = itemGet.getData();
                            if (handler != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                        } else {
                            orderListView.setVisibility(View.GONE);
                            noOrderLayout.setVisibility(View
                                    .VISIBLE);
                            goToHome();
                        }
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    loadingDialog.dismiss();
                    orderListView.onRefreshComplete();
                    // The error code is handed to ApiClient for shared handling.
                    ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                }
            });
        } else {
            // Without a network no request is sent and only a toast appears.
            Toast.makeText(getActivity(), "网络连接异常~", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Only sets the back button's listener: a click opens HomePageActivity and finishes the
     * hosting activity.
     */
    private void goToHome() {
        /*
            回到首页
         */
        backIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HomePageActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Every resume drops held orders and loads page 1, so earlier pages are not kept between
     * visits.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageno = 1;
        // Clearing first keeps the new first page from being appended after old rows.
        allOrders.clear();
        loadOrders();
    }
}
