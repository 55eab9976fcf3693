package com.caldenex.oauth.account;

/**
 * 第三方授权结果回调（QQ、微信、微博、支付宝）。
 */
public interface AccountCallback {

    /**
     * 授权成功
     *
     * @param type "qq"、"wechat"、"sina" 或 "alipay"
     * @param info qq/wechat/sina 为登录用的 ApiParams，alipay 为授权结果字符串，微信支付成功为 null
     */
    void success(String type, Object info);

    /**
     * 授权失败
     *
     * @param type 同 success
     */
    void fail(String type);
}
