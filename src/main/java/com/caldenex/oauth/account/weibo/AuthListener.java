/*
 * Turns a Weibo authorization result into login parameters for the caller. onComplete reads the
 * uid and user name from the returned bundle and builds the third-party login ApiParams. A missing
 * uid, an SDK exception and a cancel all end in fail, so the caller gets one outcome per result,
 * always under the type "sina".
 */
package com.caldenex.oauth.account.weibo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.caldenex.oauth.account.AccountCallback;
import com.caldenex.oauth.service.network.ApiParams;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博授权回调：授权成功后用微博 uid 和昵称组装第三方登录参数，交给 AccountCallback（"sina"）。
 */
public class AuthListener implements WeiboAuthListener {
    private AccountCallback mCallback;

    public AuthListener(Context context, AccountCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onComplete(Bundle values) {
        // A null bundle and an empty or missing uid are treated alike and end in fail before
        // anything is built.
        String uid = values == null ? null : values.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            mCallback.fail("sina");
            return;
        }
        // A missing user name is sent as an empty nickname, as are photo and phone, so every key
        // is present in the request.
        String nickName = values.getString("userName");
        ApiParams apiParams = new ApiParams()
                .with("act", "oauth_can_auto_reg_login")
                .with("usersource", "fz_sina")
                .with("channelnum", "sina")
                .with("openid", uid)
                .with("nickname", nickName == null ? "" : nickName)
                .with("photo", "")
                .with("phone", "");
        mCallback.success("sina", apiParams);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        mCallback.fail("sina");
    }

    @Override
    public void onCancel() {
        mCallback.fail("sina");
    }
}
