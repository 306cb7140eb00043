/*
 * Tests PayActivity with orders made through ShopApiClient.createOrder or with an OrderResult
 * built in the test. open() builds the screen and waits until the total price appears, because the
 * orders load asynchronously. Each payment test picks a channel, presses go_pay and waits for that
 * channel's visible outcome: a toast for Alipay, an SDK log line for WeChat, or a dialog for an
 * expired login. In each case no further screen is started. PayEndActivity is tested on its own
 * for its two buttons.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.UserPrefs;
import com.alnedor.android.baobao.view.dialog.BaoBaoDiaLog;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** PayActivity loads the orders, gets the pay string and hands it to the SDK, which answers unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Creates an unpaid order of six T-shirts through the app's batch/create call; returns its id. */
    private int createOrder() throws Exception {
        // made receives the asynchronous reply; await() below returns it once it has arrived.
        Reply made = new Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).createOrder("1",
                "[{\"fare\":\"0\",\"merchantId\":\"101\",\"message\":\"\",\"items\":[{\"count\":\"6\",\"id\":\"1001\",\"skuId\":\"100101\"}]}]",
                "detail", "", "", "13800138000", "false", "false", "101", "payonline", "1", "", made);
        // The body is JSON, and the first entry of data.orderIds is returned. For example, a body
        // with "orderIds":[10000] yields 10000.
        return new JSONObject(made.await().body).getJSONObject("data").getJSONArray("orderIds").getInt(0);
    }

    private PayActivity open(Intent intent) {
        PayActivity a = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        // order_price stays empty until the orders have loaded, so a non-empty price marks the
        // screen as ready.
        StandIn.waitFor(() -> ((TextView) a.findViewById(R.id.order_price)).length() > 0);
        return a;
    }

    @Test
    public void severalOrdersArePaidWithAlipayWhichAnswersUnpaid() throws Exception {
        StandIn.loginSeedUser();
        // Two orders of six T-shirts each are paid together. The screen shows their summed price
        // and one goods row per order.
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(createOrder(), createOrder()));
        PayActivity a = open(new Intent().putExtra("goodsId", ids));
        assertEquals("￥320.0", ((TextView) a.findViewById(R.id.order_price)).getText().toString());
        assertEquals(2, ((ListView) a.findViewById(R.id.goods_Lv)).getAdapter().getCount());

        a.findViewById(R.id.aliPay).performClick();
        a.findViewById(R.id.go_pay).performClick();
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Alipay's answer here is resultStatus 5000, shown with its memo; only 9000 opens PayEndActivity.
        assertEquals("重复请求", ShadowToast.getTextOfLatestToast());
        // Null means no screen was started, so the unpaid answer leaves the user on PayActivity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void oneOrderFromItsRowPaysItsStageWithWechat() throws Exception {
        StandIn.loginSeedUser();
        OrderResult order = new OrderResult();
        // This id and the "wait_buyer_pay_rest" status make the screen charge the remaining stage
        // rather than the full price.
        order.setId(5004);
        order.setPreOrderStatus("wait_buyer_pay_rest");
        PayActivity a = open(new Intent().putExtra("goods", order));
        assertEquals("￥300.0", ((TextView) a.findViewById(R.id.order_price)).getText().toString());   // 400 less the paid deposit
        a.findViewById(R.id.weiPay).performClick();
        a.findViewById(R.id.go_pay).performClick();
        // The WeChat SDK takes the PayReq built from the stand-in's reply and refuses it (no WeChat here).
        StandIn.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        StandIn.loginSeedUser();
        PayActivity a = open(new Intent().putExtra("goodsId", new ArrayList<>(Arrays.asList(createOrder()))));
        // Clearing the saved user after loading makes the pay request go out without a login. The
        // screen answers that with the expiry dialog instead of a payment.
        UserPrefs.getInstance(a).clearUser();
        a.findViewById(R.id.go_pay).performClick();
        // Checking the dialog class makes the wait end only on a BaoBaoDiaLog, not on any other
        // dialog shown meanwhile.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaoBaoDiaLog);
        assertEquals("帐号认证已过期", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payEndViewsTheOrders() {
        PayEndActivity a = Robolectric.buildActivity(PayEndActivity.class).setup().get();
        // textView11 opens the order list at tab "2". textView10 opens HomePageActivity and
        // finishes this screen.
        a.findViewById(R.id.textView11).performClick();
        Intent orders = shadowOf(a).getNextStartedActivity();
        assertEquals(UserOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("2", orders.getStringExtra("tabnum"));
        a.findViewById(R.id.textView10).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
