/*
 * Exercises the home shell: the update check from the startup dialog through the download service
 * to the installer intent, a failed download, and tab switching with the double back press to
 * exit. Robolectric only records a started service, so each test builds AppUpgradeService itself
 * from the recorded or hand-made intent. Download outcomes are read from toasts, the notification
 * manager's shadow and the activity started on the application.
 */
package com.alnedor.android.baobao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TextView;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.StandIn;
import com.alnedor.android.baobao.apkdownload.AppUpgradeService;
import com.alnedor.android.baobao.fragment.UserFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home shell's tabs and back-to-exit, and the update check down to the installer. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void updateDialogDownloadsThePackageAndStartsTheInstaller() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The update dialog appears after the version reply; waiting for a dialog with a message
        // view skips any loading dialog, which has none.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith("新版本"));
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), service.getComponent().getClassName());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // create() then startCommand(0, 1) run onCreate and onStartCommand with flags 0 and start
        // id 1 on the intent the activity asked for.
        Robolectric.buildService(AppUpgradeService.class, service).create().startCommand(0, 1);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The installer is started from the application context, so it is read from the
        // application's shadow; peek leaves it queued for the get below.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type is what makes this VIEW intent a package install.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aPackageTheServerLacksEndsInTheFailureToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The download URL points at the test server's port but names a file that the server does
        // not serve.
        Intent service = new Intent(RuntimeEnvironment.getApplication(), AppUpgradeService.class)
                .putExtra("downloadUrl", "http://127.0.0.1:" + standIn.server.port() + "/files/none.apk");
        Robolectric.buildService(AppUpgradeService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // While downloading, notification id 100 carries the upgrade layout.
        assertEquals(R.layout.app_upgrade_notification, shadowOf(nm).getNotification(100).contentView.getLayoutId());
        StandIn.waitFor(() -> "新版本下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the notification is gone, leaving none.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        // intentPosition 2 opens the third tab, whose label takes the theme colour.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                new Intent().putExtra("intentPosition", 2)).setup().get();
        TextView cart = home.findViewById(R.id.main_tab_fragment03_text);
        assertEquals(home.getResources().getColor(R.color.themes_color), cart.getCurrentTextColor());
        home.findViewById(R.id.main_tab_fragment04_group).performClick();
        StandIn.waitFor(() -> true);
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UserFragment && !f.isHidden()));
        assertEquals(home.getResources().getColor(R.color.color_text_black), cart.getCurrentTextColor());

        // The first back press only toasts and keeps the activity; a second one after it finishes
        // the activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
