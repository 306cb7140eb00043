/*
 * Shows the signed-in user's feedback entries in a pull-to-refresh list, fetched ten at a time.
 * loadData requests one page through ShopApiClient and parses the JSON into FankuiBean. When the
 * status is true, it stores the page in newDataList and posts message 0, and the handler merges
 * that page into dataList, which backs a lazily created FeedbackAdapter. Pulling down posts -1,
 * which resets pageIndex to 1, and pulling up posts -2, which advances it; both end in loadData.
 * pageIndex, totalPage and newDataList are fields shared between the network callback and the
 * handler.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.FeedbackAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.FankuiBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的问题
 */
@ContentView(R.layout.my_problem)
public class MyProblemActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.fankuiListView)
    private PullToRefreshListView listView;

    private Context context;
    /**
     * dataList holds every row shown so far and is the list the adapter wraps; newDataList holds
     * only the last page received and is overwritten on each successful response.
     */
    private List<FankuiBean.DataBean> dataList;
    private List<FankuiBean.DataBean> newDataList;
    private FeedbackAdapter adapter;
    @ViewInject(R.id.no_order_lay)
    private LinearLayout noOrderLayout;
    @ViewInject(R.id.go_index_but)
    private Button goIndexButton;
    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private  TextView titleText;
    private int userId;
    /**
     * pageIndex starts at 1 and is sent with pageSize as the page to fetch; totalPage is
     * overwritten from every parsed response and read by the pull-up check.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int totalPage = 0;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        titleText.setText("我的反馈");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

        context = this;
        userId = UserPrefs.getInstance(context).getUserId();
        loadData();
        // The list is created after the first request starts but before its result can be merged,
        // because message 0 is handled on this main thread only after initEvent returns.
        dataList = new ArrayList<>();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 刷新
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 加载
                handler.sendEmptyMessage(-2);

            }
        });
    }

    /**
     * Created on the main thread, so message handling and all list and adapter changes run there;
     * -1 is a refresh, -2 a load-more and 0 a page that has arrived.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case -1:

                    // Refresh goes back to page 1; the list is emptied when that page arrives, so the
                    // first page replaces the old rows instead of being appended to them.
                    pageIndex = 1;
                    loadData();
                    break;
                case -2:

                    // More is fetched only while the number of loaded rows is below totalPage;
                    // with totalPage 25 and 20 rows loaded, pageIndex goes from 2 to 3, while with
                    // 25 rows loaded the pull just ends with a toast.
                    if (dataList.size() >= totalPage) {
                        listView.onRefreshComplete();
                        showToast("没有更多了~");
                    } else {
                        pageIndex = pageIndex + 1;
                        loadData();
                    }
                    break;
                case 0:
                    // A first page replaces the old rows. When no rows remain, the list is hidden and
                    // the empty layout is shown, which has the button to ProblemUserActivity.
                    if (pageIndex == 1) {
                        dataList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // An empty later page leaves the rows already shown untouched; the adapter is
                    // built on the first non-empty page around dataList itself, so later addAll
                    // calls only need a notify.
                    if (newDataList.size() != 0) {

                        Logger.error(totalPage + "一共多少条");
                        //把这页的数据加到集合
                        dataList.addAll(newDataList);
                        if (adapter == null) {
                            adapter = new FeedbackAdapter(context, dataList);
                            listView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (dataList.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        noOrderLayout.setVisibility(View.VISIBLE);
                        bindGoIndexButton();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 获取数据
     */
    private void loadData() {
        // 判断网络
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Ids and paging values are sent as strings built by concatenation, so page 2 of size
            // 10 goes out as "2" and "10".
            ShopApiClient.getInstance(context).getUserCollection("" + userId, "" + pageIndex, ""+pageSize, new ResultCallback() {


                @Override
                public void onStringResult(String response) {
                    // Every callback path ends the pull indicator, whether or not data follows.
                    listView.onRefreshComplete();

                    Gson gson = new Gson();
                    FankuiBean fankuiBean = gson.fromJson(response, FankuiBean.class);
                    // totalPage is taken before the status check, so it updates even when status
                    // is false; in that case no message is sent and the list stays as it was.
                    totalPage = fankuiBean.getPage().getTotalPage();
                    if (fankuiBean.isStatus()) {
                        //获取到每页的数据
                        newDataList = fankuiBean.getData();
                        //给handler发送消息
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(BpztException error) {
                    // Failure, onSuccess and HTTP error paths only stop the refresh animation and
                    // leave the list unchanged.
                    listView.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData data) {
                    listView.onRefreshComplete();
                }

                @Override
                public void onErrorCode(int httpCode) {
                    listView.onRefreshComplete();
                }
            });
        } else {
            // Without a network no request is sent, so an ongoing pull is completed here.
            listView.onRefreshComplete();
            showToast("网络异常");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }

    private void bindGoIndexButton() {

        // Going to ProblemUserActivity also finishes this screen, so it is not left under the new
        // one on the back stack.
        goIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(ProblemUserActivity.class);
                finish();
            }
        });
    }
}
