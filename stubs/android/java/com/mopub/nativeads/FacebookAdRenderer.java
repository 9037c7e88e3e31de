/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

/**
 * Draws Facebook Audience Network ads with their own layout and ids.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {

    private final FacebookViewBinder viewBinder;

    /**
     * The binder is only kept here: this stub never inflates layoutId or fills any view, unlike
     * MoPub's Facebook renderer, which builds the ad view from that layout and binds the ad's
     * title, text, media and icon through these ids.
     */
    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public static class FacebookViewBinder {

        final int layoutId;
        final int titleId;
        final int textId;
        final int callToActionId;
        final int adChoicesRelativeLayoutId;
        final int mediaViewId;
        final int adIconViewId;
        final int advertiserNameId;

        private FacebookViewBinder(Builder builder) {
            layoutId = builder.layoutId;
            titleId = builder.titleId;
            textId = builder.textId;
            callToActionId = builder.callToActionId;
            adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            mediaViewId = builder.mediaViewId;
            adIconViewId = builder.adIconViewId;
            advertiserNameId = builder.advertiserNameId;
        }

        public static class Builder {

            private final int layoutId;
            private int titleId;
            private int textId;
            private int callToActionId;
            private int adChoicesRelativeLayoutId;
            private int mediaViewId;
            private int adIconViewId;
            private int advertiserNameId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public Builder textId(int textId) {
                this.textId = textId;
                return this;
            }

            public Builder callToActionId(int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                this.adChoicesRelativeLayoutId = adChoicesRelativeLayoutId;
                return this;
            }

            public Builder mediaViewId(int mediaViewId) {
                this.mediaViewId = mediaViewId;
                return this;
            }

            public Builder adIconViewId(int adIconViewId) {
                this.adIconViewId = adIconViewId;
                return this;
            }

            public Builder advertiserNameId(int advertiserNameId) {
                this.advertiserNameId = advertiserNameId;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
