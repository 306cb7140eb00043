/*
 * Shows a list of pictures whose addresses come from one order query. initListener requests order
 * "1" only while pictureUrls is empty. The callback parses the response with fastjson, reads its
 * data string as a JSON array of strings, appends each one to pictureUrls and posts message 0. The
 * handler then sets a new PictureListAdapter over that list. onDestroy clears handler and
 * pictureUrls, and late callbacks check both before using them.
 */
package com.alnedor.android.baobao.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.PictureListAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * MainTabFragment_2
 *
 */
public class MainTabFragment_2 extends BaseFragment {

    private Context context;

    private ListView listView;
    /**
     * Only ever appended to while the fragment lives, and set to null in onDestroy.
     */
    private List<String> pictureUrls = new ArrayList<String>();

    // 统一处理UI显示的handler
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // Each message builds a new adapter over the same list object, so it shows
                // everything appended so far.
                case 0:

                    // 加载列表
                    PictureListAdapter pictureListAdapter = new PictureListAdapter(
                            context, pictureUrls);
                    listView.setAdapter(pictureListAdapter);
                    pictureListAdapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
        }

        ;
    };
    @Override
    protected int getLayoutId() {
        return R.layout.picturre_list;
    }

    @Override
    protected void initView() {
         // The context set here is used by loadPictures for the network check and the adapter.
         context = getActivity();
    }

    @Override
    protected void initData() {
        listView = (ListView) rootView.findViewById(R.id.picture_list_lv);
    }

    @Override
    protected void initListener() {
        // Skipping the request while the list already holds URLs keeps a repeated initListener
        // from appending the same pictures twice.
        if (pictureUrls == null || pictureUrls.size() == 0) {
            loadPictures("1");
        }

    }

    @Override
    protected void initEvent() {

    }

    /***
     * 根据订单Id获取图文列表
     */
    private void loadPictures(String orderId) {
        boolean isNetWorkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (isNetWorkAvailable) {
            ShopApiClient.getInstance(getActivity()).queryOrder(orderId,
                    new ResultCallback() {

                        @Override
                        public void onFailure(BpztException ex) {
                            showAlertDialog("数据请求失败");
                        }

                        @Override
                        public void onSuccess(ReturnData data) {
                            showAlertDialog("数据请求失败");

                        }

                        @Override
                        public void onStringResult(String json) {
                            // 解析数据，显示
                            ReturnData returnData = JSON.parseObject(json,
                                    ReturnData.class);
                            if (returnData.isStatus()) {
                                String data = returnData.getData();
                                // pictureUrls is null only after onDestroy, and the response is
                                // then dropped.
                                if (pictureUrls == null) {
                                    return;
                                }

                                // A data array of two strings appends two URLs. A malformed array
                                // throws JSONException after any earlier elements were appended,
                                // and the message is still posted, so those entries are shown.
                                try {
                                    JSONArray jsonArray = new JSONArray(data);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        pictureUrls.add(jsonArray.getString(i));
                                    }

                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }

                                // 加载列表
                                if (handler != null) {
                                    Message message = new Message();
                                    message.what = 0;
                                    handler.sendMessage(message);
                                }
                            } else {
                                // A false status shows the server's message and leaves the list
                                // unchanged.
                                showAlertDialog(returnData.getMsg());
                            }

                        }

                        @Override
                        public void onErrorCode(int code) {

                        }
                    });
        } else {
            showAlertDialog("网络连接异常");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending redraws. Nulling handler and pictureUrls makes a late callback return or
        // skip posting.
        handler.removeMessages(0); // 取消消息队列中的所有消息
        if (null != handler) {
            handler = null;
        }
        pictureUrls = null;

    }


}
