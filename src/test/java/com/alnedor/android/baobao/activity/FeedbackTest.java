/*
 * Walks the feedback form through each check in order (empty text, no type, bad contact), then a
 * valid submit, and reads the new entry back from the my-feedback list; a second test covers the
 * empty list. click, type and start come from AccountTest. The list screen is started from the
 * intent the form recorded, so it runs against the same logged-in server state that the submit
 * changed.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.AccountTest.click;
import static com.alnedor.android.baobao.activity.AccountTest.start;
import static com.alnedor.android.baobao.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback: the form's checks, submit, and my feedback list. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackIsCheckedSubmittedAndListed() {
        StandIn.loginSeedUser();
        ProblemUserActivity a = start(ProblemUserActivity.class, null);
        click(a, R.id.save_promble);
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.user_problemEd, "搜索太慢");
        // The counter shows the characters left: four typed out of 200 leaves 196.
        assertEquals("196/200", text(a, R.id.mTvAvailableCharNum));
        click(a, R.id.save_promble);
        assertEquals("问题类型不能为空", ShadowToast.getTextOfLatestToast());

        click(a, R.id.ll_lowwarn);
        // The type picker is a popup whose content view is the ListView; position 1 selects the
        // second type.
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(types).performItemClick(1);
        assertEquals("使用建议", text(a, R.id.tv_value));
        type(a, R.id.user_tel_emalil, "abc");
        // The contact check runs only after a type is set, which is why this toast appears now and
        // not earlier.
        click(a, R.id.save_promble);
        assertEquals("联系方式有误", ShadowToast.getTextOfLatestToast());

        type(a, R.id.user_tel_emalil, "13800138000");
        click(a, R.id.save_promble);
        // The loading dialog may show first; the reply's dialog is the one with a message.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("问题反馈成功", ((TextView) done.findViewById(R.id.dialog_message)).getText().toString());

        click(a, R.id.layout_title_rightTv);
        // start is given the recorded intent, so the list screen opens just as the form asked for
        // it.
        MyProblemActivity mine = start(MyProblemActivity.class, shadowOf(a).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.fankuiListView)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A ListView with headers wraps its adapter, so the first data row sits at the header
        // count, not at 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("搜索太慢", ((TextView) row.findViewById(R.id.fankuicontent)).getText().toString());
    }

    @Test
    public void noFeedbackShowsTheEmptyView() {
        StandIn.loginSeedUser();
        MyProblemActivity mine = start(MyProblemActivity.class, null);
        // The seed user has no feedback yet, so the empty layout shows once the reply arrives.
        StandIn.waitFor(() -> mine.findViewById(R.id.no_order_lay).getVisibility() == View.VISIBLE);
        click(mine, R.id.go_index_but);
        assertEquals(ProblemUserActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
