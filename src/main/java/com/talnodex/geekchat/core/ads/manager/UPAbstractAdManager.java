/*
 * Holds the configuration shared by the ad managers: the host activity, the change listener, the
 * MoPub placement key and the ad style. Subclasses read these fields when they build a stream ad
 * placer, and they take the request parameters and view binders from the helpers here. The style
 * set through setAdStyle picks between feed and activity layouts, so it has to be set before the
 * binders are built.
 */
package com.talnodex.geekchat.core.ads.manager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ads.AdStyle;
import com.talnodex.geekchat.core.ads.UPAdListener;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class UPAbstractAdManager {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Default for activityAdFetchInterval, thirty seconds.
     */
    public static final long DEFAULT_ACTIVITY_AD_FETCH_INTERVAL = TimeUnit.SECONDS.toMillis(30);

    /**
     * Four minutes; UPAdManager drops cached ad views older than this.
     */
    protected static final long DEFAULT_CACHE_TIME_MILLIS = TimeUnit.SECONDS.toMillis(240);

    protected UPAdListener upAdListener;

    protected final Activity activity;

    protected String moPubPlacementKey;

    protected AdStyle adStyle = AdStyle.ACTIVITY_ITEM_STYLE;

    protected long activityAdFetchInterval = DEFAULT_ACTIVITY_AD_FETCH_INTERVAL;
    protected static final int DEFAULT_PAGE_SIZE = 10;

    public UPAbstractAdManager(Activity activity) {
        this.activity = activity;
    }

    public void setUpAdListener(UPAdListener upAdListener) {
        this.upAdListener = upAdListener;
    }

    /**
     * Only stores the key and makes no SDK call; a null or empty key leaves MoPub inactive.
     */
    public void initMoPub(String placementKey) {
        moPubPlacementKey = placementKey;
    }

    public String getMoPubPlacementKey() {
        return moPubPlacementKey;
    }

    public void setAdStyle(@NonNull AdStyle adStyle) {
        this.adStyle = adStyle;
    }

    public boolean isMoPubActive() {
        // TextUtils.isEmpty treats null and "" alike, so both disable MoPub loading.
        return !TextUtils.isEmpty(moPubPlacementKey);
    }

    protected RequestParameters getMoPubRequestParameters() {
        // Requests title, text, icon, main image and call-to-action assets for every ad, whatever
        // the style.
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        return requestParameters;
    }

    protected ViewBinder getMoPubViewBinder() {
        // Feed style binds the feed layout with a main image; any other style uses the activity
        // layout, which binds no main image. Both use the same ids for icon, title, text, privacy
        // icon and call to action.
        return adStyle == AdStyle.FEED_ITEM_STYLE ? new ViewBinder.Builder(R.layout.item_ad_main_feed_tab)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.adchoises_container)
                .callToActionId(R.id.native_ad_call_action)
                .build() : new ViewBinder.Builder(R.layout.item_ad_activity_tab).iconImageId(
                R.id.native_ad_icon_image).titleId(R.id.native_ad_title).textId(R.id.native_ad_text).privacyInformationIconImageId(
                R.id.adchoises_container).callToActionId(R.id.native_ad_call_action).build();
    }

    protected FacebookAdRenderer.FacebookViewBinder getFacebookViewBinder() {
        // Facebook ads get their own binder: the feed layout adds a media view, the activity
        // layout omits it, and each layout has its own view ids.
        return adStyle == AdStyle.FEED_ITEM_STYLE ? new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_ad_fb_main_feed)
                .titleId(R.id.native_ad_feed_fb_title)
                .textId(R.id.native_ad_feed_fb_text)
                .mediaViewId(R.id.native_ad_feed_fb_main_image)
                .adIconViewId(R.id.native_ad_feed_fb_icon_image)
                .advertiserNameId(R.id.native_ad_feed_advertiser_name_text)
                .adChoicesRelativeLayoutId(R.id.adchoises_feed_container_fb)
                .callToActionId(R.id.native_ad_feed_fb_call_action)
                .build() : new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_ad_fb_activity)
                .titleId(R.id.native_ad_fb_title)
                .textId(R.id.native_ad_fb_text)
                .adIconViewId(R.id.native_ad_fb_icon_image)
                .advertiserNameId(R.id.native_ad_advertiser_name_text)
                .adChoicesRelativeLayoutId(R.id.adchoises_container_fb)
                .callToActionId(R.id.native_ad_fb_call_action)
                .build();
    }

}
