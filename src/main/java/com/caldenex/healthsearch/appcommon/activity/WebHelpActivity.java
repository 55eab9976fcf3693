/*
 * Hosts one X5WebFragment that shows a web page. The url, title and statistics id arrive as intent
 * extras: start builds the intent, beforeViewBind copies the extras into fields, and initView
 * creates and shows the fragment. onNewIntent repeats that sequence so a reused instance shows the
 * new page, and back presses go to the page's own history first.
 */
package com.caldenex.healthsearch.appcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.caldenex.healthsearch.appcommon.base.HSBaseActivity;
import com.caldenex.healthsearch.appcommon.fragment.X5WebFragment;

/**
 * 用于处理h5打开
 */
public class WebHelpActivity extends HSBaseActivity {
    public static final String TITLE_KEY = "TITLE_ID_KEY";
    public static final String URL_KEY = "URL_ID_KEY";
    public static final String STATISTICS_KEY = "STATISTICS_ID_KEY";
    private String title;
    private String url;
    private String statisticsId;

    public static void start(Context context, String url, String title, String statisticsId) {
        Intent intent = new Intent();
        // With CLEAR_TOP and SINGLE_TOP together, an existing instance is brought forward and the
        // screens above it are closed. The new extras reach that instance through onNewIntent, so
        // no second copy is created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, WebHelpActivity.class);
        intent.putExtra(URL_KEY, url);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(STATISTICS_KEY, statisticsId);
        context.startActivity(intent);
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
        title = getIntent().getStringExtra(TITLE_KEY);
        url = getIntent().getStringExtra(URL_KEY);
        statisticsId = getIntent().getStringExtra(STATISTICS_KEY);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideCommonBaseTitle();
        if (fragment == null) {
            fragment = X5WebFragment.newInstance(new X5WebFragment.ArgsBuilder().setTitle(title)
                    .setUrl(url).setStatisticsId(statisticsId).self());
        }
        displayFragment(fragment, false);
    }

    /**
     * A reused screen (see start) shows the newly asked page and title.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so beforeViewBind reads the new extras and not the original
        // ones; clearing fragment then makes initView build a new page instead of showing the old
        // one again.
        setIntent(intent);
        beforeViewBind(null);
        fragment = null;
        initView(null);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    //点返回x5fragment优先处理
    private X5WebFragment fragment;

    @Override
    public void onBackPressed() {
        // goBack is asked only of a resumed, visible fragment; a true result means the page
        // stepped back in its history and the press is consumed.
        if (fragment != null && fragment.isResumed() && fragment.isVisible() && fragment
                .goBack()) {
        } else {
            super.onBackPressed();
        }
    }
}
