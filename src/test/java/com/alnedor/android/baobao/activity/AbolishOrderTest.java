package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.OrderScreens.next;
import static com.alnedor.android.baobao.activity.OrderScreens.rows;
import static com.alnedor.android.baobao.activity.OrderScreens.orders;
import static com.alnedor.android.baobao.activity.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.tabpag.fragment.CancelFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiFuFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Cancelling an unpaid order from its row: a reason is required, then the order shows under 交易取消. */
@RunWith(RobolectricTestRunner.class)
public class AbolishOrderTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void cancelsAnUnpaidOrderWithAReason() {
        StandIn.loginSeedUser();
        ActivityController<UserOrderActivity> left = Robolectric.buildActivity(UserOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class).putExtra("tabnum", "7")).setup();
        StandIn.waitFor(() -> cancelTab(left.get()) != null && cancelTab(left.get()).findViewById(R.id.no_order_lay).getVisibility() == View.VISIBLE);
        StandIn.Reply created = new StandIn.Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).createOrder("1", "[{\"items\":[{\"skuId\":100101,\"count\":2}]}]",
                "detail", "", "", "13800138000", "false", "false", "1", "payonline", "1", "1", created);
        assertTrue(created.await().body, created.body.contains("\"status\":true"));
        UserOrderActivity orders = orders("1");
        View row = rows(orders, DaiFuFragment.class, 2).getView(0, null, null);
        assertEquals("取消订单", text(row, R.id.kuai_but));
        row.findViewById(R.id.kuai_but).performClick();
        AbolishOrderActivity abolish = next(orders, AbolishOrderActivity.class);

        abolish.findViewById(R.id.abolish_submit).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());

        ((ListView) abolish.findViewById(R.id.abolish_reason_lv)).setItemChecked(4, true);
        abolish.findViewById(R.id.abolish_submit).performClick();
        StandIn.waitFor(() -> shadowOf(abolish).peekNextStartedActivity() != null);
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        UserOrderActivity cancelled = next(abolish, UserOrderActivity.class);
        View shown = rows(cancelled, CancelFragment.class, 1).getView(0, null, null);
        assertEquals("交易取消", text(shown, R.id.preOrderStatus));

        left.pause().resume();   // back on the 交易取消 tab that was empty: the cancelled order shows
        rows(left.get(), CancelFragment.class, 1);
        assertEquals(View.VISIBLE, cancelTab(left.get()).findViewById(R.id.order_Listview).getVisibility());
    }

    static View cancelTab(UserOrderActivity screen) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CancelFragment && f.getView() != null)
                .map(f -> f.getView()).findFirst().orElse(null);
    }
}
