package com.caldenex.common.event;

import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. Events are delivered on the thread that posts them.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Event, Event> bus = new SerializedSubject<>(PublishSubject.<Event>create());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Event event) {
        bus.onNext(event);
    }

    /**
     * The subscriber gets the data of every later event of this type. The tag names the owner
     * (an activity); no caller unregisters, so it is not kept.
     */
    public void register(final String type, EventSubscriber subscriber, Object tag) {
        bus.filter(new Func1<Event, Boolean>() {
            @Override
            public Boolean call(Event event) {
                return type.equals(event.getType());
            }
        }).map(new Func1<Event, Object>() {
            @Override
            public Object call(Event event) {
                return event.getData();
            }
        }).subscribe(subscriber);
    }
}
