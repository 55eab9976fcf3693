/*
 * Hosts MineFragment as a standalone screen. start launches it from any activity, and initData
 * hides the shared title bar and shows a new MineFragment through displayFragment. The layout id
 * and page name are returned as 0 and null.
 */
package com.caldenex.healthsearch.moduel.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.healthsearch.appcommon.base.HSBaseActivity;

public class UserCenterActivity extends HSBaseActivity {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void beforeViewBind(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        hideCommonBaseTitle();

        displayFragment(new MineFragment(),false);
    }

    @Override
    public String getPageName() {
        return null;
    }

    public static void start(Activity activity) {
        // The intent carries no extras or flags, so every launch opens a fresh, unparameterised
        // user centre.
        Intent intent = new Intent(activity, UserCenterActivity.class);
        activity.startActivity(intent);
    }
}
