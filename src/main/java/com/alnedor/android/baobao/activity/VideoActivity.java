/*
 * Shows the videos of one shop as a list. The shop id arrives as an intent extra, and when the
 * network is available a shop-detail request is sent through ShopApiClient. Its JSON string reply
 * is parsed with Gson into VideoBean objects stored in videoList. A message with what 0 is then
 * posted to the Handler, which builds a VideoAdapter over that list and attaches it to the list
 * view. Tapping a row hands that row's video link to any app that can view video content, indexing
 * the same videoList the adapter was built from.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.VideoAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.VideoBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 类名称：VideoActivity
 * 内容摘要：视频列表页面
 */
@ContentView(R.layout.video_list)
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_back)
    private Button backButton;
    @ViewInject(R.id.layout_title_text)
    private TextView titleText;
    @ViewInject(R.id.video_list)
    private ListView videoListView;

    private List<VideoBean> videoList;
    private String shopId;
    /**
     * Set in initView. loadVideoList and the Handler both read it, so they rely on initView having
     * run first.
     */
    private Context context24;

    @Override
    protected void initView() {
        context24 = this;
        Intent intent = getIntent();
        // May be null when the starter supplies no extra; it is passed unchanged to getShopDetail.
        shopId = intent.getStringExtra("shopId");

    }

    @Override
    protected void initData() {
        titleText.setText("全部视频");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes videoList directly, which lines up because the adapter is
                // built from this same list.
                VideoBean videoBean = videoList.get(position);
                String videolink = videoBean.getVideolink();
                if (!TextUtils.isEmpty(videolink)) {
                    String paths = videolink;
                    Uri uri = Uri.parse(paths);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        loadVideoList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }

    }

    private void loadVideoList() {
        // With no network only an alert is shown and no request is made.
        if (NetworkUtil.isNetworkAvailable(context24)) {
            LoadingDialogUtil.showLoading(context24);
            ShopApiClient.getInstance(this).getShopDetail(shopId, new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    showAlertDialog("数据请求失败");
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    showAlertDialog("数据请求失败");
                }

                @Override
                public void onStringResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean and getString throw JSONException when a key is missing; that
                        // lands in the catch below and shows the failure alert.
                        boolean status = jsonObject.getBoolean("status");
                        String data = jsonObject.getString("data");

                        if (status) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic List<VideoBean>
                            // type at runtime, so Gson builds VideoBean elements rather than maps.
                            Type listType = new TypeToken<List<VideoBean>>() {
                            }.getType();
                            videoList = gson.fromJson(data, listType);
                            // A null or empty list posts nothing, so the list view stays without
                            // an adapter.
                            if (null != videoList && videoList.size() > 0) {
                                if (null != handler) {
                                    // The UI update goes through the Handler with what 0, the only
                                    // case it handles.
                                    Message message = new Message();
                                    message.what = 0;
                                    handler.sendMessage(message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlertDialog("数据请求失败");
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {

                }
            });
        } else {
            showAlertDialog("网络连接异常");
        }
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread creating
     * the activity, the main thread, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each message builds a fresh adapter over the current videoList.
                    VideoAdapter videoAdapter = new VideoAdapter(context24, videoList);
                    videoListView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


}
