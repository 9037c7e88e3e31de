/*
 * Presenter for the user's groups list. It fetches groups for the main user, stores them in Realm,
 * shows only those the view accepts as valid, and logs each rejected one with its server and
 * stored forms. Leaving a group, alone or as part of a selection, shares one observable that turns
 * off push, removes the group on the server, and then clears it from Realm, preferences, the view
 * and the chat manager. Push toggling updates preferences first and rolls them back if the server
 * call fails.
 */
package com.talnodex.geekchat.core.ui.myactivity.presenters;

import android.support.annotation.Nullable;

import com.talnodex.geekchat.GeekingApplication;
import com.talnodex.geekchat.R;
import com.talnodex.geekchat.core.ads.AdStyle;
import com.talnodex.geekchat.core.realm.RealmManager;
import com.talnodex.geekchat.core.realm.converters.FullGroupConverter;
import com.talnodex.geekchat.core.rest.ErrorUtils;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.ui.chat.ChatManager;
import com.talnodex.geekchat.core.ui.myactivity.exceptions.InvalidGroupsAdapterElementException;
import com.talnodex.geekchat.core.ui.myactivity.views.GroupsView;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GroupsViewPresenter extends SelectableActivitiesPresenter<VMFullGroup, GroupsView> {


    /**
     * Filled by the component injection in the constructor, and used only to serialise groups into
     * the logged exception message.
     */
    @Inject
    protected Gson gson;
    /**
     * Also filled by the constructor's injection; it is told to leave each group after that
     * group's server removal succeeds.
     */
    @Inject
    protected ChatManager chatManager;

    public void onGroupLeaveClick(final VMFullGroup group) {
        getRemoveGroupObservable(group).subscribe(
                responseUser -> {
                },
                e -> navigator.showErrorMsg(R.string.failed_to_delete_discussion));
    }

    /**
     * flatMap calls getRemoveGroupObservable as each selected item arrives, so push is turned off
     * for every group reached, even if its request then fails. The first error ends the stream,
     * and doAfterTerminate always hides the loader and leaves selection mode.
     */
    public void onGroupsRemovePressed() {
        Observable.
                from(((GroupsView) viewInterface).getSelectedItems()).
                flatMap(this::getRemoveGroupObservable).
                doAfterTerminate(() -> {
                    navigator.hideLoader();
                    setItemsSelectableAndOptionsMenu(false);
                }).subscribe(
                responseUser -> {
                },
                e -> navigator.showErrorMsg(R.string.failed_to_leave_discussion_message));
    }

    /**
     * Push is turned off here, when the observable is built, before the request is sent and
     * whatever its outcome. The local cleanup in doOnNext runs only once the server call emits.
     */
    private Observable<ResponseUser> getRemoveGroupObservable(VMFullGroup item) {
        appPreferences.offPushForGroup(item.getId());
        return apiService.
                removeGroup(item.getId()).
                doOnNext(responseUser -> {
                    realmManager.removeGroup(item.getId());
                    appPreferences.removeUserGroup(item.getId());
                    viewInterface.removeItem(item);
                    chatManager.leaveGroup(new ResponseGroup(item.getId(), item.getTitle()));
                });
    }

    /**
     * The new state is the opposite of membership in the push set: a group already in it gives
     * enable false and is switched off.
     */
    public void onGroupNotificationsToggleClicked(VMFullGroup group, int position) {
        boolean enable = !appPreferences.getPushNotificationGroups().contains(group.getId());
        setPushNotifications(enable, group, position);
    }

    public GroupsViewPresenter(RealmManager realmManager) {
        super(realmManager);
        // Injection must follow super and must come before any use of gson or chatManager.
        GeekingApplication.getAppComponent().inject(this);
    }

    @Override
    public void fetchData() {
        // Leaves selection mode before the list is cleared and rebuilt.
        setItemsSelectableAndOptionsMenu(false);
        viewInterface.setRefreshingSRL(true);
        apiService.getUserGroups(appPreferences.getMainUserId()).
                subscribe(
                        groups -> realmManager.addOrUpdateUserGroupsAsync(
                                FullGroupConverter.fromResponseGroupList(groups),
                                () -> {
                                    viewInterface.clearElements();
                                    List<VMFullGroup> vmFullGroups = FullGroupConverter.toVMFullGroupListFromDBFullGroupList(realmManager.getAllGroups());
                                    List<VMFullGroup> validElements = new ArrayList<>();
                                    for (int i = 0; i < vmFullGroups.size(); i++) {
                                        VMFullGroup vmFullGroup = vmFullGroups.get(i);
                                        // Groups the view rejects are kept out of the list. For
                                        // each one, the matching server group is looked up by id
                                        // and both forms are logged as JSON; nothing is logged if
                                        // no server entry matches.
                                        if (((GroupsView) viewInterface).isValidElement(vmFullGroup)) {
                                            validElements.add(vmFullGroup);
                                        } else {
                                            Observable.
                                                    from(groups).
                                                    filter(group -> group.id.equals(vmFullGroup.getId())).
                                                    subscribe(
                                                            group -> {
                                                                navigator.logError(new InvalidGroupsAdapterElementException(
                                                                        "Rest: " + gson.toJson(group) +
                                                                                "DB: " + gson.toJson(vmFullGroup)));
                                                            }, e -> {
                                                            });
                                        }
                                    }
                                    ((GroupsView) viewInterface).addElements(validElements);
                                    viewInterface.setRefreshingSRL(false);
                                    viewInterface.validateEmptyViewVisibility();
                                },
                                throwable -> {

                                }),
                        throwable -> {
                            viewInterface.setRefreshingSRL(false);
                            viewInterface.validateEmptyViewVisibility();
                        });
    }

    @Override
    public void scrollListToTop() {
        viewInterface.scrollListToTop();
    }

    /**
     * A null group is passed on to insertOrUpdateItem unchanged.
     */
    public void insertGroup(@Nullable VMFullGroup group) {
        ((GroupsView) viewInterface).insertOrUpdateItem(group);
    }

    protected void initAdManager(ResponseCommunity community) {
        upSingleAdManager.initMoPub(community.getAdInfoAndroid().getMoPubAdUnitGroups());
        upSingleAdManager.setAdStyle(AdStyle.ACTIVITY_ITEM_STYLE);
    }

    /**
     * Optimistic update: the preferences and the row change at once, and the error handler
     * restores the previous preference and redraws the row. For example, enabling push and then
     * getting a 403 shows the blocked message and turns push back off.
     */
    private void setPushNotifications(boolean enable, VMFullGroup item, int position) {
        String groupId = item.getId();
        if (enable) {
            appPreferences.onPushForGroup(groupId);
        } else {
            appPreferences.offPushForGroup(groupId);
        }
        ((GroupsView) viewInterface).invalidateItem(item, position);
        apiService.togglePushNotifications(groupId, enable).subscribe(
                s -> {

                },
                e -> {
                    if (ErrorUtils.is403Exeption(e)) {
                        navigator.showErrorMsg(R.string.talkchain_blocked_from_group);
                    } else {
                        navigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error);
                    }
                    if (enable) {
                        appPreferences.offPushForGroup(groupId);
                    } else {
                        appPreferences.onPushForGroup(groupId);
                    }
                    ((GroupsView) viewInterface).invalidateItem(item, position);
                });
    }
}
