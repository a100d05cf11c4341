/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton, so any code can
 * finish one activity, every activity of a class, or all of them. Activities join through
 * addActivity and leave through removeActivity. The finish methods take activities off the stack
 * before calling finish. exitApp, finishAll and exit all end in finishAllActivities and do nothing
 * with their context argument.
 */
package com.solvanor.android.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用的 Activity 栈: every activity adds itself in onCreate and removes itself in onDestroy.
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * Synchronized, so two threads calling it first at the same moment still get one shared
     * instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removing an activity that is not on the stack does nothing, for example one that a
        // finish method has already taken off.
        activityStack.remove(activity);
    }

    /**
     * 结束指定的 Activity
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }

    /**
     * 结束该类的全部 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finishActivity removes from the stack inside the loop. Only
        // the exact class matches, not subclasses.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束全部 Activity
     */
    public void finishAllActivities() {
        List<Activity> activities = new ArrayList<Activity>(activityStack);
        // The stack is emptied before any finish call, so removeActivity calls that follow those
        // finishes find nothing to remove.
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 退出应用
     */
    public void exitApp(Context context) {
        finishAllActivities();
    }

    public void finishAll(Context context) {
        exitApp(context);
    }

    public void exit(Context context) {
        exitApp(context);
    }
}
