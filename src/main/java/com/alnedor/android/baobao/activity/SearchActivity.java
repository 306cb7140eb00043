/*
 * Lets the user enter a search term, shows past searches while the box is empty and server
 * suggestions while it holds text, and opens a product or shop results screen. The mode field, set
 * by the two tabs, decides which history table is read and written, which remote call runs, and
 * which results screen opens. Each text change calls searchProducts or searchShops, whose string
 * callback parses a JSON list of strings with Gson into a remote list and posts a message; the
 * handler copies that list into the shown suggestion list and swaps the history view for the
 * suggestion view. History is read with raw DISTINCT queries on the greenDAO tables and written
 * through DAO inserts when a search is submitted or a suggestion is tapped.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.SearchHistoryAdapter;
import com.alnedor.android.baobao.adapter.SearchKeywordAdapter;
import com.alnedor.android.baobao.adapter.SearchTagAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.greendao.DaoManager;
import com.alnedor.android.baobao.greendao.entity.SearchKeyWords;
import com.alnedor.android.baobao.greendao.entity.SearchShopWords;
import com.alnedor.android.baobao.greendao.gen.DaoSession;
import com.alnedor.android.baobao.greendao.gen.SearchKeyWordsDao;
import com.alnedor.android.baobao.greendao.gen.SearchShopWordsDao;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.CustomListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：搜索
 */
@ContentView(R.layout.search)
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * UI
     */
    @ViewInject(R.id.search_et)
    EditText searchEdit;                        //搜索输入框
    @ViewInject(R.id.search_cancel)
    TextView cancelText;                        //取消
    @ViewInject(R.id.fragment2_tab1_ll)
    LinearLayout tab1Layout;                    //商品tab
    @ViewInject(R.id.fragment2_tab2_ll)
    LinearLayout tab2Layout;                    //店铺tab
    @ViewInject(R.id.fragment2_tab1_tv)
    TextView tab1Label;
    @ViewInject(R.id.fragment2_tab2_tv)
    TextView tab2Label;
    @ViewInject(R.id.fragment2_tab1_line)
    View tab1Line;
    @ViewInject(R.id.fragment2_tab2_line)
    View tab2Line;
    @ViewInject(R.id.title_back)
    Button titleBack;
    @ViewInject(R.id.search_sugest_lv)
    CustomListView suggestList;                 //搜索建议列表
    private CustomListView historyList;         //搜索历史列表（ListView）
    private TextView noHistoryText;             //暂无历史记录提示（TextView）
    private LinearLayout historyLayout;         //搜索历史布局（LinearLayout）
    private TextView clearHistoryText;          //清除历史按钮（清除所有历史记录）
    /**
     * 参数
     */
    private Context context = this;
    /**
     * Holds MODE_PRODUCTS or MODE_SHOPS; it starts at products to match the switchTab(0) call in
     * initData, and only the tab clicks in onClick change it.
     */
    private int mode = 1;                   //搜索模式（商品/店铺）
    private static final int MODE_PRODUCTS = 1;
    private static final int MODE_SHOPS = 2;
    /**
     * Back the history adapters; the item click handlers index into these lists by the tapped
     * position, so they must hold what the shown adapter holds.
     */
    private List<String> historyProductWords = new ArrayList<>();            //历史搜索商品记录
    private List<String> historyShopWords = new ArrayList<>();               //历史搜索店铺记录
    /**
     * Refilled in place by the handler from the remote lists; the suggestion click handler reads
     * from these by position when they are not empty.
     */
    private List<String> suggestProductWords = new ArrayList<>();            //当前显示的商品建议
    private List<String> suggestShopWords = new ArrayList<>();               //当前显示的店铺建议
    /**
     * Replaced by a fresh Gson parse on each network response and read afterwards by the handler.
     */
    private List<String> remoteProductWords;                                //远程商品建议
    private List<String> remoteShopWords;                                   //远程店铺建议
    private String keyword;                                 //关键词
    private SearchHistoryAdapter suggestAdapter;            //建议匹配适配器
    /**
     * 数据库存储
     */
    private SearchKeyWordsDao keyWordsDao;              //数据库管理工具（商品）
    private SearchShopWordsDao shopWordsDao;            //数据库管理工具（店铺）
    /**
     * DISTINCT makes a keyword saved several times show once, e.g. three inserts of "milk" give
     * one row; the column name comes from the greenDAO property, while the table name is written
     * out.
     */
    private final String productHistorySql = "SELECT DISTINCT " + SearchKeyWordsDao.Properties.KeyWords.columnName
            + " FROM " + "SEARCH_KEY_WORDS";    //查询商品历史记录
    private final String shopHistorySql = "SELECT DISTINCT " + SearchShopWordsDao.Properties.KeyWords.columnName
            + " FROM " + "SEARCH_SHOP_WORDS";    //查询店铺历史记录
    /**
     * 消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by searchProducts; the mode check drops product suggestions that arrive
                // after the user has moved to the shops tab.
                case 0:     //商品建议
                    if (mode != MODE_PRODUCTS) {
                        break;
                    }
                    // clear plus addAll keeps the same list object that the suggestion click
                    // handler reads by position.
                    suggestProductWords.clear();
                    suggestProductWords.addAll(remoteProductWords);
                    // The history layout stays visible while its history list and clear button are
                    // hidden and the suggestion list is shown.
                    historyList.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    noHistoryText.setVisibility(View.GONE);
                    suggestList.setVisibility(View.VISIBLE);
                    clearHistoryText.setVisibility(View.GONE);
                    suggestAdapter = new SearchHistoryAdapter(context, suggestProductWords);
                    suggestList.setAdapter(suggestAdapter);
                    suggestAdapter.notifyDataSetChanged();
                    break;
                // Sent by searchShops; builds a new adapter over the shop suggestions in the same
                // way.
                case 1:     //店铺建议
                    suggestShopWords.clear();
                    suggestShopWords.addAll(remoteShopWords);
                    historyList.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    noHistoryText.setVisibility(View.GONE);
                    suggestList.setVisibility(View.VISIBLE);
                    clearHistoryText.setVisibility(View.GONE);
                    suggestAdapter = new SearchHistoryAdapter(context, suggestShopWords);
                    suggestList.setAdapter(suggestAdapter);
                    suggestAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // Both DAOs come from the shared DaoManager session; they are used for inserts and
        // deleteAll, while reads go through raw SQL on the same session's database.
        keyWordsDao = DaoManager.getInstance().getDaoSession().getSearchKeyWordsDao();
        shopWordsDao = DaoManager.getInstance().getDaoSession().getSearchShopWordsDao();
    }

    @Override
    protected void initData() {
        // Looked up through rootView rather than injected; initListener and the text watcher
        // dereference these, so they must be set before those run.
        historyList = (CustomListView) rootView.findViewById(R.id.search_history_lv);
        noHistoryText = (TextView) rootView.findViewById(R.id.search_no_history_tv);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.search_history_ll);
        clearHistoryText = (TextView) rootView.findViewById(R.id.search_clear_history_tv);

        // Shows a search key on the keyboard and keeps the field to one line, so the action below
        // fires instead of a new line being added.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // keyword is the last text reported by the watcher in initEvent; a value of only
                // spaces such as "  " passes isEmpty but fails the trim length check, so the toast
                // is shown.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //跳转搜索结果页
                    Bundle bundle = new Bundle();
                    bundle.putString("subject", keyword);
                    if (!TextUtils.isEmpty(keyword) && keyword.trim().length() > 0) {
                        if (MODE_PRODUCTS == mode) {
                            navigateTo(SearchProductsActivity.class, bundle);
                            // saveHistory uses the current mode, so the word lands in the table
                            // that matches the screen just opened.
                            saveHistory(keyword);
                        } else if (MODE_SHOPS == mode) {
                            navigateTo(SearchShopsActivity.class, bundle);
                            saveHistory(keyword);
                        }
                    } else {
                        showToast("搜索关键词不能为空");
                    }
                }
                // Returning false lets the editor go on with its own handling of the action.
                return false;
            }
        });
        // Loads product history to match the initial mode of 1; the tab colours are not changed
        // here.
        switchTab(0);
    }

    @Override
    protected void initListener() {
        cancelText.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        titleBack.setOnClickListener(this);

        clearHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearDialog();
            }
        });
        // When the current mode's suggestion list has items, the tapped word is saved and
        // searched; otherwise the position is read from that mode's history list and no new
        // history row is written.
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                if (mode == MODE_PRODUCTS) {
                    if (suggestProductWords.size() != 0) {
                        bundle.putString("subject", suggestProductWords.get(i));
                        //顺便保存到本地
                        String word = suggestProductWords.get(i);
                        saveHistory(word);
                        navigateTo(SearchProductsActivity.class, bundle);
                    } else {
                        bundle.putString("subject", historyProductWords.get(i));
                        navigateTo(SearchProductsActivity.class, bundle);
                    }
                } else if (mode == MODE_SHOPS) {
                    if (suggestShopWords.size() != 0) {
                        bundle.putString("subject", suggestShopWords.get(i));
                        saveHistory(suggestShopWords.get(i));
                        navigateTo(SearchShopsActivity.class, bundle);
                    } else {
                        bundle.putString("subject", historyShopWords.get(i));
                        navigateTo(SearchShopsActivity.class, bundle);
                    }
                }
            }
        });

        // Searches again from history without calling saveHistory, so tapping a past word adds no
        // row.
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                if (mode == MODE_PRODUCTS) {
                    bundle.putString("subject", historyProductWords.get(i));
                    navigateTo(SearchProductsActivity.class, bundle);
                } else if (mode == MODE_SHOPS) {
                    bundle.putString("subject", historyShopWords.get(i));
                    navigateTo(SearchShopsActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Appending an empty string turns the CharSequence into a String; keyword is
                // refreshed on every change.
                keyword = charSequence + "";
                //根据当前模式,进行网络请求
                switch (mode) {
                    case MODE_PRODUCTS:                  //商品建议
                        if (!TextUtils.isEmpty(keyword)) {
                            searchProducts();
                        }
                        break;
                    case MODE_SHOPS:                     //店铺建议
                        if (!TextUtils.isEmpty(keyword)) {
                            searchShops();
                        }
                        break;
                }
                // An empty box, for example after the last character is deleted, reloads history
                // from the database so inserts and deletes since the last load show up.
                if (TextUtils.isEmpty(keyword)) {
                    switch (mode) {
                        case MODE_PRODUCTS:
                            // The query runs on the thread calling the watcher, which is the main
                            // thread for text input.
                            List<String> productWords = loadProductHistory(DaoManager.getInstance().getDaoSession());
                            historyProductWords.clear();
                            historyProductWords.addAll(productWords);
                            // With no history the whole layout is hidden and the mode-specific
                            // message is shown in its place.
                            if (historyProductWords == null || historyProductWords.size() <= 0) {
                                historyLayout.setVisibility(View.GONE);
                                noHistoryText.setText("暂无搜索商品记录");
                                noHistoryText.setVisibility(View.VISIBLE);
                            } else {
                                historyList.setVisibility(View.VISIBLE);
                                historyLayout.setVisibility(View.VISIBLE);
                                noHistoryText.setVisibility(View.GONE);
                                suggestList.setVisibility(View.GONE);
                                clearHistoryText.setVisibility(View.VISIBLE);
                                // Products use SearchKeywordAdapter and shops use
                                // SearchTagAdapter, both here and in switchTab.
                                SearchKeywordAdapter keywordAdapter =
                                        new SearchKeywordAdapter(SearchActivity.this, historyProductWords);
                                historyList.setAdapter(keywordAdapter);
                                keywordAdapter.notifyDataSetChanged();
                            }
                            break;
                        case MODE_SHOPS:
                            //加载历史记录,历史搜索
                            List<String> shopWords = loadShopHistory(DaoManager.getInstance().getDaoSession());
                            historyShopWords.clear();
                            historyShopWords.addAll(shopWords);
                            if (historyShopWords == null || historyShopWords.size() <= 0) {
                                historyLayout.setVisibility(View.GONE);
                                noHistoryText.setText("暂无搜索店铺记录");
                                noHistoryText.setVisibility(View.VISIBLE);
                            } else {
                                historyList.setVisibility(View.VISIBLE);
                                historyLayout.setVisibility(View.VISIBLE);
                                noHistoryText.setVisibility(View.GONE);
                                suggestList.setVisibility(View.GONE);
                                clearHistoryText.setVisibility(View.VISIBLE);
                                SearchTagAdapter tagAdapter = new SearchTagAdapter(SearchActivity.this, historyShopWords);
                                historyList.setAdapter(tagAdapter);
                                tagAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 切换tab
     *
     * @param i 0 商品，1 店铺
     */
    public void switchTab(int i) {
        // Takes 0 or 1, not the mode constants 1 or 2, and does not set mode itself; onClick sets
        // mode before calling it so later saves and clears hit the same table.
        switch (i) {
            case 0:     //商品数据
                List<String> productWords = loadProductHistory(DaoManager.getInstance().getDaoSession());
                historyProductWords.clear();
                historyProductWords.addAll(productWords);
                if (productWords == null || productWords.size() <= 0) {
                    historyLayout.setVisibility(View.GONE);
                    noHistoryText.setText("暂无搜索商品记录");
                    noHistoryText.setVisibility(View.VISIBLE);
                } else {
                    historyList.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    noHistoryText.setVisibility(View.GONE);
                    suggestList.setVisibility(View.GONE);
                    clearHistoryText.setVisibility(View.VISIBLE);
                    SearchKeywordAdapter keywordAdapter = new SearchKeywordAdapter(this, historyProductWords);
                    historyList.setAdapter(keywordAdapter);
                    keywordAdapter.notifyDataSetChanged();
                }
                break;
            case 1:     //店铺数据
                //加载历史记录,历史搜索
                List<String> shopWords = loadShopHistory(DaoManager.getInstance().getDaoSession());
                historyShopWords.clear();
                historyShopWords.addAll(shopWords);
                if (shopWords == null || shopWords.size() <= 0) {
                    historyLayout.setVisibility(View.GONE);
                    noHistoryText.setText("暂无搜索店铺记录");
                    noHistoryText.setVisibility(View.VISIBLE);
                } else {
                    historyList.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    noHistoryText.setVisibility(View.GONE);
                    suggestList.setVisibility(View.GONE);
                    clearHistoryText.setVisibility(View.VISIBLE);
                    SearchTagAdapter tagAdapter = new SearchTagAdapter(this, historyShopWords);
                    historyList.setAdapter(tagAdapter);
                    tagAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 查询商品历史记录
     */
    public List<String> loadProductHistory(DaoSession daoSession) {
        // Runs the DISTINCT query and reads column 0 of each row in cursor order; an empty table
        // gives an empty list rather than null, and the finally block closes the cursor even if a
        // read throws.
        List<String> list = new ArrayList<>();
        Cursor cursor = daoSession.getDatabase().rawQuery(productHistorySql, null);
        try {
            String keyword;
            if (cursor.moveToFirst()) {
                do {
                    keyword = cursor.getString(0);
                    list.add(keyword);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 查询店铺历史记录
     */
    public List<String> loadShopHistory(DaoSession daoSession) {
        // Same steps as loadProductHistory against the shop table.
        List<String> list = new ArrayList<>();
        Cursor cursor = daoSession.getDatabase().rawQuery(shopHistorySql, null);
        try {
            String keyword;
            if (cursor.moveToFirst()) {
                do {
                    keyword = cursor.getString(0);
                    list.add(keyword);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 显示清除历史确认对话框
     */
    private void showClearDialog() {
        // The first listener only dismisses the dialog; the second clears the current mode's
        // history and then dismisses it.
        final CustomerDialog dialog = new CustomerDialog(this);
        dialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空历史
                clearHistory();
                dialog.dismiss();
            }
        }, "是否删除历史记录", null, "取消", "确认");
    }

    /**
     * 清空数据库数据
     */
    private void clearHistory() {
        // Deletes every row of the current mode's table only, leaving the other tab's history in
        // place, then shows the no-history text as last set by switchTab or the watcher.
        switch (mode) {
            case MODE_PRODUCTS:         //清除商品的历史记录
                keyWordsDao.deleteAll();
                historyLayout.setVisibility(View.GONE);
                noHistoryText.setVisibility(View.VISIBLE);
                break;
            case MODE_SHOPS:            //清除店铺的历史记录
                shopWordsDao.deleteAll();
                historyLayout.setVisibility(View.GONE);
                noHistoryText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 保存查询记录
     *
     * @param keyword 搜索关键词
     */
    private void saveHistory(String keyword) {
        // A null id is passed so the key is left to the DAO and database; a repeated word becomes
        // a separate row, which the DISTINCT queries fold into one on read.
        switch (mode) {
            case MODE_PRODUCTS:         //保存查询商品记录
                SearchKeyWords keyWords = new SearchKeyWords(null, keyword);
                keyWordsDao.insert(keyWords);
                break;
            case MODE_SHOPS:           //保存查询店铺记录
                SearchShopWords shopWords = new SearchShopWords(null, keyword);
                shopWordsDao.insert(shopWords);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Both the back button and the cancel text close the activity.
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.search_cancel:
                this.finish();
                break;
            case R.id.fragment2_tab1_ll:
                // Each tab click recolours the labels, moves the underline, sets mode and reloads
                // that tab's history.
                tab1Label.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                tab2Label.setTextColor(getResources().getColor(R.color.color_tab_gray));
                tab1Line.setVisibility(View.VISIBLE);
                tab2Line.setVisibility(View.GONE);
                mode = MODE_PRODUCTS;
                switchTab(0);
                break;
            case R.id.fragment2_tab2_ll:
                tab1Label.setTextColor(getResources().getColor(R.color.color_tab_gray));
                tab2Label.setTextColor(getResources().getColor(R.color.color_tab_drinkRed));
                tab1Line.setVisibility(View.GONE);
                tab2Line.setVisibility(View.VISIBLE);
                mode = MODE_SHOPS;
                switchTab(1);
                break;
        }
    }

    /**
     * 商品搜索
     */
    private void searchProducts() {
        // The request is sent when either network check passes; otherwise only a toast is shown.
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isMobileConnected(this)) {
            ShopApiClient.getInstance(this).searchByName(keyword, new ResultCallback() {
                // Every callback except onStringResult shows the same failure toast, onSuccess
                // included.
                @Override
                public void onFailure(BpztException e) {
                    showToast("请求失败");
                }

                @Override
                public void onSuccess(ReturnData result) {
                    showToast("请求失败");
                }

                @Override
                public void onStringResult(String result) {
                    // The body is parsed as a JSON array of strings, e.g. ["milk","milk powder"]
                    // gives a two-element list; a null parse result shows the failure toast
                    // instead of posting.
                    remoteProductWords = new Gson().fromJson(result, new TypeToken<List<String>>() {
                    }.getType());
                    if (remoteProductWords != null) {
                        // Posting what 0 hands the list to the handler, which applies it to the
                        // views on its looper's thread.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        showToast("请求失败");
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("请求失败");
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

    /**
     * 店铺搜索
     */
    private void searchShops() {
        if (NetworkUtil.isNetworkConnected(this) || NetworkUtil.isMobileConnected(this)) {
            // Shop suggestions use submitSuggestion with the same keyword and follow the same
            // callback pattern.
            ShopApiClient.getInstance(this).submitSuggestion(keyword, new ResultCallback() {
                @Override
                public void onFailure(BpztException e) {
                    showToast("请求失败");
                }

                @Override
                public void onSuccess(ReturnData result) {
                    showToast("请求失败");
                }

                @Override
                public void onStringResult(String result) {
                    // Parsed the same way as the product reply, but posted with what 1 for the
                    // shop branch of the handler.
                    remoteShopWords = new Gson().fromJson(result, new TypeToken<List<String>>() {
                    }.getType());
                    if (remoteShopWords != null) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        showToast("请求失败");
                    }
                }

                @Override
                public void onErrorCode(int errorCode) {
                    showToast("请求失败");
                }
            });
        } else {
            showToast("网络连接异常");
        }
    }

}
