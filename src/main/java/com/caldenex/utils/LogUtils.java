package com.caldenex.utils;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        // msg may be null (WebActivity.onNewIntent logs the extra before checking it).
        Log.d(tag, String.valueOf(msg));
    }
}
