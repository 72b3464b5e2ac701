/*
 * Holds a process-wide list of activities in a lazily created singleton. exit calls finish on each
 * activity in the order it was added, then empties the list, so a later exit finishes none of them
 * again.
 */
package com.syrivio.xmutil;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities added to it; exit finishes them all.
 */
public class SysApplication {
    private static SysApplication instance;
    private final List<Activity> activities = new LinkedList<Activity>();

    public static SysApplication getInstance() {
        if (instance == null) {
            instance = new SysApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
