// Stand-in for the old Weibo SDK 3.x (com.sina.weibo.sdk.auth): the listener of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** @param values uid, access_token, expires_in and userName of the signed-in user */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
