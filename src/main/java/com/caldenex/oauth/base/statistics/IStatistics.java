package com.caldenex.oauth.base.statistics;

import android.content.Context;

/**
 * 向给出的Statistics对象传递之统计请求
 */
public interface IStatistics {
    /**
     * 向Statistics对象传递eventCount, 统计点击次数.
     *
     * @param context
     * @param eventId
     */
    void onEventCount(Context context, String eventId);

    /**
     * 向Statistics对象传递pageName, 页面统计
     *
     * @param context
     * @param pageName
     */
    void onResume(Context context, String pageName);

    /**
     * Counterpart of onResume for page statistics, called when the page leaves the foreground.
     */
    void onPause(Context context, String pageName);

    /**
     * Binds later statistics to the given user id.
     */
    void userInfo(String uid, Context context);

    /**
     * Drops the user binding set by userInfo.
     */
    void clearUserInfo(Context context);
}
