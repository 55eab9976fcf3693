package com.caldenex.component.datarequest.neworkWrapper;

/** Receives every answer of a request on the main thread; never called after a cancel. */
public interface DataResponseCallback {
    void onResponse(BaseData baseData);
}
