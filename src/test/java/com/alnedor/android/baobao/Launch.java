package com.alnedor.android.baobao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import shopserver.ShopServer;

/**
 * Command-line entry point (not a test; surefire's default includes don't match it):
 * starts the app's MAIN/LAUNCHER activity (or -Dlaunch.activity=fqcn) under Robolectric with the
 * stand-in server (started in-process unless one already listens on the proxy port), lets the
 * screens run (the splash countdown, the stand-in's replies), follows each activity started, taps
 * the views named in -Dlaunch.tap (id names, comma-separated; a pager is paged on to find one) and
 * prints the view tree of the screen that shows. first_pref is kept in target/launch.first_pref
 * between runs, as an installed app keeps its data.
 * Arguments are passed as system properties because Robolectric reloads this class in its sandbox
 * class loader (statics set in main() are not visible there).
 */
public class Launch {
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("launch.activity", args[0]);
        Result r = new JUnitCore().run(Request.aClass(Run.class));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        @SuppressWarnings("unchecked")
        public void launch() throws Exception {
            ShopServer server = null;
            try {
                server = ShopServer.start(Integer.getInteger("http.proxyPort"));
            } catch (BindException e) {
                System.out.println("stand-in already listening on " + Integer.getInteger("http.proxyPort"));
            }
            File kept = new File("target/launch.first_pref");
            SharedPreferences first = RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", 0);
            if (kept.exists()) first.edit().putBoolean("isFirstIn", Boolean.parseBoolean(new String(Files.readAllBytes(kept.toPath())))).commit();

            String name = System.getProperty("launch.activity", "");
            if (name.isEmpty()) {
                Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(i, 0);
                if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in manifest");
                name = found.get(0).activityInfo.name;
            }
            Activity a = follow(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name)).setup().get());
            for (String tap : System.getProperty("launch.tap", "").split(",")) {
                if (tap.isEmpty()) continue;
                int id = a.getResources().getIdentifier(tap, "id", a.getPackageName());
                ViewPager pager = pager(a.getWindow().getDecorView());
                while (a.findViewById(id) == null && pager != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                    settle();
                }
                System.out.println("tap " + tap);
                a.findViewById(id).performClick();
                a = follow(a);
            }
            System.out.println("SDK_INT=" + Build.VERSION.SDK_INT + " application="
                    + RuntimeEnvironment.getApplication().getClass().getName() + " activity=" + a.getClass().getName());
            System.out.print(ViewDump.dump(a.getWindow().getDecorView()));
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) System.out.print("dialog:\n" + ViewDump.dump(d.getWindow().getDecorView()));
            if (first.contains("isFirstIn")) Files.write(kept.toPath(), String.valueOf(first.getBoolean("isFirstIn", true)).getBytes());
            if (server != null) server.stop();
        }

        /** Lets the screen run, then goes on to each activity it starts. */
        @SuppressWarnings("unchecked")
        private static Activity follow(Activity a) throws Exception {
            settle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println(a.getClass().getSimpleName() + " started " + next);
                if (next.getComponent() == null) continue;
                a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                settle();
            }
            return a;
        }

        /** 4 s of the app's clock, with real time for the stand-in's replies to come back. */
        private static void settle() throws InterruptedException {
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            }
        }

        private static ViewPager pager(View v) {
            if (v instanceof ViewPager) return (ViewPager) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
            return null;
        }
    }
}
