/*
 * Fetches a list of strings for the value "2" through ShopApiClient.queryOrder and shows them in a
 * ListView through PictureListAdapter. initView stores the activity as context for the network
 * check, and initData finds the list view that the handler later binds. initListener starts the
 * request only while no items are held. The string callback parses the reply with fastjson,
 * appends each element of the JSON array in its data field to items, and posts message 0. The
 * handler then builds an adapter over items, and onDestroy drops the pending message, the handler
 * and the list so that late replies do nothing.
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
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MainTabFragment_3 extends BaseFragment {
    private Context context;
    private ListView listView;
    /**
     * The callback fills this list and the handler binds it. onDestroy sets it to null, which the
     * append loop checks.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment, and UI work moves there from the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A fresh adapter is built on every message 0 over the same items list, so it
                    // shows everything appended so far.
                    PictureListAdapter adapter = new PictureListAdapter(context, items);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.picturre_list;
    }

    @Override
    protected void initView() {
        context = getActivity();
    }

    @Override
    protected void initData() {
        listView = (ListView) rootView.findViewById(R.id.picture_list_lv);
    }

    @Override
    protected void initListener() {
        // Requests only when nothing is held. This keeps a repeated call from fetching the rows
        // again and appending them a second time.
        if (items == null || items.size() == 0) {
            requestList("2");
        }
    }

    @Override
    protected void initEvent() {

    }

    private void requestList(String tableNumner) {
        // With no connection, only the dialog is shown and items stays empty.
        if (NetworkUtil.isNetworkConnected(context)) {
            ShopApiClient.getInstance(getActivity()).queryOrder(tableNumner, new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    showAlertDialog("数据请求失败");
                }

                @Override
                public void onSuccess(ReturnData data) {
                    showAlertDialog("数据请求失败");
                }

                @Override
                public void onStringResult(String result) {
                    // The reply must be JSON matching ReturnData. A false status shows its message
                    // and posts nothing.
                    ReturnData returnData = JSON.parseObject(result, ReturnData.class);
                    if (returnData.isStatus()) {
                        String data = returnData.getData();
                        JSONArray array;
                        try {
                            // data must hold JSON array text. On a JSONException the rows added
                            // before the failure stay in items, and message 0 is still sent.
                            array = new JSONArray(data);
                            // The null check stops appending if onDestroy has already cleared the
                            // list while the request was in flight.
                            for (int i = 0; items != null && i < array.length(); i++) {
                                items.add(array.getString(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // handler is null after onDestroy, so a reply that arrives late posts no
                        // message.
                        if (handler != null) {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    } else {
                        showAlertDialog(returnData.getMsg());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a queued message 0 so that the adapter is not bound on a destroyed fragment.
        handler.removeMessages(0);
        if (handler != null) {
            handler = null;
        }
        items = null;
    }
}
