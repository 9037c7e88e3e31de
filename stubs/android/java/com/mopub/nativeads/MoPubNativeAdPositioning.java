/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

public class MoPubNativeAdPositioning {

    public static MoPubClientPositioning clientPositioning() {
        return new MoPubClientPositioning();
    }

    /**
     * Ad positions chosen by the app.
     */
    public static class MoPubClientPositioning {

        private final List<Integer> fixedPositions = new ArrayList<>();

        public MoPubClientPositioning addFixedPosition(int position) {
            if (position >= 0 && !fixedPositions.contains(position)) {
                fixedPositions.add(position);
            }
            return this;
        }
    }
}
