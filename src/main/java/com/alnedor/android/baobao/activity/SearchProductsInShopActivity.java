/*
 * Searches one shop's products by keyword and shows the matches in a paged pull-to-refresh grid,
 * with three tabs that change the sort. initView reads shopId, and initEvent sends the first
 * request with an empty keyword. requestProducts sends shopId, keyword, sortType, sortOrder and
 * the page to the API; a successful reply is stored in searchResult and a what=0 message is
 * posted. The handler appends that page to productList and rebuilds the grid. Pull-down posts -1
 * to restart at page 1, pull-up posts -2 to fetch the next page, and tab clicks reset the sort
 * values and the list before requesting again.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.SearchProductAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.SearchInShopBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_search_product_inshop)
public class SearchProductsInShopActivity extends BaseActivity implements View.OnClickListener {
    private ImageView sortIcon;
    private LinearLayout emptyLayout;
    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private LinearLayout tab3Layout;
    private PullToRefreshGridView productGrid;
    private EditText searchEdit;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private Button backButton;
    /**
     * Flipped on every tap of the third tab. It starts false, so the first tap sorts with
     * sortOrder "1".
     */
    private boolean sortAscending;
    /**
     * Every page received so far, in order. The grid's item click indexes it by position.
     */
    private List<SearchInShopBean.DataBean.ListBean> productList = new ArrayList<>();
    private int currentTab = 0;
    /**
     * One-based page number. It is reset to 1 by a new search, a pull-down, or any tab.
     */
    private int pageIndex = 1;
    private int pageSize = 6;
    /**
     * Replaced by the server total on each response. Pull-up compares productList's size with it
     * to decide whether more pages exist.
     */
    private int totalCount = 1;
    private SearchInShopBean searchResult;
    private List<SearchInShopBean.DataBean.ListBean> pageItems;
    private String shopId;
    /**
     * The value used by the first request. The tabs set "0", "1" or "2" instead.
     */
    private String sortType = "3";
    private String sortOrder = null;
    private String keyword = "";

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    totalCount = searchResult.getData().getTotal();
                    // The page list from the last response. selectTab clears this same list
                    // object.
                    pageItems = searchResult.getData().getList();
                    if (pageItems != null && pageItems.size() > 0) {
                        productList.addAll(pageItems);
                        productGrid.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        SearchProductAdapter activityAdapter = new SearchProductAdapter(SearchProductsInShopActivity.this, productList);
                        productGrid.setAdapter(activityAdapter);
                        // After rebinding, the grid scrolls to the first item of the page just
                        // added: pageIndex 3 with pageSize 6 selects position 12.
                        activityAdapter.notifyDataSetChanged();

                        ((GridView) productGrid.getRefreshableView()).setSelection(pageSize * (pageIndex - 1));

                        // Reinstalled on every page. It opens the detail screen with the tapped
                        // product's id as a string.
                        productGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(SearchProductsInShopActivity.this, ProductDetailActivity.class);
                                intent.putExtra("productId", productList.get(position).getId() + "");
                                startActivity(intent);
                            }
                        });
                    } else {
                        // An empty page hides the grid and shows the empty layout, whatever
                        // productList already holds.
                        productGrid.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case -1:
                    // Pull-down starts over: page 1 with an empty list.
                    pageIndex = 1;
                    productList.clear();
                    requestProducts();
                    break;
                case -2:
                    // The page number advances before the check. With a total of 14 and pages of
                    // 6, page 3 brings the count to 14; the next pull-up sets pageIndex to 4, sees
                    // 14 < 14 is false, and stops the refresh with a toast.
                    pageIndex++;
                    if (productList.size() < totalCount) {
                        requestProducts();
                    } else {
                        productGrid.onRefreshComplete();
                        showToast("没有更多了~");
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // Passed unchanged to every search request.
        shopId = getIntent().getStringExtra("shopId");
    }

    @Override
    protected void initData() {
        emptyLayout = (LinearLayout) findViewById(R.id.search_empty);
        tab1Layout = (LinearLayout) findViewById(R.id.shop_ll_tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.shop_ll_tab2);
        tab3Layout = (LinearLayout) findViewById(R.id.shop_ll_tab3);
        tab1Text = (TextView) findViewById(R.id.shop_tv_tab1);
        tab2Text = (TextView) findViewById(R.id.shop_tv_tab2);
        tab3Text = (TextView) findViewById(R.id.shop_tv_tab3);
        sortIcon = (ImageView) findViewById(R.id.iv_sort_icon);
        productGrid = (PullToRefreshGridView) findViewById(R.id.gv_search);
        searchEdit = (EditText) findViewById(R.id.search_et);
        backButton = (Button) findViewById(R.id.title_back);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = searchEdit.getText().toString().trim();
                    if (s.trim().length() > 0) {
                        // A new keyword restarts at page 1 with an empty list and keeps the
                        // current sort.
                        keyword = s;
                        pageIndex = 1;
                        productList.clear();
                        requestProducts();
                    } else {
                        showToast("搜索关键词不能为空");
                    }
                }
                return false;
            }
        });
        // Both pull directions are enabled; the listener maps down to -1 and up to -2.
        productGrid.setMode(PullToRefreshBase.Mode.BOTH);
        productGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                handler.sendEmptyMessage(-2);
            }
        });
    }

    @Override
    protected void initEvent() {
        // The first request uses an empty keyword and the initial sortType of "3".
        requestProducts();
    }

    private void requestProducts() {
        LoadingDialogUtil.showLoading(SearchProductsInShopActivity.this);
        // Shown as offline only when both checks fail; the loading dialog and the refresh
        // indicator are then dismissed here.
        if (!NetworkUtil.isNetworkConnected((Context) SearchProductsInShopActivity.this) && !NetworkUtil.isWifiConnected(SearchProductsInShopActivity.this)) {
            LoadingDialogUtil.dismissLoading();
            showToast("网络连接异常");
            productGrid.onRefreshComplete();
        } else {
            // Page number and page size are sent as strings.
            ShopApiClient.getInstance(SearchProductsInShopActivity.this).searchShopProducts(shopId, keyword, sortType, sortOrder, pageIndex + "", pageSize + "", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    showToast("搜索失败");
                    productGrid.onRefreshComplete();
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    showToast("搜索失败");
                    productGrid.onRefreshComplete();
                }

                @Override
                public void onStringResult(String result) {
                    searchResult = new Gson().fromJson(result, SearchInShopBean.class);
                    if (searchResult.isStatus()) {
                        // The refresh indicator is stopped before the handler applies the data
                        // from searchResult.
                        productGrid.onRefreshComplete();
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        showToast("搜索失败");
                        productGrid.onRefreshComplete();
                    }
                }

                @Override
                public void onErrorCode(int state) {
                    showToast("搜索失败");
                    productGrid.onRefreshComplete();
                }
            });
        }
    }

    /**
     * Gives each tab's label the highlight color when its flag is true and gray otherwise.
     */
    private void updateTabColors(boolean tab1Selected, boolean tab2Selected, boolean tab3Selected) {
        tab1Text.setTextColor(tab1Selected ? getResources().getColor(R.color.color_tab_drinkRed)
                : getResources().getColor(R.color.color_tab_gray));
        tab2Text.setTextColor(tab2Selected ? getResources().getColor(R.color.color_tab_drinkRed)
                : getResources().getColor(R.color.color_tab_gray));
        tab3Text.setTextColor(tab3Selected ? getResources().getColor(R.color.color_tab_drinkRed)
                : getResources().getColor(R.color.color_tab_gray));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.shop_ll_tab1:
                // Each tab restarts paging at 1 before selectTab empties the list and the request
                // is sent.
                pageIndex = 1;
                currentTab = 0;
                selectTab(currentTab);
                requestProducts();
                break;
            case R.id.shop_ll_tab2:
                pageIndex = 1;
                currentTab = 1;
                // Tab 2's highlight is set here, because selectTab's case for index 1 changes only
                // the sort values.
                updateTabColors(false, true, false);
                selectTab(currentTab);
                requestProducts();
                break;
            case R.id.shop_ll_tab3:
                pageIndex = 1;
                currentTab = 2;
                // The flag flips before selectTab so that sortOrder and the icon match the new
                // direction.
                sortAscending = !sortAscending;
                selectTab(currentTab);
                requestProducts();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the sort values for the chosen tab and empties the shown data, so the request that
     * follows rebuilds productList from page 1.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                updateTabColors(true, false, false);
                sortType = "0";
                sortOrder = null;
                // pageItems is null until a non-empty page has arrived
                if (pageItems != null) {
                    pageItems.clear();
                }
                productList.clear();
                if (pageItems != null) {
                    productList.removeAll(pageItems);
                }
                break;
            case 1:
                sortType = "1";
                sortOrder = null;
                if (pageItems != null) {
                    pageItems.clear();
                }
                productList.clear();
                if (pageItems != null) {
                    productList.removeAll(pageItems);
                }
                break;
            case 2:
                updateTabColors(false, false, true);
                sortType = "2";
                // When sortAscending is true this sends "1" and shows icon_sort_more; when false
                // it sends "0" and shows icon_sort_small.
                sortOrder = sortAscending ? "1" : "0";
                sortIcon.setImageResource(sortAscending ? R.mipmap.icon_sort_more : R.mipmap.icon_sort_small);
                if (pageItems != null) {
                    pageItems.clear();
                }
                productList.clear();
                if (pageItems != null) {
                    productList.removeAll(pageItems);
                }
                break;
            default:
                break;
        }

    }
}
