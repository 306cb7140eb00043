/*
 * Opens product-related screens with only the intent extras each needs and checks what they load:
 * the comment screen's score, filter label and per-filter lists; the recent-buyers list; the share
 * text wrapped in a chooser; and the shop's video list and its view intent. Several lists sit
 * inside pull-to-refresh views, so the tests read the inner refreshable AdapterView and wait for
 * its adapter to appear.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.bean.RecentlyBuyRecordeBean;
import com.alnedor.android.baobao.fragment.CommentListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pages a product opens: comments, recent buyers, share, the shop's videos. */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Rows (with the pull-to-refresh header and footer) of the comment list of the n-th tab opened. */
    private static int rows(ProductCommentActivity comments, int n) {
        // tabs is cleared and refilled on every poll because comment fragments are added as
        // filters are opened.
        List<Fragment> tabs = new ArrayList<>();
        StandIn.waitFor(() -> {
            tabs.clear();
            for (Fragment f : comments.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentListFragment && f.getView() != null) {
                    tabs.add(f);
                }
            }
            // n is zero-based over the CommentListFragments that have a view, in manager order, so
            // n = 1 waits for the second list opened.
            return tabs.size() > n;
        });
        AdapterView<?> list = ((PullToRefreshAdapterViewBase<?>) tabs.get(n).getView().findViewById(R.id.comment_list_lv)).getRefreshableView();
        // A missing adapter counts as zero rows, so a caller polling this keeps waiting instead of
        // failing on null.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void commentsShowScoresAndAListPerStarFilter() {
        ProductCommentActivity comments = Robolectric.buildActivity(ProductCommentActivity.class,
                new Intent().putExtra("productId", "1001")).setup().get();
        TextView good = comments.findViewById(R.id.comment_second);
        // The label only reads 五四星(1) once the reply with the matching comment count has arrived,
        // so it marks the screen as loaded.
        StandIn.waitFor(() -> good.getText().toString().equals("五四星(1)"));
        assertEquals("5.0", ((TextView) comments.findViewById(R.id.comment_all_score_tv)).getText().toString());
        assertEquals(3, rows(comments, 0));     // header, the one comment, footer
        good.performClick();                    // 五四星 asks for its own filter
        // The filter opens a second CommentListFragment, read as index 1, which is polled until
        // its header, one comment and footer are there.
        StandIn.waitFor(() -> rows(comments, 1) == 3);
    }

    @Test
    public void recentBuyersAreListed() {
        RecentlyBuyListActivity buyers = Robolectric.buildActivity(RecentlyBuyListActivity.class,
                new Intent().putExtra("productId", "1001")).setup().get();
        AdapterView<?> list = ((PullToRefreshAdapterViewBase<?>) buyers.findViewById(R.id.recently_buy_list_lv)).getRefreshableView();
        StandIn.waitFor(() -> list.getAdapter() != null);
        // Index 1 skips the list's header row, so this is the first buyer record.
        assertEquals(20, ((RecentlyBuyRecordeBean) list.getAdapter().getItem(1)).getPurchaseCount());
    }

    @Test
    public void shareHandsTheProductLinkToTheShareSheet() {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("productId", "1001").putExtra("title", "T恤")).setup().get();
        share.findViewById(R.id.share_wx).performClick();
        // The started activity is a chooser, and the intent it would send is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the link is checked, so its host part does not affect the test.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/detail/toH5Index?id=1001"));
    }

    @Test
    public void shopVideosAreListed() {
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("shopId", "1")).setup().get();
        AdapterView<?> list = videos.findViewById(R.id.video_list);
        StandIn.waitFor(() -> list.getAdapter() != null);
        // The shop has two videos. Tapping the first starts an ACTION_VIEW intent rather than
        // another screen of the app.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(videos).getNextStartedActivity().getAction());
    }
}
