/*
 * Callback pair for show and hide events, taking no arguments.
 */
package com.caldenex.healthsearch.appcommon.interfaces;

/**
 * 显示与隐藏回调
 */
public interface Callback {
    void onShow();

    void onHide();
}
