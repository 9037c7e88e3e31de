/*
 * Presenter for the direct-message conversations list. It loads conversations from the API, stores
 * them in Realm and shows the full stored set. Removing one conversation or all selected ones goes
 * through one shared observable that deletes on the server and then drops the conversation from
 * Realm and from the view. Ads come from the conversations ad unit.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import android.support.annotation.Nullable;

import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ads.AdStyle;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.realm.converters.UserConversationConverter;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.ui.myactivity.views.UserConversationsView;
import com.talnodex.geekchat.core.viewmodel.models.VMUserConversation;

import rx.Observable;

public class DirectMessagesViewPresenter extends SelectableActivitiesPresenter<VMUserConversation, UserConversationsView> {

    public DirectMessagesViewPresenter(RealmManager realmManager) {
        super(realmManager);
    }

    /**
     * The observable is lazy, so nothing is sent until a caller subscribes. The Realm and view
     * removal runs only when the server call emits, so a failed request leaves the local list
     * unchanged.
     */
    private Observable<ResponseUserProfile> getConversationRemovingObservable(VMUserConversation vmUserConversation) {
        return apiService.
                removeUserConversation(vmUserConversation.getId()).
                doOnNext(item -> {
                    realmManager.removeConversation(vmUserConversation.getId());
                    viewInterface.removeItem(vmUserConversation);
                });
    }

    /**
     * Errors only show a message; no loader or selection state is touched here.
     */
    public void onConversationLeaveClicked(final VMUserConversation vmUserConversation) {
        getConversationRemovingObservable(vmUserConversation).
                subscribe(
                        userProfile -> {
                        },
                        e -> navigator.showErrorMsg(R.string.failed_to_delete_dm_converstion));
    }

    /**
     * Each selected item becomes its own removal, merged by flatMap, and an error from any one of
     * them ends the stream. doAfterTerminate then hides the loader and leaves selection mode
     * whether the stream completed or failed, including for an empty selection.
     */
    public void onConversationsRemovePressed() {
        Observable.from(((UserConversationsView) viewInterface).getSelectedItems()).
                flatMap(this::getConversationRemovingObservable).
                doAfterTerminate(() -> {
                    navigator.hideLoader();
                    setItemsSelectableAndOptionsMenu(false);
                }).subscribe(
                userProfile -> {
                },
                e -> navigator.showErrorMsg(R.string.failed_to_leave_dm_conversation_message));
    }

    /**
     * Once the async write finishes, the view is rebuilt from all conversations in Realm, not just
     * the response. An API error only stops the refresh indicator and rechecks the empty view.
     */
    @Override
    public void fetchData() {
        viewInterface.setRefreshingSRL(true);
        apiService.getUserConversations().
                subscribe(
                        userConversations -> realmManager.addOrUpdateUserConversationsAsync(
                                UserConversationConverter.fromResponseUserConvesationList(userConversations),
                                () -> {
                                    viewInterface.clearElements();
                                    ((UserConversationsView) viewInterface).addElements(UserConversationConverter.toVMListFromDBList(realmManager.getAllConversations()));
                                    viewInterface.setRefreshingSRL(false);
                                    viewInterface.validateEmptyViewVisibility();
                                },
                                throwable -> {

                                }), throwable -> {
                    viewInterface.setRefreshingSRL(false);
                    viewInterface.validateEmptyViewVisibility();
                });
    }

    @Override
    public void scrollListToTop() {
        viewInterface.scrollListToTop();
    }

    protected void initAdManager(ResponseCommunity community) {
        upSingleAdManager.initMoPub(community.getAdInfoAndroid().getMoPubAdUnitConversations());
        upSingleAdManager.setAdStyle(AdStyle.ACTIVITY_ITEM_STYLE);
    }

    public void insertConversation(@Nullable VMUserConversation conversation) {
        ((UserConversationsView) viewInterface).insertOrUpdateItem(conversation);
    }

}
