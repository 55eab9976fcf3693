// Stand-in for the xUtils-2-like HTTP library (obfuscated com.c.a.e.a.d_2 = RequestCallBack): the callbacks
// of a download, all called on the main thread.
package com.c.a.e.a;

import com.c.a.d.c_2;

public abstract class d_2<T> {

    /** Progress: total and current byte counts; isUploading is false for a download. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(com.c.a.e.d_2<T> responseInfo);

    public abstract void onFailure(c_2 error, String msg);
}
