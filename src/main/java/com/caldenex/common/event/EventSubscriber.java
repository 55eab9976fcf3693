package com.caldenex.common.event;

import rx.Subscriber;

/**
 * Receives the data of the events it is registered for in {@link #onNext(Object)}.
 */
public abstract class EventSubscriber extends Subscriber<Object> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
