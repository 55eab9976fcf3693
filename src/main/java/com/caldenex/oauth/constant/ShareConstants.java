/*
 * Fixed text, icon address and download page address used when sharing the app. All are
 * compile-time string constants.
 */
package com.caldenex.oauth.constant;

public class ShareConstants {

    public static final String TITLE = "推荐一个专业的健康信息搜索应用-方知";
    public static final String DESC = "随时随地查疾病症状、找医院、买药品...";
    public static final String APP_ICON_URL = "http://static.example/search/20170621/07c7c98afeb1b8fe4dfa19f4c27d393e75990.png";
    public static final String APP_INFO_WEB_URL = "http://m.download.example/download.php";
}
