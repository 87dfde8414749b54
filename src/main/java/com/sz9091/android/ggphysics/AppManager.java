/*
 * Tracks every live activity in one static stack so the whole app can be closed at once.
 * Activities register and unregister themselves through addActivity and removeActivity, and
 * exitApp finishes whatever is still listed.
 */
package com.sz9091.android.ggphysics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理应用中打开的Activity
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 退出应用：结束所有Activity
     */
    public void exitApp(Context context) {
        // Iterates over a copy, so removals made through removeActivity while activities finish
        // cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
