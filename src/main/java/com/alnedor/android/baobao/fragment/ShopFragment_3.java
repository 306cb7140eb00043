/*
 * Shows one shop's products in a two-column grid that grows one page at a time and reports back to
 * its host. The host ShopActivity asks for more through its page listener, and loadProducts
 * fetches the next page for this fragment's shopId and productType. A successful response is
 * handed to the handler, which appends it to productList, rebuilds the grid and measures the new
 * height. Every outcome of a load, success or failure, is reported as finished through the
 * LoadStateListener, so setFinishListener must be called before initEvent runs the first load.
 */
package com.alnedor.android.baobao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.alnedor.android.baobao.util.SharedPrefHelper;
import com.alnedor.android.baobao.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ShopFragment_3 extends BaseFragment {

    private Context context;
    private ShopActivity activity;
    private String shopId;
    private ShopProductsBean productsBean;
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> listItems;
    private NoScrollGridView gridView;
    /**
     * Every product loaded so far across pages; its size decides the next page number and when the
     * list has ended.
     */
    private List<ShopProductsBean.DataBeanX.DataBean.ListBean> productList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; only page 1 shows the loading dialog.
     */
    private int page = 1;
    private int pageSize = 20;
    private String productType;
    private String filter;
    private LoadStateListener finishListener;
    private int totalHeight = 0;
    private HeightCallback scrollListener;

    /**
     * Values given here live only in fields; initData falls back to the host activity for context
     * when none was given, as with the no-argument constructor.
     */
    public ShopFragment_3(Context context, String productType,String filter) {
        this.context = context;
        this.productType = productType;
        this.filter = filter;
    }

    public ShopFragment_3() {
    }

    /**
     * Runs the view part of a successful load. Message 0 is the only one sent, from
     * onStringResult, and by then productsBean holds the new page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listItems = productsBean.getData().getData().getList();
                    productList.addAll(listItems);
                    // A fresh adapter over the whole accumulated productList is set for every
                    // page, so the grid redraws all rows, not only the new ones.
                    ShopProductAdapter productAdapter = new ShopProductAdapter(context, productList);
                    gridView.setAdapter(productAdapter);
                    productAdapter.notifyDataSetChanged();
                    finishListener.onLoadStateChanged(true);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                            // The product id goes as a string extra, read by position from
                            // productList, the same list the adapter shows.
                            intent.putExtra("productId",  productList.get(position).getId()+"");
                            startActivity(intent);
                        }
                    });
                    // Measured only after the adapter is set, since measureGridHeight returns
                    // early without one.
                    measureGridHeight(gridView);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.layout_shop_fragment;
    }

    @Override
    protected void initData() {
        if (context == null) {
            context = getActivity();
        }
        // The host must be a ShopActivity and the arguments must carry "shopId"; otherwise this
        // step fails.
        activity = (ShopActivity) getContext();
        shopId = getArguments().getString("shopId");
    }

    @Override
    protected void initView() {
        gridView = (NoScrollGridView) rootView.findViewById(R.id.shop_gridview);
        gridView.setFocusable(false);
    }

    @Override
    protected void initEvent() {
        loadProducts();
    }

    @Override
    protected void initListener() {
        activity.setPageListener(new ShopActivity.PageRequestListener() {
            @Override
            public void requestPage(int pagePosition) {
                // Only position 3 concerns this fragment, and only after a first response has set
                // productsBean, since the total comes from it.
                if (pagePosition == 3 && productsBean != null) {
                    // The page after those loaded, so a page whose request failed is asked for again.
                    page = productList.size() / pageSize + 1;
                    // With a total of 45 and 40 loaded, page becomes 3 and loading goes on; with
                    // 45 loaded, the listener is told loading finished and a toast says nothing is
                    // left.
                    int totalSize = productsBean.getData().getData().getTotal();
                    if (productList.size() >= totalSize) {
                        finishListener.onLoadStateChanged(true);
                        Toast.makeText(context, "没有了", Toast.LENGTH_SHORT).show();
                    } else {
                        loadProducts();
                    }
                }
            }
        });
    }

    private void loadProducts() {
        // The stored priceFlag picks the sort order sent to the server: "0" when set, "1" when
        // unset or never stored.
        boolean flag = SharedPrefHelper.getBoolean("priceFlag", false, context);
        String order;
        if (flag) {
            order = "0";
        } else {
            order = "1";
        }
        // Either connectivity check passing is enough; with neither, the user is told and the load
        // is reported finished.
        if (NetworkUtil.isNetworkConnected(getActivity()) || NetworkUtil.isNetworkAvailable(getActivity())) {
            if (page == 1) {
                LoadingDialogUtil.showLoading(context);
            }
            ShopApiClient.getInstance(getActivity()).listShopProducts(shopId, productType, order, page + "", pageSize + "", new ResultCallback() {
                @Override
                public void onFailure(BpztException bpztException) {
                    showToast("请求失败！");
                    finishListener.onLoadStateChanged(true);
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    showToast("请求失败！");
                    finishListener.onLoadStateChanged(true);
                }

                @Override
                public void onStringResult(String result) {
                    // Parsing runs in the callback, but the view work is posted to the handler as
                    // message 0; any code other than "200" ends the load with a toast.
                    productsBean = new Gson().fromJson(result, ShopProductsBean.class);
                    if ("200".equals(productsBean.getCode())) {
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        finishListener.onLoadStateChanged(true);
                        showToast("请求失败！");
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("请求失败！");
                    finishListener.onLoadStateChanged(true);
                }
            });
        } else {
            showToast("网络连接异常");
            finishListener.onLoadStateChanged(true);
        }
    }

    public void setFinishListener(LoadStateListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Sums the height of one item per row and passes the total to the HeightCallback.
     */
    public void measureGridHeight(NoScrollGridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // the adapter holds every loaded item, so measure from scratch each time
        totalHeight = 0;
        // two columns: one measured item per row
        for (int i = 0; i < adapter.getCount(); i += 2) {
            // measure(0, 0) passes unspecified specs, so each item takes its natural height; with
            // 5 items, the items at 0, 2 and 4 are measured, one for each of three rows.
            View listItem = adapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The height is reported only when a HeightCallback has been set.
        if (scrollListener != null) {
            scrollListener.onHeightMeasured(totalHeight);
        }
    }

    public void setScrollListener(HeightCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Told true whenever a load ends, including when nothing more is left, whether items were
     * added or the request failed.
     */
    public interface LoadStateListener {
        void onLoadStateChanged(boolean finish);
    }

    /**
     * Receives the grid's summed row height after each page is shown.
     */
    public interface HeightCallback {
        void onHeightMeasured(int height);
    }
}
