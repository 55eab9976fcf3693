// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception.HttpException): a failed download
// with its HTTP status code (0 when no status was received).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** The HTTP status code. */
    public int getExceptionCode() {
        return code;
    }
}
