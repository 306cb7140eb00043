/*
 * Shows a paged list of recent purchase records for one product and loads further pages when the
 * user pulls up from the bottom of the list. initView reads the productId extra and creates the
 * records list that accumulates every page, and initEvent requests page 1. Each string response is
 * parsed into fetchedRecords inside the network callback and handed to messageHandler, which
 * appends the page, rebinds the adapter and advances pageNumber. loadedCount, the size of the last
 * page received, decides whether a pull-up sends another request or only shows "没有了". onDestroy
 * drops queued messages and nulls the handler, so a response that arrives later does not post a
 * message.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.RecentlyBuyAdapter2;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.RecentlyBuyRecordeBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 最近购买记录列表页面
 */

@ContentView(R.layout.recently_buy_list)
public class RecentlyBuyListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    Button backButton;
    @ViewInject(R.id.layout_title_text)
    TextView titleView;
    @ViewInject(R.id.recently_buy_list_lv)
    PullToRefreshListView recentlyBuyListView;

    private String productId;
    private List<RecentlyBuyRecordeBean> records;
    /**
     * Latest page as parsed by the response callback; messageHandler reads it and appends it to
     * records. It stays null if Gson returns null for the data string.
     */
    private List<RecentlyBuyRecordeBean> fetchedRecords;
    private Context activityContext = this;

    /**
     * 1-based page number sent with the next request; the handler increments it after each
     * delivered page, so the loading dialog in requestRecords appears only for the first request.
     */
    private int pageNumber = 1;
    private int pageSize = 15;
    /**
     * Size of the last page received. The first request comes from initEvent, not from a pull-up,
     * so its initial 0 does not block loading.
     */
    private int loadedCount = 0;

    /**
     * Created when the activity is constructed, so it uses that thread's looper and its list
     * updates run there rather than on the network callback's thread. what 0 means a page arrived
     * and what 1 means no more pages.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // pageNumber advances even when fetchedRecords is null; loadedCount becomes 0 in
                // that case, so the next pull-up stops instead of requesting again.
                case 0:
                    if (fetchedRecords != null) {
                        loadedCount = fetchedRecords.size();
                        records.addAll(fetchedRecords);
                        // The new adapter wraps the shared records list, so it shows every page
                        // loaded so far, not only the latest one.
                        final RecentlyBuyAdapter2 recentlyBuyAdapter = new RecentlyBuyAdapter2(activityContext, records);
                        recentlyBuyListView.setAdapter(recentlyBuyAdapter);
                        recentlyBuyAdapter.notifyDataSetChanged();
                    } else {
                        loadedCount = 0;
                    }
                    pageNumber++;
                    recentlyBuyListView.onRefreshComplete();
                    break;
                // Only ends the refresh animation and tells the user nothing more is available; no
                // request is made.
                case 1:
                    recentlyBuyListView.onRefreshComplete();
                    Toast.makeText(activityContext, "没有了", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        records = new ArrayList<>();
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    protected void initData() {
        backButton.setVisibility(View.VISIBLE);
        titleView.setText("购买记录");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);

        // Only pulling from the end is enabled, which is why onPullDownToRefresh does nothing.
        recentlyBuyListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recentlyBuyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A short last page means the server has run out. For example, if 9 records came
                // back against a pageSize of 15, the pull-up sends message 1 instead of requesting
                // the next page.
                if (loadedCount < pageSize) {
                    messageHandler.sendEmptyMessage(1);
                } else {
                    requestRecords(productId);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        //请求最近购买记录列表数据
        requestRecords(productId);

    }

    private void requestRecords(String productId) {
        if (NetworkUtil.isNetworkAvailable(activityContext)) {
            // Later pages rely on the pull-to-refresh indicator rather than the loading dialog.
            if (pageNumber == 1) {
                LoadingDialogUtil.showLoading(activityContext);
            }

            ShopApiClient.getInstance(activityContext).getProductComments(productId, "" + pageNumber, "" + pageSize, new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    showAlertDialog("数据请求失败");
                    recentlyBuyListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData data) {
                    showAlertDialog("数据请求失败");
                    recentlyBuyListView.onRefreshComplete();
                }

                @Override
                public void onStringResult(String member) {
                    // The response is parsed in two steps: fastjson reads the envelope, then Gson
                    // turns its data string into the record list.
                    ReturnData mReturnData = JSON.parseObject(member, ReturnData.class);
                    if (!TextUtils.isEmpty(mReturnData.getData())) {
                        fetchedRecords = new Gson().fromJson(mReturnData.getData(), new TypeToken<List<RecentlyBuyRecordeBean>>() {
                        }.getType());
                        // The handler is null once onDestroy has run, so a late response does not
                        // post a message.
                        if (messageHandler != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            messageHandler.sendMessage(msg);
                        }
                    } else {
                        // An empty data string is treated as a failed request, not as an empty
                        // page, and pageNumber stays unchanged.
                        showAlertDialog("数据请求失败");
                        recentlyBuyListView.onRefreshComplete();
                    }
                }

                @Override
                public void onErrorCode(int code) {
                    recentlyBuyListView.onRefreshComplete();
                }
            });
        } else {
            showAlertDialog("网络连接异常");
            recentlyBuyListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both message codes are removed before the handler is nulled, so nothing already queued
        // touches the list after destruction.
        if (messageHandler != null) {
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);
            messageHandler = null;
        }
        records = null;
        fetchedRecords = null;
    }
}
