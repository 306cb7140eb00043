/*
 * Follows intent orders across MyIntentOrderActivity's tabs with the OrderScreens helpers. A
 * pending order is cancelled with a reason, the cancel is refused from a tab still holding stale
 * rows, and reopening the screen shows the cancel persisted. An approved order is then followed to
 * its detail and on to the order it produced. Rows are built with getView on the tab adapters, and
 * each next screen is opened from the intent its predecessor recorded.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.OrderScreens.next;
import static com.alnedor.android.baobao.activity.OrderScreens.open;
import static com.alnedor.android.baobao.activity.OrderScreens.rows;
import static com.alnedor.android.baobao.activity.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.tabpag.fragment.AllIntentOrderFragment;
import com.alnedor.android.baobao.tabpag.fragment.NeedConfirmIntentOrderFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Intent orders: the tabs, cancelling one with a reason, and the orders a confirmed one became. */
@RunWith(RobolectricTestRunner.class)
public class IntentOrderTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void cancelsAnIntentOrderAndOpensTheOrdersOfAConfirmedOne() {
        StandIn.loginSeedUser();
        MyIntentOrderActivity intents = open(MyIntentOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyIntentOrderActivity.class));
        BaseAdapter all = rows(intents, AllIntentOrderFragment.class, 2);
        // getView with no recycled view or parent builds a fresh row, so each call reflects the
        // adapter's current data.
        View waiting = all.getView(0, null, null);
        assertEquals("待确认", text(waiting, R.id.preOrderStatus));
        // The waiting tab is loaded now, before the cancel, so its data stays as it was before the
        // cancel.
        BaseAdapter waitingTab = rows(intents, NeedConfirmIntentOrderFragment.class, 1);

        waiting.findViewById(R.id.kuai_but).performClick();
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) reasons.findViewById(R.id.lvGroup)).performItemClick(null, 7, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        StandIn.waitFor(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // After success the all tab updates its row in place.
        assertEquals("已取消", text(all.getView(0, null, null), R.id.preOrderStatus));
        waitingTab.getView(0, null, null).findViewById(R.id.kuai_but).performClick();   // the other tab still offers it
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup)).performItemClick(null, 7, 7);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Cancelling an order that is already cancelled is refused by the server, so the stale
        // tab's attempt ends in the failure toast.
        StandIn.waitFor(() -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), MyIntentOrderActivity.class);
        // A reopened screen fetches again, so the status here shows the cancel was stored.
        assertEquals("已取消", text(rows(open(MyIntentOrderActivity.class, reopen), AllIntentOrderFragment.class, 2).getView(0, null, null), R.id.preOrderStatus));

        View confirmed = all.getView(1, null, null);
        assertEquals("已通过", text(confirmed, R.id.preOrderStatus));
        // On the approved row, nopay_but opens the order detail.
        confirmed.findViewById(R.id.nopay_but).performClick();
        YiOrderDetailsActivity detail = next(intents, YiOrderDetailsActivity.class);
        assertEquals("已通过", text(detail, R.id.order_status));
        assertEquals("2024-01-22 05:06:40", text(detail, R.id.order_time));   // seed gmtCreate 1705900000000 ms, shown in UTC
        // The detail of an approved order offers the link to the orders made from it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.see_preorder).getVisibility());
        detail.findViewById(R.id.see_preorder).performClick();
        UserPreorderActicity linked = next(detail, UserPreorderActicity.class);
        PullToRefreshListView orders = linked.findViewById(R.id.order_Listview);
        // The adapter stays null until the list reply arrives; the one resulting order shows the
        // awaiting-shipment status.
        StandIn.waitFor(() -> OrderScreens.adapter(orders) != null);
        assertEquals(1, OrderScreens.adapter(orders).getCount());
        assertEquals("待发货", text(OrderScreens.adapter(orders).getView(0, null, null), R.id.preOrderStatus));
    }
}
