// Stand-in for the xUtils-2-like HTTP library (obfuscated com.c.a.d.c_2 = HttpException): a failed download
// with its HTTP status code (0 when no status was received).
package com.c.a.d;

public class c_2 extends Exception {
    private final int code;

    public c_2(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** The HTTP status code. */
    public int a() {
        return code;
    }
}
