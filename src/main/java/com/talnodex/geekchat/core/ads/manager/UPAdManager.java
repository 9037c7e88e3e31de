/*
 * Keeps a time-stamped cache of native ad views loaded through a MoPub stream ad placer and maps
 * list positions onto them, with one ad after every ten items. A list adapter calls
 * getAdjustedSize, isAdAt, getAdView and getOriginalPosition to interleave ads with its items,
 * while requestNewAd counts a demand and starts a fetch. The placer is built lazily with a
 * one-item stream whose only ad slot is position 0, and each loaded ad view is read from that slot
 * and appended to the cache. Cache changes go to the listener on the main thread.
 */
package com.talnodex.geekchat.core.ads.manager;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.AppEventsConstants;
import com.talnodex.geekchat.core.utils.logs.L;
import com.talnodex.geekchat.core.utils.logs.UPEventLogger;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.FlurryNativeAdRenderer;
import com.mopub.nativeads.FlurryViewBinder;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UPAdManager extends UPAbstractAdManager {

    protected final int itemPageSize = DEFAULT_PAGE_SIZE;

    private final MoPubNativeAdLoadedListener moPubNativeAdLoadedListener = new AftyMoPubNativeAdLoadedListener();

    private MoPubStreamAdPlacer moPubStreamAdPlacer;

    /**
     * Cached ad views in load order, where index n is the ad for the nth slot; createdAtAdView
     * holds each view's insertion time for expiry.
     */
    protected final List<View> availableAdViews = new ArrayList<>();
    protected final Map<View, Long> createdAtAdView = new HashMap<>();

    /**
     * Ads asked for but not yet delivered; both cache hits and loaded ads decrement it.
     */
    protected int numberOfRequestedAds = 0;
    protected long adCacheTime = DEFAULT_CACHE_TIME_MILLIS;
    /**
     * Set by getAdjustedSize as a side effect; fetchAdWaterfall compares it with the cache size to
     * tell whether a cached ad is still unshown.
     */
    protected int numberOfPlacedAds = 0;
    private int helperCount = 0;

    /**
     * Listener calls and load callbacks are posted here so that they run on the main thread.
     */
    protected final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private static final int ADS_RANGE_LOWER_POSITION = 0;
    private static final int ADS_RANGE_HIGHER_POSITION = 3;
    protected UPEventLogger eventLogger;

    public UPAdManager(Activity activity) {
        super(activity);
        eventLogger = new UPEventLogger(activity);
    }

    /**
     * Clears the cache and destroys the placer; a later fetch builds a new placer.
     */
    public void onDestroy() {
        availableAdViews.clear();
        createdAtAdView.clear();
        if (moPubStreamAdPlacer != null) {
            moPubStreamAdPlacer.destroy();
            moPubStreamAdPlacer = null;
        }
    }

    // One ad slot follows every itemPageSize items
    protected int getAdPosition(int position) {
        // With itemPageSize 10, position 10 gives 11/11-1 = 0 and position 21 gives 22/11-1 = 1,
        // while positions 0 to 9 give -1, which means no ad.
        return ((position + 1) / (itemPageSize + 1)) - 1;
    }

    @Nullable
    protected View getAdViewForPosition(int position) {
        int adPosition = getAdPosition(position);

        // Negative indexes and slots beyond the cache both yield null, so a slot without a loaded
        // ad is treated as an ordinary item.
        if (adPosition < 0 || adPosition >= availableAdViews.size()) {
            return null;
        }
        return availableAdViews.get(adPosition);
    }

    public boolean isAdAt(int position) {
        // Needs both the slot test and a loaded ad, so position 21 is an ad only when at least two
        // ads are cached.
        return ((position + 1) % (itemPageSize + 1) == 0) && getAdViewForPosition(position) != null;
    }

    public int numberOfAdsBeforePosition(int position) {
        // Counts the slots that come before this position: position 25 gives 25/11 = 2 (slots 10
        // and 21). The result is capped by the cache size so unfilled slots don't shift items.
        int numberOfAds = position / (itemPageSize + 1);
        return Math.min(availableAdViews.size(), numberOfAds);
    }

    public int getOriginalPosition(int position) {
        // With three cached ads, position 25 maps to item 23.
        return position - numberOfAdsBeforePosition(position);
    }

    public int numberOfPlacedAdsForSize(int size) {
        // 25 items give 25/10 = 2 slots, reduced to the number of cached ads.
        return Math.min(size / itemPageSize, availableAdViews.size());
    }

    public int getAdjustedSize(int size) {
        // Stores the count so fetchAdWaterfall can see whether every cached ad is already placed.
        numberOfPlacedAds = numberOfPlacedAdsForSize(size);
        return size + numberOfPlacedAds;
    }

    public View getAdView(int position, View view) {
        View adView = getAdViewForPosition(position);
        Log.d(TAG, "getAdView(" + position + ") -> " + adView);
        return adView;
    }

    public void requestNewAd() {
        numberOfRequestedAds++;
        fetchAdWaterfall();
    }

    protected void removeExpiredCachedViews() {
        // Collects first and removes afterwards so the list isn't changed while indexed, and a
        // view without a timestamp counts as expired. Removing early entries shifts later ads to
        // lower slots.
        List<View> viewsToRemove = new ArrayList<>();
        for (int i = 0; i < availableAdViews.size(); i++) {

            View viewToCheck = availableAdViews.get(i);

            Long creationTime = createdAtAdView.get(viewToCheck);
            if (creationTime == null) {
                viewsToRemove.add(viewToCheck);
            } else {
                if ((System.currentTimeMillis() - creationTime) >= adCacheTime) {
                    viewsToRemove.add(viewToCheck);
                }
            }
        }

        for (View viewToRemove : viewsToRemove) {
            availableAdViews.remove(viewToRemove);
            createdAtAdView.remove(viewToRemove);
        }
    }

    public void refreshAds() {
        removeExpiredCachedViews();
        notifyAdsChanged();
    }

    private int getUniquePosition() {
        return helperCount++;
    }

    protected void fetchAdWaterfall() {
        Log.d(TAG, "fetchAdWaterfall");
        // The request event is logged on every call, before either early return.
        eventLogger.logEvent(AppEventsConstants.EVENT_REQUEST_AD);

        if (numberOfRequestedAds <= 0) {
            Log.d(TAG, "numberOfRequestedAds <= 0, returning");
            return;
        }

        // A cached ad is still unplaced, so the demand is served from the cache and the adapter is
        // told to redraw instead of fetching.
        if (numberOfPlacedAds < availableAdViews.size()) {
            Log.d(TAG, "numberOfPlacedAds < availableAdViews.size(), returning");
            numberOfRequestedAds--;
            notifyAdsChanged();
            return;
        }

        waterFallRequestMoPubAds();
    }

    protected void insertNewAdViewAndNotify(@NonNull View adView) {
        Log.d(TAG, "insertNewAdViewAndNotify");
        availableAdViews.add(adView);
        // Timestamped on insertion for removeExpiredCachedViews; the counter stops at zero because
        // ads can arrive with no pending request.
        createdAtAdView.put(adView, System.currentTimeMillis());

        if (numberOfRequestedAds > 0) {
            numberOfRequestedAds--;
        }

        notifyAdsChanged();
    }

    protected void notifyAdsChanged() {
        Log.d(TAG, "notifyAdsChanged");
        if (upAdListener != null) {
            // Posting makes onAdsChanged run on the main looper even when this is called from
            // another thread.
            mainThreadHandler.post(() -> upAdListener.onAdsChanged());
        } else {
            Log.e(TAG, "OMG, upAdListener == null, nooooo");
        }
    }

    private boolean isActivityAlive() {
        if (activity != null && !activity.isFinishing()) {
            // Activity.isDestroyed exists only from API 17; earlier versions rely on isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= 17) {
                return !activity.isDestroyed();
            }
            return true;
        }

        return false;
    }

    protected void initMoPubStreamPlacer() {
        // Without a placement key no placer is made, so waterFallRequestMoPubAds stops at its
        // second null check.
        if (!isMoPubActive()) {
            return;
        }
        final ViewBinder mopubViewBinder = getMoPubViewBinder();

        FlurryViewBinder flurryViewBinder = new FlurryViewBinder(new FlurryViewBinder.Builder(mopubViewBinder));
        FlurryNativeAdRenderer flurryNativeAdRenderer = new FlurryNativeAdRenderer(flurryViewBinder);
        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(getFacebookViewBinder());
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(mopubViewBinder);
        GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(mopubViewBinder);

        // One stream item with one fixed ad position at 0 means the placer holds at most one ad,
        // which onAdLoaded reads back from slot 0.
        MoPubNativeAdPositioning.MoPubClientPositioning positioning = MoPubNativeAdPositioning.clientPositioning();
        positioning.addFixedPosition(ADS_RANGE_LOWER_POSITION);

        moPubStreamAdPlacer = new MoPubStreamAdPlacer(activity, positioning);

        int itemCount = 1;
        moPubStreamAdPlacer.setItemCount(itemCount);

        moPubStreamAdPlacer.setAdLoadedListener(moPubNativeAdLoadedListener);

        moPubStreamAdPlacer.registerAdRenderer(flurryNativeAdRenderer);
        moPubStreamAdPlacer.registerAdRenderer(facebookAdRenderer);
        moPubStreamAdPlacer.registerAdRenderer(googlePlayServicesAdRenderer);
        moPubStreamAdPlacer.registerAdRenderer(moPubStaticNativeAdRenderer);
    }

    private void waterFallRequestMoPubAds() {
        Log.d(TAG, "waterfall to MoPub");
        if (!isActivityAlive()) {
            Log.d(TAG, "activity null, returning");
            return;
        }

        if (moPubStreamAdPlacer == null) {
            initMoPubStreamPlacer();
        }

        if (moPubStreamAdPlacer == null) {
            Log.d(TAG, "moPubStreamAdPlacer == null, returning");
            return;
        }

        final RequestParameters moPubRequestParameters = getMoPubRequestParameters();
        // loadAds starts the request, and placeAdsInRange asks the placer to fill positions 0 to
        // 3, a range that holds the fixed slot.
        moPubStreamAdPlacer.loadAds(moPubPlacementKey, moPubRequestParameters);
        moPubStreamAdPlacer.placeAdsInRange(ADS_RANGE_LOWER_POSITION, ADS_RANGE_HIGHER_POSITION);
    }

    private String getMoPubAdNetworkType(@Nullable NativeAd nativeAd) {
        if (nativeAd == null) {
            L.e(TAG, new Exception("native ad or base native ad is null"));
            return "";
        }


        // Classifies by the lower-cased class name of the base ad and tests in order: a name
        // containing "facebook" gives "fb", and a name that matches nothing gives "u". A null ad
        // is logged and gives an empty code.
        String baseNativeAdClassName = nativeAd.getBaseNativeAd().getClass().getSimpleName().toLowerCase();

        if (baseNativeAdClassName.contains("facebook")) {
            return "fb";
        }

        if (baseNativeAdClassName.contains("mopub")) {
            return "mp";
        }

        if (baseNativeAdClassName.contains("flurry")) {
            return "fl";
        }

        if (baseNativeAdClassName.contains("google")) {
            return "go";
        }

        return "u";
    }

    private class AftyMoPubNativeAdLoadedListener implements MoPubNativeAdLoadedListener {

        @Override
        public void onAdLoaded(int position) {
            // Runs on the main thread and rechecks the activity and the placer, since either can
            // be gone by the time the post runs.
            mainThreadHandler.post(() -> {
                L.d(TAG, "mopub onAdLoaded, position: " + position);
                if (!isActivityAlive()) {
                    Log.d(TAG, "activity null, returning");
                    return;
                }

                if (moPubStreamAdPlacer == null) {
                    Log.d(TAG, "moPubStreamAdPlacer null, returning");
                    return;
                }

                moPubStreamAdPlacer.placeAdsInRange(ADS_RANGE_LOWER_POSITION, ADS_RANGE_HIGHER_POSITION);
                // Always reads slot 0 rather than the reported position, because that is the only
                // fixed ad position.
                final View nativeAdView = moPubStreamAdPlacer.getAdView(ADS_RANGE_LOWER_POSITION, null, null);

                // With no view, the load is handled as a removal, which only logs.
                if (nativeAdView == null) {
                    onAdRemoved(position);
                } else {
                    final NativeAd nativeAd = (NativeAd) moPubStreamAdPlacer.getAdData(ADS_RANGE_LOWER_POSITION);
                    ((TextView) nativeAdView.findViewById(R.id.type)).setText(getMoPubAdNetworkType(nativeAd));
                    insertNewAdViewAndNotify(nativeAdView);
                }
            });
        }

        @Override
        public void onAdRemoved(int position) {
            mainThreadHandler.post(() -> L.d(TAG, "mopub onAdRemoved, position: " + position));
        }
    }

}
