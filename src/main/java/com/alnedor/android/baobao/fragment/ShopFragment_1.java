/*
 * Shows one shop's products in a non-scrolling grid, fetched twenty at a time from the shop API
 * using the filter and order given at construction and the "shopId" argument. The first request
 * starts from initView. Later pages are requested by the owning ShopActivity through its page
 * listener, which this fragment answers only for index 1. Each successful response is parsed with
 * Gson into shopProducts and passed to a Handler. The Handler appends the page to products,
 * rebuilds the adapter over the whole list and, after the first page only, reports a summed grid
 * height through HeightListener. Every outcome, success or failure, ends by telling loadListener
 * true, so the owner must set a LoadListener before loading starts.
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
 * The empty constructor leaves filter and order null, and context falls back to the activity;
 * only the three-argument constructor sets them.
 */
@SuppressLint("ValidFragment")
public class ShopFragment_1 extends BaseFragment {
    private NoScrollGridView gridView;

    /**
     * Taken from getContext() and cast, so this fragment works only when hosted by ShopActivity.
     */
    private ShopActivity activity;

    private String shopId;

    //商品排序条件
    private String order;

    private String filter;

    private ShopProductsBean shopProducts;

    /**
     * Every item loaded so far across pages; its size sets the next page number, and grid
     * positions map directly onto it.
     */
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> products = new ArrayList<ShopProductsBean.DataBeanX.DataBean.ListBean>();

    /**
     * Items from the most recent successful response only.
     */
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> pageItems;

    private LoadListener loadListener;

    /**
     * One-based page number sent with the next request.
     */
    private int page = 1;

    private int pageSize = 20;

    /**
     * Used for the loading dialog, toasts and the adapter.
     */
    private Context context;

    //计算gridView的高度
    private int totalHeight = 0;

    private HeightListener heightListener;

    public ShopFragment_1(){

    }

    public ShopFragment_1(Context context, String filter, String order) {
        this.context = context;
        this.filter = filter;
        this.order = order;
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
        // getArguments() must be non-null; a missing "shopId" gives null, which is passed on to
        // the API call unchanged.
        shopId = getArguments().getString("shopId");
        // products is assigned at declaration, so this check always passes and a load starts with
        // the current page, 1 on first creation.
        if(products != null){
            loadProducts();
        }
    }

    @Override
    protected void initData() {
        gridView = (NoScrollGridView) rootView.findViewById(R.id.shop_gridview);
        //gridView不获取焦点
        gridView.setFocusable(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {
        activity.setPageListener(new ShopActivity.PageRequestListener() {
            @Override
            public void requestPage(int index) {
                //第一页商品需要请求下一页
                if (index == 1) {
                    // Until the first response arrives, shopProducts is null and the request is
                    // ignored.
                    if(shopProducts != null){//shopProducts初始化后再请求下一页
                        // The total comes from the latest parsed response.
                        int total = shopProducts.getData().getData().getTotal();
                        // For example, with a total of 45 and 40 items loaded, 40 < 45, so page
                        // becomes 40 / 20 + 1 = 3.
                        if (products.size() >= total) {//没有数据了
                            loadListener.onLoadStateChanged(true);
                            Toast.makeText(context, "没有了", Toast.LENGTH_SHORT).show();
                        } else {//还有数据，请求下一页
                            // The page after those loaded, so a page whose request failed is asked for again.
                            page = products.size() / pageSize + 1;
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
            if (page == 1) {//第一次请求数据显示loading
                LoadingDialogUtil.showLoading(context);
            }
            // page and pageSize are sent as strings, for example "2" and "20".
            ShopApiClient.getInstance(getActivity()).listShopProducts(shopId, filter, order, page + "", pageSize + "", new ResultCallback() {
                @Override
                public void onStringResult(String response) {
                    // Every response overwrites shopProducts, even one whose code is not "200",
                    // and requestPage reads its total from this field.
                    shopProducts = new Gson().fromJson(response, ShopProductsBean.class);
                    // The code is compared as the string "200", so a response without a code falls
                    // to the failure branch.
                    if ("200".equals(shopProducts.getCode())) {
                        Message message = new Message();
                        // The update is passed to the Handler rather than done inside the
                        // callback.
                        message.what = 0;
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

                // Even onSuccess counts as a failure here; only onStringResult with code "200"
                // adds items.
                @Override
                public void onSuccess(ReturnData returnData) {
                    showToast("请求失败！");
                    loadListener.onLoadStateChanged(true);
                }
            });
        } else {
            showToast("网络连接异常");
            loadListener.onLoadStateChanged(true);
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
                    // A new adapter is built over the whole accumulated list for each page, so the
                    // grid always shows every item loaded so far.
                    ShopProductAdapter adapter = new ShopProductAdapter(context, products);
                    gridView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    loadListener.onLoadStateChanged(true);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                            // position indexes the full products list, which matches the adapter
                            // just set.
                            intent.putExtra("productId", products.get(position).getId() + "");
                            startActivity(intent);
                        }
                    });
                    // The height is measured only after the first page, so items from later pages
                    // never change the height reported here.
                    if (page == 1) {
                        //计算高度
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
     * Told true after each load attempt ends, whether it succeeded or failed.
     */
    public interface LoadListener {
        public void onLoadStateChanged(boolean state);
    }

    /**
     * Measures items 0, 2, 4 and so on with unspecified size limits and adds their heights to
     * totalHeight, which keeps any earlier sum. For example, 20 items at 300 px each give 10
     * measured views and 3000 px.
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
     * Receives the summed height from measureGridHeight, and only when a listener has been set.
     */
    public interface HeightListener {
        public void onHeightChanged(int height);
    }
}
