/*
 * Drives UserOrderActivity and the orders tab HomePageFragment_2 over the seed user's four orders.
 * The first test reads the all-orders list and opens the TablaActivity status menu. It taps a
 * status and hands the menu's result back to the list screen, which then shows the one order of
 * that status. It also opens tab "4" and waits for that tab's empty layout. The second test hosts
 * HomePageFragment_2 in a bare FragmentActivity, checks the logged-out placeholder and its login
 * button, then the logged-in list and the title sent to the menu.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.OrderScreens.next;
import static com.alnedor.android.baobao.activity.OrderScreens.open;
import static com.alnedor.android.baobao.activity.OrderScreens.rows;
import static com.alnedor.android.baobao.activity.OrderScreens.orders;
import static com.alnedor.android.baobao.activity.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.fragment.HomePageFragment_2;
import com.alnedor.android.baobao.tabpag.fragment.AllOrdersFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiFaFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiShengFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order lists by status, through the TablaActivity menu, and the login-gated orders tab. */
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
        assertEquals("待付款", text(newest, R.id.preOrderStatus));
        assertEquals("退订金", text(newest, R.id.tui_but));

        orders.findViewById(R.id.check_order).performClick();
        // The intent is peeked, not taken. next() consumes it to build TablaActivity, and
        // receiveResult later needs the same request intent.
        Intent menuIntent = shadowOf(orders).peekNextStartedActivity();
        TablaActivity menu = next(orders, TablaActivity.class);
        menu.findViewById(R.id.daifa_Tv).performClick();
        // The menu's result code and intent are passed back by hand, so the list screen handles
        // them as it would on return from the menu.
        shadowOf(orders).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        View row = rows(orders, DaiFaFragment.class, 1).getView(0, null, null);
        assertEquals("待发货", text(row, R.id.preOrderStatus));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tui_but).getVisibility());

        UserOrderActivity empty = orders("4");
        // The empty tab shows no_order_lay instead of rows. The wait therefore looks for a
        // DaiShengFragment with a view whose placeholder is visible; rows() would keep waiting for
        // an adapter.
        StandIn.waitFor(() -> empty.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DaiShengFragment
                && f.getView() != null && f.getView().findViewById(R.id.no_order_lay).getVisibility() == View.VISIBLE));
    }

    static FragmentActivity ordersTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist when the caller looks them
        // up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomePageFragment_2()).commitNow();
        return host;
    }

    @Test
    public void ordersTabAsksToLogInFirst() {
        FragmentActivity loggedOut = ordersTab();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.no_login_lay).getVisibility());
        loggedOut.findViewById(R.id.go_index_but).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        StandIn.loginSeedUser();
        // A new host is built after login so the fragment is created with the seed user logged in,
        // while the first host stays logged out.
        FragmentActivity loggedIn = ordersTab();
        assertEquals(View.GONE, loggedIn.findViewById(R.id.no_login_lay).getVisibility());
        rows(loggedIn, AllOrdersFragment.class, 4);

        // back from the menu on 待发货, then a swipe to 待收货: the menu opens with the page shown
        loggedIn.findViewById(R.id.check_order).performClick();
        // The request intent is taken from the started activity and answered directly, so the menu
        // screen itself is never built.
        shadowOf(loggedIn).receiveResult(shadowOf(loggedIn).getNextStartedActivity(), 101, new Intent().putExtra("tabCount", "2"));
        ((ViewPager) loggedIn.findViewById(R.id.viewPager)).setCurrentItem(3);
        loggedIn.findViewById(R.id.check_order).performClick();
        // The title follows the page shown after the swipe to item 3, not the tab chosen in the
        // earlier menu result.
        assertEquals("待收货", shadowOf(loggedIn).getNextStartedActivity().getStringExtra("title"));
    }
}
