package com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity;

/**
 * Plain holder for one circle entry; every field can be changed after construction. subtitle is
 * shown under the title, iconRes is the icon's drawable id, link the page the entry opens and
 * eventId the statistics event counted on a tap.
 */
public class CircleItem {
    private String title;
    private int iconRes;
    private String link;
    private String eventId;
    private String subtitle;



    /**
     * The argument order (title, subtitle, iconRes, ...) differs from the field order, so callers
     * must pass subtitle second and iconRes third.
     */
    public CircleItem(String title, String subtitle, int iconRes, String link, String eventId) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
        this.link = link;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getLink() {
        return link;
    }
}
