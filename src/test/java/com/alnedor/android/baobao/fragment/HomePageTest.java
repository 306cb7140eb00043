/*
 * Checks the home page HomePageActivity builds from StandIn's reply. home() returns only once the
 * brand header text has arrived. One test taps the gallery, the brand list, the message and search
 * icons and the deal tab, checking each intent or pager position. Another starts the page again
 * with no active network and expects the network-error dialog while home() still finds the brand
 * text. The last pages through picture tabs 1 to 3 and reads each tab's list from its fragment.
 */
package com.alnedor.android.baobao.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.activity.HomePageActivity;
import com.alnedor.android.baobao.activity.LoginActivity;
import com.alnedor.android.baobao.activity.ProductDetailActivity;
import com.alnedor.android.baobao.activity.SearchActivity;
import com.alnedor.android.baobao.activity.ShopActivity;
import com.alnedor.android.baobao.adapter.FragmentTabAdapter;
import com.alnedor.android.baobao.base.BaseFragment;
import com.alnedor.android.baobao.view.HomePageGallery;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home page from the stand-in's reply, its taps, its offline copy, and the picture sub-tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public StandIn standIn = new StandIn();

    private HomePageActivity home() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TextView brand = home.findViewById(R.id.pinpai_street_shuoming_tv);
        // This header text comes from the reply, so a match means the page is filled.
        StandIn.waitFor(() -> "源头好店".equals(brand.getText().toString()));
        return home;
    }

    @Test
    public void homePageShowsTheReplyAndRoutesTaps() {
        HomePageActivity home = home();
        assertEquals("工厂直供", ((TextView) home.findViewById(R.id.benqi_shuoming_tv)).getText().toString());
        assertEquals("交易导览", ((TextView) home.findViewById(R.id.main_tab_deal_tv)).getText().toString());

        HomePageGallery gallery = home.findViewById(R.id.home_gallery);
        // Gallery item 0 leads to product 1001.
        gallery.performItemClick(null, 0, 0);
        Intent product = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("productId"));

        ListView brands = home.findViewById(R.id.pinpai_street_lv);
        // Brand row 1 leads to shop 2, not shop 1.
        brands.performItemClick(null, 1, 0);
        Intent shop = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shopId"));

        // No user is logged in here, so the message icon opens the login screen.
        home.findViewById(R.id.message_iv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.search_icon).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.main_tab_deal_ll).performClick();
        // The deal tab moves the pager to item 2 and starts no activity.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.index_viewpage)).getCurrentItem());
    }

    @Test
    public void offlineShowsTheCachedPage() {
        // One online run first, finished at once; the offline run after it is expected to show the
        // same page.
        home().finish();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how this test makes the app offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // home() still waits for the brand text, so the page content must appear without a network
        // while the dialog reports the failure.
        HomePageActivity home = home();
        assertEquals("网络连接异常", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void pictureTabsShowTheirPictures() {
        HomePageActivity home = home();
        ViewPager pager = home.findViewById(R.id.index_viewpage);
        String[] first = {"red", "blue", "yellow"};
        for (int tab = 1; tab <= 3; tab++) {
            pager.setCurrentItem(tab);
            // An always-true condition: only waitFor's own step is wanted here, before the tab's
            // fragment is read.
            StandIn.waitFor(() -> true);
            // The fragment comes from the pager's adapter by position, and its rootView holds that
            // tab's list.
            ListView pictures = ((BaseFragment) ((FragmentTabAdapter) pager.getAdapter()).getItem(tab)).rootView.findViewById(R.id.picture_list_lv);
            StandIn.waitFor(() -> pictures.getAdapter() != null);
            assertEquals(2, pictures.getAdapter().getCount());
            // Each tab lists two pictures, and the first URL names that tab's colour from the
            // array above.
            assertEquals("http://img.shop.example/files/" + first[tab - 1] + ".png", pictures.getAdapter().getItem(0));
        }
    }
}
