/*
 * Exposes login state and login screens to page JavaScript; each @JavascriptInterface method can
 * be called from a page once an instance is added to a WebView, and all login data comes from the
 * shared UserInfoCenter.
 */
package com.caldenex.healthsearch.account;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.utils.Navigator;

public class JsBridge {
    /**
     * Used to launch login screens when the page asks for them.
     */
    Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public boolean gotoXYWYGetLoginStatus() {
        // A user counts as logged in whenever a login model is present.
        return UserInfoCenter.getInstance().getLoginModel() != null;
    }

    @JavascriptInterface
    public void gotoXYWYLogin() {
        Navigator.navigateToLoginActivity(activity, "navigator_activity_booking");
    }

    @JavascriptInterface
    public void gotoXYWYLoginWithResult() {
        Navigator.navigateToLoginActivityWithRefresh(activity, 10000);
    }

    @JavascriptInterface
    public String getXYWYUsesrId() {
        return UserInfoCenter.getInstance().getUserId();
    }

    @JavascriptInterface
    public String getXYWYAPPViersionName() {
        // Returns a fixed literal that is not read from the installed package.
        return "1.1.0";
    }
}
