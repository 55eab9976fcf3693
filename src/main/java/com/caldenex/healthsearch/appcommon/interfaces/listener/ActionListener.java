/*
 * Callback with no arguments or result, fired when an action happens.
 */
package com.caldenex.healthsearch.appcommon.interfaces.listener;

/**
 * 无参的事件监听器
 *
 */
public interface ActionListener {
    void onAction();
}
