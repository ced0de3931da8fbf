/*
 * Keeps a process-wide list of activities that callers push and pop. It can call finish on every
 * entry of one class, or on all entries, and can end the process.
 */
package com.miviren.chejia.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理（BaseActivity 创建时入栈、销毁时出栈）
 */
public class ScreenManager {

    private static final ScreenManager INSTANCE = new ScreenManager();

    /**
     * Kept in push order. Pushing the same activity twice stores it twice, and remove only takes
     * out the first occurrence.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        return INSTANCE;
    }

    public synchronized void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭栈中所有该类的 Activity
     */
    public synchronized void finishActivity(Class<?> cls) {
        // Loops over a copy, so the list can change during the loop without disturbing it. The
        // class must match exactly; subclasses do not match.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有 Activity
     */
    public synchronized void exitApp() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // finish only asks each activity to close. Entries stay in the list until popActivity
            // is called for them.
            activity.finish();
        }
    }

    /**
     * 结束本进程
     */
    public void killProgress() {
        // Not synchronized and does not touch the list. It ends the process at once, so no further
        // lifecycle callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
