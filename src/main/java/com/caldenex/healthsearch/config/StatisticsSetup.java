/*
 * Registers one IStatistics listener with StatisticalTools, which sends each analytics callback on
 * to several SDKs: Google Analytics through the app's shared Tracker, Umeng's MobclickAgent and
 * MobileAgent. Nothing reaches these SDKs through StatisticalTools until setUpStatistics has run.
 */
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
     * Private so the class cannot be instantiated; its only use is the static setup call.
     */
    private StatisticsSetup() {

    }

    public static void setUpStatistics() {
        StatisticalTools.setStatisticsListener(new IStatistics() {
            @Override
            public void onEventCount(Context context, String eventId) {
                // The tracker is read from the app singleton on each event, so that instance must
                // already exist.
                Tracker tracker = HealthSearchApp.getInstance().getTracker();
                // Every event goes under the fixed category "Android_Action", with eventId as the
                // action.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Android_Action")
                        .setAction(eventId)
                        .build());
                MobclickAgent.onEvent(context, eventId);
                MobileAgent.onEvent2(context, eventId);
            }

            @Override
            public void onResume(Context context, String pageName) {
                // The page started here is ended in onPause under the same pageName, so both calls
                // must pass matching names.
                MobclickAgent.onPageStart(pageName);
                MobclickAgent.onResume(context);

                Tracker tracker = HealthSearchApp.getInstance().getTracker();
                // The screen name stays set on the shared tracker, so it also applies to hits sent
                // after this one.
                tracker.setScreenName(pageName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
                MobileAgent.onResume2(context.getApplicationContext(), pageName);
            }

            @Override
            public void onPause(Context context, String pageName) {
                MobclickAgent.onPageEnd(pageName);
                MobclickAgent.onPause(context);
                // The Google Analytics tracker is not called here; it records only the screen view
                // sent on resume.
                MobileAgent.onPause2(pageName);
            }

            @Override
            public void userInfo(String account, Context context) {
                MobileAgent.getUserInfo(account, "0", context);
            }

            @Override
            public void clearUserInfo(Context context) {
                MobileAgent.getUserInfo("", "", context);
            }
        });
    }
}
