package com.caldenex.rx.subscriber;

/**
 * The rx name of the bus subscriber; it is a {@link com.caldenex.common.event.EventSubscriber} so
 * it can be registered with the event bus.
 */
public abstract class EventSubscriber extends com.caldenex.common.event.EventSubscriber {
}
