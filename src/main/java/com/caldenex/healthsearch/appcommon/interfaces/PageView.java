/*
 * Hooks for a page: layout id, pre-bind work, view initialization, data loading and listener
 * setup.
 */
package com.caldenex.healthsearch.appcommon.interfaces;

import android.os.Bundle;
import android.view.View;

/**
 * 当前视图
 *
 */
public interface PageView {


    int getLayoutResId();

    void beforeViewBind(Bundle savedInstanceState);

    void initViews(View rootView);

    void initView();

    void initData();

    void initListeners();
}
