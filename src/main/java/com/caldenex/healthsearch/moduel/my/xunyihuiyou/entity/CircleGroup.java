/*
 * Holds a titled list of CircleItem entries together with a separate total count. The constructor
 * stores the list as given, and total is kept apart from items.size(), so nothing keeps the two in
 * step.
 */
package com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity;

import java.util.List;

public class CircleGroup {
    private String title;
    private int total;
    private List<CircleItem> items;

    public CircleGroup(String title, List<CircleItem> items, int total) {
        this.title = title;
        this.items = items;
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CircleItem> getItems() {
        return items;
    }

    public void setItems(List<CircleItem> items) {
        this.items = items;
    }
}
