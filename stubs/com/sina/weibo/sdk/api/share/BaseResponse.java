// Stand-in for the old Weibo SDK 3.x (com.sina.weibo.sdk.api.share): the Weibo app's answer (errCode 0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
