/*
 * Hosts the cart fragment in a plain FragmentActivity and runs it against carts that addToCart
 * fills through ShopApiClient for user "1". openCart() waits until the spot page shows products
 * and returns the pager, whose child 0 is the spot page and child 1 the process page. The tests
 * cover select-all totals and submit, the stock cap on the plus button, and edit mode's delete and
 * move to favourites. cartJson() and the favourites query read the server side back, so changes
 * are checked beyond the screen.
 */
package com.alnedor.android.baobao.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.activity.ConfirmOrderActivity;
import com.alnedor.android.baobao.bean.CartBean;
import com.alnedor.android.baobao.http.ShopApiClient;
import java.util.List;
import java.util.Locale;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cart tab (spot and process pages) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Kept in a field so tests can reach the started intents and the title bar outside openCart.
     */
    private FragmentActivity host;

    /** Puts SKUs in the seed user's cart through the app's own cargo/add call. */
    public static void addToCart(String shopId, String productId, String json) {
        // The user id "1" is fixed. The body is the assertion's message, so a failed add shows the
        // server's answer.
        Reply add = new Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).addSkuToCart("1", shopId, productId, json, add);
        assertTrue(add.await().body, add.body.contains("\"status\":true"));
    }

    /** Hosts the cart tab in a plain FragmentActivity, as HomePageActivity adds it, and waits for the spot page. */
    private ViewGroup openCart() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment_3()).commitNow();
        // The layout id must be found and visible, which happens only after the cart reply has
        // filled the page.
        StandIn.waitFor(() -> host.findViewById(R.id.spot_have_product_rl) != null
                && host.findViewById(R.id.spot_have_product_rl).getVisibility() == View.VISIBLE);
        return (ViewGroup) host.findViewById(R.id.fragment2_viewpager);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String cartJson(String type) {
        Reply list = new Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).getFavoriteProducts("1", type, list);
        return list.await().body;
    }

    @Test
    public void selectAllShowsTotalsAndSubmitOpensConfirmOrder() {
        // Under a comma-separator locale the total must still read "0250.00".
        Locale.setDefault(Locale.GERMANY); // a comma decimal separator must not break the total
        StandIn.loginSeedUser();
        // The spot page gets 1001's two SKUs, 6 + 4 = 10 pieces. At 25 each that is 10 × 25 = 250,
        // with the "10件2种" summary. Product 1003 is expected on the process page.
        addToCart("1", "1001", "[{\"skuId\":100101,\"count\":6},{\"skuId\":100102,\"count\":4}]");
        addToCart("1", "1003", "[{\"skuId\":100301,\"count\":10}]");
        ViewGroup pager = openCart();
        View spot = pager.getChildAt(0);
        // Submitting with nothing selected only raises a toast and starts nothing.
        spot.findViewById(R.id.tv_spotsgoods_delete).performClick();
        assertEquals("请选择您要提交的商品", ShadowToast.getTextOfLatestToast());

        spot.findViewById(R.id.cb_allselected).performClick();
        assertEquals("0250.00", text(spot, R.id.spot_sum)); // the leading "0" is what the ¥ icon span covers
        assertEquals("10件2种", text(spot, R.id.spot_message));
        spot.findViewById(R.id.tv_spotsgoods_delete).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The selected shops travel as a serializable list, and the first is marked "yes".
        assertEquals("yes", ((List<CartBean.ItemsBean.ShopsBean>) next.getSerializableExtra("SpotCartBean")).get(0).getIsSelected());

        // The second tab switches the pager to the process page, which needs its own wait for its
        // reply.
        host.findViewById(R.id.fragment2_tab2_ll).performClick();
        View process = pager.getChildAt(1);
        StandIn.waitFor(() -> process.findViewById(R.id.spot_have_product_rl).getVisibility() == View.VISIBLE);
        process.findViewById(R.id.cb_allselected).performClick();
        process.findViewById(R.id.tv_spotsgoods_delete).performClick();
        next = shadowOf(host).getNextStartedActivity();
        // The process page's submit marks the intent with isProcess.
        assertTrue(next.getBooleanExtra("isProcess", false));
        assertEquals(1003, ((List<CartBean.ItemsBean.ShopsBean>) next.getSerializableExtra("SpotCartBean")).get(0).getProducts().get(0).getProductId());
    }

    @Test
    public void plusStopsAtTheStock() {
        StandIn.loginSeedUser();
        addToCart("1", "1001", "[{\"skuId\":100101,\"count\":200}]");    // all of its stock, five to a step
        ExpandableListView list = openCart().getChildAt(0).findViewById(R.id.fragment_spotsgoods_listview);
        // Builds the row for group 0, child 0 with a null convertView; the plus tap on it must be
        // refused.
        View product = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        product.findViewById(R.id.btn_shop_increase).performClick();
        assertEquals("库存不够了啦~", ShadowToast.getTextOfLatestToast());
        // The count stays at the 200 already in the cart.
        assertEquals("200", text(product, R.id.tv_shop_count));
    }

    @Test
    public void editModeDeletesAndMovesToFavourites() {
        StandIn.loginSeedUser();
        addToCart("1", "1001", "[{\"skuId\":100101,\"count\":6}]");
        addToCart("1", "1002", "[{\"skuId\":100201,\"count\":3}]");
        // A second shop's product, which the later checks expect to stay out of favourites.
        addToCart("2", "1004", "[{\"skuId\":100401,\"count\":6}]");
        View spot = openCart().getChildAt(0);
        // The right title button toggles edit mode, and its text shows the state.
        host.findViewById(R.id.layout_title_rightTv).performClick();
        assertEquals("完成", text(host.getWindow().getDecorView(), R.id.layout_title_rightTv));
        host.findViewById(R.id.fragment2_tab2_ll).performClick(); // the process page is not in edit mode
        assertEquals("编辑", text(host.getWindow().getDecorView(), R.id.layout_title_rightTv));
        host.findViewById(R.id.fragment2_tab1_ll).performClick();

        // Ticking this box and deleting is expected to remove 1001 from the server cart and leave
        // one child in group 0.
        spot.findViewById(R.id.cb_shop_isselect_2).performClick();
        spot.findViewById(R.id.tv_spotsgoods_delete).performClick();
        // Waits on the server's copy, because the delete answers after the click.
        StandIn.waitFor(() -> !cartJson("spot").contains("\"productId\":1001"));
        StandIn.waitFor(() -> ((ExpandableListView) spot.findViewById(R.id.fragment_spotsgoods_listview)).getExpandableListAdapter().getChildrenCount(0) == 1);

        // Ticks the box again and moves the ticked item to favourites.
        spot.findViewById(R.id.cb_shop_isselect_2).performClick();
        spot.findViewById(R.id.tv_spot_collect).performClick();
        StandIn.waitFor(() -> "移动成功".equals(ShadowToast.getTextOfLatestToast()));
        Reply favourites = new Reply();
        // Reads the favourites back. 1002 must be there, while 1004 from the other shop must not.
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).queryItemsByType("1", "PRODUCT", "1", "10", favourites);
        assertTrue(favourites.await().body, favourites.body.contains("\"itemId\":1002") && !favourites.body.contains("\"itemId\":1004"));
    }
}
