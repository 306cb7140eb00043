/*
 * Shows the current user's orders with status "wait_buyer_receive" as a pull-to-refresh list that
 * loads one page at a time. Pull gestures post message -1 (refresh) or -2 (load more) to the
 * handler, which adjusts pageNumber and calls loadOrders. The network callback parses the reply
 * into fetchedOrders and totalCount and posts message 0, and the handler then appends the page to
 * orderList and binds a new adapter. Every onResume clears orderList and loads page 1 again. The
 * views and orderList created in onCreateView are shared by all these steps, so they must exist
 * before the first load.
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

/**
 * 功能：待收的订单列表
 */
public class DaiShouFragment extends Fragment {
    /**
     * Taken from UserPrefs when the view is created and sent with each request.
     */
    private int userId;
    /**
     * Created anew around orderList whenever a non-empty page is appended.
     */
    private UserOrderAdapter2 adapter;
    /**
     * 每次请求获取到的订单列表
     */
    private List<OrderResult> fetchedOrders;
    /**
     * 订单列表
     */
    private List<OrderResult> orderList;
    /**
     * 订单组
     */
    private List<OrderGroups> orderGroups;
    /**
     * 所有的订单列表
     */
    private PullToRefreshListView listView;
    /**
     * 当前请求页码数
     */
    private int pageNumber = 1;
    /**
     * 请求的每页的条目数
     */
    private int pageSize = 15;
    /**
     * 总共有多少条订单
     */
    private int totalCount = 0;
    /**
     * Replaces the list on screen when a page has no orders or the reply has no data.
     */
    private LinearLayout emptyLayout;
    /**
     * Has no click listener until goToHome runs.
     */
    private Button goIndexButton;
    /**
     * Opened before each request and closed by whichever callback answers.
     */
    private LoadingDialog loadingDialog;
    /**
     * 子线程向主线程发送消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The pull listeners send -1 and -2, and a parsed reply sends 0; handling them all
            // here keeps paging state on one thread.
            switch (msg.what) {
                case 0:
                    // Only the page parsed last is checked, so an empty page hides the list even
                    // if orderList still holds rows from earlier pages.
                    if (fetchedOrders.size() != 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        Logger.error(totalCount + "一共多少条");
                        // Pages accumulate until the next reset: three full pages of 15 give 45
                        // rows.
                        orderList.addAll(fetchedOrders);
                        // The adapter is rebuilt around the same orderList and rebound, rather
                        // than updated in place.
                        adapter = new UserOrderAdapter2(getActivity(), orderList);
                        /*
                        注意:此list是加载 更多 之后的所有item
                             而非全部的订单项
                         */
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        goToHome();
                    }
                    break;
                case 1:
                    listView.onRefreshComplete();
                    Toast.makeText(getActivity(), "没有了", Toast
                            .LENGTH_SHORT).show();
                    break;

                case -1://处理刷新
                    // Resetting the page makes the refresh start from page 1.
                    pageNumber = 1;
                    /*
                        注意：要放在加载订单前清空已有的orderList
                     */
                    orderList.clear();
                    loadOrders();
                    break;

                case -2://处理加载更多
                    // Load-more is refused once held rows reach totalCount: with totalCount 20 and
                    // 15 held, page 2 is fetched; with 20 held, the pull ends with a toast.
                    if (orderList.size() >= totalCount) {
                        listView.onRefreshComplete();
                        Toast.makeText(getActivity(), "没有更多了~", Toast
                                .LENGTH_SHORT).show();
                    } else {
                        // The page number grows only when a request follows, keeping it matched to
                        // the rows held.
                        pageNumber++;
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
        // Layout, views, user id, orderList and dialog are all set up here; onResume and the
        // handler depend on them.
        View view = inflater.inflate(R.layout.fragment_shou, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.order_Listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.no_order_lay);
        goIndexButton = (Button) view.findViewById(R.id.go_index_but);
        userId = UserPrefs.getInstance(getActivity()).getUserId();
        orderList = new ArrayList<>();
        loadingDialog = new LoadingDialog(getActivity());
        // Both pull directions are enabled; each listener only posts a message, so the handler
        // decides what to load.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
                // Sends the status, page number, page size and user id as strings; pageNumber 3
                // with pageSize 15 requests the third page of 15.
                ShopApiClient.getInstance(getActivity()).listOrdersByStatusAndType("wait_buyer_receive", pageNumber + "", pageSize + "", userId + "", new ResultCallback() {
                    // Failure, plain success and error codes only close the dialog and stop the
                    // pull animation; the list is not touched.
                    @Override
                    public void onFailure(BpztException exception) {
                        loadingDialog.dismiss();
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(ReturnData rd) {
                        loadingDialog.dismiss();
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onStringResult(String result) {
                        loadingDialog.dismiss();
                        listView.onRefreshComplete();
                        // Data present and status true posts message 0; data present but status
                        // false changes nothing on screen.
                        OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                        if (orderBean.getData() != null) {
                            if (orderBean.isStatus()) {
                                OrderData orderData = orderBean.getData();
                                // 解析全部订单列表
                                totalCount = orderData.getTotal_count();
                                fetchedOrders = orderData.getResult();
                                if (handler != null) {
                                    // The parsed page is handed to the handler, which does the
                                    // appending and rebinding.
                                    Message msg = new Message();
                                    msg.what = 0;
                                    handler.sendMessage(msg);
                                }
                            }
                        }else{
                            // Missing data goes straight to the empty layout without a message.
                            listView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View
                                    .VISIBLE);
                            goToHome();
                        }
                    }

                    @Override
                    public void onErrorCode(int errorCode) {
                        loadingDialog.dismiss();
                        listView.onRefreshComplete();
                        // The error code is passed on to ApiClient for shared handling.
                        ApiClient.getInstance(getActivity()).handleErrorCode(errorCode);
                    }
                });
            } else {
                // Without a network no request goes out; the pull is ended so the list does not
                // stay in its loading state.
                listView.onRefreshComplete();
                Toast.makeText(getActivity(), "网络连接异常~", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    /**
     * Only arms the empty layout's button: a click opens HomePageActivity and finishes the current
     * activity.
     */
    private void goToHome() {
        /*
            回到首页
         */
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
     * Each resume discards held rows and fetches page 1, so the list reflects the server on every
     * visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNumber = 1;
        // Must come before loadOrders, or page 1 would be added after the old rows.
        orderList.clear();
        loadOrders();
    }
}
