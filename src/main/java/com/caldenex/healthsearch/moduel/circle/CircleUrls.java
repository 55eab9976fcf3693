/*
 * Public constants with the web addresses of the circle pages and an article media search.
 */
package com.caldenex.healthsearch.moduel.circle;

/**
 * 病友圈相关url
 */

public class CircleUrls {
    public static final String CIRCLE_SQUARE_URL = "http://wap.app.example/circle/square?fromurl=fangzhi";
    public static final String ARTICLE_MEDIA_SEARCH_URL = "http://club.example/zixun/index.php?w=article/media&t=search";

    /**
     * Alias, so it always holds the same string as CIRCLE_SQUARE_URL.
     */
    public static final String CIRCLE_SQUARE_LINK = CIRCLE_SQUARE_URL;

    public static final String CIRCLE_INDEX_URL = "http://wap.app.example/circle/index?fromurl=fangzhi";
}
