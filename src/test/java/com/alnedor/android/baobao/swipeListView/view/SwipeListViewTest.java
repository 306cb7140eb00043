package com.alnedor.android.baobao.swipeListView.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.MessageDate;
import com.alnedor.android.baobao.bean.UserMasge;
import com.alnedor.android.baobao.http.ShopApiClient;
import com.alnedor.android.baobao.util.JsonUtils;
import com.alnedor.android.baobao.util.UserPrefs;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Messages are deleted one by one by swiping their row open and tapping its delete button. */
@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {
    @Rule
    public StandIn standIn = new StandIn();

    private boolean emptyShown;

    private static List<UserMasge> serverMessages() {
        Context app = RuntimeEnvironment.getApplication();
        UserPrefs prefs = UserPrefs.getInstance(app);
        Reply page = new Reply();
        ShopApiClient.getInstance(app).getUserPage(prefs.getUserId() + "", prefs.getToken(), "1", "10", page);
        return JsonUtils.parseArray(JSON.parseObject(page.await().body, MessageDate.class).getData(), UserMasge.class);
    }

    @Test
    public void swipedOpenRowsDeleteTheirMessagesUntilTheListIsEmpty() {
        StandIn.loginSeedUser();
        List<UserMasge> messages = serverMessages();
        assertEquals(3, messages.size());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeListView list = new SwipeListView(activity, null);
        final MessageAdapter adapter = new MessageAdapter(activity, messages);
        adapter.setOnMessageEmptyListener(() -> emptyShown = true);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        float right = list.getWidth() - 20;

        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getHeight() / 2f;
        // closed, the row's content covers its (hidden) delete button; a short swipe springs back
        assertEquals(View.INVISIBLE, row.getChildAt(0).getVisibility());
        swipe(list, right, right - 20, y);
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, row.getChildAt(0).getVisibility());

        while (adapter.getCount() > 0) {
            final int count = adapter.getCount();
            row = (ViewGroup) list.getChildAt(0);
            swipe(list, right, right - 200, y);
            assertEquals(-row.getChildAt(0).getWidth(), row.getChildAt(1).getTranslationX(), 0f);
            swipe(list, right, right, y);
            StandIn.waitFor(() -> adapter.getCount() == count - 1);
        }
        assertTrue(emptyShown);
        assertEquals(0, serverMessages().size());
    }

    /** Down at fromX, move to toX, up there (a tap when both are the same). */
    private static void swipe(View view, float fromX, float toX, float y) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, y);
        touch(view, MotionEvent.ACTION_UP, toX, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
