// Stand-in for the xUtils-2-like HTTP library (obfuscated com.c.a.e.b_2 = HttpHandler): a running download.
package com.c.a.e;

public class b_2<T> {
    private volatile boolean cancelled;

    /** Stops the download; no callback follows. Harmless once it has ended. */
    public void k() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
