package com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity;

/**
 * Plain holder for one circle entry; every field can be changed after construction. url is the
 * subtitle shown under the title, count the icon's drawable id, link the page the entry opens and
 * eventId the statistics event counted on a tap.
 */
public class CircleItem {
    private String title;
    private int count;
    private String link;
    private String eventId;
    private String url;



    /**
     * The argument order (title, url, count, ...) differs from the field order, so callers must
     * pass url second and count third.
     */
    public CircleItem(String title, String url, int count, String link, String eventId) {
        this.title = title;
        this.url = url;
        this.count = count;
        this.link = link;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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

    public void setLink(String link) {
        this.link = link;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }
}
