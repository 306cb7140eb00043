/*
 * Covers order tab "6", whose SuccessFragment list holds the finished orders. The first test
 * comments on the order and then checks the stored review through the API. The second test applies
 * for an invoice, reopens it to see the saved values, cancels it and checks that the invoice can
 * be applied for again. The find helper walks the view tree in order, node first and then children
 * depth-first. The invoice helper reopens the order detail each time, so every stage is read back
 * fresh from the server.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.OrderScreens.next;
import static com.alnedor.android.baobao.activity.OrderScreens.rows;
import static com.alnedor.android.baobao.activity.OrderScreens.orders;
import static com.alnedor.android.baobao.activity.OrderScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.tabpag.fragment.SuccessFragment;
import com.alnedor.android.baobao.view.MyRatingBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Commenting on a finished order and applying for, changing and cancelling its invoice. */
@RunWith(RobolectricTestRunner.class)
public class CommentInvoiceTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void commentsOnAFinishedOrder() {
        StandIn.loginSeedUser();
        UserOrderActivity orders = orders("6");
        // The tab is expected to hold exactly one finished order here.
        View row = rows(orders, SuccessFragment.class, 1).getView(0, null, null);
        assertEquals("立即评价", text(row, R.id.nopay_but));
        row.findViewById(R.id.nopay_but).performClick();
        // next checks that the click started the comment screen and opens it with the same intent.
        CommitCommentActivity comment = next(orders, CommitCommentActivity.class);

        comment.findViewById(R.id.commit_comment_tv).performClick();
        // Submitting with no text is refused before any request is sent.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        MyRatingBar stars = comment.findViewById(R.id.commit_comment_all_ratingBar);
        // The touch lands on the bar's right edge, which the sumStar 5.0 check below expects to
        // give the full rating.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, stars.getWidth() - 1, 1, 0));
        ((EditText) comment.findViewById(R.id.commit_comment_content_et)).setText("做工很好");
        ((CheckBox) comment.findViewById(R.id.commit_comment_isNiming_cb)).setChecked(true);
        comment.findViewById(R.id.commit_comment_tv).performClick();
        // A successful submit starts the order list again, so its start marks completion before
        // the toast is read.
        StandIn.waitFor(() -> shadowOf(comment).peekNextStartedActivity() != null);
        assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
        View commented = rows(next(comment, UserOrderActivity.class), SuccessFragment.class, 1).getView(0, null, null);
        // Once commented, the order row hides its comment button.
        assertEquals(View.GONE, commented.findViewById(R.id.nopay_but).getVisibility());
        StandIn.Reply reviews = new StandIn.Reply();
        ShopApiClient.getInstance(comment).getProductReviews("1004", "1", "10", "1", reviews);
        // With the anonymous box checked, the stored review is expected to show a masked username.
        assertTrue(reviews.await().body, reviews.body.contains("\"username\":\"小***\",\"content\":\"做工很好\""));
        assertTrue(reviews.body.contains("\"sumStar\":5.0"));
    }

    /** Finds the first view of the given type, or with the given text, under the view. */
    static View find(View view, Class<?> type, String text) {
        // When text is given, a view of the matching type is cast to TextView. The text test
        // applies only when text is non-null.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        // The instanceof test in the condition makes leaf views skip the loop, and the result is
        // null when nothing under the view matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ApplyInvoiceActivity invoice(String label) {
        // Row 1 of the two-row list in tab 6 is the order whose invoice is tested.
        OrderDetailsActivity detail = OrderScreens.detail("6", SuccessFragment.class, 2, 1);
        // The button label shows the invoice state: it reads 申请发票 before an application and 修改发票
        // after one.
        assertEquals(label, text(detail, R.id.tui_but));
        detail.findViewById(R.id.tui_but).performClick();
        ApplyInvoiceActivity invoice = next(detail, ApplyInvoiceActivity.class);
        // The percent text fills in only after the invoice data has loaded, so waiting on it
        // avoids reading empty fields.
        StandIn.waitFor(() -> text(invoice, R.id.apply_invoice_percent_tv).length() > 0);
        return invoice;
    }

    @Test
    public void appliesForChangesAndCancelsAnInvoice() {
        StandIn.loginSeedUser();
        StandIn.Reply received = new StandIn.Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).getOrderProgress("1", "5002", "1002", received);
        // The order-progress call must report status true before the invoice flow starts, and its
        // body becomes the failure message otherwise.
        assertTrue(received.await().body, received.body.contains("\"status\":true"));
        ApplyInvoiceActivity invoice = invoice("申请发票");
        View screen = invoice.getWindow().getDecorView();
        assertEquals("待申请", text(screen, R.id.apply_invoice_stutes));
        invoice.findViewById(R.id.apply_invoice_tv).performClick();
        // Applying without choosing a content is refused with a toast.
        assertEquals("请选择发票内容", ShadowToast.getTextOfLatestToast());

        invoice.findViewById(R.id.apply_invoice_content_tv).performClick();
        ((NumberPicker) find(screen, NumberPicker.class, null)).setValue(1);
        // The picker is added to the activity's content, so both its first NumberPicker and its 确定
        // button are found under the decor view. Index 1 is expected to be 箱包.
        find(screen, TextView.class, "确定").performClick();
        assertEquals("箱包", text(screen, R.id.apply_invoice_content_tv));
        ((EditText) invoice.findViewById(R.id.apply_invoice_head_et)).setText("宝宝童装店");
        invoice.findViewById(R.id.apply_invoice_tv).performClick();
        // A successful application finishes the screen, and its toast is checked only after that.
        StandIn.waitFor(invoice::isFinishing);
        assertEquals("申请发票成功", ShadowToast.getTextOfLatestToast());

        ApplyInvoiceActivity applied = invoice("修改发票");
        View shown = applied.getWindow().getDecorView();
        // After applying, the status reads 待开票 and the saved head and content are shown again.
        assertEquals("待开票", text(shown, R.id.apply_invoice_stutes));
        assertEquals("宝宝童装店", text(shown, R.id.apply_invoice_head_et));
        assertEquals("箱包", text(shown, R.id.apply_invoice_content_tv));
        applied.findViewById(R.id.apply_invoice_cancle_apply_tv).performClick();
        // Cancelling asks for confirmation in a dialog, and the request is sent only after the
        // dialog is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // A successful cancel starts another screen, and that start is waited for before the toast
        // is read.
        StandIn.waitFor(() -> shadowOf(applied).getNextStartedActivity() != null);
        assertEquals("取消申请发票成功", ShadowToast.getTextOfLatestToast());
        // After cancelling, the detail offers 申请发票 again, and the helper asserts that label.
        invoice("申请发票");
    }
}
