/*
 * Static connectivity checks on ConnectivityManager's active network, plus a shortcut to the
 * system settings screen. isConnected and isWifiConnected substitute the application context for a
 * null argument, but isConn does not. isNetworkOn combines the first two checks.
 */
package com.caldenex.oauth.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.caldenex.oauth.OauthApplication;

public final class NetUtils {
    private NetUtils() {
        // Throwing here also blocks creation through reflection, not only through private access.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isConnected() {
        return isConnected(OauthApplication.getContext());
    }

    /**
     * True only if an active network exists, reports connected, is in state CONNECTED and is
     * available; any exception is logged and yields false.
     */
    public static boolean isConnected(Context context) {
        if (context == null) {
            context = OauthApplication.getContext();
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo netInfo = manager.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if (netInfo.isAvailable()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        return false;
    }

    /**
     * 判断WIFI网络是否可用
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            context = OauthApplication.getContext();
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the type of the active network is compared; its connected state is not checked
        // here.
        if (manager != null && manager.getActiveNetworkInfo() != null) {
            if (manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开系统设置
     */
    public static void openSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConn(Context context) {
        // Unlike isConnected, this reads only isAvailable and needs a non-null context.
        boolean available = false;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conManager.getActiveNetworkInfo();
        if (network != null) {
            available = conManager.getActiveNetworkInfo().isAvailable();
        }
        return available;
    }

    /**
     * True if either check passes. Both checks fall back to the application context when context is null.
     */
    public static boolean isNetworkOn(Context context) {
        return isConnected(context) || isWifiConnected(context);
    }
}
