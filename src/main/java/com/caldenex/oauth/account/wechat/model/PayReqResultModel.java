package com.caldenex.oauth.account.wechat.model;

/** Answer of the WeChat Pay order request. */
public class PayReqResultModel {

    private int code;
    private String msg;
    private PayReqModel data;

    public PayReqModel getData() {
        return data;
    }
}
