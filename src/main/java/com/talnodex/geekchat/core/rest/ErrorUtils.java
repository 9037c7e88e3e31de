/*
 * Classifies a Throwable by the status code of a Retrofit HttpException, with one predicate each
 * for 429, 404, 409 and 403. Null or any other exception type yields false because instanceof
 * fails on null, so callers may pass an error straight through unchecked.
 */
package com.talnodex.geekchat.core.rest;

import android.support.annotation.Nullable;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorUtils {

    private static final int TOO_MANY_REQUESTS_CODE = 429;

    public static boolean isTooManyRequestError(@Nullable Throwable throwable) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == TOO_MANY_REQUESTS_CODE;
    }

    public static boolean is404Exception(@Nullable Throwable throwable) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == 404;
    }

    public static boolean isUserBlockedError(@Nullable Throwable throwable) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == 409;
    }

    public static boolean is403Exeption(@Nullable Throwable throwable) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == 403;
    }
}
