/*
 * Covers the profile tab, the account settings screen and the rewards screen, both logged out and
 * logged in. UserFragment is hosted in a bare FragmentActivity so its views can be found on the
 * host. Expected values come from the same user data fetched directly through ShopApiClient, not
 * fixed numbers. Login state is read back through AccountTest's prefs, and screens reached by a
 * click are checked from the recorded started intent.
 */
package com.alnedor.android.baobao.activity;

import static com.alnedor.android.baobao.activity.AccountTest.click;
import static com.alnedor.android.baobao.activity.AccountTest.prefs;
import static com.alnedor.android.baobao.activity.AccountTest.start;
import static com.alnedor.android.baobao.activity.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.StandIn.Reply;
import com.alnedor.android.baobao.bean.OrdNum;
import com.alnedor.android.baobao.fragment.UserFragment;
import com.alnedor.android.baobao.http.ShopApiClient;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile tab and settings, log out, rewards. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static FragmentActivity profileTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views are in the host when this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
        return host;
    }

    private static String nextStarted(Activity a) {
        // This removes the recorded intent, so each call yields the next screen started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileTabShowsTheUserAndOrderCounts() {
        FragmentActivity out = profileTab();
        // Logged out, the tab shows the not-logged-in label and its header leads to login.
        assertEquals("未登录", text(out, R.id.user_tel));
        click(out, R.id.new_Lay);
        assertEquals(LoginActivity.class.getName(), nextStarted(out));

        StandIn.loginSeedUser();
        // A fresh host is built after login so the fragment loads with the seed user.
        FragmentActivity tab = profileTab();
        Reply stats = new Reply();
        ShopApiClient.getInstance(tab).getOrderStats("1", stats);
        // The counts are read from the same stats endpoint and its data field, so the expectations
        // follow whatever the seed holds.
        OrdNum n = JSON.parseObject(JSON.parseObject(stats.await().body).getString("data"), OrdNum.class);
        // Both the name and one count are awaited because the user and the counts come back in
        // separate replies.
        StandIn.waitFor(() -> text(tab, R.id.user_tel).equals("宝宝妈") && text(tab, R.id.user_faing).equals("" + n.getWaitSendNumber()));
        assertEquals("" + n.getWaitPayNumber(), text(tab, R.id.user_daifu));
        assertEquals("" + n.getWaitClaimStatusesNumber(), text(tab, R.id.user_shou));
        assertEquals("" + n.getWaitCommentNumber(), text(tab, R.id.user_ping));
        click(tab, R.id.about_our);
        assertEquals(AboutOurActivity.class.getName(), nextStarted(tab));
    }

    @Test
    public void leavingTheProfileTabBeforeItsRepliesIsQuiet() {
        StandIn.loginSeedUser();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
        // The host is torn down right after the fragment is added, before its requests return; the
        // test passes if the late replies during the wait below throw nothing.
        host.pause().stop().destroy();
        long replied = System.currentTimeMillis() + 500;                 // the user and count replies land meanwhile
        StandIn.waitFor(() -> System.currentTimeMillis() > replied);
    }

    @Test
    public void logoutFromTheProfileTabClearsTheUser() {
        StandIn.loginSeedUser();
        FragmentActivity tab = profileTab();
        click(tab, R.id.out_log);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // Logout stores user id 0 and clears the token to null.
        StandIn.waitFor(() -> prefs().getUserId() == 0);
        assertEquals(null, prefs().getHandToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(tab));
    }

    @Test
    public void settingsShowTheFieldsSaveGenderAndLogOut() {
        StandIn.loginSeedUser();
        UsermeansActivity a = start(UsermeansActivity.class, null);
        StandIn.waitFor(() -> text(a, R.id.user_huiTv).equals("宝宝妈"));
        assertEquals("小宝", text(a, R.id.user_nikeTv));
        // An unset field shows the not-set text.
        assertEquals("未设置", text(a, R.id.user_zhifubaoTv));

        click(a, R.id.user_set_sex);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(0).performClick();
        StandIn.waitFor(() -> text(a, R.id.user_sexTv).equals("男"));

        click(a, R.id.user_set_NikeName);
        Intent edit = shadowOf(a).getNextStartedActivity();
        // The nickname editor gets its title under the key "tile" and the current name as content.
        assertEquals("修改昵称", edit.getStringExtra("tile"));
        assertEquals("小宝", edit.getStringExtra("content"));

        click(a, R.id.outlogInBut);
        StandIn.waitFor(a::isFinishing);
        assertEquals(0, prefs().getUserId());
        assertEquals(LoginActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploaded() throws Exception {
        StandIn.loginSeedUser();
        // Write permission and mounted storage are set up before the avatar flow, which writes its
        // image file to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UsermeansActivity a = start(UsermeansActivity.class, null);
        click(a, R.id.user_set_Img);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(1).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album result with a content uri leads the screen to start a crop request.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        // the cropper writes its output where it was asked to
        Files.copy(Paths.get("stubs/server/data/avatar.png"), new File(Environment.getExternalStorageDirectory(), "temp2.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The crop result carries no data, so the upload has to read the file copied above.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        waitForToast("修改头像成功");
        Reply detail = new Reply();
        ShopApiClient.getInstance(a).getUserAccount("1", detail);
        // The stored avatar name contains avatar-1-, showing the upload reached user 1's account.
        assertTrue(detail.await().body, detail.body.contains("avatar-1-"));
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        // No login here, so the settings request fails authentication and the expiry dialog
        // appears.
        UsermeansActivity a = start(UsermeansActivity.class, null);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("帐号认证已过期", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void rewardsScreenLeadsBackToTheHomePage() {
        StandIn.loginSeedUser();
        UserawardActivity a = start(UserawardActivity.class, null);
        assertEquals("我的奖励", text(a, R.id.layout_title_text));
        click(a, R.id.go_index_but);
        // Going to the home page also finishes the rewards screen.
        assertEquals(HomePageActivity.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());
    }
}
