package com.caldenex.http.callback;

import rx.Subscriber;

/** Result of an HttpClient request: onNext gets the parsed object on the main thread; errors are swallowed. */
public abstract class HttpSubscriber extends Subscriber<Object> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
