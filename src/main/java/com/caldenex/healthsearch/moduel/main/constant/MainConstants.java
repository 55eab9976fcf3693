/*
 * Holds shared constants for the main module. These include the tab codes and Chinese tab labels,
 * and the item kinds KIND_ONE and KIND_THREE that the home-feed delegates compare with a row's
 * type. They also include the search host put in front of main-list URLs, and the event names
 * passed to H5Activity. Unlike the final constants above them, the event strings and SO_APP_SUFFIX
 * are non-final statics, so any code can reassign them at runtime.
 */
package com.caldenex.healthsearch.moduel.main.constant;

public class MainConstants {

    public final static int TAB_CODE_SEVEN = 7;
    public final static int TAB_CODE_TEN = 10;
    public final static int TAB_CODE_TWO = 2;
    public final static int TAB_CODE_SEX = 12;
    public final static int TAB_CODE_FUNNY = 13;
    public final static int TAB_CODE_HEALTH = 14;

    public final static int KIND_ONE = 1;
    public final static int KIND_TWO = 2;
    public final static int KIND_THREE = 3;

    public final static String SEARCH_HOST = "http://m.search.example";

    public final static String TAB_LABEL_RECOMMEND = "推荐";
    public final static String TAB_LABEL_DIABETES = "糖尿病";
    public final static String TAB_LABEL_HYPERTENSION = "高血压";
    public final static String TAB_LABEL_CARDIOVASCULAR = "心血管";
    public final static String TAB_LABEL_RESPIRATORY = "呼吸疾病";
    public final static String TAB_LABEL_TCM = "中医";
    public final static String TAB_LABEL_SEX = "两性";
    public final static String TAB_LABEL_FUNNY = "搞笑";
    public final static String TAB_LABEL_HEALTH = "养生";

    public static String EVENT_HOME = "home";
    //头条新闻详情
    public static String EVENT_HEADLINE_DETAIL = "headline_detail";
    //首页列表
    public static String EVENT_HOME_FEED = "home_feed";
    //首页糖尿病列表
    public static String EVENT_HOME_FEED_TNB = "home_feed_tnb";
    //首页高血压列表
    public static String EVENT_HOME_FEED_GXU = "home_feed_gxu";
    //首页心血管列表
    public static String EVENT_HOME_FEED_XXG = "home_feed_xxg";
    //点击呼吸疾病
    public static String EVENT_CLICK_HXJB = "click_hxjb";
    public static String EVENT_HOME_FEED_ZHY = "home_feed_zhy";


    public static String EVENT_CLICK_PREFIX = "click_";
    /**
     * Appended to home-feed article URLs before H5Activity opens them. The main-list delegates
     * write the same text inline instead of reading this field.
     */
    public static String SO_APP_SUFFIX = "&from=soapp";
    //两性首页
    public static String EVENT_SEX_HOME = "sex_home";
    //搜索框
    public static String EVENT_INPUT_SEARCH = "input_search";
    //搜索结果页
    public static String EVENT_SEARCH_RESULT = "search_result";

}
