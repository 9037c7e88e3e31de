package com.talnodex.geekchat.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** RetryWithDelay as retryWhen uses it (ApiService: 3 retries); RxJava finds android.os.Build here, so it needs Android. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RetryWithDelayTest {

    // The delays run on the computation scheduler, whose threads the app's earlier tests in this
    // process may still hold (a socket connect waiting for its permit), so this test has its own.
    @Before
    public void ownDelayThreads() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.newThread());
    }

    @After
    public void sharedDelayThreads() {
        RxJavaHooks.setOnComputationScheduler(null);
    }

    private static Observable<String> failing(AtomicInteger calls, int failures, RuntimeException error) {
        return Observable.defer(() -> calls.incrementAndGet() <= failures
                ? Observable.<String>error(error) : Observable.just("ok"));
    }

    @Test
    public void givesUpAfterItsCountAndSucceedsWhenARetryDoes() {
        AtomicInteger calls = new AtomicInteger();
        RuntimeException error = new RuntimeException("down");
        try {
            failing(calls, Integer.MAX_VALUE, error).retryWhen(new RetryWithDelay(3, 10)).toBlocking().single();
            fail();
        } catch (RuntimeException e) {
            assertSame(error, e);
        }
        assertEquals(4, calls.get());

        calls.set(0);
        assertEquals("ok", failing(calls, 2, error).retryWhen(new RetryWithDelay(3, 10)).toBlocking().single());
        assertEquals(3, calls.get());
    }
}
