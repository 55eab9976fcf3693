package com.caldenex.oauth.service.constant;

import android.os.Environment;

public class Constants {

    /** "source" request param: which client sends the request. */
    public static final String source_value = "hs_android";
    /** "pro" request param: product id; also part of the captcha hash. */
    public static final String pro_value = "healthsearch";
    /** "project" request param. */
    public static final String project_value = "healthsearch";

    /** Secret appended to the request signature string (DataRequestTool.getSig). */
    public static final String app_secret = "hs_standin_secret";

    /** Writable app folder on external storage, with trailing "/" (apks/, img/ below it). */
    public static String imgDirPath = Environment.getExternalStorageDirectory().getPath() + "/caldenex/healthsearch/";

    /** Set when the version check found a newer version. */
    public static boolean hasNewVersion = false;

    /** "1" while the login was opened from the "mine" tab. */
    public static String IS_MINE_STATE = "0";

    /** Agreement line under the register form. */
    public static final CharSequence agreement = "注册即表示同意《用户服务协议》";
}
