package com.caldenex.oauth.module.setting;

/**
 * A button row in the settings list (the logout button): its label and the gap above it in dp.
 */
public class BtnItem {

    /**
     * 按钮名字
     */
    private String name;

    /**
     * 与上一条目的间距(dp)
     */
    private int marginTop = 20;

    public BtnItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMarginTop() {
        return marginTop;
    }
}
