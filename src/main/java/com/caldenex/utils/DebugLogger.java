package com.caldenex.utils;

import android.util.Log;

/**
 * 调试日志.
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
