/*
 * Public static final strings shared across the app: key identifiers, an app code, a tag and a
 * platform value. Because each is a compile-time constant, its value is inlined into the code that
 * reads it.
 */
package com.caldenex.healthsearch.config;

/**
 * Description: app公共常量
 */
public class AppConstants {

    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String APP_NAME_KEY = "APP_JKSSAPP";
    public static final String SO_APP_TAG = "so_app";
    public static final String APP_CODE = "app_jkss";
    public static final String USER_PWD_KEY = "APP_JKSSAPP_UPWD";
    public static final String GROUP_PWD_KEY = "APP_JKSSAPP_GPWD";
    public static final String LOGIN_KEY = "APP_JKSSAPP_LOGIN";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    public static final String PLATFORM = "android";

}
