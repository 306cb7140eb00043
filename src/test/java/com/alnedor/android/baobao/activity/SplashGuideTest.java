/*
 * Runs the first-start flow on the main looper's paused clock. The splash counts down and a skip
 * tap opens GuideActivity. Its enter button, on the third page, opens HomePageActivity and clears
 * the first-run flag in SharedPreferences. A second splash then reads that flag and, with no tap
 * at all, opens the home page when the countdown ends. The steps share the stored flag, so their
 * order matters.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash opens the guide on a first run; the guide's last button makes later starts open the home page. */
@RunWith(RobolectricTestRunner.class)
public class SplashGuideTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void skipOnFirstRunOpensGuideWhoseLastButtonEntersHomeForGood() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Moving the clock 1100 ms lets the countdown's posted steps run, and the label is checked
        // mid-count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("1跳过", ((android.widget.TextView) splash.findViewById(R.id.splash_time_count)).getText().toString());
        splash.findViewById(R.id.splash_time_count).performClick();
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ((ViewPager) guideActivity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Runs the work the page change posted, so the enter button on the last page is in place
        // before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        guideActivity.findViewById(R.id.guide_enter).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(guideActivity).getNextStartedActivity().getComponent().getClassName());
        // The default given is true, so reading false proves the guide wrote the flag.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));

        // the next start: the countdown runs out and opens the home page
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Three seconds lets the countdown finish without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomePageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
