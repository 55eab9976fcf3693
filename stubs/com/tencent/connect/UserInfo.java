// Stand-in for the QQ SDK (Tencent Open SDK, com.tencent.connect.UserInfo): answers the user info of the
// token's openid (a nickname made from it, no picture) on the main thread; without a token, an error.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        final boolean signedIn = !TextUtils.isEmpty(token.getAccessToken()) && !TextUtils.isEmpty(openId);
        final JSONObject info = new JSONObject();
        if (signedIn) {
            try {
                info.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
                info.put("figureurl_qq_2", "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.onComplete(info);
                } else {
                    listener.onError(new UiError(-1, "not logged in", null));
                }
            }
        });
    }
}
