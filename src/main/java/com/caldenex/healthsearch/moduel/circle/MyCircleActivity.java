/*
 * Screen for the user's own circles: startMyCircle launches it, and once started it hides the
 * common title, sets the title text and shows a MyCircleFragment.
 */
package com.caldenex.healthsearch.moduel.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.healthsearch.appcommon.base.HSBaseActivity;

public class MyCircleActivity extends HSBaseActivity {
    public static void startMyCircle(Activity context){
        context.startActivity(new Intent(context, MyCircleActivity.class));
    }
    @Override
    public String getName() {
        return "forum_home";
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
        // The text is set even though the common title was just hidden.
        titleBarBuilder.setTitleText("我的病友圈");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The screen content is a single MyCircleFragment.
        displayFragment(new MyCircleFragment(), false);
    }
}
