package com.caldenex.statistics;

import android.app.Activity;

/**
 * Page statistics on pause (see {@link com.caldenex.utils.ActivityTracker}).
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void onPause(Activity activity) {
        com.caldenex.utils.ActivityTracker.trackActivityExit(activity);
    }
}
