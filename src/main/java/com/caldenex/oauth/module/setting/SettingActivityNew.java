/*
 * Hosts the settings screen. start opens it, initView hides the shared base title, and initData
 * puts a new SettingFragment on screen, which sets up its own title bar with the text for
 * settings.
 */
package com.caldenex.oauth.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.oauth.base.OauthBaseActivity;

public class SettingActivityNew extends OauthBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivityNew.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void beforeViewBind(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideCommonBaseTitle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        displayFragment(new SettingFragment(), false);
    }
}
