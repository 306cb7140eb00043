/*
 * Screen that searches shops by keyword through a remote API and shows the results in a
 * pull-to-refresh list. While the user types, it fetches keyword suggestions, and when the field
 * is empty it shows saved search history instead. Each keyword searched from the keyboard or
 * picked from the suggestions is stored as a row in a local database table. Network callbacks
 * never touch the lists directly: they store the parsed data in the fields searchResult or
 * suggestWords and post a message code to handler, which updates the views. initEvent runs the
 * first search with the subject passed in the launching intent.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.SearchHistoryAdapter;
import com.alnedor.android.baobao.adapter.SearchShopAdapter;
import com.alnedor.android.baobao.adapter.SearchTagAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.SearchShopBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.greendao.DaoManager;
import com.alnedor.android.baobao.greendao.entity.SearchShopWords;
import com.alnedor.android.baobao.greendao.gen.DaoSession;
import com.alnedor.android.baobao.greendao.gen.SearchShopWordsDao;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.Logger;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.view.CustomListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_shop)
public class SearchShopsActivity extends BaseActivity {
    //历史记录列表
    private CustomListView historyListView;
    /**
     * Reloaded from the database before every use, so its order always matches the DISTINCT query
     * used to fill the history list.
     */
    private List<String> historyWords = new ArrayList<>();
    //搜索结果
    private PullToRefreshListView shopListView;
    /**
     * Replaced wholesale by each successful search; item clicks index it with the list position
     * minus one.
     */
    private List<SearchShopBean.DataBean.ShopVoListBean> shops = new ArrayList<>();

    /**
     * The term sent by searchShops; it comes from the intent extra at first and is overwritten by
     * a keyboard search, a suggestion tap or a history tap.
     */
    private String subject = ""; //当前搜索关键词
    /**
     * Latest text seen by the text watcher; requestSuggestions sends this value, not subject.
     */
    private String keyword; //输入关键字
    private EditText searchEditText;
    private Button backButton;
    private LinearLayout emptyView;
    //搜索关键字列表及集合数据
    @ViewInject(R.id.search_sugest_lv)
    CustomListView suggestListView;
    /**
     * Raw parsed suggestion response, written in the network callback and copied into
     * suggestWordsList when handler processes SUGGESTION_SUCCESS.
     */
    private List<String> suggestWords; //建议搜索词
    private List<String> suggestWordsList = new ArrayList<>();
    //搜索历史提示
    private LinearLayout historyLayout;
    private TextView clearHistoryView;

    /**
     * Written by the search callback and read later by handler, so it only holds the response of
     * the most recent successful search.
     */
    private SearchShopBean searchResult;

    //搜索数据库及查询语句
    private SearchShopWordsDao searchWordsDao;
    /**
     * DISTINCT is needed because saveSearchWord inserts a new row on every search; searching "tea"
     * twice leaves two rows but a single history entry.
     */
    private final String distinctWordsSql = "SELECT DISTINCT " + SearchShopWordsDao.Properties.KeyWords.columnName
            + " FROM SEARCH_SHOP_WORDS";

    private SearchHistoryAdapter suggestAdapter;

    @Override
    protected void initView() {
        // The keyword handed over by the caller, used by the initial search in initEvent and shown
        // in the search box.
        subject = getIntent().getStringExtra("subject");
        searchWordsDao = DaoManager.getInstance().getDaoSession().getSearchShopWordsDao();
    }

    @Override
    protected void initData() {
        shopListView = (PullToRefreshListView) findViewById(R.id.lv_search_shop);
        searchEditText = (EditText) findViewById(R.id.search_et);
        backButton = (Button) findViewById(R.id.title_back);
        emptyView = (LinearLayout) findViewById(R.id.search_empty);
        historyListView = (CustomListView) findViewById(R.id.search_history_lv);
        historyLayout = (LinearLayout) findViewById(R.id.search_history_ll);
        clearHistoryView = (TextView) rootView.findViewById(R.id.search_clear_history_tv);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both directions are enabled, but only pulling down does work: it reruns the search,
        // while pulling up just ends the refresh, so there is no paging.
        shopListView.setMode(PullToRefreshBase.Mode.BOTH);
        //上下拉刷新
        shopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(REFRESH_DOWN);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessage(REFRESH_UP);
            }
        });
        //搜索信息
        searchEditText.setText(subject);
        //设置键盘搜索按钮
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setSingleLine(true);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false leaves any default
                // handling of the action in place.
                switch (i) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String str = searchEditText.getText().toString();
                        //判断输入框内容
                        if (str.trim().length() > 0) {
                            subject = str;
                            searchShops();
                            //保存搜索记录
                            saveSearchWord(str);
                        } else {
                            showToast("搜索关键词不能为空");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //清除搜索历史
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClearHistory();
            }
        });
        // 搜索关键词
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tapped suggestion becomes the search term and is also stored in history, the
                // same as a keyboard search.
                subject = suggestWordsList.get(i);
                searchShops();
                if (suggestWordsList.size() != 0) {
                    saveSearchWord(suggestWordsList.get(i));
                }
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The history is reloaded with the same query that filled the visible list, so
                // position points at the word the user tapped. Searching from history does not
                // insert a new row.
                List<String> data = queryHistoryWords(DaoManager.getInstance().getDaoSession());
                historyWords.clear();
                historyWords.addAll(data);
                subject = historyWords.get(position);
                searchShops();
            }
        });
        //监听输入变化
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Appending "" turns the CharSequence into a String. Non-empty text asks the
                // server for suggestions, and empty text switches the panel back to local history.
                keyword = charSequence + "";
                if (!TextUtils.isEmpty(keyword)) {
                    requestSuggestions();
                }
                if (TextUtils.isEmpty(keyword)) {
                    //查询历史记录
                    List<String> data = queryHistoryWords(DaoManager.getInstance().getDaoSession());
                    historyWords.clear();
                    historyWords.addAll(data);
                    // With history present, the history list and its clear button are shown and
                    // the suggestion list is hidden; with none, the whole history section is
                    // hidden.
                    if (historyWords != null && historyWords.size() > 0) {
                        historyListView.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.VISIBLE);
                        suggestListView.setVisibility(View.GONE);

                        clearHistoryView.setVisibility(View.VISIBLE);
                        SearchTagAdapter historyAdapter = new SearchTagAdapter(SearchShopsActivity.this, historyWords);
                        historyListView.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        historyLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 保存搜索记录到历史表
     */
    private void saveSearchWord(String str) {
        // Each call adds a row even when the word is already stored; duplicates are collapsed only
        // when history is read.
        SearchShopWords word = new SearchShopWords(null, str);
        searchWordsDao.insert(word);
    }

    /**
     * Returns one string per distinct stored keyword, or an empty list when the table has no rows.
     */
    public List<String> queryHistoryWords(DaoSession daoSession) {
        List<String> arr = new ArrayList<>();
        Cursor cursor = daoSession.getDatabase().rawQuery(distinctWordsSql, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(0);
                    arr.add(name);
                } while (cursor.moveToNext());
            }
        } finally {
            // Runs in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return arr;
    }

    //搜索关键字
    private void requestSuggestions() {
        // Either connectivity check is enough to send the request; otherwise the user only sees a
        // toast and no suggestions.
        if (NetworkUtil.isNetworkConnected((Context) this) || NetworkUtil.isWifiConnected(this)) {
            ShopApiClient.getInstance(this)
                    .submitSuggestion(keyword,
                            new ResultCallback() {
                                @Override
                                public void onFailure(BpztException bpztException) {
                                    showToast("请求失败");
                                }

                                @Override
                                public void onSuccess(ReturnData data) {
                                    // Only onStringResult delivers suggestion data; this path just
                                    // reports a failure.
                                    showToast("请求失败");
                                }

                                @Override
                                public void onStringResult(String json) {
                                    Gson gson = new Gson();
                                    // The body is expected to be a JSON array of strings; a body
                                    // that parses to null is reported as a failure and the
                                    // suggestion list stays as it was.
                                    suggestWords = gson.fromJson(json, new TypeToken<List<String>>() {
                                    }.getType());
                                    if (suggestWords != null) {
                                        // The UI change is left to handler, and the words travel
                                        // through the suggestWords field rather than in the
                                        // message.
                                        Message msg = new Message();
                                        msg.what = SUGGESTION_SUCCESS;
                                        handler.sendMessage(msg);
                                    } else {
                                        showToast("请求失败");
                                    }
                                }

                                @Override
                                public void onErrorCode(int errorCodeStr) {
                                    showToast("请求失败");
                                }
                            });
        } else {
            showToast("网络连接异常");
        }
    }

    private void confirmClearHistory() {
        final CustomerDialog dialog = new CustomerDialog(this);
        // The first listener only closes the dialog; the second clears the history and then closes
        // it.
        dialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
                dialog.dismiss();
            }
        }, "是否删除历史记录", null, "取消", "确认");
    }

    /**
     * 清除搜索历史
     */
    private void clearHistory() {
        // Removes every stored keyword; the in-memory historyWords list is not cleared here, but
        // it is reloaded from the now empty table before its next use.
        searchWordsDao.deleteAll();
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        //初始搜索
        searchShops();

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 不减去1，首尾会出错
                Intent intent = new Intent(SearchShopsActivity.this, ShopActivity.class);
                // The list reports positions shifted by one relative to shops, so position 1 maps
                // to shops[0] and the last row maps to the last shop.
                int shopId = shops.get(position - 1).getId();
                Logger.error(shops.size() + "集合数量" + shopId);
                // The id is passed as a String extra under the key "shopId".
                intent.putExtra("shopId", shopId + "");
                startActivity(intent);
            }
        });
    }

    private void searchShops() {
        // The loading dialog is shown before the connectivity check, so the offline branch below
        // has to dismiss it itself.
        LoadingDialogUtil.showLoading(SearchShopsActivity.this);
        if (NetworkUtil.isNetworkConnected((Context) this) || NetworkUtil.isWifiConnected(this)) {
            ShopApiClient.getInstance(this)
                    .searchShops(subject,
                            new ResultCallback() {
                                @Override
                                public void onFailure(BpztException bpztException) {
                                    // Every failure path sends REFRESH_UP so that a pull-down
                                    // refresh in progress stops its indicator.
                                    handler.sendEmptyMessage(REFRESH_UP);
                                    showToast("搜索失败！");
                                }

                                @Override
                                public void onSuccess(ReturnData data) {
                                    handler.sendEmptyMessage(REFRESH_UP);
                                    showToast("搜索失败！");
                                }

                                @Override
                                public void onStringResult(String json) {
                                    Gson gson = new Gson();
                                    searchResult = gson.fromJson(json, SearchShopBean.class);
                                    // A response counts as successful only when it parses and its
                                    // status flag is true; anything else is reported as a failed
                                    // search.
                                    if (searchResult != null && searchResult.isStatus()) {
                                        shopListView.onRefreshComplete();
                                        Message msg = new Message();
                                        msg.what = SEARCH_SHOPS_SUCCESS;
                                        handler.sendMessage(msg);
                                    } else {
                                        handler.sendEmptyMessage(REFRESH_UP);
                                        showToast("搜索失败！");
                                    }
                                }

                                @Override
                                public void onErrorCode(int errorCodeStr) {
                                    handler.sendEmptyMessage(REFRESH_UP);
                                    showToast("搜索失败！");
                                }
                            });
        } else {
            LoadingDialogUtil.dismissLoading();
            handler.sendEmptyMessage(REFRESH_UP);
            showToast("网络连接异常");
        }
    }

    /**
     * Codes for handler messages; REFRESH_DOWN and REFRESH_UP are the ints -1 and -2, so all four
     * codes are distinct.
     */
    private final int SEARCH_SHOPS_SUCCESS = 0x00;
    private final int SUGGESTION_SUCCESS = 0x01;
    private final int REFRESH_DOWN = 0xFFFFFFFF;
    private final int REFRESH_UP = 0xFFFFFFFE;
    /**
     * Created in the field initializer, so it uses the looper of the thread that constructs the
     * activity, and all view updates from network callbacks pass through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SEARCH_SHOPS_SUCCESS:
                    historyLayout.setVisibility(View.GONE);
                    // The new result list replaces shops, and a fresh adapter is built around it.
                    // An empty or null list hides the results and shows the empty view.
                    shops = searchResult.getData().getShopVoList();
                    if (shops != null && shops.size() > 0) {
                        shopListView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        SearchShopAdapter adapter = new SearchShopAdapter(SearchShopsActivity.this, shops);
                        shopListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        shopListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    break;
                case SUGGESTION_SUCCESS:
                    suggestWordsList.clear();
                    // The copy into suggestWordsList is what the suggestion click listener
                    // indexes, so the tapped row and the stored word stay in step.
                    suggestWordsList.addAll(suggestWords);
                    historyListView.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    suggestListView.setVisibility(View.VISIBLE);

                    clearHistoryView.setVisibility(View.GONE);
                    // A new adapter is built for every response instead of reusing suggestAdapter
                    // with the updated list.
                    suggestAdapter = new SearchHistoryAdapter(context, suggestWordsList);
                    suggestListView.setAdapter(suggestAdapter);
                    suggestAdapter.notifyDataSetChanged();
                    break;
                //下拉重新搜索
                case REFRESH_DOWN:
                    // Pulling down reruns the search for the current subject and replaces the
                    // shown results.
                    searchShops();
                    break;
                //上拉结束刷新
                case REFRESH_UP:
                    // Pulling up never loads more rows; it only stops the refresh animation.
                    shopListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
}
