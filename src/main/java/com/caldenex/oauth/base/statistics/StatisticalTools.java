/*
 * Forwards statistics calls to a single IStatistics implementation kept in a static field and
 * installed with setStatisticsListener. Every forwarding method does nothing while no
 * implementation is installed. onResume and onPause also skip page names that are null or empty.
 * Callers such as the UI pages can therefore call these methods unconditionally.
 */
package com.caldenex.oauth.base.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.caldenex.utils.DebugLogger;

/**
 * 统计工具类
 * <p/>
 * 本类提供一个方法向给出的Statistics对象传递统计请求
 */
public final class StatisticalTools {

    /**
     * The one shared sink. Each setStatisticsListener call replaces it, and setting it to null
     * turns all forwarding off again.
     */
    private static IStatistics mIStatistics;

    public static void setStatisticsListener(IStatistics iStatistics) {
        mIStatistics = iStatistics;
    }

    private StatisticalTools() {
    }

    /**
     * 向Statistics对象传递eventCount, 统计点击次数.
     *
     * @param context
     * @param eventId
     */
    public static void eventCount(Context context, String eventId) {
        if (mIStatistics != null) {
            mIStatistics.onEventCount(context,eventId);
        }
    }

    /**
     * 向Statistics对象传递pageName, 页面统计
     *
     * @param context
     * @param pageName
     */
    public static void onResume(Context context, String pageName) {
        // The screen name is logged before the guard, so it appears in the debug log even when
        // nothing is forwarded.
        DebugLogger.log("ScreenName:" + pageName);
        if (mIStatistics != null && !TextUtils.isEmpty(pageName)) {
            mIStatistics.onResume(context, pageName);
        }
    }

    public static void onPause(Context context, String pageName) {
        // Uses the same empty-name guard as onResume, so a skipped resume is never followed by a
        // forwarded pause for the same name.
        if (mIStatistics != null && !TextUtils.isEmpty(pageName)) {
            mIStatistics.onPause(context,pageName);
        }
    }

    public static void userInfo(String uid, Context context) {
        if (mIStatistics != null) {
            mIStatistics.userInfo(uid, context);
        }
    }

    public static void clearUserInfo(Context context) {
        if (mIStatistics != null) {
            mIStatistics.clearUserInfo(context);
        }
    }
}
