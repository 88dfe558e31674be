/*
 * Process-wide event bus: post pushes an event to the current subscribers, and toObservable or
 * listen narrows the stream to one class.
 */
package com.dallarex.rxhttp.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post的事件发给所有订阅者，订阅者按类型过滤
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * A PublishSubject replays nothing, so a subscriber sees only events posted after it
     * subscribes. toSerialized lets post be called from several threads.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType matches by instanceof, so a subscriber to a supertype also gets subclass events.
        return bus.ofType(eventType);
    }

    public <T> Observable<T> listen(Class<T> eventType) {
        return toObservable(eventType);
    }
}
