/*
 * Callbacks for a refresh request, pull progress, a reset, and integer state changes.
 */
package com.caldenex.healthsearch.appcommon.views.pulltorefresh;

public interface OnPullListener {

    void onRefresh();
    void onPull(float offsetScale, boolean pullWithFinger);
    void onReset();
    void onStateChanged(int state);

}
