package com.caldenex.healthsearch.entity;

/** One opened page for the click statistics, sent as JSON {"device_id", "url"}. */
public class ClickStatisticBean {

    private String device_id;
    private String url;

    public ClickStatisticBean(String deviceId, String url) {
        this.device_id = deviceId;
        this.url = url;
    }
}
