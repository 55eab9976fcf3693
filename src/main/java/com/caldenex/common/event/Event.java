package com.caldenex.common.event;

/**
 * An event on the {@link EventBus}: its type picks the subscribers, its data is what they get.
 */
public class Event {

    private final String type;
    private final Object data;

    public Event(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
