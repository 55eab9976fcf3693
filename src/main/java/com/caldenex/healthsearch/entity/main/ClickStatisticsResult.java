package com.caldenex.healthsearch.entity.main;

/** Answer of the click statistics upload. */
public class ClickStatisticsResult {

    private int code;

    public int getCode() {
        return code;
    }
}
