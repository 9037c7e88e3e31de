/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

/**
 * Flurry's binder: the MoPub ViewBinder it wraps gives the layout and ids.
 */
public class FlurryViewBinder {

    final ViewBinder staticViewBinder;

    public FlurryViewBinder(Builder builder) {
        staticViewBinder = builder.staticViewBinder;
    }

    public static class Builder {

        private final ViewBinder staticViewBinder;

        public Builder(ViewBinder staticViewBinder) {
            this.staticViewBinder = staticViewBinder;
        }
    }
}
