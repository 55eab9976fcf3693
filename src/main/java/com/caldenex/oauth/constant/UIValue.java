package com.caldenex.oauth.constant;

/**
 * 常用UI属性值
 */
public final class UIValue {

    /**
     * 标题栏标题字体颜色
     */
    public static final String TITLE_BAR_TITLE_TEXT_COLOR = "#000000";
}
