/*
 * Request tags. Each value is its own name, so all eleven are distinct strings. A screen passes
 * one as the tag of its ServiceProvider calls and later hands it to ServiceProvider.cancel to drop
 * those requests.
 */
package com.caldenex.oauth.service.constant;

/** Request tags, used to cancel a screen's requests. */
public class DatabaseRequestType {
    public static final String Login = "Login";
    public static final String Userthird = "Userthird";
    public static final String Check_msg = "Check_msg";
    public static final String Code = "Code";
    public static final String Register = "Register";
    public static final String Change_password = "Change_password";
    public static final String UpdateUserinfo = "UpdateUserinfo";
    public static final String UploadAvatar = "UploadAvatar";
    public static final String CheckUserPwd = "CheckUserPwd";
    public static final String Bind = "Bind";
    public static final String CheckVersions = "CheckVersions";
}
