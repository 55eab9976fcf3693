/*
 * Static entry points that start screens or intents. Each first guards against a null context or
 * an empty argument and returns silently when a guard fails. navigateToActivity is the URL router:
 * strings whose scheme is exactly "app" are dispatched by host, and all others go to the titled
 * web-page overload. Login, registration and password screens start through those activities' own
 * static starters, and the plain web page starts through RouterManager.
 */
package com.caldenex.oauth.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.caldenex.oauth.activities.ChangePasswordActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.activities.RegisterActivity;
import com.caldenex.oauth.base.RouterManager;

public final class Navigator {
    public static  final String NAVIGATOR_ACTIVITY_BOOK="navigator_activity_booking";
    private Navigator() {

    }

    public static void navigateToWebActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        RouterManager.startWebActivity( context, url);
    }

    public static void navigateToWebActivity(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

    }

    public static void navigateToWebActivity(Activity activity, String url, int requestcode) {

    }


    public static void navigateToLoginActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        LoginActivity.startActivity(activity);
    }

    public static void navigateToLoginActivityWithRefresh(Activity activity, int requestcode) {
        if (activity == null) {
            return;
        }
        LoginActivity.startActivityWithResult(activity, requestcode);
    }

    public static void navigateToLoginActivity(Activity activity, String navigatorFlag) {
        if (activity == null) {
            return;
        }
        LoginActivity.startActivity(activity, navigatorFlag);
    }

    public static void navigateToQuestionActivity(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }

    }

    public static void navigateToBookingRegisterActivity(Activity context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }



    }

    public static void navigateToChangePasswordActivity(Activity activity, String title) {
        if (activity == null) {
            return;
        }
        ChangePasswordActivity.startActivity(activity, title);
    }

    public static void navigateToRegisterActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        RegisterActivity.startActivity(activity);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user, so
     * no call permission is needed.
     */
    public static void navigateToTel(Activity activity, String tel) {
        if (activity == null || TextUtils.isEmpty(tel)) {
            return;
        }

        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + tel));
        activity.startActivity(phoneIntent);
    }

    public static void navigateToActivity(Context mContext, String url, String title) {
        if (mContext == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getScheme()) || !uri.getScheme().equals("app")) {
            navigateToWebActivity(mContext, url, title);
            return;
        }

        String host = uri.getHost();
        // An "app" URI without a host, such as "app:ask", is dropped.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        switch (host) {
            case "ask":
                String qid = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(qid)) {
                    navigateToQuestionActivity(mContext, qid);
                } else {
                    navigateToQuestionActivity(mContext, "-1");
                }
                break;
            default:
                break;
        }
    }

}
