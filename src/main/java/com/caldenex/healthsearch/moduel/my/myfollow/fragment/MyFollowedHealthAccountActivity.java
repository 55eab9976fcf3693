/*
 * Screen that hosts HealthAccountListFragment under the title "我的订阅号". The static start helper
 * opens it from any Activity. Its content comes only from the fragment shown in initData.
 */
package com.caldenex.healthsearch.moduel.my.myfollow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.healthsearch.appcommon.base.HSBaseActivity;

/**
 *
 * 我的关注 - 健康专栏
 *
 */

public class MyFollowedHealthAccountActivity extends HSBaseActivity {
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,MyFollowedHealthAccountActivity.class));
    }
    @Override
    protected void beforeViewBind(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBarBuilder.setTitleText("我的订阅号");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        displayFragment(new HealthAccountListFragment(),false);


    }

    @Override
    protected int getLayoutResId() {
        // Returns -1 rather than a layout id; the screen's content comes from the fragment
        // displayed in initData.
        return -1;
    }

    @Override
    public String getName() {
        return null;
    }
}
