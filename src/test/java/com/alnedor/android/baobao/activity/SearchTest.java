/*
 * Robolectric tests of SearchActivity and SearchShopsActivity. The entry test types keywords on
 * the product and shop tabs, checks the suggestions and the subject passed to the result screen,
 * then checks that each tab keeps its own history and that clearing it through the confirm dialog
 * shows the no-history view. Another test checks that an empty keyword starts nothing, and the
 * last reads the shop search list and opens the second shop.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.bean.SearchShopBean;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The search entry (suggestions, history kept and cleared) and the shop search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void searchEntrySuggestsKeepsHistoryAndClearsIt() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.search_et);
        AdapterView<?> suggest = search.findViewById(R.id.search_sugest_lv);
        field.setText("连衣");
        // Suggestions arrive asynchronously, so the adapter is awaited after typing.
        StandIn.waitFor(() -> suggest.getAdapter() != null);
        assertEquals("碎花连衣裙 订货款", suggest.getAdapter().getItem(0));
        // The search action passes the typed text as the subject, not the first suggestion.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent products = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchProductsActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("连衣", products.getStringExtra("subject"));

        search.findViewById(R.id.fragment2_tab2_ll).performClick();     // 店铺
        field.setText("童鞋");
        // After switching tabs the old suggestions may still be shown, so the test waits until the
        // first one is a shop name.
        StandIn.waitFor(() -> "广州童鞋批发行".equals(suggest.getAdapter().getItem(0)));
        // Tapping a suggestion searches with that suggestion's text.
        suggest.performItemClick(null, 0, 0);
        Intent shops = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchShopsActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("广州童鞋批发行", shops.getStringExtra("subject"));

        // With the field empty, the history shows the current tab's latest search.
        field.setText("");
        AdapterView<?> history = search.findViewById(R.id.search_history_lv);
        assertEquals("广州童鞋批发行", history.getAdapter().getItem(0));
        search.findViewById(R.id.fragment2_tab1_ll).performClick();
        // The product tab keeps its own history, with "连衣" first.
        assertEquals("连衣", history.getAdapter().getItem(0));
        search.findViewById(R.id.search_clear_history_tv).performClick();
        // The history is cleared only once the dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        search.findViewById(R.id.fragment2_tab1_ll).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_no_history_tv).getVisibility());
    }

    @Test
    public void anEmptyKeywordIsNotSearched() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索关键词不能为空", ShadowToast.getTextOfLatestToast());
        // No screen is started for an empty keyword.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void shopSearchListsShopsAndOpensOne() {
        SearchShopsActivity search = Robolectric.buildActivity(SearchShopsActivity.class, new Intent().putExtra("subject", "童")).setup().get();
        AdapterView<?> list = ((PullToRefreshAdapterViewBase<?>) search.findViewById(R.id.lv_search_shop)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());      // the pull-to-refresh header, two shops, its footer
        // Position 1 is the first shop, after the header.
        assertEquals("织里童装工厂店", ((SearchShopBean.DataBean.ShopVoListBean) list.getAdapter().getItem(1)).getShopName());
        // Position 2 is the second shop, which opens shop "2".
        list.performItemClick(null, 2, 0);
        Intent shop = shadowOf(search).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shopId"));
    }
}
