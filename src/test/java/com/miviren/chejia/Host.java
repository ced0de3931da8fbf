package com.miviren.chejia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TabHost;

import com.miviren.chejia.stubserver.StubServer;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of a start, as Android does it under Robolectric: the launcher intent, bringing up
 * an activity that the app started, and waiting (main looper and worker threads) for the next one.
 */
public final class Host {

    private Host() {
    }

    /**
     * Lets TabHost run its own code, as on a device (Robolectric's default TabHost shadow only keeps a
     * list of tab specs and starts no tab activity). Use with @Config(shadows = {Host.RealTabHost.class,
     * Host.RealTabSpec.class}).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The stand-in server on chejia.server.port, started once per JVM. */
    public static void server() throws Exception {
        if (StubServer.current() == null) {
            StubServer.start(Integer.getInteger("chejia.server.port", 8086));
        }
    }

    /** ACTION_MAIN + CATEGORY_LAUNCHER resolved through the package manager. */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        return intent.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Creates, starts, resumes and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller;
    }

    /** The next activity the app starts, waiting up to ms for background work to ask for it; null if none. */
    public static Intent next(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null || System.currentTimeMillis() > end) {
                return intent;
            }
            Thread.sleep(20);
        }
    }

    /** Closes a screen the app has finished, as the host does. */
    public static void closeIfFinished(ActivityController<Activity> controller) {
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears the app's process-wide singletons between tests (one JVM runs many Robolectric apps). */
    public static void resetSingletons() throws Exception {
        reset("com.miviren.chejia.db.DBHelper", "mDBHelper");
        reset("com.miviren.chejia.im.OpenIMManage", "mOpenIMManage");
        reset("com.miviren.chejia.net.NetHelper", "mNetHelper");
    }

    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
