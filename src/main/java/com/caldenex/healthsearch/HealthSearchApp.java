package com.caldenex.healthsearch;

import android.content.Context;

import com.caldenex.oauth.OauthApplication;

/**
 * 健康搜索的 Application。
 */
public class HealthSearchApp extends OauthApplication {

    private static HealthSearchApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static HealthSearchApp getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }
}
