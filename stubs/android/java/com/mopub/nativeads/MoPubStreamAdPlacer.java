/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Places native ads in a stream of items. This stand-in has no ad network behind it: every load ends
 * with no fill, so the listener's onAdLoaded never comes, and no position holds an ad.
 */
public class MoPubStreamAdPlacer {

    private static final String TAG = "MoPubStreamAdPlacer";

    private final Activity activity;
    private final MoPubNativeAdPositioning.MoPubClientPositioning positioning;
    private final List<MoPubAdRenderer> adRenderers = new ArrayList<>();
    private MoPubNativeAdLoadedListener adLoadedListener;
    private int itemCount;

    public MoPubStreamAdPlacer(Activity activity, MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        this.activity = activity;
        this.positioning = positioning;
    }

    public void registerAdRenderer(MoPubAdRenderer adRenderer) {
        adRenderers.add(adRenderer);
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        adLoadedListener = listener;
    }

    public void setItemCount(int originalCount) {
        itemCount = originalCount;
    }

    public void loadAds(String adUnitId, RequestParameters requestParameters) {
        Log.d(TAG, "loadAds(" + adUnitId + "): no ad network here, no fill");
    }

    public void placeAdsInRange(int startPosition, int endPosition) {
        // Nothing was loaded, so nothing is placed.
    }

    /**
     * The ad view at the position, or null when the position holds no ad (always, here).
     */
    public View getAdView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * The NativeAd at the position, or null when the position holds no ad (always, here).
     */
    public Object getAdData(int position) {
        return null;
    }

    /**
     * Releases the renderers and the listener; the placer is not used again.
     */
    public void destroy() {
        adRenderers.clear();
        adLoadedListener = null;
    }
}
