/*
 * Drives the favourites screen end to end. It seeds two products and one shop through the API
 * client and opens the activity. It checks that tapping a product row starts the product screen.
 * It then uses edit mode to delete every product through select all, and the one shop through its
 * row checkbox. Last, it asks the API whether any shop favourites remain. Each result is asserted
 * only after a StandIn.waitFor condition holds, because loading and deleting finish later than the
 * click that starts them.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites (我的收藏): products and shops tabs, edit mode, select all, batch delete. */
@RunWith(RobolectricTestRunner.class)
public class CollectsTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * One shared client both seeds the data and checks it afterwards, so the test sees what the
     * server holds, not only what the screen shows.
     */
    private final ShopApiClient api = ShopApiClient.getInstance(RuntimeEnvironment.getApplication());

    private void favourite(String id, String name, String type) {
        Reply reply = new Reply();
        api.addCollectItem("1", id, name, type, reply);
        // A failed seed stops the test here, rather than showing up later as a wrong row count.
        assertTrue(reply.await().body.contains("\"status\":true"));
    }

    /** The list of the tab shown once it holds n rows (plus the pull-to-refresh header and footer). */
    private static AdapterView<?> list(MyCollectsActivity collects, int id, int n) {
        // The tab's fragment may not be inflated yet, so the test waits for the view to exist
        // before casting it.
        StandIn.waitFor(() -> collects.findViewById(id) != null);
        AdapterView<?> list = ((PullToRefreshAdapterViewBase<?>) collects.findViewById(id)).getRefreshableView();
        // The adapter counts the pull-to-refresh header and footer too, so two products give a
        // count of 4 and one shop gives 3.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n + 2);
        return list;
    }

    @Test
    public void favouritesAreListedEditedAndDeleted() {
        StandIn.loginSeedUser();
        favourite("1001", "纯棉短袖T恤 男女童", "PRODUCT");
        favourite("1002", "加绒连帽卫衣", "PRODUCT");
        favourite("2", "广州童鞋批发行", "SHOP");
        MyCollectsActivity collects = Robolectric.buildActivity(MyCollectsActivity.class).setup().get();
        AdapterView<?> products = list(collects, R.id.fragment_products_listview, 2);
        // Position 0 is the header, so position 1 is the first favourite, and 1002 was seeded
        // last.
        products.performItemClick(null, 1, 0);       // newest first, after the header
        assertEquals("1002", shadowOf(collects).getNextStartedActivity().getStringExtra("productId"));

        // Each tab has its own title edit toggle, and the first one belongs to the products tab.
        TextView edit = collects.findViewById(R.id.layout_title_rightTv_0);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        collects.findViewById(R.id.cb_allselected).performClick();
        collects.findViewById(R.id.tv_products_delete).performClick();
        // The empty view appears only once the delete has come back and the list holds no rows.
        StandIn.waitFor(() -> collects.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        collects.findViewById(R.id.fragment2_tab2_ll).performClick();
        ListAdapter shops = (ListAdapter) list(collects, R.id.fragment_shops_listview, 1).getAdapter();
        TextView shopsEdit = collects.findViewById(R.id.layout_title_rightTv_1);
        assertEquals(View.VISIBLE, shopsEdit.getVisibility());
        shopsEdit.performClick();
        // Position 1 skips the header here as well, and clicking the row's checkbox selects the
        // single shop for deletion.
        shops.getView(1, null, null).findViewById(R.id.item_products_cb).performClick();
        collects.findViewById(R.id.tv_shops_delete).performClick();
        StandIn.waitFor(() -> collects.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        Reply left = new Reply();
        api.queryItemsByType("1", "SHOP", "1", "10", left);
        // The body becomes the failure message, and page 1 of size 10 must hold no shop items.
        assertTrue(left.await().body, left.body.contains("\"items\":[]"));
    }
}
