/*
 * Activity that hides the common title bar and shows a new SearchFragment; the static start method
 * launches it from any Context.
 */
package com.caldenex.healthsearch.moduel.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.healthsearch.appcommon.base.HSBaseActivity;

public class SearchActivity extends HSBaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    public String getName() {
        return null;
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
        // The title bar is hidden before the fragment is displayed.
        displayFragment(new SearchFragment(),false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
