/*
 * Robolectric tests of the quick order flow, from the shop list on the home tab through the
 * per-shop rows, the SKU sheet and the confirm order screen. Results between screens are passed by
 * hand: each SKU sheet is built from the intent the shop screen started, and its result code and
 * intent are fed back through receiveResult with that same intent. The pick and count helpers
 * drive a row's select button and the colour and size inputs of the sheet. A further test covers
 * the product number search, whose list comes from a second request and whose chosen keyword is
 * stored through DaoManager.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.bean.QuickOrderBean;
import com.alnedor.android.baobao.fragment.HomePageFragment_5;
import com.alnedor.android.baobao.greendao.DaoManager;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Quick order (tab, shop rows, SKU choice, checkout) and picking a product number. */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Reads the text of a TextView on the given screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The list adapter is set only after the shop's rows arrive, so callers get a bound list.
     */
    private static QuickOrderActivity openShop(String shopId) {
        QuickOrderActivity a = Robolectric.buildActivity(QuickOrderActivity.class, new Intent().putExtra("shopId", shopId)).setup().get();
        StandIn.waitFor(() -> ((ListView) a.findViewById(R.id.quick_order_lv)).getAdapter() != null);
        return a;
    }

    @Test
    public void shopListToSkuChoiceToConfirmOrder() {
        StandIn.loginSeedUser();
        // The tab fragment is hosted in a plain FragmentActivity; commitNow attaches it
        // synchronously so its views can be found on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment_5()).commitNow();
        ListView shops = host.findViewById(R.id.quik_order_lv);
        StandIn.waitFor(() -> shops.getAdapter() != null);
        assertEquals(2, shops.getAdapter().getCount());
        // Tapping row 0 starts the shop screen for shop "1".
        shops.performItemClick(null, 0, 0);
        Intent shop = shadowOf(host).getNextStartedActivity();
        assertEquals("1", shop.getStringExtra("shopId"));

        QuickOrderActivity a = openShop(shop.getStringExtra("shopId"));
        assertEquals("织里童装工厂店生产厂家", text(a, R.id.quick_order_shopname));
        ListView rows = a.findViewById(R.id.quick_order_lv);
        assertEquals(3, rows.getAdapter().getCount());
        // Buying with nothing chosen gives a toast and starts no screen.
        a.findViewById(R.id.quick_order_buy).performClick();
        assertEquals("亲~还未选择任何商品", ShadowToast.getTextOfLatestToast());

        Intent pick = pick(a, 0);
        assertEquals("T1001", pick.getStringExtra("huohao"));
        SKUSelectorActivity sku = Robolectric.buildActivity(SKUSelectorActivity.class, pick).setup().get();
        ListView sizes = sku.findViewById(R.id.sku_selector_size_lv);
        // populateItems lays out the list's children, without which getChildAt would return null.
        shadowOf(sizes).populateItems();
        ((EditText) sizes.getChildAt(0).findViewById(R.id.sku_num)).setText("6");
        sku.findViewById(R.id.sku_selector_confirm_select_tv).performClick();
        // The sheet's result is delivered to the shop screen as onActivityResult for the pick
        // request.
        shadowOf(a).receiveResult(pick, shadowOf(sku).getResultCode(), shadowOf(sku).getResultIntent());
        assertEquals("共1种6件", text(a, R.id.quick_order_totalcount));
        // Six pieces of T1001 total 150, so the unit price is 25; the total text comes padded with
        // a leading zero.
        assertEquals("0150.00", text(a, R.id.quick_order_totalprice));

        a.findViewById(R.id.quick_order_buy).performClick();
        Intent confirm = shadowOf(a).getNextStartedActivity();
        // The chosen rows travel as one serialized list; the cast is unchecked.
        List<QuickOrderBean.DataBean.PagerBean.ListBeanX> chosen = (List<QuickOrderBean.DataBean.PagerBean.ListBeanX>) confirm.getSerializableExtra("quikOrder");
        assertEquals(6, chosen.get(0).getListBeen().get(0).getYudingNum());
        // The confirm screen and the order submission are driven by helpers of ConfirmOrderTest.
        ConfirmOrderActivity order = ConfirmOrderTest.open(confirm);
        assertEquals("货款总计：0150.00", text(order, R.id.confirm_order_order_payment_tv));
        assertEquals(PayActivity.class.getName(), ConfirmOrderTest.submitAndPressSecond(order).getComponent().getClassName());
    }

    /** Taps 选择 (or 修改) on a shop row and gives the SKU sheet's intent. */
    private static Intent pick(QuickOrderActivity a, int row) {
        ListView rows = a.findViewById(R.id.quick_order_lv);
        // Children must be laid out before a row's select button can be found.
        shadowOf(rows).populateItems();
        rows.getChildAt(row).findViewById(R.id.item_productnumber_tv_select).performClick();
        // The sheet may start after the click rather than during it, so the test polls with peek,
        // which leaves the intent queued for the next line.
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Shows a colour of the SKU sheet and types a count for its first size. */
    private static void count(SKUSelectorActivity sku, int colour, String count) {
        RecyclerView colours = sku.findViewById(R.id.sku_selector_color_rv);
        // The colour row exists only once the recycler has laid out at least colour + 1 children.
        StandIn.waitFor(() -> colours.getChildCount() > colour);
        colours.getChildAt(colour).performClick();
        ListView sizes = sku.findViewById(R.id.sku_selector_size_lv);
        ((EditText) sizes.getAdapter().getView(0, null, sizes).findViewById(R.id.sku_num)).setText(count);
    }

    @Test
    public void changingOneColourOfAChosenRowCountsEachColourOnce() {
        StandIn.loginSeedUser();
        QuickOrderActivity a = openShop("1");
        // Row 1's colours are chosen on separate clicks, each followed by its own count.
        Intent pick = pick(a, 1);                   // W1002: 灰色 45, 粉色 48 a piece
        SKUSelectorActivity sku = Robolectric.buildActivity(SKUSelectorActivity.class, pick).setup().get();
        count(sku, 0, "3");
        count(sku, 1, "2");
        sku.findViewById(R.id.sku_selector_confirm_select_tv).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(sku).getResultCode(), shadowOf(sku).getResultIntent());
        // 3 x 45 + 2 x 48 = 135 + 96 = 231, shown as "0231.00".
        assertEquals("0231.00", text(a, R.id.quick_order_totalprice));

        // Reopening the chosen row carries the earlier counts into the sheet.
        SKUSelectorActivity again = Robolectric.buildActivity(SKUSelectorActivity.class, pick(a, 1)).setup().get();
        count(again, 1, "3");                       // 3 x 45 + 3 x 48
        // 279 = 135 + 144 shows the first colour's 3 kept and the second colour's 2 replaced by 3,
        // each colour counted once.
        assertEquals("0279.00", text(again, R.id.sku_selector_price));
    }

    @Test
    public void aPickedProductNumberIsKeptAndFiltersTheShopRows() {
        // No login is needed for the shop rows or the number search.
        QuickOrderActivity a = openShop("1");
        // "numberlist" comes from the second list request, sent once the first reply is shown.
        Intent[] started = new Intent[1];
        // Each attempt clicks search and takes the started intent; the loop repeats until one
        // carries the number list. The array lets the lambda hand the intent out, since captured
        // locals must be effectively final.
        StandIn.waitFor(() -> {
            a.findViewById(R.id.search_rl).performClick();
            started[0] = shadowOf(a).getNextStartedActivity();
            return started[0].getStringArrayListExtra("numberlist") != null;
        });
        Intent search = started[0];
        // The numbers arrive in the order of the shop's rows.
        assertEquals(Arrays.asList("T1001", "W1002", "Q1003"), search.getStringArrayListExtra("numberlist"));

        SearchNumberActivity s = Robolectric.buildActivity(SearchNumberActivity.class, search).setup().get();
        EditText edit = s.findViewById(R.id.quick_order_search);
        // "Q1" leaves one matching number in the list.
        edit.setText("Q1");
        assertEquals(1, ((ListView) s.findViewById(R.id.lv_searchnumber)).getAdapter().getCount());
        edit.setText("Q1003");
        // The search action returns the typed number as the result and stores it as a keyword in
        // the greenDAO table; get(0) reads the first stored keyword.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Q1003", shadowOf(s).getResultIntent().getStringExtra("productNumber"));
        assertEquals("Q1003", DaoManager.getInstance().getDaoSession().getSearchKeyWordsDao().loadAll().get(0).getKeyWords());

        shadowOf(a).receiveResult(search, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // With the picked number as a filter, the shop screen reloads to a single row.
        StandIn.waitFor(() -> ((ListView) a.findViewById(R.id.quick_order_lv)).getAdapter().getCount() == 1);
    }
}
