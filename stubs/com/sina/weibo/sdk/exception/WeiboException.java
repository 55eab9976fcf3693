// Stand-in for the old Weibo SDK 3.x (com.sina.weibo.sdk.exception): a Weibo sign-in error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
