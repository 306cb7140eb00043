/*
 * Lets the user pick a brand and hands the choice back to the screen that started this one.
 * loadBrands shows a loading dialog and posts to the all-brands URL. A reply with a true status is
 * parsed by Gson into brandBean, and message 0 tells handler to build the list. handler moves the
 * last group to the front and shows every group expanded, or shows the empty view when there are
 * no groups. Tapping a brand returns its name and id as strings in the result and closes the
 * screen.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.BrandExpandableAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.BrandBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.http.ApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_brand)
public class BrandActivity extends BaseActivity implements View.OnClickListener{


    private ExpandableListView brandListView;


    private Button backButton;

    private TextView titleText;

    /**
     * Parsed reply; the child-click listener reads positions back through brandBean.getData(), the
     * same list that handler reorders in place.
     */
    private BrandBean brandBean;

    /**
     * Starts empty and is replaced by the reply's group list in handler.
     */
    private List<BrandBean.DataBeanX> brandGroups = new ArrayList<BrandBean.DataBeanX>();

    private LinearLayout emptyView;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

        // Views are looked up here by hand rather than injected, so these fields are null until
        // initData runs.
        brandListView = (ExpandableListView) findViewById(R.id.brand_lv);

        backButton = (Button) findViewById(R.id.title_back);

        titleText = (TextView) findViewById(R.id.layout_title_text);

        emptyView = (LinearLayout) findViewById(R.id.search_empty);

        titleText.setText("品牌");
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        brandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition and childPosition index the list as displayed, after handler's
                // reorder.
                BrandBean.DataBeanX.DataBean dataBean = brandBean.getData().get(groupPosition).getData().get(childPosition);

                String brandname = dataBean.getBrandName();
                String brandid = dataBean.getId() + "";

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("brandName", brandname);
                bundle.putString("brandId", brandid);
                intent.putExtras(bundle);
                // -1 is Activity.RESULT_OK; the caller reads "brandName" and "brandId" from the
                // returned extras.
                setResult(-1, intent);

                finish();  // 结束页面
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void initEvent() {
        loadBrands();
    }

    private void loadBrands() {
        LoadingDialogUtil.showLoading(this);
        // Either check passing is enough to send the request.
        if (NetworkUtil.isNetworkConnected((Context) this) || NetworkUtil.isWifiConnected(this)) {

            ApiClient.getInstance(this).post(ApiUrls.allBrandUrl, null, new ResultCallback() {
                @Override
                public void onStringResult(String result) {
                    Gson gson = new Gson();
                    brandBean = gson.fromJson(result, BrandBean.class);
                    // Only a true status reaches handler; a false one shows a toast and leaves the
                    // list as it was.
                    if (brandBean.isStatus()) {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        showToast("请求失败");
                    }
                }

                @Override
                public void onSuccess(ReturnData params) {
                    showToast("请求失败");
                }

                @Override
                public void onFailure(BpztException ex) {
                    showToast("请求失败");
                }

                @Override
                public void onErrorCode(int status) {
                    showToast("请求失败");
                }
            });
        } else {
            // Offline, the loading dialog is closed at once because no callback will follow.
            LoadingDialogUtil.dismissLoading();
            showToast("网络连接异常");
        }

    }

    private Handler handler = new Handler() {

        public void handleMessage(Message message) {

            switch (message.what) {

                case 0:

                    // handler was created without an explicit Looper while the Activity was built,
                    // so it runs on the main thread and can change views here.
                    brandGroups = brandBean.getData();

                    if (brandGroups == null || brandGroups.size() <= 0) {

                        brandListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    } else {

                        brandListView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // Rotates the last group to the front: groups [g0, g1, g2] become [g2, g0,
                        // g1]. This changes the reply's own list, which keeps the positions in the
                        // click listener aligned.
                        BrandBean.DataBeanX last = brandGroups.get(brandGroups.size() - 1);
                        brandGroups.remove(brandGroups.size() - 1);
                        brandGroups.add(0, last);
                        BrandExpandableAdapter brandAdapter = new BrandExpandableAdapter(BrandActivity.this, brandGroups);

                        brandListView.setAdapter(brandAdapter);

                        // Every group is expanded once after the adapter is set, so all brands are
                        // visible without tapping headers.
                        for (int i = 0; i < brandAdapter.getGroupCount(); i++) {
                            brandListView.expandGroup(i);
                        }
                        // Passing null removes the group indicator arrow.
                        brandListView.setGroupIndicator(null);
                        brandAdapter.notifyDataSetChanged();
                    }

                    break;

                // Message -1 starts the whole load again.
                case -1:
                    loadBrands();
                    break;
            }
        }
    };

}
