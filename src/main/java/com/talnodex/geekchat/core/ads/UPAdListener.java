/*
 * Posted on the main thread whenever an ad manager's cached ads change.
 */
package com.talnodex.geekchat.core.ads;

public interface UPAdListener {

    void onAdsChanged();
}
