package com.caldenex.healthsearch.entity.main;

/** One home category entry: its label and icon. */
public class MainCategoryRlvEntity {

    private final String text;
    private final int imgId;

    public MainCategoryRlvEntity(String text, int imgResId) {
        this.text = text;
        this.imgId = imgResId;
    }

    public String getText() {
        return text;
    }

    public int getImgId() {
        return imgId;
    }
}
