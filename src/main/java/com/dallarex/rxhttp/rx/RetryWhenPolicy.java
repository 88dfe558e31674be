/*
 * Used with retryWhen. Each upstream error becomes a timer that resubscribes after delayMs, until
 * maxRetries is exceeded and the error is passed on.
 */
package com.dallarex.rxhttp.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 出错后每隔delayMs重试，最多maxRetries次
 */
public class RetryWhenPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int delayMs;
    private int retryCount;

    public RetryWhenPolicy(int maxRetries, int delayMs) {
        this.maxRetries = maxRetries;
        this.delayMs = delayMs;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(e -> {
            // retryCount lives on the instance and counts every error this object sees. Example:
            // with maxRetries 3, three delayed retries happen, and the fourth error ends the
            // stream.
            if (++retryCount <= maxRetries) {
                return Observable.timer(delayMs, TimeUnit.MILLISECONDS);
            }
            return Observable.<Long>error(e);
        });
    }
}
