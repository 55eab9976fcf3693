/*
 * Handles QQ login callbacks in two rounds through one listener. The first onComplete carries the
 * login reply, whose token, expiry and openid are set on the Tencent instance; the same listener
 * then requests the simple user info. The second onComplete is recognised by the scope field, and
 * its nickname and avatar are turned into ApiParams for AccountCallback.success. Errors, cancels
 * and unusable replies report fail("qq"). The openid from the first round is kept in a field for
 * the second.
 */
package com.caldenex.oauth.account.qq;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.caldenex.oauth.account.AccountCallback;
import com.caldenex.oauth.service.network.ApiParams;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    private UserInfo mInfo = null;
    private static final String SCOPE_SIMPLE_USERINFO = "get_simple_userinfo";
    private Context mContext;
    /**
     * Acts as the round marker: get_simple_userinfo means the next onComplete is the user-info
     * reply, and any other value means a login reply.
     */
    private String mScope;
    private Tencent mTencent;
    private AccountCallback mCallback;
    private String openId;

    public BaseUiListener(Context context, Tencent tencent, AccountCallback callback) {
        this.mContext = context;
        this.mTencent = tencent;
        this.mCallback = callback;
    }

    public BaseUiListener(Context context, String scope) {
        this.mContext = context;
        this.mScope = scope;
    }

    public void setScope(String scope) {
        this.mScope = scope;
    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            mCallback.fail("qq");
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        // An empty JSON object is treated as a failure, the same as null.
        if (null != jsonResponse && jsonResponse.length() == 0) {
            mCallback.fail("qq");
            return;
        }

        if (SCOPE_SIMPLE_USERINFO.equals(mScope)) {
            // Scope is cleared before building params, so a later login on the same listener is
            // parsed as a login reply again.
            setScope("");
            initApiParams(jsonResponse);
            return;
        }
        initOpenidAndToken(jsonResponse);
    }

    @Override
    public void onError(UiError e) {
        // Clearing the scope here keeps a failed user-info round from making the next login reply
        // be read as user info.
        setScope("");
        mCallback.fail("qq");
    }

    @Override
    public void onCancel() {
        setScope("");
        mCallback.fail("qq");
    }

    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            openId = jsonObject.getString("openid");
            // All three values must be non-empty; if a key is missing, getString throws and the
            // catch below also reports failure.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
                mInfo = new UserInfo(mContext, mTencent.getQQToken());
                // The scope must be set before getUserInfo(this), because the reply comes back to
                // this same listener and is routed by scope.
                setScope(SCOPE_SIMPLE_USERINFO);
                mInfo.getUserInfo(this);
            } else {
                mCallback.fail("qq");
            }
        } catch (Exception e) {
            mCallback.fail("qq");
        }
    }

    private void initApiParams(JSONObject jsonObject) {
        try {
            String nickName;
            String picture;

            // A missing nickname or figureurl_qq_2 becomes an empty string rather than a failure.
            if (jsonObject.has("nickname")) {
                nickName = jsonObject.getString("nickname");
            } else {
                nickName = "";
            }
            if (jsonObject.has("figureurl_qq_2")) {
                picture = jsonObject.getString("figureurl_qq_2");
            } else {
                picture = "";
            }
            // openid comes from the login round, stored in the field by initOpenidAndToken.
            ApiParams apiParams = new ApiParams()
                    .with("act", "oauth_can_auto_reg_login")
                    .with("usersource", "fz_sina")
                    .with("channelnum", "qq")
                    .with("openid", openId)
                    .with("nickname", nickName)
                    .with("photo", picture)
                    .with("phone", "");
            mCallback.success("qq", apiParams);
        } catch (Exception e) {
            mCallback.fail("qq");
        }
    }
}
