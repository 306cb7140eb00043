/*
 * Robolectric tests of the refund and return flows, reusing the OrderScreens helpers to open the
 * order list, read a tab's rows and take the next started screen. The pick and fillAndSave helpers
 * fill BackGoodsActivity through its popup choice lists and text fields, then save it. One test
 * returns a whole order and checks the refund amount against the amount paid; one creates a refund
 * through ShopApiClient, then views, modifies and cancels it; one refunds an order's deposit and
 * checks that a second request is refused.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.OrderScreens.next;
import static com.alnedor.android.baobao.activity.OrderScreens.open;
import static com.alnedor.android.baobao.activity.OrderScreens.rows;
import static com.alnedor.android.baobao.activity.OrderScreens.orders;
import static com.alnedor.android.baobao.activity.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.google.gson.Gson;
import com.alnedor.android.baobao.bean.OrderBean;
import com.alnedor.android.baobao.bean.OrderResult;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.tabpag.fragment.DaiFaFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiFuFragment;
import com.alnedor.android.baobao.tabpag.fragment.TuiHuanFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Refunds and returns: apply, view, modify, cancel, and the deposit refund. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Opens one of BackGoodsActivity's choice rows and picks the item at the given place. */
    static void pick(Activity screen, int row, int item) {
        // The row opens a popup whose content view is a ListView; the item's position is also
        // passed as its id.
        screen.findViewById(row).performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, item, item);
    }

    /** Fills BackGoodsActivity (received, return with goods, 不想买了) and saves it with the given amount. */
    static void fillAndSave(BackGoodsActivity form, String amount) {
        pick(form, R.id.ll_lowwarn, 1);
        pick(form, R.id.ll_lowwarn1, 1);
        pick(form, R.id.ll_lowwarn2, 4);
        ((EditText) form.findViewById(R.id.user_backgoodsEd)).setText("尺码不对");
        ((EditText) form.findViewById(R.id.yunfei_Ed)).setText("0");
        ((EditText) form.findViewById(R.id.tuikuan_Ed)).setText(amount);
        // Toasts are reset so the latest toast after this save comes from this save alone, since
        // repeated saves can show the same message.
        ShadowToast.reset();
        form.findViewById(R.id.save_tui).performClick();
    }

    @Test
    public void appliesForTheReturnOfAWholeOrder() {
        StandIn.loginSeedUser();
        // The first row's return button on the DaiFaFragment tab starts the goods selection.
        UserOrderActivity orders = orders("2");
        rows(orders, DaiFaFragment.class, 1).getView(0, null, null).findViewById(R.id.tui_but).performClick();
        SelectGoodsActivity select = next(orders, SelectGoodsActivity.class);
        ((CheckBox) select.findViewById(R.id.back_allselected)).setChecked(true);
        // Selecting all gives 20 pieces; one decrease gives 19 and the increase below restores 20
        // before going on.
        assertEquals("选择货品数量：20", text(select, R.id.goods_conent));
        View item = ((ListView) select.findViewById(R.id.back_spotsgoods_listview)).getAdapter().getView(0, null, null);
        item.findViewById(R.id.btn_shop_decrease).performClick();
        assertEquals("选择货品数量：19", text(select, R.id.goods_conent));
        item.findViewById(R.id.btn_shop_increase).performClick();
        select.findViewById(R.id.tv_backgoods).performClick();
        BackGoodsActivity form = next(select, BackGoodsActivity.class);
        StandIn.waitFor(() -> text(form, R.id.yifu_money).length() > 0);
        // The amount already paid is read from the form so the limits below follow the order's
        // data.
        double paid = Double.parseDouble(text(form, R.id.yifu_money));
        fillAndSave(form, ".");                 // a decimal point typed first, then saved
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());

        // One more than the amount paid is rejected, for example 100.0 paid gives "101.0".
        fillAndSave(form, String.valueOf(paid + 1));
        assertEquals("请输入正确金额", ShadowToast.getTextOfLatestToast());

        // Exactly the amount paid is accepted; the form then starts the order list, where the
        // return shows as one row on the TuiHuanFragment tab.
        fillAndSave(form, String.valueOf(paid));
        StandIn.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("提交退换货协议成功", ShadowToast.getTextOfLatestToast());
        rows(next(form, UserOrderActivity.class), TuiHuanFragment.class, 1);
    }

    @Test
    public void showsAndModifiesARefundThenCancelsIt() {
        StandIn.loginSeedUser();
        StandIn.Reply reply = new StandIn.Reply();
        // The refund is created through the API for order 5001, so the list already shows one in
        // progress.
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).submitRefundWithGoods("1", "5001", "10", "100101", "1", "BUYER_OTHER",
                "少发一件", "", "false", "true", "0", reply);
        assertTrue(reply.await().body, reply.body.contains("\"status\":true"));
        UserOrderActivity orders = orders("5");
        ListView goods = rows(orders, TuiHuanFragment.class, 1).getView(0, null, null).findViewById(R.id.shop_Lv);
        View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("退款退货中", text(line, R.id.goods_status));
        line.findViewById(R.id.goods_status).performClick();
        // peek leaves the intent queued for next(); it is also kept so the details can be reopened
        // later to show the server's state.
        Intent shown = shadowOf(orders).peekNextStartedActivity();
        BackOrderDetailsActivity refund = next(orders, BackOrderDetailsActivity.class);
        StandIn.waitFor(() -> text(refund, R.id.order_status).length() > 0);
        assertEquals("等待卖家确认退款协议", text(refund, R.id.order_status));
        assertEquals("其他", text(refund, R.id.back_yuanyin));
        assertTrue(text(refund, R.id.order_time), text(refund, R.id.order_time).startsWith(String.valueOf(java.time.Year.now())));
        ListView refunded = refund.findViewById(R.id.goods_Lv);
        assertEquals("现货商品", text(refunded.getAdapter().getView(0, null, refunded), R.id.goods_type));

        // The modify button's intent is first used to build a selection that is passed through
        // unchanged, which opens the form in its modify mode; next() below then takes the same
        // intent for a second selection.
        refund.findViewById(R.id.alter_but).performClick();
        SelectGoodsActivity unchanged = open(SelectGoodsActivity.class, shadowOf(refund).peekNextStartedActivity());
        StandIn.waitFor(() -> ((ListView) unchanged.findViewById(R.id.back_spotsgoods_listview)).getAdapter() != null);
        unchanged.findViewById(R.id.tv_backgoods).performClick();
        BackGoodsActivity kept = next(unchanged, BackGoodsActivity.class);
        StandIn.waitFor(() -> text(kept, R.id.save_tui).equals("修改退换货协议"));
        SelectGoodsActivity select = next(refund, SelectGoodsActivity.class);
        ListView skus = select.findViewById(R.id.back_spotsgoods_listview);
        StandIn.waitFor(() -> skus.getAdapter() != null && skus.getAdapter().getCount() == 1);
        View sku = ((BaseAdapter) skus.getAdapter()).getView(0, null, skus);
        sku.findViewById(R.id.btn_shop_increase).performClick();
        // Two increases from zero make 2, which the form shows as the return count.
        sku.findViewById(R.id.btn_shop_increase).performClick();
        select.findViewById(R.id.tv_backgoods).performClick();
        BackGoodsActivity form = next(select, BackGoodsActivity.class);
        StandIn.waitFor(() -> text(form, R.id.back_goods_num).equals("2"));
        fillAndSave(form, "20");
        StandIn.waitFor(() -> shadowOf(form).getNextStartedActivity() != null);

        // Reopening from the kept intent reloads the refund: reason "不想买了" from position 4 of
        // fillAndSave, and the amount typed.
        BackOrderDetailsActivity modified = open(BackOrderDetailsActivity.class, shown);
        StandIn.waitFor(() -> text(modified, R.id.back_yuanyin).length() > 0);
        assertEquals("不想买了", text(modified, R.id.back_yuanyin));
        assertEquals("20.00", text(modified, R.id.repfund_price));     // the amount typed, not the goods' 50.00
        assertEquals("需要退货", text(modified, R.id.order_backgoods));
        // Cancelling starts another screen and toasts; the details reopened afterwards show the
        // refund closed.
        modified.findViewById(R.id.cancel_but).performClick();
        StandIn.waitFor(() -> shadowOf(modified).getNextStartedActivity() != null);
        assertEquals("撤销退换货成功", ShadowToast.getTextOfLatestToast());
        BackOrderDetailsActivity closed = open(BackOrderDetailsActivity.class, shown);
        StandIn.waitFor(() -> text(closed, R.id.order_status).equals("已关闭"));
    }

    @Test
    public void refundsTheDepositOfAnOrderAwaitingItsRest() {
        StandIn.loginSeedUser();
        UserOrderActivity orders = orders("1");
        // The first row on the DaiFuFragment tab awaits its rest, so its button offers a deposit
        // refund.
        View row = rows(orders, DaiFuFragment.class, 1).getView(0, null, null);
        assertEquals("退订金", text(row, R.id.tui_but));
        row.findViewById(R.id.tui_but).performClick();
        BackGoodsActivity form = next(orders, BackGoodsActivity.class);
        assertEquals("提交退定金协议", text(form, R.id.save_tui));
        // The deposit refund amount is filled in by the form itself.
        assertEquals("100.00", text(form, R.id.tuikuan_Tv));

        form.findViewById(R.id.save_tui).performClick();
        // Saving without a reason is refused with a toast.
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.ll_lowwarn2, 6);
        ((EditText) form.findViewById(R.id.user_backgoodsEd)).setText("不做了");
        form.findViewById(R.id.save_tui).performClick();
        StandIn.waitFor(form::isFinishing);
        assertEquals("提交退定金协议成功", ShadowToast.getTextOfLatestToast());
        StandIn.Reply listed = new StandIn.Reply();
        ShopApiClient.getInstance(form).listOrders("Y", "1", "15", "1", listed);
        // After the deposit refund, only order 5004 is waiting for the seller; every other listed
        // order has an empty refund status.
        for (OrderResult order : new Gson().fromJson(listed.await().body, OrderBean.class).getData().getResult()) {
            assertEquals(order.getId() == 5004 ? "wait_seller_agree" : "", order.getRefundStatus());
        }
        StandIn.Reply again = new StandIn.Reply();
        // A second deposit refund for order 5004 is refused with status false.
        ShopApiClient.getInstance(form).submitRefundRequest("1", "5004", "100.0", "", "", "BUYER_OTHER", "不做了", "", again);
        assertTrue(again.await().body, again.body.contains("\"status\":false"));
    }
}
