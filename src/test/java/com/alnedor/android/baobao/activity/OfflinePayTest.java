/*
 * Checks the two offline-payment paths. A cart order confirmed with the pay-style view opens
 * ActivityWebActivity on the offline-pay URL for the new order, and that page's WebView loads
 * exactly that URL. OffLinePayActivity's phone line, once confirmed in its dialog, starts a call
 * intent. CartTest and ConfirmOrderTest helpers fill the cart and submit the order.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.common.ApiUrls;
import com.alnedor.android.baobao.fragment.CartTest;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Offline payment opens the stand-in's offline-pay page; OffLinePayActivity calls the service line. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePayTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void offlineOrdersOpenTheOfflinePayPage() {
        StandIn.loginSeedUser();
        CartTest.addToCart("1", "1004", "[{\"skuId\":100401,\"count\":2},{\"skuId\":100402,\"count\":2}]");
        ConfirmOrderActivity a = ConfirmOrderTest.open(ConfirmOrderTest.fromCart("spot"));
        // The pay-style tap comes before the submit so the order is submitted with that style
        // rather than the default.
        a.findViewById(R.id.confirm_order_payStyle_sv).performClick();
        Intent web = ConfirmOrderTest.submitAndPressSecond(a);
        assertEquals(ActivityWebActivity.class.getName(), web.getComponent().getClassName());
        // The URL is ApiUrls.offlinePayUrl followed by "orderIds=" and the id of the order this
        // submit created.
        assertEquals(ApiUrls.offlinePayUrl + "orderIds=10000", web.getStringExtra("webUrl"));

        ActivityWebActivity page = Robolectric.buildActivity(ActivityWebActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("webUrl"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void offLinePayCallsTheServiceLine() {
        // ACTION_CALL needs CALL_PHONE, so the permission is granted before the screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        OffLinePayActivity a = Robolectric.buildActivity(OffLinePayActivity.class).setup().get();
        a.findViewById(R.id.offline_pay_phone_tv).performClick();
        // The phone tap only shows a confirmation dialog; the call intent is started by its
        // confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:111110", call.getDataString());
    }
}
