/*
 * Tests the SKU sheet for product 1001 as its product page opens it. sheet() logs in, builds
 * ProductDetailActivity, waits for its subject, taps buy and builds SKUSelectorActivity from the
 * intent that tap started. quantity() types a count into one size row of the shown colour. One
 * test fills the cart and reads it back through ShopApiClient. The other checks the stock limit,
 * the five-piece minimum and the totals passed to ConfirmOrderActivity.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.IntentConfitmBean;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.view.dialog.CustomerDialog;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SKU choice as the product page opens it: quantities per colour and size, cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class SkuTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The SKU sheet for product 1001 (5 pieces minimum, 25 each up to 49), opened from its page. */
    private static SKUSelectorActivity sheet() {
        StandIn.loginSeedUser();
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("productId", "1001")).setup().get();
        // A non-empty subject shows the product reply has arrived, so the buy tap acts on loaded
        // data.
        StandIn.waitFor(() -> ((TextView) detail.findViewById(R.id.product_detail_subject)).length() > 0);
        detail.findViewById(R.id.tv_good_detail_buy).performClick();
        // The intent started by the buy tap carries the product's extras into the sheet.
        return Robolectric.buildActivity(SKUSelectorActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** Types a quantity into the row of a size of the colour shown. */
    private static void quantity(SKUSelectorActivity sheet, int row, String count) {
        // getView with a null convertView builds a new row bound to that position, not the row on
        // screen. The tests rely on typing into it reaching the same quantities.
        ListView sizes = sheet.findViewById(R.id.sku_selector_size_lv);
        ((EditText) sizes.getAdapter().getView(row, null, sizes).findViewById(R.id.sku_num)).setText(count);
    }

    @Test
    public void chosenQuantitiesGoToTheCart() {
        SKUSelectorActivity sheet = sheet();
        // With every quantity still empty, adding to the cart only raises a toast.
        sheet.findViewById(R.id.sku_selector_add_cart_tv).performClick();    // no quantity yet
        StandIn.waitFor(() -> "请选择商品数量".equals(ShadowToast.getTextOfLatestToast()));
        quantity(sheet, 0, "6");      // 红色 100
        quantity(sheet, 1, "44");     // 红色 110: 50 in all, the 22 tier
        // 6 + 44 = 50 pieces. At 22 each that is 50 × 22 = 1100, the total checked next.
        assertEquals("共50件", ((TextView) sheet.findViewById(R.id.sku_selector_price_count_tv)).getText().toString());
        // The leading 0 is covered by the ¥ image.
        assertEquals("01100.00", ((TextView) sheet.findViewById(R.id.sku_selector_price)).getText().toString());
        sheet.findViewById(R.id.sku_selector_add_cart_tv).performClick();
        // The loading dialog can be the latest one for a while, so the wait is on the dialog
        // class.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomerDialog);    // not the loading dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();   // 查看进货车
        Intent cart = shadowOf(sheet).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), cart.getComponent().getClassName());
        // The home page is asked to open at position 2.
        assertEquals(2, cart.getIntExtra("intentPosition", 0));

        Reply list = new Reply();
        // Reads the "spot" cart of user "1" back through the client, so the check covers what the
        // server kept rather than what the sheet shows.
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).getFavoriteProducts("1", "spot", list);
        String body = list.await().body;
        assertTrue(body, body.contains("\"skuId\":100101,\"count\":6") && body.contains("\"skuId\":100102,\"count\":44"));
    }

    @Test
    public void buyNowNeedsTheMinimumOrderWithinStock() {
        SKUSelectorActivity sheet = sheet();
        // 300 is above the stock, so typing it is refused with a toast at once.
        quantity(sheet, 1, "300");
        assertEquals("不能超过库存量", ShadowToast.getTextOfLatestToast());
        // Row 1 goes back to 0, leaving only row 0's 3 pieces, which is below the minimum of 5.
        quantity(sheet, 1, "0");
        quantity(sheet, 0, "3");
        sheet.findViewById(R.id.sku_selector_recently_buy_tv).performClick();
        assertEquals("不能小于5件哦~亲", ShadowToast.getTextOfLatestToast());

        // 3 + 3 = 6 pieces meets the minimum. At 25 each that gives 6 × 25 = 150.0, checked below
        // with the count.
        quantity(sheet, 2, "3");
        sheet.findViewById(R.id.sku_selector_recently_buy_tv).performClick();
        Intent confirm = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        IntentConfitmBean bean = (IntentConfitmBean) confirm.getSerializableExtra("intentConfitmBean");
        assertEquals(6, bean.getTotalCount());
        assertEquals(150.0, bean.getTotalPrice(), 0.001);
    }
}
