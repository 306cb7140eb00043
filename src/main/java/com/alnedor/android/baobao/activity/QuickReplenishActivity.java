/*
 * Shows a buyer's order refunds for one order in a pull-to-refresh list. initData reads "orderid"
 * and "buyerid" from the intent, initEvent makes the first request, and pulling down sends handler
 * message -1 to fetch again. A successful reply is posted as message 0, which attaches a fresh
 * adapter, or shows the empty layout when the list is empty.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.utils.DeviceConfig;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.QuickReplenishAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.QuickReplenishBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;

import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_quickreplenish)
public class QuickReplenishActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private TextView titleView;
    private PullToRefreshListView listView;
    private LinearLayout emptyLayout;
    private String buyerId;
    private String orderId;

    /**
     * Every request asks for page 1 with room for 10000 entries, so one call returns the whole
     * list and a refresh simply repeats it.
     */
    private int pageNumber = 1;
    private int pageSize = 10000;


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        backButton = (Button) findViewById(R.id.title_back);
        titleView = (TextView) findViewById(R.id.layout_title_text);
        titleView.setText("快速补货");
        listView = (PullToRefreshListView) findViewById(R.id.lv_quick_replenish);
        emptyLayout = (LinearLayout) findViewById(R.id.search_empty);
        Intent i = getIntent();
        orderId=i.getStringExtra("orderid");
        buyerId=i.getStringExtra("buyerid");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        // Only pull-down is enabled; the -2 sent by onPullUpToRefresh has no case in handleMessage
        // and is not expected in this mode.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
    }

    @Override
    protected void initEvent() {
        requestReplenishList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
        }
    }
    /**
     * Replies posted here update the list on the thread that built the activity, not inside the
     * network callback.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case -1:
                    //下拉刷新
                    requestReplenishList();
                    break;
                case 0:
                    QuickReplenishBean bean= (QuickReplenishBean) msg.obj;
                    List<QuickReplenishBean.DataBean.ListBeanX> list=
                            bean.getData().getList();
                    // A null or empty list hides the list view and shows the empty layout instead.
                    if (list==null||list.size()<=0){
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }else{
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // Each refresh builds a new adapter from the reply rather than updating
                        // the old one.
                        QuickReplenishAdapter adapter=new QuickReplenishAdapter(QuickReplenishActivity.this,list);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };

    private void requestReplenishList() {
        // The loading dialog is shown before the network check; the no-network path dismisses it.
        LoadingDialogUtil.showLoading(this);
        if (NetworkUtil.isNetworkAvailable((Context) this) || NetworkUtil.isWifiAvailable(this)) {
            // Every callback calls onRefreshComplete, so the pull-to-refresh header is released
            // whatever the outcome.
            ShopApiClient.getInstance(DeviceConfig.context).listBuyerOrderRefunds(buyerId,
                    orderId, "" + pageNumber, "" + pageSize, new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    listView.onRefreshComplete();
                    showToast("请求失败");

                }

                @Override
                public void onSuccess(ReturnData data) {
                    listView.onRefreshComplete();
                    showToast("请求失败");

                }

                @Override
                public void onStringResult(String result) {
                    listView.onRefreshComplete();
                    // Only a true status posts message 0; otherwise the failure toast is shown.
                    QuickReplenishBean bean = new Gson().fromJson(result, QuickReplenishBean.class);
                    if (bean.isStatus()) {
                        Message m=new Message();
                        m.what=0;
                        m.obj=bean;
                        handler.sendMessage(m);
                    }else{
                        showToast("请求失败");
                    }
                }

                @Override
                public void onErrorCode(int code) {
                    listView.onRefreshComplete();
                    showToast("请求失败");

                }
            });
        } else {

            // Without a connection, the loading dialog and the refresh indicator are both ended at
            // once.
            LoadingDialogUtil.dismissLoading();
            listView.onRefreshComplete();
            Toast.makeText(DeviceConfig.context, "网络连接异常", Toast.LENGTH_SHORT).show();

        }
    }
}
