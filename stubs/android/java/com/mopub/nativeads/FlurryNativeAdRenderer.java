/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

/**
 * Draws Flurry native ads with a FlurryViewBinder.
 */
public class FlurryNativeAdRenderer implements MoPubAdRenderer {

    private final FlurryViewBinder viewBinder;

    public FlurryNativeAdRenderer(FlurryViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
