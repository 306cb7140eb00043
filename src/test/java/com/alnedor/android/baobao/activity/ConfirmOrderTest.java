/*
 * Drives ConfirmOrderActivity under Robolectric, using the server behind the StandIn rule, through
 * a cart checkout, a buy-now intent order and a submit that is refused. Each test logs in the seed
 * user and builds the screen's start intent: fromCart reads the cart back from the server, while
 * the buy-now test fills an IntentConfitmBean by hand. open then waits until the total line is
 * filled before any assertion runs. submitAndPressSecond presses commit, waits for a new result
 * dialog and returns the intent Robolectric recorded, so each next screen is checked from that
 * intent rather than launched.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.CartBean;
import com.alnedor.android.baobao.bean.IntentConfitmBean;
import com.alnedor.android.baobao.bean.ProductComonDetailBean.ProductSkuMapVOBean.SkusBean.ListBean;
import com.alnedor.android.baobao.bean.UserAddress;
import com.alnedor.android.baobao.fragment.CartTest;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.google.gson.Gson;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ConfirmOrderActivity's preview, address, freight detail and the two submits. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The cart page's "SpotCartBean" extra: the cart as loaded, every SKU selected. */
    static Intent fromCart(String type) {
        // The client call answers asynchronously, so the Reply collects the response and await()
        // blocks until the body is there before Gson parses it into CartBean.
        Reply list = new Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).getFavoriteProducts("1", type, list);
        List<CartBean.ItemsBean.ShopsBean> shops = new Gson().fromJson(list.await().body, CartBean.class).getItems().getShops();
        for (CartBean.ItemsBean.ShopsBean s : shops) {
            for (CartBean.ItemsBean.ShopsBean.ProductsBean p : s.getProducts()) {
                // Marking every SKU "yes" makes the extra look like a cart with all boxes ticked,
                // so every loaded product counts toward the order.
                for (CartBean.ItemsBean.ShopsBean.ProductsBean.SkusBean k : p.getSkus()) {
                    k.setIsSelected("yes");
                }
            }
        }
        // The cast is needed because putExtra has no List overload; Gson builds List fields as
        // ArrayList, which is Serializable.
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("SpotCartBean", (Serializable) shops);
    }

    /** Opens the screen and waits for the order preview to be shown. */
    static ConfirmOrderActivity open(Intent intent) {
        // setup() runs create, start and resume, so the preview request has already been sent when
        // this returns.
        ConfirmOrderActivity a = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // The total line only gains its prefix once the preview reply has been rendered, which
        // makes it the signal that the screen is ready.
        StandIn.waitFor(() -> text(a, R.id.confirm_order_total_payment_tv).startsWith("总计金额"));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Submits and presses the result dialog's second button. */
    static Intent submitAndPressSecond(ConfirmOrderActivity a) {
        // The dialog that is current before the click is kept so the wait below skips it,
        // including any loading dialog, and only returns for a new one that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.confirm_order_commit_tv).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        // dialog_confirm is the second button; its click starts the next screen, which Robolectric
        // records instead of launching.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // getNextStartedActivity removes the recorded intent, so a second call would return the
        // following one or null.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void spotCartPreviewsAndCreatesOrdersThenGoesToPay() {
        StandIn.loginSeedUser();
        // Six of SKU 100101 from product 1001 in shop 1, which the count line below reports as one
        // kind and six pieces.
        CartTest.addToCart("1", "1001", "[{\"skuId\":100101,\"count\":6}]");
        ConfirmOrderActivity a = open(fromCart("spot"));
        assertEquals("张三", text(a, R.id.confirm_order_receiveName_tv));
        // The amount is compared as a whole string, leading zero included, so any change in the
        // screen's number formatting fails here.
        assertEquals("货款总计：0150.00", text(a, R.id.confirm_order_order_payment_tv));
        assertEquals("共1种6件", text(a, R.id.confirm_order_total_count_pices_tv));

        Intent pay = submitAndPressSecond(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets a one-element list under goodsId for this single-shop order.
        assertEquals(1, ((List<?>) pay.getSerializableExtra("goodsId")).size());
        Reply cart = new Reply();
        ShopApiClient.getInstance(a).getFavoriteProducts("1", "spot", cart);
        // Creating the order empties the spot cart on the server, so the refetched cart has an
        // empty shops array; the body doubles as the failure message.
        assertTrue(cart.await().body, cart.body.contains("\"shops\":[]"));
    }

    @Test
    public void buyNowShowsFreightPicksAnAddressAndCreatesAnIntentOrder() {
        StandIn.loginSeedUser();
        // The buy-now path bypasses the cart: one SKU with yudingNum 10, and totals of 10 pieces
        // for 300, as the product page would hand over.
        ListBean sku = new ListBean();
        sku.setId(100301);
        sku.setItemid(1003);
        sku.setYudingNum(10);
        IntentConfitmBean bean = new IntentConfitmBean();
        bean.setProductName("订货款");
        bean.setListSku(Collections.singletonList(sku));
        bean.setTotalCount(10);
        bean.setTotalPrice(300);
        bean.setMerchantId(101);
        bean.setShopid(1);
        bean.setProductId(1003);
        // The intent has no component because buildActivity supplies the class; only the extra
        // matters.
        ConfirmOrderActivity a = open(new Intent().putExtra("intentConfitmBean", bean));
        assertEquals("共1种 共10件", text(a, R.id.confirm_order_totalcounttv));

        a.findViewById(R.id.confirm_order_item_transport_charge_rl).performClick();
        Intent freight = shadowOf(a).getNextStartedActivity();
        assertEquals(TransportChargeActivity.class.getName(), freight.getComponent().getClassName());
        // The freight screen receives the count as a String, so totalCount 10 arrives as "10".
        assertEquals("10", freight.getStringExtra("totalCount"));

        // Picking an address is a for-result round trip: the picker is flagged comeFromOrder, and
        // receiveResult returns RESULT_OK with a UserAddress under selectAddress.
        a.findViewById(R.id.confirm_order_haveAddress_ll).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("comeFromOrder", false));
        UserAddress address = new UserAddress();
        address.setId(1);
        address.setContactName("李四");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectAddress", address));
        assertEquals("李四", text(a, R.id.confirm_order_receiveName_tv));

        // An intent order leads to the intent order list rather than to payment.
        assertEquals(MyIntentOrderActivity.class.getName(), submitAndPressSecond(a).getComponent().getClassName());
    }

    @Test
    public void submitWithoutAnAddressIsRefused() {
        StandIn.loginSeedUser();
        CartTest.addToCart("1", "1001", "[{\"skuId\":100101,\"count\":6}]");
        Reply delete = new Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).deleteAddress("1", delete);
        // Awaiting the delete before opening makes sure the screen's address query already finds
        // none.
        delete.await();
        ConfirmOrderActivity a = open(fromCart("spot"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.confirm_order_noaddress_rl).getVisibility());
        // Without an address, commit stops at a toast before any request, so the toast can be read
        // without waiting.
        a.findViewById(R.id.confirm_order_commit_tv).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }
}
