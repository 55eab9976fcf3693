/*
 * Holds the account API's base host and the paths joined to it. ServiceProvider prepends BASE_URL
 * to each path, and HostConfig can redirect the host. The base has no trailing slash and each path
 * starts with "/", so joining them gives exactly one slash.
 */
package com.caldenex.oauth.service.constant;

/** Account API host and paths (the host setting, com.caldenex.network.HostConfig, redirects the host). */
public class RequestURL {

    /**
     * Changing this moves every account request, including the captcha download.
     */
    public static final String BASE_URL = "http://api.passport.example";

    public static final String LOGIN = "/user/login";
    public static final String CODE_LOGIN = "/user/code_login";
    public static final String SEND_CODE = "/sms/send";
    public static final String CHECK_MSG = "/user/check_msg";
    public static final String THIRD_LOGIN = "/user/third_login";
    public static final String ALIPAY_AUTH = "/user/alipay_auth";
    public static final String REGISTER = "/user/register";
    public static final String CHANGE_PASSWORD = "/user/change_password";
    public static final String UPDATE_USERINFO = "/user/update";
    public static final String UPLOAD_AVATAR = "/user/upload_avatar";
    public static final String CHECK_PASSWORD = "/user/check_password";
    public static final String BIND = "/user/bind";
    public static final String WECHAT_PAY = "/pay/wechat";
    public static final String CHECK_VERSION = "/app/version";
    /**
     * Fetched with a plain GET and a query string, not through DataRequestTool.
     */
    public static final String CAPTCHA = "/captcha";

    /** Phone-doctor list page for one user id (%s). */
    public static final String URL_dhyslb = "http://wap.app.healthsite.example/dhys/list?user_id=%s";
}
