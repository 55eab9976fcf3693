package com.caldenex.rx.observer;

import rx.Observer;

/** Receives a parsed answer in onNext on the main thread; completion and errors are swallowed. */
public abstract class ResponseObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
