package com.caldenex.utils;

import android.content.Context;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        return com.caldenex.oauth.utils.AppUtils.getVersionName(context);
    }
}
