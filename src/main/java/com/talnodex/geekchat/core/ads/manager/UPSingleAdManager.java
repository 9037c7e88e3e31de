/*
 * Reduces UPAdManager to a single ad slot at list position 0, and cached views expire after the
 * fetch interval instead of the longer default. requestAdIfReadyForMore allows at most one fetch
 * per interval and rotates through extra cached ads before fetching more. The position overrides
 * shift each item down by one whenever any ad is cached.
 */
package com.talnodex.geekchat.core.ads.manager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

public class UPSingleAdManager extends UPAdManager {

    private int adPosition = 0;

    private long lastFetchAdRequest;

    public UPSingleAdManager(Activity activity) {
        super(activity);
        // Thirty seconds by default, so an ad is discarded once a new fetch is allowed.
        adCacheTime = activityAdFetchInterval;
    }

    public void requestAdIfReadyForMore() {
        Log.d(TAG, "requestAdIfReadyForMore");
        // lastFetchAdRequest starts at zero, so the first call always passes.
        if (System.currentTimeMillis() - lastFetchAdRequest >= activityAdFetchInterval) {
            Log.d(TAG, "diff:" + (System.currentTimeMillis() - lastFetchAdRequest) + ", refreshing");
            lastFetchAdRequest = System.currentTimeMillis();

            // With two or more cached ads, dropping the oldest shows the next one at index 0
            // without a network request.
            if (availableAdViews.size() > 1) {
                Log.d(TAG, "removing ad at position 0, not starting waterfall");
                availableAdViews.remove(0);
                notifyAdsChanged();
            } else {
                numberOfRequestedAds++;
                fetchAdWaterfall();
            }

        }
    }

    @Override
    protected void insertNewAdViewAndNotify(@NonNull View adView) {
        // Expired views are purged before adding, so a stale ad doesn't stay ahead of the new one
        // at index 0.
        removeExpiredCachedViews();
        super.insertNewAdViewAndNotify(adView);
    }

    @Override
    public boolean isAdAt(int position) {
        boolean viewForPosition = position == adPosition && availableAdViews.size() > 0;
        return viewForPosition;
    }

    @Nullable
    @Override
    protected View getAdViewForPosition(int position) {
        int adPosition = getAdPosition(position);

        if (adPosition < 0 || adPosition >= availableAdViews.size()) {
            return null;
        }
        return availableAdViews.get(adPosition);
    }

    @Override
    public int numberOfAdsBeforePosition(int position) {
        if (availableAdViews.size() > 0) {
            // With an ad cached, position 0 is the ad and position 3 maps to item 2.
            return position > adPosition ? 1 : 0;
        }
        return 0;
    }

    @Override
    public int getOriginalPosition(int position) {
        return position - numberOfAdsBeforePosition(position);
    }

    @Override
    public int numberOfPlacedAdsForSize(int size) {
        // With adPosition 0, any non-negative size gets one slot when an ad is cached, so 5 items
        // become 6.
        return size >= adPosition ? (availableAdViews.size() > 0 ? 1 : 0) : 0;
    }

    @Override
    public int getAdjustedSize(int size) {
        numberOfPlacedAds = numberOfPlacedAdsForSize(size);
        return size + numberOfPlacedAds;
    }

    @Override
    protected int getAdPosition(int position) {
        // Every position maps to index 0, the oldest cached ad.
        return 0;
    }
}
