package com.caldenex.uilibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Every open activity of the app, oldest first, kept through ActivityLifecycleCallbacks.
 * track() is called from the base activities' onCreate; calling it from Application.onCreate
 * as well tracks the activities that have no such base too.
 */
public final class ActivityStack {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Application registeredOn;

    private ActivityStack() {
    }

    public static synchronized void track(Application app) {
        if (registeredOn == app) {
            return;
        }
        registeredOn = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityStack.class) {
                    ACTIVITIES.remove(activity);
                }
            }
        });
    }

    /**
     * Registers the tracking (once) and adds this activity, whose own created callback has
     * already passed.
     */
    public static void track(Activity activity) {
        track(activity.getApplication());
        add(activity);
    }

    private static synchronized void add(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    /** The open activities, oldest first (a copy). */
    public static synchronized List<Activity> getActivities() {
        return new ArrayList<>(ACTIVITIES);
    }

    /** The newest open activity, or null. */
    public static synchronized Activity top() {
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
    }
}
