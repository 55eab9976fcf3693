/*
 * RxJava Subscriber base where subclasses implement only onNext; completion and errors are
 * silently ignored unless overridden.
 */
package com.caldenex.healthsearch.appcommon.interfaces.rx;

import rx.Subscriber;

/**
 * 简单观察者,onCompleted 与 onError 为空实现
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
