/*
 * Covers SearchProductsActivity's price sort, the filter result it receives from FiltrateActivity,
 * its category-tag popup and a product tap. It then covers FiltrateActivity's validation and
 * result extras, BrandActivity's pick, and how five list screens react to having no network.
 * first() waits until the grid holds exactly n products before reading the first subject, so each
 * step's reply is known to have arrived. Results of started screens are fed back with
 * receiveResult, so only the screen under test is built.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.bean.ProductBean;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product search: sort tabs, category tags, the filter sheet and its brand picker; the list screens offline. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The grid's products, first one, once the reply holding n of them is shown. */
    private static String first(SearchProductsActivity search, int n) {
        // gv_search is a pull-to-refresh view; the grid is its refreshable view.
        AdapterView<?> grid = ((PullToRefreshAdapterViewBase<?>) search.findViewById(R.id.gv_search)).getRefreshableView();
        // The exact count separates a new reply from the previous list, for example two products
        // before the price filter and one after.
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == n);
        return ((ProductBean.DataBean.ListBean) grid.getAdapter().getItem(0)).getSubject();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void productSearchSortsAndFilters() {
        SearchProductsActivity search = Robolectric.buildActivity(SearchProductsActivity.class,
                new Intent().putExtra("subject", "鞋")).setup().get();
        assertEquals("透气运动童鞋", first(search, 2));
        search.findViewById(R.id.shop_ll_tab3).performClick();          // 价格, cheapest first
        // The count is already 2, so the inner wait ends at once and the outer wait polls until
        // the re-sorted reply puts the cheaper product first.
        StandIn.waitFor(() -> first(search, 2).equals("帆布鞋 订货款"));

        search.findViewById(R.id.serarch_bottom_tab3).performClick();
        Intent filter = shadowOf(search).getNextStartedActivity();
        assertEquals(FiltrateActivity.class.getName(), filter.getComponent().getClassName());
        // These extras use the keys the filter sheet returns (see the next test). A price range of
        // 40 to 100 with no brand or city leaves one product.
        shadowOf(search).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("minPrice", "40").putExtra("maxPrice", "100")
                .putExtra("minOrder", "0").putExtra("brandId", "").putExtra("cityId", ""));
        assertEquals("透气运动童鞋", first(search, 1));

        search.findViewById(R.id.serarch_bottom_tab2).performClick();   // the category tags of the reply
        // The tags are in a popup window, outside the activity's view tree, so they are reached
        // through the application's latest popup.
        ViewGroup tags = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bottom_flowlayout);
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();                              // 童鞋, at any price
        assertEquals("帆布鞋 订货款", first(search, 2));
        ((AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) search.findViewById(R.id.gv_search)).getRefreshableView()).performItemClick(null, 0, 0);
        // The tapped product's id reaches the started product screen as "productId".
        assertEquals("1006", shadowOf(search).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void filterSheetReturnsPriceMinimumOrderBrandAndCity() {
        FiltrateActivity filter = Robolectric.buildActivity(FiltrateActivity.class).setup().get();
        type(filter, R.id.et_tab3_minprice, "100");
        // "." is not a valid price, so the format check fails first. The "50" below passes the
        // format check but is under the minimum of 100.
        type(filter, R.id.et_tab3_maxprice, ".");
        filter.findViewById(R.id.tv_tab3_ensure).performClick();
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        type(filter, R.id.et_tab3_maxprice, "50");
        filter.findViewById(R.id.tv_tab3_ensure).performClick();
        assertEquals("价格应该由低到高", ShadowToast.getTextOfLatestToast());
        type(filter, R.id.et_tab3_maxprice, "200");
        type(filter, R.id.et_tab3_mincount, "5");

        filter.findViewById(R.id.rl_brand).performClick();
        // The brand picker's answer is supplied directly; brandId "4" is the one the last test
        // picks from BrandActivity.
        shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("brandName", "小象").putExtra("brandId", "4"));
        filter.findViewById(R.id.rl_region).performClick();             // the city picker, at its first province and city
        ArrayList<View> confirm = new ArrayList<>();
        // Both the sheet and the city picker have a 确定 button, so every view with that text in the
        // window is collected.
        filter.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(confirm.size() - 1).performClick();                 // the picker's, after the sheet's own 确定
        assertEquals("北京市", ((TextView) filter.findViewById(R.id.tv_region)).getText().toString());

        filter.findViewById(R.id.tv_tab3_ensure).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        // The result joins minimum price, maximum price, minimum order, brand id and city id: 100,
        // 200 and 5 as typed, 4 from the brand result, and the city code of the picker's first
        // city.
        assertEquals("100|200|5|4|110100", result.getStringExtra("minPrice") + "|" + result.getStringExtra("maxPrice") + "|"
                + result.getStringExtra("minOrder") + "|" + result.getStringExtra("brandId") + "|" + result.getStringExtra("cityId"));
        type(filter, R.id.et_tab3_maxprice, "");                         // a minimum price alone is kept
        filter.findViewById(R.id.tv_tab3_ensure).performClick();
        result = shadowOf(filter).getResultIntent();
        // An empty maximum is sent as Integer.MAX_VALUE, so a minimum of 100 alone yields
        // 100|2147483647.
        assertEquals("100|" + Integer.MAX_VALUE, result.getStringExtra("minPrice") + "|" + result.getStringExtra("maxPrice"));
    }

    @Test
    public void withoutANetworkTheListScreensCloseTheirLoadingDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, each screen takes its no-connection path on first load.
        shadowOf(cm).setActiveNetworkInfo(null);
        // One intent carries the extras for all five screens; each screen reads only the keys it
        // uses.
        Intent extras = new Intent().putExtra("subject", "鞋").putExtra("shopId", "1").putExtra("orderid", "5001").putExtra("buyerid", "1");
        for (Class<? extends Activity> screen : Arrays.asList(SearchProductsActivity.class, SearchProductsInShopActivity.class,
                SearchShopsActivity.class, BrandActivity.class, QuickReplenishActivity.class)) {
            // setup() runs the lifecycle through resume, so each screen's first load and its
            // no-network branch run here.
            Robolectric.buildActivity(screen, extras).setup();
            assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
            // The screen's simple name is the failure message, so a loading dialog left showing
            // names the screen that left it.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            // Resetting the toasts stops the next screen's check from reading this screen's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void brandPickerReturnsTheTappedBrand() {
        BrandActivity brands = Robolectric.buildActivity(BrandActivity.class).setup().get();
        ExpandableListView list = brands.findViewById(R.id.brand_lv);
        StandIn.waitFor(() -> list.getExpandableListAdapter() != null);
        // Group position 1 is the first brand of the first group, which is the one the result
        // should carry.
        list.performItemClick(null, 1, 0);      // the last letter group (X) comes first: X, 小象, A, Anny ...
        assertEquals(Activity.RESULT_OK, shadowOf(brands).getResultCode());
        Intent result = shadowOf(brands).getResultIntent();
        assertEquals("小象|4", result.getStringExtra("brandName") + "|" + result.getStringExtra("brandId"));
    }
}
