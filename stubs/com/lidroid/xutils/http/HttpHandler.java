// Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils.http.HttpHandler): a running download.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    /** Stops the download; no callback follows. Harmless once it has ended. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
