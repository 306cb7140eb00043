/*
 * Tests the message screen (UsermsgActicity). open() logs in the seed user, starts the screen and
 * waits for three rows, so each test begins with the same three messages. The first test taps row
 * 0 to check the detail intent, then deletes the top row three times until the empty layout
 * replaces the list. The second test clears all messages with the title's right button. Both
 * confirm the result on the server through serverMessages().
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.AccountTest.click;
import static com.alnedor.android.baobao.activity.AccountTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.UserMasge;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.UserPrefs;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages: list, detail, delete one (the empty list shows the empty view), delete all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    @Rule
    public StandIn standIn = new StandIn();

    private UsermsgActicity screen;
    private ListView list;

    @Before
    public void open() {
        StandIn.loginSeedUser();
        screen = start(UsermsgActicity.class, null);
        list = screen.findViewById(R.id.swipeListView);
        // The list fills asynchronously, so without this wait item 0 and the delete loop could
        // find no rows.
        StandIn.waitFor(() -> list.getChildCount() == 3);
    }

    private static String serverMessages() {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        Reply page = new Reply();
        // This calls the API directly with the saved token, so the check does not depend on what
        // the screen shows.
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).getUserPage("1", prefs.getToken(), "1", "10", page);
        // await() returns the reply, whose body is raw JSON text, so callers check for an empty
        // "data" array as a substring.
        return page.await().body;
    }

    @Test
    public void messagesOpenTheirDetailAndAreDeletedOneByOne() {
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsActicity.class.getName(), detail.getComponent().getClassName());
        assertEquals("春季上新", ((UserMasge) detail.getSerializableExtra("usermasge")).getTitle());

        // left is the count expected after each delete (2, then 1, then 0). count copies it
        // because the lambda needs an effectively final variable.
        for (int left = 2; left >= 0; left--) {
            final int count = left;
            list.getChildAt(0).findViewById(R.id.message_delete).performClick();
            StandIn.waitFor(() -> list.getAdapter().getCount() == count);
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_msge_lay).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(serverMessages().contains("\"data\":[]"));
    }

    @Test
    public void clearDeletesAllMessages() {
        click(screen, R.id.layout_title_rightTv);
        StandIn.waitFor(() -> screen.findViewById(R.id.no_msge_lay).getVisibility() == View.VISIBLE);
        assertTrue(serverMessages().contains("\"data\":[]"));
    }
}
