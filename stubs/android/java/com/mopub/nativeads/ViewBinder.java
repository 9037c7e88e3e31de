/*
 * Replacement of MoPub's native-ads SDK for this build (the SDK is served by no registry here): a plain
 * stand-in that never fills an ad, so the app's no-ad paths run.
 */
package com.mopub.nativeads;

/**
 * The layout of an ad and the ids of its views.
 */
public class ViewBinder {

    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int mainImageId;
    final int iconImageId;
    final int privacyInformationIconImageId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
    }

    public static class Builder {

        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int privacyInformationIconImageId;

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

        public Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            this.privacyInformationIconImageId = privacyInformationIconImageId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
