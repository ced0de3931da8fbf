package com.miviren.chejia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TabHost;

import com.miviren.chejia.db.DBHelper;
import com.miviren.chejia.im.OpenIMManage;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a start, as Android does it under Robolectric: the launcher intent, bringing up
 * an activity that the app started, and waiting (main looper and worker threads) for the next one.
 */
public final class Host {

    private Host() {
    }

    // A test that starts MainActivity runs its TabHost and tab activities as on a device with
    // @Config(shadows = {Host.RealTabHost.class, Host.RealTabSpec.class, Host.TabActivities.class}).

    /** Lets TabHost run its own code (Robolectric's TabHost shadow only keeps a list of specs). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * The system's part of LocalActivityManager (ActivityThread.startActivityNow, which Robolectric lacks):
     * a tab's activity is created and started as the group's child, resumed while it is the current
     * tab of a resumed group, paused when another tab is chosen.
     */
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        @RealObject
        private LocalActivityManager real;
        private final Map<String, ActivityController<Activity>> tabs = new LinkedHashMap<>();
        private String current;
        private boolean resumed;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            ActivityController<Activity> old = tabs.get(current), tab = tabs.get(id);
            if (tab == null) {
                tab = Robolectric.buildActivity(activityClass(intent), intent).create();
                ReflectionHelpers.setField(tab.get(), "mParent", ReflectionHelpers.getField(real, "mParent"));
                ReflectionHelpers.setField(tab.get(), "mEmbeddedID", id);
                tabs.put(id, tab.start().postCreate(null));
            }
            current = id;
            if (resumed && old != tab) {
                if (old != null) {
                    old.pause();
                }
                tab.resume();
            }
            return tab.get().getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return tabs.containsKey(id) ? tabs.get(id).get() : null;
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return getActivity(current);
        }

        @Implementation
        protected void dispatchResume() {
            resumed = true;
            if (current != null) {
                tabs.get(current).resume();
            }
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            resumed = false;
            if (current != null) {
                tabs.get(current).pause();
            }
        }

        @Implementation
        protected void dispatchStop() {
            for (ActivityController<Activity> tab : tabs.values()) {
                tab.stop();
            }
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            for (ActivityController<Activity> tab : tabs.values()) {
                tab.destroy();
            }
            tabs.clear();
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
    public static ActivityController<Activity> start(Intent intent) {
        ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        idle();
        return controller;
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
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

    /** Taps the page that the pager shows, as a finger would. */
    public static void tapShownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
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

    /** Clears the start's process-wide singletons between tests (one JVM runs many Robolectric apps). */
    public static void resetSingletons() {
        ReflectionHelpers.setStaticField(DBHelper.class, "mDBHelper", null);
        ReflectionHelpers.setStaticField(OpenIMManage.class, "mOpenIMManage", null);
    }
}
