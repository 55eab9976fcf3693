/*
 * A plain holder pairing a menu group's title with its item list; the fragment reads both to
 * render one row.
 */
package com.caldenex.healthsearch.moduel.my.healthbox.model;

import java.util.List;

public class HealthBoxGroup {

    private String title; // 分组标题
    private List<HealthBoxItem> items; // 分组菜单项列表

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getItems.
     */
    public HealthBoxGroup(String title, List<HealthBoxItem> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<HealthBoxItem> getItems() {
        return items;
    }

    public void setItems(List<HealthBoxItem> items) {
        this.items = items;
    }
}
