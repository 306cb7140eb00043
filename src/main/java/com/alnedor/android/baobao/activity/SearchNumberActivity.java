/*
 * Lets the user pick a product number, either from saved search history or by typing a new one,
 * and hands it back to the caller as the "productNumber" extra with RESULT_OK. initView reads the
 * "numberlist" extra and the greenDAO keyword DAO, and initData depends on both. initData then
 * binds the views, wires the keyboard search action, lists the stored history with loadHistory,
 * and attaches a text watcher that filters the numbers passed in. filteredNumbers is shared state:
 * it backs whichever adapter is showing, and the item click reads it by position. Confirming the
 * clear dialog deletes every stored keyword.
 */
package com.alnedor.android.baobao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.adapter.FuzzySearchAdapter;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.bean.SearchNumberBean;
import com.alnedor.android.baobao.dao.ReturnData;
import com.alnedor.android.baobao.greendao.DaoManager;
import com.alnedor.android.baobao.greendao.entity.SearchKeyWords;
import com.alnedor.android.baobao.greendao.gen.SearchKeyWordsDao;
import com.alnedor.android.baobao.http.BpztException;
import com.alnedor.android.baobao.http.ResultCallback;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.LoadingDialogUtil;
import com.alnedor.android.baobao.util.NetworkUtil;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_search_number)
public class SearchNumberActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout emptyLayout;
    private TextView tvClearAll;
    private ImageView backButton;
    private TextView cancelButton;
    private EditText searchEdit;
    private ListView numberListView;

    private List<SearchKeyWords> historyEntities = new ArrayList<>();
    private SearchKeyWordsDao searchKeyWordsDao;
    /**
     * Snapshot of the stored keywords, filled by loadHistory. The watcher shows it again when the
     * input becomes empty, and the clear dialog empties it.
     */
    private List<String> allNumbers;
    private SearchNumberBean searchNumberBean;
    /**
     * Replaced in initView by the intent extra, which is null when the caller sent no
     * "numberlist"; the filter watcher checks for null.
     */
    private List<String> numberList = new ArrayList<>();
    /**
     * The list the current adapter displays. The item click indexes it by position, so it must
     * always hold exactly what the list view is showing.
     */
    private List<String> filteredNumbers = new ArrayList<>();
    /**
     * searchNumber posts a what=0 message carrying the keyword here, which moves its result onto
     * the thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    @Override
    protected void initView() {
        numberList = getIntent().getStringArrayListExtra("numberlist");
        // Fetched here because initData queries this DAO straight away through loadHistory.
        searchKeyWordsDao = DaoManager.getInstance().getDaoSession().getSearchKeyWordsDao();
    }

    @Override
    protected void initData() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_none);
        tvClearAll = (TextView) findViewById(R.id.tv_clearall);
        numberListView = (ListView) findViewById(R.id.lv_searchnumber);
        backButton = (ImageView) findViewById(R.id.quick_order_back);
        cancelButton = (TextView) findViewById(R.id.quick_order_cancle);
        searchEdit = (EditText) findViewById(R.id.quick_order_search);
        // A single-line text field with the search IME action makes the keyboard's enter key
        // arrive in onEditorAction as IME_ACTION_SEARCH.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setSingleLine(true);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String productNumber = searchEdit.getText().toString();
                    // Whitespace-only input is rejected, but the untrimmed text is what gets
                    // stored and returned, so " A12" keeps its leading space.
                    if (productNumber.trim().length() > 0) {
                        // Every stored keyword is loaded so the typed text can be compared by
                        // exact, case-sensitive equality.
                        List<SearchKeyWords> searchKeyWords = searchKeyWordsDao.queryBuilder().build().list();
                        if (searchKeyWords != null && searchKeyWords.size() > 0) {
                            for (int i = 0; i < searchKeyWords.size(); i++) {
                                // On a match the number is returned without inserting it again, so
                                // history never gets two rows for the same text through this path.
                                if (productNumber.equals(searchKeyWords.get(i).getKeyWords())) {
                                    Intent intent = new Intent();
                                    intent.putExtra("productNumber", productNumber);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    return false;
                                }
                            }
                            // No stored keyword matched, so the new one is recorded before the
                            // result is returned.
                            saveKeyWord(productNumber);
                            Intent intent = new Intent();
                            intent.putExtra("productNumber", productNumber);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // History is empty, so this is the first keyword saved.
                            saveKeyWord(productNumber);
                            Intent intent = new Intent();
                            intent.putExtra("productNumber", productNumber);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        showToast("请输入货号~");
                    }

                }
                // Returning false leaves the key event for default handling. Non-search actions
                // reach here without doing anything.
                return false;
            }
        });
        // loadHistory must run first, because the watcher's empty-input branch copies allNumbers,
        // which only loadHistory assigns.
        loadHistory();
        addFilterWatcher(numberList);
    }

    /**
     * Rebuilds filteredNumbers and allNumbers from every stored row, in query order, and binds a
     * fresh adapter to the shown list.
     */
    private void loadHistory() {
        filteredNumbers.clear();
        List<SearchKeyWords> searchKeyWords = searchKeyWordsDao.queryBuilder().build().list();
        allNumbers = new ArrayList<>();
        for (int i = 0; i < searchKeyWords.size(); i++) {
            SearchKeyWords data = searchKeyWords.get(i);
            filteredNumbers.add(data.getKeyWords());
            allNumbers.add(data.getKeyWords());
        }
        FuzzySearchAdapter fuzzySearchAdapter = new FuzzySearchAdapter(this, filteredNumbers);
        numberListView.setAdapter(fuzzySearchAdapter);
        fuzzySearchAdapter.notifyDataSetChanged();
    }

    /**
     * The watcher captures the list passed here, so later reassignments of the numberList field
     * are not seen by the filter.
     */
    private void addFilterWatcher(final List<String> number) {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                filteredNumbers.clear();
                if (number != null && number.size() > 0) {
                    for (int i = 0; i < number.size(); i++) {

                        // Case-sensitive substring match: typing "12" keeps "A123" but drops
                        // "a1b2".
                        if (number.get(i).contains(charSequence)) {
                            filteredNumbers.add(number.get(i));
                        }
                    }
                }

                // With input, any matches are shown. With no matches, the empty layout is shown
                // and clear-all is hidden.
                if (charSequence != null && charSequence.length() > 0) {
                    if (filteredNumbers != null && filteredNumbers.size() > 0) {
                        numberListView.setVisibility(View.VISIBLE);
                        tvClearAll.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        FuzzySearchAdapter fuzzySearchAdapter = new FuzzySearchAdapter(SearchNumberActivity.this, filteredNumbers);
                        numberListView.setAdapter(fuzzySearchAdapter);
                        fuzzySearchAdapter.notifyDataSetChanged();
                    } else {
                        numberListView.setVisibility(View.GONE);
                        tvClearAll.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setOnClickListener(null);
                        // Re-registers the activity as the click handler for the now hidden
                        // clear-all view.
                        tvClearAll.setOnClickListener(SearchNumberActivity.this);
                    }
                } else {
                    // Empty input shows the saved history again; copy it so later filtering cannot clear it
                    filteredNumbers.clear();
                    filteredNumbers = new ArrayList<>(allNumbers);
                    numberListView.setVisibility(View.VISIBLE);
                    tvClearAll.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    FuzzySearchAdapter fuzzySearchAdapter = new FuzzySearchAdapter(SearchNumberActivity.this, filteredNumbers);
                    numberListView.setAdapter(fuzzySearchAdapter);
                    fuzzySearchAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Inserts one new row per call. Its only caller checks for an equal stored keyword first.
     */
    private void saveKeyWord(String keyword) {
        SearchKeyWords searchKeyWords = new SearchKeyWords(null, keyword);
        searchKeyWordsDao.insert(searchKeyWords);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tvClearAll.setOnClickListener(this);
        // Tapping a row returns that row's text from filteredNumbers without saving it again.
        numberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("productNumber", filteredNumbers.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onClick(View v) {
        // Back closes with no result. Cancel and clear-all both open the confirmation dialog.
        switch (v.getId()) {
            case R.id.quick_order_back:
                finish();
                break;
            case R.id.quick_order_cancle:
                showClearDialog();
                break;
            case R.id.tv_clearall:
                showClearDialog();
                break;
        }
    }

    /**
     * The first listener handles cancel and only dismisses. The second deletes the history, then
     * swaps the list for the empty layout.
     */
    private void showClearDialog() {
        final CustomerDialog dialog = new CustomerDialog(SearchNumberActivity.this);
        dialog.AlertMessageDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored rows and allNumbers are cleared. filteredNumbers keeps its entries
                // until the input changes.
                searchKeyWordsDao.deleteAll();
                // allNumbers is cleared as well, so emptying the input afterwards shows no
                // history.
                allNumbers.clear();
                numberListView.setVisibility(View.GONE);
                tvClearAll.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        }, "是否删除历史记录", null, "取消", "确认");
    }

    /**
     * Checks connectivity, then requests product stock with a fixed argument and shows a loading
     * dialog while it waits.
     */
    private void searchNumber(final CharSequence keyword) {
        // The error toast appears only when both the general and the Wi-Fi checks report no
        // connection.
        if (!NetworkUtil.isNetworkConnected((Context) SearchNumberActivity.this) && !NetworkUtil.isWifiConnected(SearchNumberActivity.this)) {
            showToast("网络连接异常");
        } else {
            LoadingDialogUtil.showLoading(SearchNumberActivity.this);
            ShopApiClient.getInstance(SearchNumberActivity.this).getProductStock("spot47|s", new ResultCallback() {
                @Override
                public void onFailure(BpztException exception) {
                    showToast("请求失败！");
                }

                @Override
                public void onSuccess(ReturnData returnData) {
                    showToast("请求失败！");
                }

                @Override
                public void onStringResult(String result) {
                    searchNumberBean = new Gson().fromJson(result, SearchNumberBean.class);
                    // Only a successful status posts the keyword to the handler. Every other
                    // callback shows a failure toast.
                    if (searchNumberBean.isStatus()) {
                        Message message = new Message();
                        message.what = 0;
                        message.obj = keyword;
                        handler.sendMessage(message);
                    } else {
                        showToast("请求失败！");
                    }
                }

                @Override
                public void onErrorCode(int state) {
                    showToast("请求失败！");
                }
            });
        }
    }


}
