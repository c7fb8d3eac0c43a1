/*
 * Process-wide singleton that tracks activities in a weak set. addActivity registers an activity,
 * and exit finishes every activity still held and then empties the set.
 */
package com.garmevan.login.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录打开过的界面，退出程序时全部关闭
 */
public class SysApplication {
    private static SysApplication instance;
    // Weak keys, so screens that closed on their own are not kept alive until exit.
    private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private SysApplication() {
    }

    /**
     * Synchronized so that two first calls at the same time still create only one instance.
     */
    public static synchronized SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void exit() {
        // The loop runs over a copy, not over the WeakHashMap-backed set itself, whose entries can
        // disappear at any time.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
