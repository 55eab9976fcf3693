package com.caldenex.healthsearch.config;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.caldenex.healthsearch.HealthSearchApp;
import com.caldenex.oauth.base.statistics.IStatistics;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.sdk.stats.MobileAgent;
import com.umeng.analytics.MobclickAgent;

public class StatisticsSetup {


    /**
     * Private constructor so this static-only holder is never instantiated.
     */
    private StatisticsSetup() {

    }

    /**
     * Call this only after HealthSearchApp is set up, because the event and resume callbacks read
     * its tracker.
     */
    public static void setUpStatistics() {
        // Each callback forwards to every statistics sink in turn, and MobileAgent is always
        // called last.
        StatisticalTools.setStatisticsListener(new IStatistics() {
            @Override
            public void onEventCount(Context context, String statId) {
                Tracker tracker = HealthSearchApp.getInstance().getTracker();
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android_Action")
                        .setAction(statId)
                        .build());
                MobclickAgent.onEvent(context, statId);
                MobileAgent.onEvent2(context, statId);
            }

            @Override
            public void onResume(Context context, String statId) {
                MobclickAgent.onPageStart(statId);
                MobclickAgent.onResume(context);

                Tracker tracker = HealthSearchApp.getInstance().getTracker();
                tracker.setScreenName(statId);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                // MobileAgent receives the application context here, not the caller's context.
                MobileAgent.onResume2(context.getApplicationContext(), statId);
            }

            @Override
            public void onPause(Context context, String statId) {
                // Unlike onResume, pausing does not touch the tracker.
                MobclickAgent.onPageEnd(statId);
                MobclickAgent.onPause(context);
                MobileAgent.onPause2(statId);
            }

            @Override
            public void userInfo(String account, Context context) {
                // The account is always reported with a fixed "0" as the second argument.
                MobileAgent.getUserInfo(account, "0", context);
            }

            @Override
            public void clearUserInfo(Context context) {
                MobileAgent.getUserInfo("", "", context);
            }
        });
    }
}
