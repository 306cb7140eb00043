package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the order-screen tests: open a screen, follow the screen it starts, read a tab's rows. */
class OrderScreens {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started, with the intent it was started with. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The order lists opened at a tab, as the callers pass it ("tabnum", 0 all .. 7 cancelled). */
    static UserOrderActivity orders(String tabnum) {
        return open(UserOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class).putExtra("tabnum", tabnum));
    }

    /** Opens the detail of an order of the given order tab, as a tap on its goods does, once it has loaded. */
    static OrderDetailsActivity detail(String tabnum, Class<? extends Fragment> tab, int count, int row) {
        UserOrderActivity orders = orders(tabnum);
        ListView goods = rows(orders, tab, count).getView(row, null, null).findViewById(R.id.shop_Lv);
        goods.performItemClick(null, 0, 0);
        OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
        StandIn.waitFor(() -> text(detail, R.id.order_name).length() > 0);
        return detail;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The rows of a pull-to-refresh list, or null before it has any. */
    static BaseAdapter adapter(PullToRefreshListView list) {
        ListAdapter a = list.getRefreshableView().getAdapter();
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** The rows of the tab fragment of the given class once its list has loaded them. */
    static BaseAdapter rows(FragmentActivity host, Class<? extends Fragment> tab, int count) {
        BaseAdapter[] found = new BaseAdapter[1];
        StandIn.waitFor(() -> {
            // The orders tab (HomePageFragment_2) keeps its pages in its child manager.
            List<Fragment> fragments = new ArrayList<>(host.getSupportFragmentManager().getFragments());
            host.getSupportFragmentManager().getFragments().forEach(f -> fragments.addAll(f.getChildFragmentManager().getFragments()));
            for (Fragment f : fragments) {
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = adapter(f.getView().findViewById(R.id.order_Listview));
                }
            }
            return found[0] != null && found[0].getCount() == count;
        });
        return found[0];
    }
}
