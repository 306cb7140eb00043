/*
 * Robolectric test of the replenish screen for order 5001 of buyer 1. It waits for the order's
 * products to load, reads the first product row after the list's headers, checks its minimum order
 * text and checks that its quick button starts SKUSelectorActivity with an IntentSkuBean for
 * product 1001.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.bean.IntentSkuBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Replenishing an order's products opens the SKU choice with the product's detail. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplenishTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void anOrdersProductOpensTheSkuChoice() {
        StandIn.loginSeedUser();
        Intent intent = new Intent().putExtra("orderid", "5001").putExtra("buyerid", "1");
        QuickReplenishActivity a = Robolectric.buildActivity(QuickReplenishActivity.class, intent).setup().get();
        // The pull-to-refresh widget wraps the real ListView, which the test reads through
        // getRefreshableView.
        ListView rows = ((PullToRefreshListView) a.findViewById(R.id.lv_quick_replenish)).getRefreshableView();
        // The ListView's adapter also counts header views, so a count above 1 means at least one
        // product row is present.
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        shadowOf(rows).populateItems();
        // Children before the header count are headers; this index is the first product row.
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertEquals("最小起订量：5件", ((TextView) row.findViewById(R.id.quick_replenish_tv_minbuy)).getText().toString());

        row.findViewById(R.id.quick_replenish_tv_quick).performClick();
        // The start can come after the click returns, so the test waits for it before taking it.
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent sku = shadowOf(a).getNextStartedActivity();
        assertEquals(SKUSelectorActivity.class.getName(), sku.getComponent().getClassName());
        assertEquals(1001, ((IntentSkuBean) sku.getSerializableExtra("intentSkuBean")).getProductId());
    }
}
