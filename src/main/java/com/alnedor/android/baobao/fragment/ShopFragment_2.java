/*
 * Shows one shop's products in a non-scrolling grid, loading them twenty at a time using the
 * filter and order given at construction and the "shopId" argument. The first request starts from
 * initListener. Further pages are requested when ShopActivity's page listener fires with index 2.
 * Responses are parsed with Gson and passed to a Handler, which appends each page to products,
 * rebuilds the adapter over all of them and, after page 1, reports a summed grid height through
 * HeightListener. Every path through a load, including no network, ends by telling loadListener
 * true, so one must be set before loading begins.
 */
package com.alnedor.android.baobao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.ProductDetailActivity;
import com.alnedor.android.baobao.activity.ShopActivity;
import com.alnedor.android.baobao.adapter.ShopProductAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.bean.ShopProductsBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The empty constructor is used when the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class ShopFragment_2 extends BaseFragment {
    private NoScrollGridView gridView;

    /**
     * Taken from getContext() and cast, so the host must be ShopActivity.
     */
    private ShopActivity activity;

    private String shopId;

    //商品排序条件
    private String order;

    private String filter;

    private ShopProductsBean shopProducts;

    /**
     * Accumulates items across pages; its size sets the next page, and grid positions index
     * directly into it.
     */
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> products = new ArrayList<ShopProductsBean.DataBeanX.DataBean.ListBean>();

    /**
     * Holds only the items from the latest successful response.
     */
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> pageItems;

    private LoadListener loadListener;

    /**
     * One-based page number sent with each request.
     */
    private int page = 1;

    private int pageSize = 20;

    /**
     * Used for the loading dialog, toasts and the adapter; filled from getActivity() in onCreate
     * when no context was passed in.
     */
    private Context context;

    //计算gridView的高度
    private int totalHeight = 0;

    private HeightListener heightListener;

    /**
     * context, filter and order are plain fields, not arguments.
     */
    public ShopFragment_2(Context context, String filter,String order) {
        this.context = context;
        this.filter = filter;
        this.order = order;
    }

    public ShopFragment_2() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_shop_fragment;
    }

    @Override
    protected void initView() {
        activity = (ShopActivity) getContext();
        // getArguments() must be non-null; a missing "shopId" becomes null and is sent as it is.
        shopId = getArguments().getString("shopId");
    }

    @Override
    protected void initData() {
        gridView = (NoScrollGridView) rootView.findViewById(R.id.shop_gridview);
        //gridView不获取焦点
        gridView.setFocusable(false);
    }

    @Override
    protected void initListener() {
        //初始化数据
        if(products != null){
            // products is assigned at declaration, so this always runs and requests the current
            // page, 1 the first time.
            loadProducts();
        }
    }

    @Override
    protected void initEvent() {
        activity.setPageListener(new ShopActivity.PageRequestListener() {
            @Override
            public void requestPage(int index) {
                //第二页商品需要请求下一页
                if (index == 2) {
                    // Before the first response, shopProducts is null and the call does nothing.
                    if (shopProducts != null) {//shopProducts初始化后再请求下一页
                        // The page after those loaded, so a page whose request failed is asked for again.
                        page = products.size() / pageSize + 1;
                        // For example, with a total of 45 and 40 loaded, page was just set to 40 /
                        // 20 + 1 = 3 and the request below goes out; with 45 loaded, the "none
                        // left" toast shows instead.
                        int total = shopProducts.getData().getData().getTotal();
                        if (products.size() >= total) {//没有数据了
                            loadListener.onLoadStateChanged(true);
                            Toast.makeText(context, "没有了", Toast.LENGTH_SHORT).show();
                        } else {//还有数据，请求下一页
                            loadProducts();
                        }
                    }
                }
            }
        });
    }

    private void loadProducts() {
        // Loading goes ahead if either network check reports true.
        if (NetworkUtil.isNetworkAvailable(getActivity()) || NetworkUtil.isNetworkConnected(getActivity())) {
            // Later pages load without this dialog.
            if (page == 1){//第一次请求数据显示loading
                LoadingDialogUtil.showLoading(context);
            }
            // page and pageSize are sent as strings, for example "1" and "20".
            ShopApiClient.getInstance(getActivity()).listShopProducts(shopId, filter, order, page + "", pageSize + "", new ResultCallback() {
                @Override
                public void onStringResult(String response) {
                    // Every response overwrites shopProducts, even one with a failing code, so the
                    // next page request reads this reply's total.
                    shopProducts = new Gson().fromJson(response, ShopProductsBean.class);
                    // The code is compared as the string "200"; any other or missing code counts
                    // as a failure.
                    if ("200".equals(shopProducts.getCode())) {
                        Message message = new Message();
                        message.what = 0;
                        // The grid update is done in the Handler, not in this callback.
                        handler.sendMessage(message);
                    } else {
                        showToast("请求失败！");
                        loadListener.onLoadStateChanged(true);
                    }
                }

                @Override
                public void onErrorCode(int statusCode) {
                    showToast("请求失败！");
                    loadListener.onLoadStateChanged(true);
                }

                @Override
                public void onFailure(BpztException e) {
                    showToast("请求失败！");
                    loadListener.onLoadStateChanged(true);
                }

                // onSuccess is treated as a failure too; only onStringResult with code "200" adds
                // items.
                @Override
                public void onSuccess(ReturnData returnData) {
                    showToast("请求失败！");
                   loadListener.onLoadStateChanged(true);
                }
            });
        }else{
            loadListener.onLoadStateChanged(true);
            showToast("网络连接异常");
        }

    }

    /**
     * A Handler built with no arguments runs handleMessage on the looper of the thread that
     * created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    pageItems = shopProducts.getData().getData().getList();
                    products.addAll(pageItems);
                    // A new adapter over the full accumulated list replaces the old one on every
                    // page.
                    ShopProductAdapter adapter = new ShopProductAdapter(context, products);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    loadListener.onLoadStateChanged(true);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                            // position indexes the full products list that the current adapter
                            // shows.
                            intent.putExtra("productId", products.get(position).getId() + "");
                            startActivity(intent);
                        }
                    });
                    // Height is measured only after the first page, so later pages do not change
                    // the reported height.
                    if(page == 1){

                        measureGridHeight(gridView);
                    }
                    break;
            }
        }
    };

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    /**
     * Called with true once each load attempt ends, whatever the outcome.
     */
    public interface LoadListener {
        public void onLoadStateChanged(boolean state);
    }

    /**
     * Measures items 0, 2, 4 and so on with unspecified size limits and adds their heights to
     * totalHeight, which keeps any earlier sum. For example, 20 items of 250 px give 10 measured
     * views and 2500 px.
     */
    public void measureGridHeight(NoScrollGridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i += 2) {
                View view = adapter.getView(i, null, gridView);
                view.measure(0, 0);
                totalHeight += view.getMeasuredHeight();
            }
            if(heightListener != null){
                heightListener.onHeightChanged(totalHeight);
            }
        }
    }

    public void setHeightListener(HeightListener listener) {
        heightListener = listener;
    }

    /**
     * Receives the summed grid height, and only when a listener has been set.
     */
    public interface HeightListener {
        public void onHeightChanged(int height);
    }
}
