/*
 * Checks the ways into the app other than the launcher: a JPush notification-opened broadcast, a
 * browsable VIEW link resolved through the manifest, and the environment switch screen. Each path
 * is observed through the intent Robolectric records as started, so no screen is launched.
 * pushOpened and link return that intent, or null when nothing was started.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import cn.jpush.android.api.JPushInterface;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.common.Constants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push, deep link, environment switch: the ways in besides the launcher. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {
    /**
     * The receiver has no activity of its own, so its started intents are read from the
     * application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent pushOpened(String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // The broadcast is delivered on the main looper; idle() runs the receiver before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushWithAProductOpensItsDetail() {
        Intent detail = pushOpened("{\"productId\":\"1001\"}");
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("productId"));
        // Extras that are not JSON start nothing, so the shadow returns null.
        assertNull(pushOpened("not json"));
    }

    private Intent link(String url) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the intent first proves the manifest filter routes the link to
        // ParseDeepLinkActivity, not just that the activity can parse it.
        assertEquals(ParseDeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        return shadowOf(Robolectric.buildActivity(ParseDeepLinkActivity.class, view).setup().get()).getNextStartedActivity();
    }

    @Test
    public void deepLinkOpensTheProductOrElseTheHomePage() {
        Intent detail = link("https://www.shop.example/detail/1002");
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("productId"));
        // A path without a product id falls back to the home page.
        assertEquals(HomePageActivity.class.getName(), link("https://www.shop.example/campaigns/xmas").getComponent().getClassName());
    }

    @Test
    public void environmentSwitchSetsTheHostSuffix() {
        ChangeEnvironmentActivity change = Robolectric.buildActivity(ChangeEnvironmentActivity.class).setup().get();
        change.findViewById(R.id.offline).performClick();
        // envSuffix is static and lives for the whole process, so the test switches back to online
        // at the end, leaving the suffix empty again.
        assertEquals("-test", Constants.envSuffix);
        assertEquals(HomePageActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        change.findViewById(R.id.online).performClick();
        assertEquals("", Constants.envSuffix);
    }
}
