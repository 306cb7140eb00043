/*
 * Robolectric tests for three small screens, driven through the start, type and click helpers of
 * AccountTest. The nickname test checks that SetNikeActivity rejects an empty value and stays
 * open, then saves a new value and reads the account back through ShopApiClient to confirm it
 * reached the server. The other two check that NewsActicity shows a UserMasge passed as an extra
 * and that AboutOurActivity shows the app name and version.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.AccountTest.click;
import static com.alnedor.android.baobao.activity.AccountTest.start;
import static com.alnedor.android.baobao.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.UserMasge;
import com.alnedor.android.baobao.http.ShopApiClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Edit a profile field, message detail, about us. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Reads the text of the view with this id; the id must belong to a TextView or the cast fails.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameIsSavedThroughUserUpdate() {
        StandIn.loginSeedUser();
        // "tile" and "content" give the screen its title and the current value it opens with.
        Intent intent = new Intent().putExtra("tile", "修改昵称").putExtra("content", "小宝");
        SetNikeActivity a = start(SetNikeActivity.class, intent);
        assertEquals("小宝", text(a, R.id.user_set));
        // An empty value gives the "请输入" toast and leaves the screen open.
        type(a, R.id.user_set, "");
        click(a, R.id.save_set);
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        type(a, R.id.user_set, "大宝");
        click(a, R.id.save_set);
        // The screen finishes only after a successful save, so waiting on isFinishing orders the
        // read-back after the update.
        StandIn.waitFor(a::isFinishing);
        // The account of user 1 is fetched directly; the reply body doubles as the assertion
        // message when the nickname is missing.
        Reply detail = new Reply();
        ShopApiClient.getInstance(RuntimeEnvironment.getApplication()).getUserAccount("1", detail);
        assertTrue(detail.await().body, detail.body.contains("\"nickname\":\"大宝\""));
    }

    @Test
    public void messageDetailShowsTitleContentAndDate() {
        UserMasge m = new UserMasge();
        m.setTitle("发货通知");
        m.setContent("您的订单已发货");
        // Only non-emptiness of the date is checked below, so the test does not rely on how time 0
        // is formatted in the local zone.
        m.setGmtcreate(0L);
        NewsActicity a = start(NewsActicity.class, new Intent().putExtra("usermasge", m));
        assertEquals("发货通知", text(a, R.id.msg_tltie));
        assertEquals("您的订单已发货", text(a, R.id.msge_conent));
        assertFalse(text(a, R.id.msg_date).isEmpty());
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        // No extras are needed; both texts come from the screen itself.
        AboutOurActivity a = start(AboutOurActivity.class, null);
        assertEquals("爆爆", text(a, R.id.about_name));
        assertEquals("版本 1.0", text(a, R.id.about_version));
    }
}
