/*
 * Presenter for the notifications feed. It asks the API for interactions since the last sync,
 * records a newer sync time and saves the result to Realm. It then reads, converts and sorts all
 * stored interactions and shows them. The chain runs on the io scheduler and delivers results on
 * the main thread.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import com.talnodex.geekchat.core.ads.AdStyle;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.realm.converters.InteractionConverter;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.ui.myactivity.interfaces.MyFeedViewInterface;
import com.talnodex.geekchat.core.utils.InteractionUtils;
import com.talnodex.geekchat.core.viewmodel.models.VMInteraction;

import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationsViewPresenter extends BaseMyFeedPresenter<VMInteraction, MyFeedViewInterface<VMInteraction>> {

    /**
     * Look-back window in days, used when no sync date has been stored yet.
     */
    private static final int MIN_DAYS_TO_SYNC_INTERACTIONS = 7;

    public NotificationsViewPresenter(RealmManager realmManager) {
        super(realmManager);
    }

    @Override
    public void fetchData() {
        viewInterface.setRefreshingSRL(true);
        final long storedSyncDateInSec = appPreferences.getNotificationsLastSyncDate();
        long smallestTimestampInSec = storedSyncDateInSec;
        // Zero means never synced, so the window becomes now minus 7*24*60*60 = 604800 seconds;
        // for example, now at 1,000,000 s gives 395,200 s.
        if (smallestTimestampInSec == 0L) {
            smallestTimestampInSec = ((new Date().getTime()) / 1000) - (MIN_DAYS_TO_SYNC_INTERACTIONS * 24 * 60 * 60);
        }

        apiService.getInteractions(smallestTimestampInSec).
                flatMap(responseInteractions -> {
                    // Update the timestamp only if something was received
                    if (!responseInteractions.isEmpty()) {
                        // The first element's create date, converted from milliseconds to seconds,
                        // becomes the start of the next request.
                        appPreferences.setNotificationsLastSyncDate(
                                responseInteractions.get(0).getCreateDate().getTime() / 1000);
                    }

                    // Save incoming Interactions to realm
                    return realmManager.addOrUpdateUserNotificationsAsync(
                            InteractionConverter.fromResponseInteractionList(responseInteractions));
                }).
                flatMap(v -> {
                    // Retrieve Interactions from Realm and sort them
                    List<VMInteraction> vmInteractions = InteractionConverter
                            .toVMInteractionListFromDBInteractionList(realmManager.getAllInteractions());
                    // Sorting covers everything in Realm, not only the new response, so the list
                    // shows the full stored history.
                    return InteractionUtils.INSTANCE.sortInteractions(vmInteractions);
                }).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        sortedInteractions -> {
                            viewInterface.clearElements();
                            viewInterface.addElements(sortedInteractions);
                            viewInterface.setRefreshingSRL(false);
                            viewInterface.validateEmptyViewVisibility();
                        }, e -> {
                            logger.e(TAG, e);
                            // Restores the value read at the start, undoing an advance made before
                            // a later step failed. If that value was zero, the next fetch falls
                            // back to the 7-day window again.
                            appPreferences.setNotificationsLastSyncDate(storedSyncDateInSec);
                            viewInterface.setRefreshingSRL(false);
                            viewInterface.validateEmptyViewVisibility();
                        });
    }

    @Override
    public void scrollListToTop() {
        this.viewInterface.scrollListToTop();
    }

    /**
     * Prepends at position 0 without sorting or saving to Realm; the next fetchData rebuilds the
     * list from storage.
     */
    public void insertInteraction(VMInteraction vmInteraction) {
        this.viewInterface.addItem(0, vmInteraction);
    }

    protected void initAdManager(ResponseCommunity community) {
        upSingleAdManager.initMoPub(community.getAdInfoAndroid().getMoPubAdUnitInteractions());
        upSingleAdManager.setAdStyle(AdStyle.ACTIVITY_ITEM_STYLE);
    }
}
