/*
 * Application object: keeps itself in a static field, sets up image loading and statistics at
 * start, and hands out one shared Tracker.
 */
package com.caldenex.healthsearch;

import android.content.Context;

import com.caldenex.healthsearch.appcommon.helper.ImageLoaderHelper;
import com.caldenex.healthsearch.config.StatisticsSetup;
import com.caldenex.oauth.OauthApplication;
import com.caldenex.oauth.utils.ImageLoadUtils;
import com.google.android.gms.analytics.Tracker;

/**
 * 健康搜索的 Application。
 */
public class HealthSearchApp extends OauthApplication {

    private static HealthSearchApp instance;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate; getInstance returns null before this point.
        instance = this;
        ImageLoadUtils.INSTANCE.init(this);
        ImageLoaderHelper.INSTANCE.init(this);
        StatisticsSetup.setUpStatistics();
    }

    /** 统计用的 tracker，只建一次 */
    public synchronized Tracker getTracker() {
        // Created on first call; synchronized so concurrent callers get the same Tracker.
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    public static HealthSearchApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }
}
