package com.alnedor.android.baobao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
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

/**
 * Command-line entry point (not a test; surefire's default includes don't match it):
 * starts the app's MAIN/LAUNCHER activity (or -Dlaunch.activity=fqcn) under Robolectric and prints
 * the view tree. Arguments are passed as system properties because Robolectric reloads this class in
 * its sandbox class loader (statics set in main() are not visible there).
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
            String name = System.getProperty("launch.activity", "");
            if (name.isEmpty()) {
                Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(i, 0);
                if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in manifest");
                name = found.get(0).activityInfo.name;
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            Activity a = Robolectric.buildActivity(cls).setup().get();
            System.out.println("SDK_INT=" + Build.VERSION.SDK_INT + " application="
                    + RuntimeEnvironment.getApplication().getClass().getName() + " activity=" + name);
            System.out.print(ViewDump.dump(a.getWindow().getDecorView()));
        }
    }
}
