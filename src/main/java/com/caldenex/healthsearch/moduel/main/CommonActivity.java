/*
 * Hosts a single fragment handed over by a static launcher, optionally under a title bar.
 * startWithFragment and startWithTitle put the fragment in the static pendingFragment and start
 * the activity; startWithTitle also sends a serializable CommonParams carrying the title and icon
 * id. beforeViewBind reads those params, and initView shows the title bar only when they exist,
 * then places the pending fragment into fl_container. Back presses go first to an X5WebFragment's
 * own history, and onDestroy clears pendingFragment only if it still holds the fragment this
 * instance displayed.
 */
package com.caldenex.healthsearch.moduel.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.caldenex.healthsearch.HealthSearchApp;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.HSBaseActivity;
import com.caldenex.healthsearch.appcommon.fragment.X5WebFragment;
import com.caldenex.uilibrary.titlebar.ItemClickListener;

import java.io.Serializable;

/**
 * 一个Activity承载多个界面
 */

public class CommonActivity extends HSBaseActivity{

    /**
     * Intent extra key shared by startWithTitle and beforeViewBind.
     */
    private static final String EXTRA_PARAMS = "STR_PARAMS";

    /**
     * Null when launched through startWithFragment, which sends no extra; initView then hides the
     * title bar.
     */
    private CommonParams params;
    /**
     * Fragment placed in the container; back presses and the refresh icon reach it only when it is
     * an X5WebFragment.
     */
    private Fragment currentFragment;
    /**
     * Static handoff. The starter stores the fragment here before launching, and initView shows
     * it. The screen that showed it lets it go when destroyed.
     */
    public static Fragment pendingFragment;

    /**
     * 通过fragment跳入
     * @param fragment
     */
    public static void startWithFragment(Context context, Fragment fragment) {
        // The fragment travels through this static field, not the intent, so a second launch
        // before the first screen reads it replaces it.
        pendingFragment = fragment;
        Intent intent = new Intent(context, CommonActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows the fragment under a title bar. iconId is a drawable id for a right-side button; 0
     * means no button is added.
     */
    public static void startWithTitle(Context context, Fragment fragment, String title, int iconId){
        pendingFragment = fragment;
        Intent intent = new Intent(context, CommonActivity.class);
        CommonParams params = new CommonParams();
        params.title = title;
        params.iconId = iconId;
        intent.putExtra(EXTRA_PARAMS, params);
        context.startActivity(intent);
    }

    public static class CommonParams implements Serializable {
        public String title; //标题
        public int iconId;//图标id
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_common;
    }

    @Override
    protected void beforeViewBind(Bundle savedInstanceState) {
        // getSerializableExtra gives null when the extra is absent, leaving params null.
        if (getIntent() != null)
            params = (CommonParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (params == null ){
            hideCommonBaseTitle();
        }else {
            showCommonBaseTitle();
            initTitleBar();
        }
        // When pendingFragment is null, for example after another instance cleared it, the
        // container stays empty.
        if (pendingFragment!= null) {
            currentFragment = pendingFragment;
            showFragment(currentFragment);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initTitleBar() {
        //修改title
        View contentView = findViewById(R.id.common_toolbar);
        // The cast holds only while common_toolbar sits inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // Converts 53 dp to pixels and truncates; at density 3.0 that is 53 × 3.0 = 159 px.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                53, HealthSearchApp.getAppContext().getResources().getDisplayMetrics());
        contentView.setLayoutParams(params);
        contentView.requestLayout();

        // this.params is needed here because the local LayoutParams variable named params hides
        // the field.
        titleBarBuilder.setTitleText(this.params.title);
        //添加item按钮
        if (this.params.iconId !=0) {
            // Copied into a final local so the anonymous listener can compare it with the refresh
            // drawable id.
            final int iconResId = this.params.iconId;
            titleBarBuilder.addItem("",this.params.iconId, new ItemClickListener() {
                @Override
                public void onClick() {
                    // Only the refresh icon has an action. It is forwarded to currentFragment when
                    // that is an X5WebFragment.
                    if (iconResId == R.drawable.icon_top_refresh){
                        if (currentFragment instanceof X5WebFragment) {
                            ((X5WebFragment) currentFragment).onHide();
                        }
                    }
                    //右边按钮点击,按需求写处理
                }
            }).build();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares identity, so a later launch that already stored a different fragment is not
        // cleared when this older instance is destroyed.
        if (pendingFragment == currentFragment) {
            pendingFragment = null;
        }
    }

    @Override
    public void onBackPressed(){
        // Stays false for any fragment that is not an X5WebFragment, so default back handling
        // runs.
        boolean isBack = false;
        //activity中将back事件传递给fragment
        if (currentFragment instanceof X5WebFragment){
            isBack = ((X5WebFragment)currentFragment).goBack();
        }
        if (!isBack)
            super.onBackPressed();
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 使用add的话，每次加入的fragment都不会相同。使用replace则不会叠加起来。
        transaction.replace(R.id.fl_container, fragment);
        // commit schedules the transaction; the fragment is attached on a later pass of the main
        // thread, not during initView itself.
        transaction.commit();
    }
}
