package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.OrderScreens.next;
import static com.alnedor.android.baobao.activity.OrderScreens.open;
import static com.alnedor.android.baobao.activity.OrderScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.tabpag.fragment.AllOrdersFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiFaFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23 order lists by status, through the TablaActivity menu. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void listsAllOrdersThenTheTabPickedInTheMenu() {
        StandIn.loginSeedUser();
        UserOrderActivity orders = open(UserOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class));
        BaseAdapter all = rows(orders, AllOrdersFragment.class, 4);
        View newest = all.getView(0, null, null);
        assertEquals("待付款", ((TextView) newest.findViewById(R.id.preOrderStatus)).getText().toString());
        assertEquals("退订金", ((TextView) newest.findViewById(R.id.tui_but)).getText().toString());

        orders.findViewById(R.id.check_order).performClick();
        Intent menuIntent = shadowOf(orders).peekNextStartedActivity();
        TablaActivity menu = next(orders, TablaActivity.class);
        menu.findViewById(R.id.daifa_Tv).performClick();
        shadowOf(orders).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        View row = rows(orders, DaiFaFragment.class, 1).getView(0, null, null);
        assertEquals("待发货", ((TextView) row.findViewById(R.id.preOrderStatus)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tui_but).getVisibility());
    }
}
