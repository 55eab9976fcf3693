package com.caldenex.network.response;

/** Common answer shape {code, msg, data}; subclasses fix the data type. */
public class BaseResponseEntity<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
