/*
 * Runs a product search screen. When the search box is empty it shows stored search history, and
 * while the user types it shows server suggestions. Results appear in a pull-to-refresh grid that
 * loads page by page, with three sort tabs along the top and three filter controls along the
 * bottom: a price range popup, a category tag popup and a separate filter screen. Search paths set
 * the shared query fields (keyword, page, orderType, sortValue, price bounds, category and filter
 * ids) and then call loadProducts with a mode number. Network callbacks parse JSON with Gson into
 * fields and post a message to messageHandler, which updates the views. Search words are stored
 * through greenDAO and read back with a raw DISTINCT query.
 */
package com.alnedor.android.baobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.ProductAdapter;
import com.alnedor.android.baobao.adapter.SearchHistoryAdapter;
import com.alnedor.android.baobao.adapter.SearchKeywordAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.ProductBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.greendao.DaoManager;
import com.alnedor.android.baobao.greendao.entity.SearchKeyWords;
import com.alnedor.android.baobao.greendao.gen.DaoSession;
import com.alnedor.android.baobao.greendao.gen.SearchKeyWordsDao;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.util.ScreenUtil;
import com.alnedor.android.baobao.view.CustomListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_new)
public class SearchProductsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra search values sent with every product request. brandId, minOrder and cityId are set
     * only from the filter screen result, and category only from a tag tap, so each stays in
     * effect for later searches until replaced. keyword2 mirrors the live text of the search box
     * and drives suggestions.
     */
    private String keyword2, category, brandId, minOrder, cityId;
    @ViewInject(R.id.search_sugest_lv)
    CustomListView suggestListView;
    private  TextView clearHistoryView;
    private CustomListView historyListView;
    private LinearLayout historyLayout, emptyLayout, tab1Layout, tab2Layout, tab3Layout, bottomLayout;
    private PullToRefreshGridView productGridView;
    private EditText searchEditText;
    /**
     * The list from the most recent response. It is null until the first successful search result
     * is handled.
     */
    private List<ProductBean.DataBean.ListBean> previousProducts;
    /**
     * Results gathered across pages. The same list instance is handed to each new adapter and read
     * by the grid's item click listener.
     */
    private List<ProductBean.DataBean.ListBean> products = new ArrayList<>();
    private TextView tabText1, tabText2, tabText3, bottomTab1, bottomTab2, bottomTab3, clearPriceView, confirmPriceView;
    private EditText priceMinEdit, priceMaxEdit;
    private ImageView sortIcon;
    private Button backButton;
    /**
     * Default bounds meaning no price limit, sent as the strings "-2147483648" and "2147483647".
     * Each top tab tap, the popup's clear button and a category tag tap restore them.
     */
    private String minPrice = String.valueOf(Integer.MIN_VALUE), maxPrice = String.valueOf(Integer.MAX_VALUE);
    /**
     * page starts at 1 and is sent as a string along with pageSize 10. totalCount starts at 1 and
     * is replaced by the server total after each result; the pull-up handler compares it with
     * products.size() to stop paging.
     */
    private int tabIndex, page = 1, pageSize = 10, totalCount = 1;
    private boolean sortAscending;
    /**
     * resetListForMode sets orderType to "0", "1" or "2" by tab index. sortValue is non-null only
     * for tab index 2.
     */
    private String orderType = "0", sortValue = null;
    private TagFlowLayout tagLayout;
    /**
     * Mode numbers passed as the first argument of searchProducts: 0 after a tab tap, 1 after a
     * price range, 2 after a category tag and 3 after the filter screen.
     */
    private int modeDefault = 0, modePrice = 1, modeCategory = 2, modeFilter = 3;

    /**
     * The last parsed product response. buildTagFilter reads its product param, so the category
     * popup depends on a response having already arrived.
     */
    private ProductBean productBean;
    private int searchMode = modeDefault;
    private SearchKeyWordsDao searchKeyWordsDao;
    private String keyword = "";
    private List<String> historyList = new ArrayList<>();
    private List<String> suggestions = new ArrayList<>();
    private List<String> suggestList;
    private SearchHistoryAdapter suggestAdapter;
    /**
     * saveHistory inserts one row per search even for a repeated word, so duplicates are collapsed
     * only by this DISTINCT read.
     */
    private final String historySql = "SELECT DISTINCT " + SearchKeyWordsDao.Properties.KeyWords.columnName + " FROM SEARCH_KEY_WORDS";


    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * creates the activity. Messages sent from network callbacks therefore run their view updates
     * there. Codes: -1 pull-down, -2 pull-up, 0 product result, 1 suggestions.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:    // 下拉刷新
                    // Pull-down restarts at page 1 and empties the list before reloading.
                    page = 1;
                    products.clear();
                    loadProducts(searchMode);
                    break;
                case -2:    // 上拉加载
                    // The page advances before the check. Example with pageSize 10 and totalCount
                    // 10: once page 1 holds 10 items, a pull-up sets page to 2, sees 10 >= 10,
                    // ends the refresh indicator and shows a toast instead of loading.
                    page++;
                    if (products.size() >= totalCount) {
                        productGridView.onRefreshComplete();
                        showToast("没有更多了~");
                    } else {
                        loadProducts(searchMode);
                    }
                    break;
                // Page 1 replaces the list and later pages are appended; totalCount comes from
                // the same response. An empty page 1 shows the empty layout; an empty later page
                // leaves the grid as it is.
                case 0:
                    historyLayout.setVisibility(View.GONE);
                    totalCount = productBean.getData().getTotal();
                    previousProducts = productBean.getData().getList();
                    if (page == 1) products.clear();
                    products.addAll(previousProducts);
                    if (products != null && products.size() > 0) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        productGridView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // A fresh adapter over the shared products list is set on each result. The
                        // click listener below looks up the tapped item in that same list by
                        // position and passes its id to the detail screen as a string extra.
                        final ProductAdapter adapter = new ProductAdapter(SearchProductsActivity.this, products);
                        productGridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(SearchProductsActivity.this, ProductDetailActivity.class);
                                intent.putExtra("productId", products.get(position).getId() + "");
                                startActivity(intent);
                            }
                        });
                    } else {
                        if (page == 1) {
                            productGridView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 1:
                    // Copies suggestList, which loadSuggestions' callback sets, into the list that
                    // both the adapter and the suggestion click handler use, so tap positions
                    // match the rows shown.
                    suggestions.clear();
                    suggestions.addAll(suggestList);
                    // While suggestions are visible, the history list and its clear button are
                    // hidden inside the shared history block.
                    historyListView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    suggestListView.setVisibility(View.VISIBLE);
                    clearHistoryView.setVisibility(View.GONE);


                    suggestAdapter = new SearchHistoryAdapter(SearchProductsActivity.this, suggestions);
                    suggestListView.setAdapter(suggestAdapter);
                    suggestAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void initData() {
        // An optional "subject" extra prefills the keyword, so the first search in initEvent uses
        // it; otherwise the keyword stays an empty string.
        if (getIntent().getStringExtra("subject") != null) {
            keyword = getIntent().getStringExtra("subject");
        }
        // The DAO is kept for saveHistory and clearHistory; queryHistory gets its own session from
        // DaoManager.
        searchKeyWordsDao = DaoManager.getInstance().getDaoSession().getSearchKeyWordsDao();
    }

    @Override
    protected void initView() {
        // These three views are looked up through rootView, the rest through findViewById;
        // suggestListView comes from the @ViewInject field annotation.
        historyListView = (CustomListView) rootView.findViewById(R.id.search_history_lv);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.search_history_ll);
        clearHistoryView = (TextView) rootView.findViewById(R.id.search_clear_history_tv);

        emptyLayout = (LinearLayout) findViewById(R.id.search_empty);
        tab1Layout = (LinearLayout) findViewById(R.id.shop_ll_tab1);
        tab2Layout = (LinearLayout) findViewById(R.id.shop_ll_tab2);
        tab3Layout = (LinearLayout) findViewById(R.id.shop_ll_tab3);
        bottomTab1 = (TextView) findViewById(R.id.serarch_bottom_tab1);
        bottomTab2 = (TextView) findViewById(R.id.serarch_bottom_tab2);
        bottomTab3 = (TextView) findViewById(R.id.serarch_bottom_tab3);
        bottomLayout = (LinearLayout) findViewById(R.id.search_ll_bottom);
        tabText1 = (TextView) findViewById(R.id.shop_tv_tab1);
        tabText2 = (TextView) findViewById(R.id.shop_tv_tab2);
        tabText3 = (TextView) findViewById(R.id.shop_tv_tab3);
        sortIcon = (ImageView) findViewById(R.id.iv_sort_icon);
        productGridView = (PullToRefreshGridView) findViewById(R.id.gv_search);
        searchEditText = (EditText) findViewById(R.id.search_et);
        backButton = (Button) findViewById(R.id.title_back);


        //EdiText 改变的监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty text sends one suggestion request per text change. Empty text instead
                // reloads history from the database.
                keyword2 = s + "";
                if (!TextUtils.isEmpty(keyword2)) {
                    loadSuggestions();
                }
                if (TextUtils.isEmpty(keyword2)) {
                    List<String> list = queryHistory(DaoManager.getInstance().getDaoSession());
                    historyList.clear();
                    historyList.addAll(list);
                    // With stored history, the history list and clear button are shown and the
                    // suggestion list is hidden; with none, the whole history block is hidden.
                    if (historyList != null && historyList.size() > 0) {
                        historyListView.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.VISIBLE);
                        suggestListView.setVisibility(View.GONE);
                        clearHistoryView.setVisibility(View.VISIBLE);


                        SearchKeywordAdapter keywordAdapter = new SearchKeywordAdapter(SearchProductsActivity.this, historyList);
                        historyListView.setAdapter(keywordAdapter);
                        keywordAdapter.notifyDataSetChanged();
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //删除历史记录
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               confirmClearHistory();
            }
        });
        //搜索建议listView的条目监听
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a suggestion makes it the keyword, restarts at page 1 with the current
                // mode and sort, and records the word in history.
                keyword = suggestions.get(position);
                page = 1;
                loadProducts(searchMode);
                saveHistory(keyword);

            }
        });



        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // History is read again before the lookup so the position maps into the same
                // DISTINCT result the list was built from. A history tap does not insert the word
                // again.
                List<String> list = queryHistory(DaoManager.getInstance().getDaoSession());
                historyList.clear();
                historyList.addAll(list);
                keyword = historyList.get(position);
                page = 1;
                loadProducts(searchMode);



            }
        });


    }

    /**
     * Confirmation dialog: the first listener belongs to the cancel button, and the second to the
     * confirm button, which deletes history.
     */
    private void confirmClearHistory() {

        final CustomerDialog customerDialog = new CustomerDialog(SearchProductsActivity.this);
        customerDialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
                customerDialog.dismiss();
            }
        }, "是否删除历史记录", null, "取消", "确认");



    }

    /**
     * 清空历史记录。
     */
    private void clearHistory() {
        // Deletes every stored keyword row, then hides the history block.
        searchKeyWordsDao.deleteAll();
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * 通过原始SQL查询去重后的历史记录
     *
     * @param daoSession 数据库会话
     * @return 历史记录
     */
    public List<String> queryHistory(DaoSession daoSession) {
        List<String> result = new ArrayList<String>();
        // Column 0 is the only selected column. The finally block closes the cursor even if
        // reading throws, and an empty table makes moveToFirst false and returns an empty list.
        Cursor c = daoSession.getDatabase().rawQuery(historySql, null);
        try {
            if (c.moveToFirst()) {
                do {
                    result.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return result;
    }


    private void loadSuggestions() {
        // The request is sent only when either connectivity check passes; otherwise a toast is
        // shown.
        if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileNetworkAvailable(this)) {
            showToast("网络连接异常");
        } else {
            ShopApiClient.getInstance(this).searchByName(keyword2, new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    showToast("请求失败");
                }

                @Override
                public void onSuccess(ReturnData data) {
                    showToast("请求失败");
                }

                @Override
                public void onStringResult(String json) {
                    // The body is expected to be a JSON array of strings. A null parse result only
                    // shows a toast and leaves the current suggestions on screen.
                    suggestList = new Gson().fromJson(json, new TypeToken<List<String>>() {
                    }.getType());
                    if (suggestList != null) {
                        Message message = new Message();
                        message.what = 1;
                        messageHandler.sendMessage(message);
                    } else {
                        showToast("请求失败");
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("请求失败");
                }
            });
        }
    }

    private void saveHistory(String keyword) {
        // A null id lets greenDAO assign the key, so the same word searched twice produces two
        // rows.
        SearchKeyWords history = new SearchKeyWords(null, keyword);
        //插入表数据
        searchKeyWordsDao.insert(history);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        bottomTab1.setOnClickListener(this);
        bottomTab2.setOnClickListener(this);
        bottomTab3.setOnClickListener(this);
        // Shows the keyword taken from the "subject" extra in the search box.
        searchEditText.setText(keyword);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setSingleLine(true);
        // On the IME search action, text that is empty or only whitespace is rejected. Otherwise
        // the text as typed, untrimmed, becomes the keyword, the page resets, and the search runs
        // in the current mode and is saved to history. Returning false leaves the event to default
        // handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchEditText.getText().toString();
                    if (text.trim().length() > 0) {
                        keyword = text;
                        page = 1;
                        loadProducts(searchMode);
                        saveHistory(keyword);
                    } else {
                        showToast("搜索关键词不能为空");
                    }
                }
                return false;
            }

        });
        // BOTH enables both gestures. They post -1 or -2 to the handler instead of loading
        // directly, so the page bookkeeping stays in one place.
        productGridView.setMode(PullToRefreshBase.Mode.BOTH);
        productGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                messageHandler.sendEmptyMessage(-1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                messageHandler.sendEmptyMessage(-2);
            }
        });
    }

    @Override
    protected void initEvent() {
        // First search on opening: default mode, page 1, orderType "0", no price limits, and the
        // keyword from the "subject" extra or an empty string.
        loadProducts(searchMode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each bottom tab gets a third of the screen width and a 45dp height; for example, a
        // 1080px screen gives each tab 360px. All three share one params object.
        int width = ScreenUtil.getInstance().getScreenWidth(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3, ScreenUtil.dp2px(45.0F));
        bottomTab1.setLayoutParams(params);
        bottomTab1.setGravity(Gravity.CENTER);
        bottomTab2.setLayoutParams(params);
        bottomTab2.setGravity(Gravity.CENTER);
        bottomTab3.setLayoutParams(params);
        bottomTab3.setGravity(Gravity.CENTER);
    }



    /**
     * Sends every shared query field. Each callback path ends the pull-to-refresh indicator, and
     * only a "success" result string posts message 0 to render results; other outcomes show the
     * 搜索失败 toast.
     */
    private void loadProducts(int searcheMode) {
        // The loading dialog is shown before the network check; the no-network path dismisses it.
        LoadingDialogUtil.showLoading(this);
        if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileNetworkAvailable(this)) {
            LoadingDialogUtil.dismissLoading();
            showToast("网络连接异常");
            productGridView.onRefreshComplete();
        } else {
            ShopApiClient.getInstance(this).searchProducts(searcheMode, keyword, page + "", pageSize + "", orderType,
                    sortValue, minPrice, maxPrice, category, minOrder, brandId, cityId, new ResultCallback() {
                        @Override
                        public void onFailure(BpztException e) {
                            productGridView.onRefreshComplete();
                            showToast("搜索失败");
                        }

                        @Override
                        public void onSuccess(ReturnData data) {
                            productGridView.onRefreshComplete();
                            showToast("搜索失败");
                        }

                        @Override
                        public void onStringResult(String json) {
                            // productBean is replaced before the result check, so a non-success
                            // response still becomes the one buildTagFilter later reads.
                            productBean = new Gson().fromJson(json, ProductBean.class);
                            if ("success".equals(productBean.getResult())) {
                                productGridView.onRefreshComplete();
                                Message message = new Message();
                                message.what = 0;
                                messageHandler.sendMessage(message);
                            } else {
                                productGridView.onRefreshComplete();
                                showToast("搜索失败");
                            }
                        }

                        @Override
                        public void onErrorCode(int errorCode) {
                            productGridView.onRefreshComplete();
                            showToast("搜索失败");
                        }
                    });
        }
    }


    /**
     * 三个切换tab会变色的封装而已。
     */
    private void tintTabs(boolean btab1, boolean btab2, boolean btab3) {
        // Tabs passed true turn red and the others turn gray.
        tabText1.setTextColor(btab1 ? getResources().getColor(R.color.color_tab_drinkRed) : getResources().getColor(R.color.color_tab_gray));
        tabText2.setTextColor(btab2 ? getResources().getColor(R.color.color_tab_drinkRed) : getResources().getColor(R.color.color_tab_gray));
        tabText3.setTextColor(btab3 ? getResources().getColor(R.color.color_tab_drinkRed) : getResources().getColor(R.color.color_tab_gray));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Tab taps reset the page and price bounds, set the sort through resetListForMode and
            // return to default mode. Category and filter-screen values are left as they were.
            case R.id.shop_ll_tab1:
                tabIndex = 0;
                page = 1;
                minPrice = String.valueOf(Integer.MIN_VALUE);
                maxPrice = String.valueOf(Integer.MAX_VALUE);
                resetListForMode(tabIndex);
                searchMode = modeDefault;
                loadProducts(searchMode);
                break;
            case R.id.shop_ll_tab2:
                tabIndex = 1;
                page = 1;
                minPrice = String.valueOf(Integer.MIN_VALUE);
                maxPrice = String.valueOf(Integer.MAX_VALUE);
                // The reset for tab index 1 does no tinting, so the tab is tinted here.
                tintTabs(false, true, false);
                resetListForMode(tabIndex);
                searchMode = modeDefault;
                loadProducts(searchMode);
                break;
            case R.id.shop_ll_tab3:
                tabIndex = 2;
                page = 1;
                // Each tap on the third tab flips the direction before resetListForMode reads it.
                // On the first tap the value goes from false to true, so sortValue is "0" and
                // icon_sort_more is shown.
                if (sortAscending) {
                    sortAscending = false;
                } else {
                    sortAscending = true;
                }
                minPrice = String.valueOf(Integer.MIN_VALUE);
                maxPrice = String.valueOf(Integer.MAX_VALUE);
                resetListForMode(tabIndex);
                searchMode = modeDefault;
                loadProducts(searchMode);
                break;
            case R.id.serarch_bottom_tab1:
                showTab1PopupWindow(bottomLayout);
                break;
            case R.id.serarch_bottom_tab2:
                showTab2PopupWindow(bottomLayout);
                break;
            case R.id.serarch_bottom_tab3:
                // Request code 0 is the one handled in onActivityResult.
                startActivityForResult(new Intent(this, FiltrateActivity.class), 0);
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only request 0 with RESULT_OK applies filters; any other result keeps the current
            // ones. The five extras replace their fields, and the current tab's sort is reapplied
            // with the list emptied before the filter-mode search.
            case 0:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        minPrice = data.getStringExtra("minPrice");
                        maxPrice = data.getStringExtra("maxPrice");
                        minOrder = data.getStringExtra("minOrder");
                        brandId = data.getStringExtra("brandId");
                        cityId = data.getStringExtra("cityId");
                        resetListForMode(tabIndex);
                        searchMode = modeFilter;
                        loadProducts(searchMode);
                        break;
                }
        }
    }

    /**
     * Applies the sort for a tab index and empties the result list, so the next response is shown
     * on its own and not appended to old results.
     */
    private void resetListForMode(int tabIndex) {
        switch (tabIndex) {
            case 0:
                tintTabs(true, false, false);
                orderType = "0";
                sortValue = null;
                // 首次结果返回前previousProducts为null
                if (previousProducts != null) previousProducts.clear();
                products.clear();
                if (previousProducts != null) products.removeAll(previousProducts);
                break;
            case 1:
                orderType = "1";
                sortValue = null;
                if (previousProducts != null) previousProducts.clear();
                products.clear();
                if (previousProducts != null) products.removeAll(previousProducts);
                break;
            case 2:
                tintTabs(false, false, true);
                orderType = "2";
                // Ascending sends "0" and descending sends "1"; the icon follows the same flag.
                sortValue = sortAscending ? "0" : "1";
                sortIcon.setImageResource(sortAscending ? R.mipmap.icon_sort_more : R.mipmap.icon_sort_small);
                if (previousProducts != null) previousProducts.clear();
                products.clear();
                if (previousProducts != null) products.removeAll(previousProducts);
                break;
        }
    }

    public void showTab1PopupWindow(View view) {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popwindow_tab1, null);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The popup fills the width, wraps its height and takes focus. On older Android versions a
        // PopupWindow reacts to outside touches only when it has a background drawable, so one is
        // set here alongside setOutsideTouchable.
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // 设置允许在外点击消失
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable());
        // 点击空白处时，隐藏掉pop窗口
        popWindow.setOutsideTouchable(true);
        contentView.setFocusableInTouchMode(true);
        popWindow.setContentView(contentView);
        // Measuring the bottom bar gives getMeasuredHeight a value; that height is used below as
        // the y offset that lifts the popup above the bar.
        view.measure(0, 0);
        // 获取button位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 设置popWindow的显示位置，此处是在手机屏幕底部且x轴居中显示
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomLayout.getMeasuredHeight());

        // These fields are reassigned each time the popup opens, so the listeners below read the
        // boxes of the popup now showing.
        priceMinEdit = (EditText) contentView.findViewById(R.id.et_price_min);
        priceMaxEdit = (EditText) contentView.findViewById(R.id.et_price_max);
        clearPriceView = (TextView) contentView.findViewById(R.id.btn_clear);
        confirmPriceView = (TextView) contentView.findViewById(R.id.btn_ensure);


        // 清空操作
        clearPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceMinEdit.setText("");
                priceMaxEdit.setText("");
                // Clear only resets the boxes and the bounds to no limit; it does not start a
                // search.
                minPrice = String.valueOf(Integer.MIN_VALUE);
                maxPrice = String.valueOf(Integer.MAX_VALUE);
            }
        });
        // 确定价格过滤
        confirmPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both trimmed bounds must be non-empty. For example, 10 and 5 show the 价格应该由低到高
                // toast, while 5 and 10 reset the list for the current tab and search in price
                // mode with those strings.
                minPrice = priceMinEdit.getText().toString().trim();
                maxPrice = priceMaxEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                    if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                        Toast.makeText(context, "价格应该由低到高", Toast.LENGTH_SHORT).show();
                    } else {
                        resetListForMode(tabIndex);
                        searchMode = modePrice;
                        loadProducts(searchMode);
                    }
                } else {
                    showToast("请输入价格区间");
                }
            }
        });
    }

  //第二个Tab的弹出窗体
    public  void showTab2PopupWindow(View view) {
        // 加载popupWindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popwindow_bottom, null);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // 设置允许在外点击消失
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new ColorDrawable());
        // 点击空白处时，隐藏掉pop窗口
        popWindow.setOutsideTouchable(true);
        contentView.setFocusableInTouchMode(true);
        popWindow.setContentView(contentView);
        view.measure(0, 0);
        // 获取button位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 设置popWindow的显示位置，此处是在手机屏幕底部且x轴居中显示
        popWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomLayout.getMeasuredHeight());

        // The tag layout is rebuilt from the latest response each time this popup opens.
        tagLayout = (TagFlowLayout) contentView.findViewById(R.id.bottom_flowlayout);
        buildTagFilter(tagLayout);
    }

    private void buildTagFilter(TagFlowLayout tagLayout) {
        // Turns the catmap bean into JSON and back into a string-to-string map, then splits that
        // map into two lists used for the tags.
        ProductBean.ProductParamBean.CatmapBean catmapBean = productBean.getProductParam().getCatmap();
        Gson gson = new Gson();
        Map<String, String> map2;
        final List<String> keySet = new ArrayList<>();
        final List<String> hashMap = new ArrayList<>();

        String datitemBeans = gson.toJson(catmapBean);

        System.out.println(datitemBeans);
        Gson gson2 = new GsonBuilder().create();
        map2 = gson2.fromJson(datitemBeans, new TypeToken<Map<String, String>>() {
        }.getType());
        Set<String> keySet2 = map2.keySet();
        // Keys and values are added in the same loop, so index i in hashMap (the label shown)
        // pairs with index i in keySet (the category value sent).
        for (String key : keySet2) {
            keySet.add(key);
            hashMap.add(map2.get(key));
        }
         // An empty map shows a toast, but the empty tag layout is still made visible below.
         if (hashMap == null || hashMap.size()==0) {
            showToast("该商品没有可筛选的类目哦~");
        }
        // 适配器
        tagLayout.setVisibility(View.VISIBLE);
        tagLayout.setAdapter(new TagAdapter<String>(hashMap) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                // Each tag view is built in code: gray 12sp text, centered, with padding given in
                // pixels.
                TextView tv = new TextView(SearchProductsActivity.this);
                tv.setBackgroundResource(R.drawable.hot_history_bac);
                tv.setTextColor(getResources().getColor(R.color.color_tab_gray));
                tv.setGravity(Gravity.CENTER);
                tv.setText(t);
                tv.setPadding(12, 5, 12, 5);
                tv.setTextSize(12);
                return tv;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // The tapped tag's key becomes the category. The price bounds are cleared and the
                // current tab's sort is kept for the category-mode search, and returning false
                // leaves the tap to the layout's own handling.
                category = keySet.get(position);
                resetListForMode(tabIndex);
                minPrice = String.valueOf(Integer.MIN_VALUE);
                maxPrice = String.valueOf(Integer.MAX_VALUE);
                searchMode = modeCategory;
                loadProducts(searchMode);
                return false;

            }
        });
    }


}
