/*
 * Shows short or long toasts through the application context, taking either a text or a string
 * resource id.
 */
package com.caldenex.oauth.utils;

import android.widget.Toast;

import com.caldenex.oauth.OauthApplication;

/**
 * Toasts on the application context, so no screen is needed.
 */
public final class ToastUtils {

    private ToastUtils() {
        // Throwing here stops instantiation even through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void shortToast(String text) {
        Toast.makeText(OauthApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId must name a string resource; an int is not shown as text.
     */
    public static void shortToast(int resId) {
        Toast.makeText(OauthApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(String text) {
        Toast.makeText(OauthApplication.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * LENGTH_LONG shows the toast longer than the short variants do.
     */
    public static void longToast(int resId) {
        Toast.makeText(OauthApplication.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
