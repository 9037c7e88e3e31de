/*
 * Copies each request with the community header taken from the app constants. It then decides from
 * the method and URL whether to also add the device id header before passing the request down the
 * chain.
 */
package com.talnodex.geekchat.core.rest.interceptors;

import com.talnodex.geekchat.core.AppDelegate;
import com.talnodex.geekchat.core.utils.UserUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp Interceptor that adds the community header to every request and the device id header where needed.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // addHeader appends rather than replaces, so a request already carrying this header would
        // send it twice.
        Request requestWithUserAgent = originalRequest.newBuilder()
                .addHeader("X-Afty-Community", AppDelegate.getInstance().getConstants().getCommunityId())
                .build();

        if (needToAddDeviceIdHeader(originalRequest)) {
            requestWithUserAgent = requestWithUserAgent.newBuilder()
                    .addHeader("device_id", UserUtils.getDeviceID(AppDelegate.getInstance().getContext()))
                    .build();
        }

        return chain.proceed(requestWithUserAgent);
    }

    /**
     * Returns false for three calls only: POST to any URL containing "users/login", POST whose
     * last path piece is "/users", and GET whose last piece is "/community".
     */
    private boolean needToAddDeviceIdHeader(Request request) {
        String url = request.url().toString();

        boolean login = "POST".equalsIgnoreCase(request.method())
                && url.contains("users/" + "login");

        boolean registration = "POST".equalsIgnoreCase(request.method())
                && "/users".equalsIgnoreCase(url.substring(url.lastIndexOf("/")));

        boolean community = "GET".equals(request.method())
                && "/community".equalsIgnoreCase(url.substring(url.lastIndexOf("/")));

        return !login && !registration && !community;
    }
}
