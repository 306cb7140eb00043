/*
 * Shows the distinct past search words for either products or shops, chosen by the integer "flag"
 * argument (1 for products, 2 for shops), and lets the user reopen one of those searches or wipe
 * the history. The DAOs, views and flag are set up in the init methods and then read by onResume.
 * onResume reloads the words with a raw DISTINCT query each time the fragment comes back into
 * view, swaps in a new adapter and switches between the list section and an empty-state message. A
 * tap on a row sends the stored word as "subject" to the matching search activity. The clear link
 * asks for confirmation before deleting every row of the chosen table.
 */
package com.alnedor.android.baobao.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.activity.SearchProductsActivity;
import com.alnedor.android.baobao.activity.SearchShopsActivity;
import com.alnedor.android.baobao.adapter.SearchKeywordAdapter;
import com.alnedor.android.baobao.adapter.SearchTagAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.greendao.DaoManager;
import com.alnedor.android.baobao.greendao.gen.DaoSession;
import com.alnedor.android.baobao.greendao.gen.SearchKeyWordsDao;
import com.alnedor.android.baobao.greendao.gen.SearchShopWordsDao;
import com.alnedor.android.baobao.view.CustomListView;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends BaseFragment {

    private CustomListView listView;

    private TextView noHistoryText, clearHistoryText;

    private LinearLayout historyLayout;

    /**
     * Words shown for each kind; item clicks index into these by position, so the active one has
     * to match the adapter currently on the list.
     */
    private List<String> productHistory = new ArrayList<String>();
    private List<String> shopHistory = new ArrayList<String>();

    private SearchKeyWordsDao keyWordsDao;
    private SearchShopWordsDao shopWordsDao;

    /**
     * 1 selects product history and 2 shop history; any other value makes onResume, item clicks
     * and clearing do nothing.
     */
    private int flag;

    /**
     * DISTINCT collapses repeated searches into one row each; with no ORDER BY, rows come back in
     * whatever order SQLite returns them.
     */
    private final String productQuery = "SELECT DISTINCT " + SearchKeyWordsDao.Properties.KeyWords.columnName
            + " FROM SEARCH_KEY_WORDS";

    private final String shopQuery = "SELECT DISTINCT " + SearchShopWordsDao.Properties.KeyWords.columnName
            + " FROM SEARCH_SHOP_WORDS";
    @Override
    protected int getLayoutId() {
        return R.layout.search_history;
    }

    @Override
    protected void initView() {
        //获取搜索商品关键字数据库
        keyWordsDao = DaoManager.getInstance().getDaoSession().getSearchKeyWordsDao();
        //获取搜索店铺关键字数据库
        shopWordsDao = DaoManager.getInstance().getDaoSession().getSearchShopWordsDao();
    }

    @Override
    protected void initData() {
        listView = (CustomListView) rootView.findViewById(R.id.search_history_lv);
        noHistoryText = (TextView) rootView.findViewById(R.id.search_no_history_tv);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.search_history_ll);
        clearHistoryText = (TextView) rootView.findViewById(R.id.search_clear_history_tv);
    }

    @Override
    protected void initListener() {
        // getArguments() must be non-null here; a missing "flag" key reads as 0, which none of the
        // switches or ifs handle.
        flag = getArguments().getInt("flag");
    }

    @Override
    public void onResume() {
        super.onResume();
        switch (flag) {
            case 1:
                // The query runs again on every resume, so rows saved while another screen was on
                // top appear when the user returns.
                List<String> keyWords = loadKeyWords(DaoManager.getInstance().getDaoSession());
                if (keyWords != null && keyWords.size() > 0) {
                    // Kept for item clicks; when the result is empty the old list stays in this
                    // field while the list section is hidden.
                    productHistory = keyWords;
                    listView.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    noHistoryText.setVisibility(View.GONE);
                    // A new adapter is built on each resume instead of updating the old one, so
                    // the list always shows the fresh query result.
                    SearchKeywordAdapter adapter = new SearchKeywordAdapter(getContext(), keyWords);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    historyLayout.setVisibility(View.GONE);
                    noHistoryText.setText("暂无搜索商品记录");
                    noHistoryText.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                List<String> shopWords = loadShopKeyWords(DaoManager.getInstance().getDaoSession());
                if(shopWords != null && shopWords.size() > 0){
                    shopHistory = shopWords;
                    listView.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.VISIBLE);
                    noHistoryText.setVisibility(View.GONE);
                    SearchTagAdapter adapter = new SearchTagAdapter(getContext(), shopWords);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else{
                    historyLayout.setVisibility(View.GONE);
                    noHistoryText.setText("暂无搜索店铺记录");
                    noHistoryText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Runs productQuery directly on the session's database and collects column 0 of each row,
     * giving one string per distinct product keyword.
     */
    public List<String> loadKeyWords(DaoSession daoSession) {
        ArrayList<String> keyWords = new ArrayList<String>();
        Cursor cursor  = daoSession.getDatabase().rawQuery(productQuery, null);
        try {
            // On an empty table moveToFirst is false and the loop is skipped, so the method
            // returns an empty list, never null.
            if (cursor.moveToFirst()) {
                do {
                    final String keyWord = cursor.getString(0);
                    keyWords.add(keyWord);
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return keyWords;
    }
    /**
     * Same steps as loadKeyWords, but it runs shopQuery against the shop-keyword table.
     */
    public List<String> loadShopKeyWords(DaoSession daoSession) {
        ArrayList<String> shopWords = new ArrayList<String>();
        Cursor cursor  = daoSession.getDatabase().rawQuery(shopQuery, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    final String shopWord = cursor.getString(0);
                    shopWords.add(shopWord);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return shopWords;
    }
    @Override
    protected void initEvent() {
        clearHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
        // The row position is used as an index into the list saved by the last onResume that found
        // history.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                if (flag == 1) {
                    // The tapped word goes to the search screen under "subject"; for example,
                    // position 0 sends the first word the DISTINCT query returned.
                    bundle.putString("subject", productHistory.get(position));
                    navigateTo(SearchProductsActivity.class, bundle);
                } else if (flag == 2) {
                    bundle.putString("subject", shopHistory.get(position));
                    navigateTo(SearchShopsActivity.class, bundle);
                }

            }
        });
    }

    /**
     * Builds a confirmation dialog: the first listener only dismisses it, and the second clears
     * the history and then dismisses it.
     */
    private void showClearDialog() {
        final CustomerDialog dialog = new CustomerDialog(
                getContext());
        dialog.AlertMessageDialog(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearHistory();
                dialog.dismiss();
            }
        }, "是否删除历史记录", null, "取消", "确认");
    }

    /**
     * deleteAll removes every row of the table, so duplicates that DISTINCT hid are deleted too;
     * the screen switches to the message without querying again.
     */
    private void clearHistory() {
        switch (flag) {
            case 1:
                keyWordsDao.deleteAll();
                historyLayout.setVisibility(View.GONE);
                // The message keeps the text onResume() last set, or the layout's own text if onResume() found
                // history.
                noHistoryText.setVisibility(View.VISIBLE);
                break;
            case 2:
                shopWordsDao.deleteAll();
                historyLayout.setVisibility(View.GONE);
                noHistoryText.setVisibility(View.VISIBLE);
                break;
        }
    }
}
