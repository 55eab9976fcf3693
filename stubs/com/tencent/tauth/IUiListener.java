// Stand-in for the QQ SDK (Tencent Open SDK, com.tencent.tauth): the listener of login, user info and share.
package com.tencent.tauth;

public interface IUiListener {

    /** @param response a JSONObject */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
