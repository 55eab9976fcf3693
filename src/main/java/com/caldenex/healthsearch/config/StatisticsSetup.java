package com.caldenex.healthsearch.config;

import android.content.Context;

import com.d.a.c_2;
import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.g;
import com.caldenex.healthsearch.HealthSearchApp;
import com.caldenex.oauth.base.statistics.IStatistics;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.sdk.stats.MobileAgent;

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
                g tracker = HealthSearchApp.getInstance().getTracker();
                tracker.a(new d_2.b_2()
                        .a("Android_Action")
                        .b(statId)
                        .a());
                c_2.b(context, statId);
                MobileAgent.onEvent2(context, statId);
            }

            @Override
            public void onResume(Context context, String statId) {
                c_2.a(statId);
                c_2.b(context);

                g tracker = HealthSearchApp.getInstance().getTracker();
                tracker.b(statId);
                tracker.a(new d_2.f().a());
                // MobileAgent receives the application context here, not the caller's context.
                MobileAgent.onResume2(context.getApplicationContext(), statId);
            }

            @Override
            public void onPause(Context context, String statId) {
                // Unlike onResume, pausing does not touch the tracker.
                c_2.b(statId);
                c_2.a(context);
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
