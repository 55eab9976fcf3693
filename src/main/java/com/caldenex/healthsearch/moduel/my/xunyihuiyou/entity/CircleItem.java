package com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity;

/**
 * Plain holder for one circle entry; every field can be changed after construction.
 */
public class CircleItem {
    private String title;
    private int count;
    private String summary;
    private String image;
    private String url;



    /**
     * The argument order (title, url, count, ...) differs from the field order, so callers must
     * pass url second and count third.
     */
    public CircleItem(String title, String url, int count, String summary, String image) {
        this.title = title;
        this.url = url;
        this.count = count;
        this.summary = summary;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSummary() {
        return summary;
    }
}
