package com.caldenex.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;

/**
 * Router for xywyapp:// addresses. A screen is opened by the activity of this app whose intent
 * filter declares the address's host (xywymain: MainActivity, xywyweb: WebActivity).
 */
public final class Router {

    private static final String TAG = "Router";
    private static final String WEB_CLEAR = "xywyapp://xywy_web_clear";

    private Router() {
    }

    public static void open(Context context, String uri) {
        if (uri.startsWith(WEB_CLEAR)) {
            // No screen: drops the cookies the web pages were given at login.
            CookieManager.getInstance().removeAllCookie();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(context.getPackageName());
        // Every route carries at most one parameter. Its value is the rest of the address as
        // written, because a web address is appended unencoded and may hold '?' and '&'. It is
        // handed on as a string extra (WebActivity reads "activity_url" from the extras).
        int query = uri.indexOf('?');
        int eq = uri.indexOf('=', query + 1);
        if (query >= 0 && eq > query + 1) {
            intent.putExtra(uri.substring(query + 1, eq), uri.substring(eq + 1));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // xywydrug and xywycard belong to screens this app does not have.
            Log.w(TAG, "no screen for " + uri);
        }
    }
}
