package com.talnodex.geekchat.core.utils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes after each error, waiting delayMillis first, up to maxRetries times
 * per subscription. The error after the last retry is passed on.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        // Counted per subscription, so a resubscribed source gets all its retries again.
        AtomicInteger retries = new AtomicInteger();
        return errors.flatMap(error -> {
            if (retries.incrementAndGet() <= maxRetries) {
                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
            }
            return Observable.error(error);
        });
    }
}
