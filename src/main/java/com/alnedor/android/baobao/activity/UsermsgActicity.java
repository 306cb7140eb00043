/*
 * Shows the signed-in user's messages, reloads them on pull-to-refresh, clears them on request,
 * and shows a placeholder when none remain. initEvent reads userId and token from UserPrefs and
 * requests page pageIndex of pageSize through ShopApiClient.getUserPage. The response is parsed
 * with fastjson into MessageDate, and its data string into a UserMasge list. A handler message 0
 * then builds a fresh MessageAdapter and switches between the list and noMessageLayout. The clear
 * button, the adapter's empty callback and handleMessage share messageList and the two views'
 * visibility.
 */
package com.alnedor.android.baobao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.MessageDate;
import com.alnedor.android.baobao.bean.UserMasge;
import com.alnedor.android.baobao.common.Callback;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.swipeListView.view.MessageAdapter;
import com.alnedor.android.baobao.swipeListView.view.SwipeListView;
import com.alnedor.android.baobao.util.JsonUtils;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.PullToRefreshHead;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_usermsge)
public class UsermsgActicity extends BaseActivity implements MessageAdapter.OnMessageEmptyListener {

    /**
     * Read in initEvent and sent, with token, as text in each request.
     */
    private int userId;
    private String token;
    //下拉刷新对象
    private PtrFrameLayout refreshLayout;

    @ViewInject(R.id.swipeListView)
    private SwipeListView messageListView;
    @ViewInject(R.id.layout_title_text)
    TextView titleText;
    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_rightTv)
    private TextView clearButton;
    /**
     * 消息提示
     */
    @ViewInject(R.id.no_msge_lay)
    private LinearLayout noMessageLayout;
    //消息适配器
    private MessageAdapter messageAdapter;
    @ViewInject(R.id.go_index_but)
    private TextView goIndexButton;
    //消息集合
    private List<UserMasge> messageList;
    private UserMasge selectedMessage;
    //分页相关字段
    private int pageIndex = 1;
    private int pageSize = 10;
    //消息监听
    Callback emptyListener = new Callback() {
        @Override
        public void onDone() {
            messageList.clear();
            messageAdapter.notifyDataSetChanged();
            messageListView.setVisibility(View.GONE);
            noMessageLayout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setText("清空");
        clearButton.setTextSize(15f);
        titleText.setText("我的消息");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        // The credentials must be read before loadMessages, which sends them.
        userId = UserPrefs.getInstance(this).getUserId();
        token = UserPrefs.getInstance(this).getToken();
        messageListView = (SwipeListView) findViewById(R.id.swipeListView);
        //加载消息
        loadMessages();
        //绑定监听
        bindListeners();
        // Found here rather than injected. Every load callback calls refreshComplete on it to stop
        // the pull indicator.
        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        //刷新
        PullToRefreshHead header = new PullToRefreshHead(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, so a pull
                // in mid-list scrolls instead.
                return !PtrDefaultHandler.canChildScrollUp(messageListView);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        // All four values go as strings. A refresh reloads the same first page and replaces the
        // list rather than appending to it.
        ShopApiClient.getInstance(this).getUserPage(userId + "", token, pageIndex + "", pageSize + "", new ResultCallback() {
            @Override
            public void onErrorCode(int errorCode) {
                refreshLayout.refreshComplete();
            }

            @Override
            public void onSuccess(ReturnData result) {
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(BpztException e) {
                refreshLayout.refreshComplete();
            }

            @Override
            public void onStringResult(String result) {
                // A false status only stops the refresh indicator and keeps the current list.
                MessageDate dateMessage = JSON.parseObject(result, MessageDate.class);
                if (dateMessage.isStatus()) {
                    String json = dateMessage.getData();
                    messageList = JsonUtils.parseArray(json, UserMasge.class);
                    // The list is applied through handler, whose handleMessage runs on the thread
                    // that built it, the one that constructed the activity.
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through fetchUserProfile. Local data is emptied only when the
                // server returns a true status.
                ShopApiClient.getInstance(UsermsgActicity.this).fetchUserProfile(userId + "", token, new ResultCallback() {
                    @Override
                    public void onErrorCode(int errorCode) {

                    }

                    @Override
                    public void onSuccess(ReturnData result) {

                    }

                    @Override
                    public void onFailure(BpztException e) {

                    }

                    @Override
                    public void onStringResult(String result) {
                        MessageDate date = JSON.parseObject(result, MessageDate.class);
                        if (date.isStatus()) {
                            // The null checks let clear work before the first load has built
                            // messageList or messageAdapter.
                            if (messageList != null) {
                                messageList.clear();
                            }
                            if (messageAdapter != null) {
                                messageAdapter.notifyDataSetChanged();
                            }
                            messageListView.setVisibility(View.GONE);
                            noMessageLayout.setVisibility(View.VISIBLE);

                        }
                    }
                });
            }
        });
        goIndexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(HomePageActivity.class);
                finish();
            }
        });
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messageList directly, which matches because the adapter in use
                // was built from this list.
                UserMasge message = messageList.get(position);
                showToast(message.getGmtcreate() + "");
                Bundle bundle = new Bundle();
                // The whole message goes to NewsActicity as a Serializable under "usermasge".
                bundle.putSerializable("usermasge", message);
                navigateTo(NewsActicity.class, bundle);
            }
        });
    }


    /**
     * 消息监听回调
     */
    @Override
    public void showEmpty() {
        // Called by the adapter through the listener set in handleMessage. It only refreshes the
        // adapter and swaps the views; messageList is left to the adapter.
        messageAdapter.notifyDataSetChanged();
        messageListView.setVisibility(View.GONE);
        noMessageLayout.setVisibility(View.VISIBLE);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // An empty result shows the placeholder instead of the list, but the adapter
                    // is still rebuilt below.
                    if (messageList.size() == 0) {
                        messageListView.setVisibility(View.GONE);
                        noMessageLayout.setVisibility(View.VISIBLE);
                    } else {
                        messageListView.setVisibility(View.VISIBLE);
                        noMessageLayout.setVisibility(View.GONE);
                    }
                    // A new adapter each load replaces the old one, so the empty listener is
                    // registered again on every load.
                    messageAdapter = new MessageAdapter(UsermsgActicity.this, messageList);
                    messageAdapter.setOnMessageEmptyListener(UsermsgActicity.this);
                    messageListView.setAdapter(messageAdapter);
                    refreshLayout.refreshComplete();
                    break;
                default:
                    break;
            }
        }
    };

}
