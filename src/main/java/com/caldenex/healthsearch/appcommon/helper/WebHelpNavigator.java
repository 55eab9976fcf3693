/*
 * Single entry point for opening web pages; both overloads go to WebHelpActivity.start, so its
 * rules for reusing the screen apply.
 */
package com.caldenex.healthsearch.appcommon.helper;

import android.content.Context;

import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;

/**
 * 所有打开H5的介绍 的全部用此方式
 */
public class WebHelpNavigator {
    public static void open(Context context, String url, String title, String statisticsId) {
        WebHelpActivity.start(context, url, title, statisticsId);
    }

    public static void open(Context context, String url, String title) {
        // No statistics id is passed here.
        WebHelpActivity.start(context, url, title, null);
    }
}
