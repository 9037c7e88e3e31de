/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

/**
 * A renderer that MoPubStreamAdPlacer would use to draw a filled ad; no ad is ever filled here.
 */
public interface MoPubAdRenderer {
}
