/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

/**
 * Draws Google Play Services native ads with the app's ViewBinder.
 */
public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    private final ViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
