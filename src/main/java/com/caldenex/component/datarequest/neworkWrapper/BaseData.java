package com.caldenex.component.datarequest.neworkWrapper;

/**
 * One answer of the data layer: the server's code and msg, and the body parsed into the type the
 * request asked for (a String type keeps the raw body). A network failure is code -1, msg
 * "network error".
 */
public class BaseData {

    private int code;
    private String msg;
    private Object data;
    /** Set when a shared handler (re-login dialog) has already dealt with the answer. */
    private transient boolean intermediate;

    public BaseData() {
    }

    public BaseData(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public boolean isIntermediate() {
        return intermediate;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }
}
