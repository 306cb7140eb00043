/*
 * Drives the shop screen in Robolectric against the replies StandIn serves, checking the texts
 * shown and the intents started. Most tests build ShopActivity for shop "1" through shop(), then
 * tap product tabs, the favourite button, the menu or the search tab. grid() and first() find a
 * tab's fragment among the activity's fragments and read its first product once the grid holds
 * three items. next() takes the next started intent and checks which class it targets.
 * loginSeedUser is called only in the tests whose steps need a logged-in user.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.bean.SearchInShopBean;
import com.alnedor.android.baobao.bean.ShopProductsBean;
import com.alnedor.android.baobao.fragment.ShopFragment_1;
import com.alnedor.android.baobao.fragment.ShopFragment_2;
import com.alnedor.android.baobao.fragment.ShopFragment_3;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop page: header, sorted product tabs, favourite, the menu to its details, search in the shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static ShopActivity shop() {
        // setup() runs the full create, start and resume cycle, and the "shopId" extra selects the
        // shop whose data every assertion below expects.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("shopId", "1")).setup().get();
        TextView name = shop.findViewById(R.id.tv_shop_name);
        // Returns only once the header shows the shop's name, so callers never read the layout
        // before the shop reply has filled it.
        StandIn.waitFor(() -> name.getText().toString().equals("织里童装工厂店生产厂家"));
        return shop;
    }

    /** The grid of a tab's fragment (the fragments stay in the activity, hidden). */
    private static AdapterView<?> grid(ShopActivity shop, Class<?> tab) {
        // A one-slot array, because the lambda may only capture effectively final locals yet has
        // to hand the found view out.
        View[] page = new View[1];
        StandIn.waitFor(() -> {
            for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
                // Keeps the last fragment of the requested class that already has a view; any
                // other fragment leaves the slot as it was, so a find is never overwritten with
                // null.
                page[0] = tab.isInstance(f) && f.getView() != null ? f.getView() : page[0];
            }
            return page[0] != null;
        });
        AdapterView<?> grid = page[0].findViewById(R.id.shop_gridview);
        // Every tab is expected to list three products. Waiting for exactly that count keeps
        // callers from reading an adapter that is still empty or only part filled.
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        return grid;
    }

    private static String first(ShopActivity shop, Class<?> tab) {
        // Item 0 is cast to the product bean the grid's adapter holds, and its subject is what the
        // tests compare.
        return ((ShopProductsBean.DataBeanX.DataBean.ListBean) grid(shop, tab).getAdapter().getItem(0)).getSubject();
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Each call consumes one intent from the shadow's queue. If nothing was started, the
        // result is null and getComponent fails the test.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void shopPageSortsItsProductsAndKeepsTheShopAmongFavourites() {
        // Logged in because the favourite taps further down need a user.
        StandIn.loginSeedUser();
        ShopActivity shop = shop();
        assertEquals("碎花连衣裙 订货款", first(shop, ShopFragment_1.class));        // 新品: newest first
        // Each tab click brings up another fragment, and first() waits for that fragment's own
        // grid before reading it.
        shop.findViewById(R.id.shop_ll_tab2).performClick();
        assertEquals("纯棉短袖T恤 男女童", first(shop, ShopFragment_2.class));      // 销量
        shop.findViewById(R.id.shop_ll_tab3).performClick();
        assertEquals("加绒连帽卫衣", first(shop, ShopFragment_3.class));            // 价格, dearest first on the first tap
        // Position 0 of the price tab is the product whose subject was just checked, and its id
        // must be passed on to the detail page.
        grid(shop, ShopFragment_3.class).performItemClick(null, 0, 0);
        assertEquals("1002", next(shop, ProductDetailActivity.class).getStringExtra("productId"));

        TextView collect = shop.findViewById(R.id.shop_addtocollect_tv);
        // The button first reads as not yet favourited, which also shows the favourite check has
        // answered before the tap.
        StandIn.waitFor(() -> collect.getText().toString().equals("收藏店铺"));
        shop.findViewById(R.id.shop_addtocollect).performClick();
        // The reload's favourite check may answer after a later tap, so each state is waited for.
        StandIn.waitFor(() -> "粉丝 13".equals(((TextView) shop.findViewById(R.id.tv_shop_fanscount)).getText().toString())
                && collect.getText().toString().equals("取消收藏"));
        // The second tap undoes the first: the fan count drops back from 13 to 12 and the label
        // returns.
        shop.findViewById(R.id.shop_addtocollect).performClick();
        StandIn.waitFor(() -> "粉丝 12".equals(((TextView) shop.findViewById(R.id.tv_shop_fanscount)).getText().toString())
                && collect.getText().toString().equals("收藏店铺"));

        // The fourth tab opens search in the shop and passes the same shop id on.
        shop.findViewById(R.id.shop_ll_tab4).performClick();
        assertEquals("1", next(shop, SearchProductsInShopActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void pullingUpBeforeThePriceTabHasItsFirstPageIsQuiet() {
        ShopActivity shop = shop();
        shop.findViewById(R.id.shop_ll_tab3).performClick();
        // Running the pending transactions shows the price tab's fragment now, while its page
        // reply is still outstanding.
        shop.getSupportFragmentManager().executePendingTransactions();   // the tab is up; its reply is not in yet
        ViewGroup pull = shop.findViewById(R.id.main_pull_refresh_view);
        // Scrolls far past any content height, so the list sits at its end, where a further upward
        // drag pulls up.
        pull.getChildAt(0).scrollTo(0, 100000);                          // the page's end, then a pull past it
        // Each pair is an action and a y position: a press at 400, moves to 300 and 100, then a
        // release at 100. That is a 300-pixel drag upward at x 10.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        // The pull view's last child is its footer label, which must show the loading text.
        assertEquals("加载中...", ((TextView) pull.getChildAt(pull.getChildCount() - 1)).getText().toString());
        // The early pull does not disturb the first page: it still arrives with the same first
        // product the sort test sees.
        assertEquals("加绒连帽卫衣", first(shop, ShopFragment_3.class));
    }

    @Test
    public void shopDetailsFromTheMenuCollectTheShop() {
        StandIn.loginSeedUser();
        ShopActivity shop = shop();
        shop.findViewById(R.id.ll_shop_point).performClick();
        // Takes the latest popup window, which the menu tap opened, and taps its second entry.
        shadowOf(shop.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pupulwindow_2).performClick();
        // Building from the intent the shop started hands the details screen the same extras.
        ShopDetailsActivity details = Robolectric.buildActivity(ShopDetailsActivity.class, next(shop, ShopDetailsActivity.class)).setup().get();
        assertEquals("3", ((TextView) details.findViewById(R.id.shop_details_productaccount)).getText().toString());
        assertEquals("十年童装加工，支持来样定制", ((TextView) details.findViewById(R.id.shop_details_introduce)).getText().toString());
        assertEquals("330500000012345", ((TextView) details.findViewById(R.id.shop_details_number)).getText().toString());
        details.findViewById(R.id.shop_details_collect).performClick();
        // The toast is waited for because the favourite call answers after the click returns.
        StandIn.waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        // shop() builds a fresh ShopActivity that reloads the header. 13 is one more than the 12
        // the sort test starts from.
        StandIn.waitFor(() -> "粉丝 13".equals(((TextView) shop().findViewById(R.id.tv_shop_fanscount)).getText().toString()));
    }

    @Test
    public void favouritingWhenLoggedOutAsksForLogin() {
        ShopActivity shop = shop();
        shop.findViewById(R.id.shop_addtocollect).performClick();
        assertEquals("您还未登录哦~", ShadowToast.getTextOfLatestToast());
        // Only the target class matters here; the returned intent is not used.
        next(shop, LoginActivity.class);
    }

    @Test
    public void searchInTheShop() {
        SearchProductsInShopActivity search = Robolectric.buildActivity(SearchProductsInShopActivity.class,
                new Intent().putExtra("shopId", "1")).setup().get();
        // The layout holds a pull-to-refresh wrapper, and getRefreshableView returns the grid
        // inside it.
        AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) search.findViewById(R.id.gv_search)).getRefreshableView();
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        EditText field = search.findViewById(R.id.search_et);
        field.setText("卫衣");
        // Simulates the keyboard's search key. The query then cuts the three products down to one.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("加绒连帽卫衣", ((SearchInShopBean.DataBean.ListBean) grid.getAdapter().getItem(0)).getSubject());
    }
}
