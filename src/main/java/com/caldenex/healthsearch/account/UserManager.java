/*
 * Singleton facade over UserInfoCenter that reads the current user id and clears stored login data
 * on logout.
 */
package com.caldenex.healthsearch.account;

import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;

/**
 * 授权模块
 */
public final class UserManager {


    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes sure it is created only once.
     */
    private static class InstanceHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    private UserManager() {
        checkLogin();
    }

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    private void checkLogin() {
        if (UserInfoCenter.getInstance().isLogin()) {

        }

    }

    public String getUserId() {
        LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
        // Returns an empty string, not null, when nobody is logged in.
        return loginModel != null ? loginModel.getUserid() : "";
    }

    public void logout() {
        UserInfoCenter.getInstance().setLoginModel(null, true);
        UserInfoCenter.getInstance().deleteFile();
        UserInfoCenter.getInstance().setCheckMsg("");
    }
}
