/*
 * Reports whether the device is connected, leaving the whole check to NetUtils.isConnected.
 */
package com.caldenex.utils;

import android.content.Context;

import com.caldenex.oauth.utils.NetUtils;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return NetUtils.isConnected(context);
    }
}
