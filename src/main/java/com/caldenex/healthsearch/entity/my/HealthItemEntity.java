/*
 * Immutable row for one followed health account: all four fields are final and set only by the
 * constructor, and no setter exists, so an instance never changes after creation.
 */
package com.caldenex.healthsearch.entity.my;

/** One followed health account: name, description, time and page link. */
public class HealthItemEntity {

    private final String name;
    private final String desc;
    private final String time;
    private final String link;

    public HealthItemEntity(String name, String desc, String time, String link) {
        this.name = name;
        this.desc = desc;
        this.time = time;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getTime() {
        return time;
    }
}
