/*
 * Application that, on creation, keeps its application context in a static field and registers
 * itself with ActivityStack.track; getContext returns that context, or null before onCreate has
 * run.
 */
package com.caldenex.oauth;

import android.app.Application;
import android.content.Context;

import com.caldenex.uilibrary.utils.ActivityStack;

/**
 * 账号模块的 Application：保存应用 Context，供 oauth 代码通过 getContext() 取用。
 */
public class OauthApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActivityStack.track(this);
    }

    public static Context getContext() {
        return context;
    }
}
