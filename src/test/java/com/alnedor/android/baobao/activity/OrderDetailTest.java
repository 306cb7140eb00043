/*
 * Opens order details through OrderScreens.detail, which taps the goods of one row in a given
 * order tab and waits for the detail to load, then reads fields with text(). The first test
 * confirms receipt of a shipped order and follows the started UserOrderActivity to see that order
 * listed as successful. The second test checks that the invoice button only shows a toast for a
 * shop that gives no invoices.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.OrderScreens.next;
import static com.alnedor.android.baobao.activity.OrderScreens.rows;
import static com.alnedor.android.baobao.activity.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.tabpag.fragment.AllOrdersFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiShouFragment;
import com.alnedor.android.baobao.tabpag.fragment.SuccessFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order detail: what it shows, confirming receipt, and the invoice button of a shop without invoices. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsAShippedOrderAndConfirmsItsReceipt() {
        StandIn.loginSeedUser();
        // This is tab "3", where DaiShouFragment holds one order, and row 0 is that order.
        OrderDetailsActivity detail = OrderScreens.detail("3", DaiShouFragment.class, 1, 0);
        assertEquals("张三", text(detail, R.id.order_name));
        assertEquals("待收货", text(detail, R.id.order_status));
        assertTrue(text(detail, R.id.detardetailsTv).contains("SF1000000001"));
        assertEquals("确认收货", text(detail, R.id.nopay_but));

        detail.findViewById(R.id.nopay_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The next screen starts only after the confirm reply arrives. Peeking polls for it
        // without consuming the intent, which next() then reads.
        StandIn.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // After the confirmation the all-orders tab holds four orders, and the confirmed one is at
        // index 2.
        View received = rows(next(detail, UserOrderActivity.class), AllOrdersFragment.class, 4).getView(2, null, null);
        assertEquals("交易成功", text(received, R.id.preOrderStatus));
    }

    @Test
    public void refusesAnInvoiceWhereTheShopGivesNone() {
        StandIn.loginSeedUser();
        OrderDetailsActivity detail = OrderScreens.detail("6", SuccessFragment.class, 1, 0);
        assertEquals("申请发票", text(detail, R.id.tui_but));
        detail.findViewById(R.id.tui_but).performClick();
        assertEquals("该商家暂不支持申请发票", ShadowToast.getTextOfLatestToast());
    }
}
