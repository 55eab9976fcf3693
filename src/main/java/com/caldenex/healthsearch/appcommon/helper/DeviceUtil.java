/*
 * Gives a device id from the system's ANDROID_ID. When that is missing, it falls back to a random
 * id kept in private preferences, so the same value comes back on later calls.
 */
package com.caldenex.healthsearch.appcommon.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.caldenex.oauth.OauthApplication;

import java.util.UUID;

public final class DeviceUtil {

    private static final String PREFS = "uilib_device";
    private static final String KEY_ID = "device_id";

    private DeviceUtil() {
    }

    /**
     * The device's ANDROID_ID; where there is none, a random id made once and kept in the app's
     * preferences.
     */
    public static String getDeviceId() {
        Context context = OauthApplication.getContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id and an empty id both go to the fallback.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_ID, null);
        // Only the first call without ANDROID_ID makes a UUID. apply() updates the in-memory
        // preferences at once, so later calls read the same value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
