/*
 * Shared presenter for the activity feed tabs, typed by element T and view V. Callers set the
 * view, navigator and ad manager through setters before use. setupAds configures the ad unit
 * through the subclass hook initAdManager when community ad info exists. markAllElementsAsRead and
 * ad requests are passed on to the view and the ad manager.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import com.talnodex.geekchat.core.ads.manager.UPSingleAdManager;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.ui.UPBasePresenter;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedNavigator;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedPresenter;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedViewInterface;

public abstract class BaseMyFeedPresenter<T, V extends MyFeedViewInterface<T>> extends UPBasePresenter implements MyFeedPresenter {

    protected V viewInterface;
    protected MyFeedNavigator navigator;
    protected UPSingleAdManager upSingleAdManager;

    public BaseMyFeedPresenter(RealmManager realmManager) {
        this.realmManager = realmManager;
    }

    public void setupAds(final UPSingleAdManager upSingleAdManager) {
        this.upSingleAdManager = upSingleAdManager;
        ResponseCommunity community = appPreferences.getCommunity();
        if (community != null && community.getAdInfoAndroid() != null) {
            initAdManager(community);
        }
        // The listener is installed even without ad info; when it fires it calls validateItems, so
        // setViewInterface must have run first.
        upSingleAdManager.setUpAdListener(() -> viewInterface.validateItems());
    }

    abstract void initAdManager(ResponseCommunity community);

    @Override
    public void markAllElementsAsRead() {
        viewInterface.markElementsAsRead();
    }

    public void setViewInterface(V viewInterface) {
        this.viewInterface = viewInterface;
    }

    public void setNavigator(final MyFeedNavigator navigator) {
        this.navigator = navigator;
    }

    /**
     * The null check lets this run before setupAds, in which case no ad is requested.
     */
    public void requestAdIfReadyForMore() {
        if (upSingleAdManager != null) {
            upSingleAdManager.requestAdIfReadyForMore();
        }
    }

    public void onViewVisible() {
        requestAdIfReadyForMore();
    }
}
