package com.talnodex.geekchat.core.rest.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor in front of the disk cache. Requests pass unchanged. A response that brings
 * no Cache-Control of its own is marked no-cache: the cache may keep it, but it is checked with
 * the server before reuse, so a stale copy is never shown.
 */
public class CacheControlInterceptor implements Interceptor {

    private static final String HEADER_CACHE_CONTROL = "Cache-Control";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.header(HEADER_CACHE_CONTROL) != null) {
            return response;
        }
        return response.newBuilder()
                .header(HEADER_CACHE_CONTROL, "no-cache")
                .build();
    }
}
