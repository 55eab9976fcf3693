package com.caldenex.uilibrary.fragment.pagerfragment.adapter;

/**
 * One tab of a pager: the tab title and the data its page is built from.
 */
public class BaseTabPageBean<D> {

    private String title;
    private D data;

    public BaseTabPageBean(String title, D data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public D getData() {
        return data;
    }
}
