package com.caldenex.utils;

import android.app.Activity;
import android.widget.EditText;

import com.caldenex.healthsearch.appcommon.helper.KeyboardUtil;
import com.caldenex.oauth.base.statistics.StatisticalTools;

/**
 * Page statistics for screens that are not tracked by a base class (the page name is the
 * activity's simple class name), and the soft keyboard of a screen.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void trackResume(Activity activity) {
        StatisticalTools.onResume(activity, activity.getClass().getSimpleName());
    }

    public static void trackActivityExit(Activity activity) {
        StatisticalTools.onPause(activity, activity.getClass().getSimpleName());
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtil.hideKeyboard(activity);
    }

    public static void showKeyboard(EditText editText) {
        KeyboardUtil.showKeyboard(editText, editText.getContext());
    }
}
