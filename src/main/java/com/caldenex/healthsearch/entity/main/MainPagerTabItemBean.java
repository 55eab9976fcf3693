/*
 * Mutable Serializable holder for one main-page tab: an int type, a statisticsId, and two strings,
 * busHome and cat. The constructor sets all four together, and setters can change each one later.
 * Every field is an int or a String, so the whole object serializes field by field.
 */
package com.caldenex.healthsearch.entity.main;

import java.io.Serializable;

public class MainPagerTabItemBean implements Serializable {

    private int type;
    private String statisticsId;

    private String busHome;
    private String cat;

    public MainPagerTabItemBean(int type, String statisticsId, String busHome, String cat) {
        this.type = type;
        this.statisticsId = statisticsId;
        this.busHome = busHome;
        this.cat = cat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatisticsId() {
        return statisticsId;
    }

    public void setStatisticsId(String statisticsId) {
        this.statisticsId = statisticsId;
    }

    public String getBusHome() {
        return busHome;
    }

    public void setBusHome(String busHome) {
        this.busHome = busHome;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }
}
