/*
 * A mutable value object for one menu entry, holding its label, target URL, optional icon and
 * statistics event id. The fragment reads name, url, iconRes and eventId when binding and handling
 * taps.
 */
package com.caldenex.healthsearch.moduel.my.healthbox.model;

public class HealthBoxItem {

    private String type; // 菜单项类型
    private String name; // 菜单项名称
    private String url; // 菜单的url
    private int iconRes; // 图标的资源信息
    private String eventId;

    /**
     * In the fragment, iconRes is 0 for every entry except a group's first, and only the first is
     * ever shown as an icon. type is always "1", and eventId is passed to
     * StatisticalTools.eventCount on each tap.
     */
    public HealthBoxItem(String type, String name, String url, int iconRes, String eventId) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.iconRes = iconRes;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
