package com.alnedor.android.baobao.swipeListView.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.alnedor.android.baobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A message row's delete button takes a tap only once the row is swiped open. */
@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {
    private int deletes;

    @Test
    public void deleteTakesTapsOnlyOnASwipedOpenRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeListView list = new SwipeListView(activity, null);
        list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[]{"a", "b"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = LayoutInflater.from(getContext()).inflate(R.layout.message_list_item, parent, false);
                row.findViewById(R.id.message_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletes++;
                    }
                });
                return row;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float right = list.getWidth() - 20;
        float y = row.getHeight() / 2f;

        // the button lies under the closed row's content
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_UP, right, y);
        assertEquals(0, deletes);

        // a short swipe springs back, a long one leaves the row open
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 20, y);
        touch(list, MotionEvent.ACTION_UP, right - 20, y);
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0f);
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 200, y);
        touch(list, MotionEvent.ACTION_UP, right - 200, y);
        assertEquals(-row.getChildAt(0).getWidth(), row.getChildAt(1).getTranslationX(), 0f);

        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_UP, right, y);
        assertEquals(1, deletes);

        // touching another row closes the open one
        touch(list, MotionEvent.ACTION_DOWN, right, y + row.getHeight());
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0f);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
