package com.caldenex.utils;

import android.util.Log;

/**
 * 调试日志. The same class is imported under com.caldenex.util, com.caldenex.log and
 * com.caldenex.logging; those delegate here.
 */
public final class DebugLogger {

    private static final String TAG = "DebugLogger";

    private DebugLogger() {
    }

    public static void log(String msg) {
        // Log refuses a null message, and callers concatenate values that may be null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(msg);
    }
}
