package com.caldenex.util;

import android.app.Activity;

/**
 * Records that the user leaves the activity (see {@link com.caldenex.utils.ActivityTracker}).
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        com.caldenex.utils.ActivityTracker.trackActivityExit(activity);
    }
}
