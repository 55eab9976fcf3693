package com.caldenex.healthsearch.appcommon.helper;

import android.widget.Toast;

import com.caldenex.oauth.OauthApplication;

/**
 * Short toasts on the application context, so callers need no Context.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String text) {
        Toast.makeText(OauthApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
