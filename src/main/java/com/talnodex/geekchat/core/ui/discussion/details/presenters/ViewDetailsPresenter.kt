/*
 * Presents the details screen of an existing group, where what the viewer may change or do depends
 * on a mode code passed in. The constructor reconciles the member list, marking owner and
 * moderators and placing the main user first. Member taps build action menus, and chosen actions
 * block, unblock or reassign ownership, then update the local model and redraw the view.
 * Submitting compares the edited view model with the stored group, sends an update, then uploads a
 * newly picked image under the id the server returns. Back and submit both use the same change
 * detection.
 */
package com.talnodex.geekchat.core.ui.discussion.details.presenters

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.imageuploader.ImageUploadException
import com.talnodex.geekchat.core.rest.model.ResponseLimitedGroup
import com.talnodex.geekchat.core.ui.discussion.details.interfaces.GroupDetailsViewInterface
import com.talnodex.geekchat.core.ui.discussion.details.interfaces.ViewDetailsPresenterInterface
import com.talnodex.geekchat.core.ui.posting.interfaces.group.BaseGroupNavigator
import com.talnodex.geekchat.core.ui.posting.interfaces.group.ViewDetailsNavigator
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel.GroupMemberType
import com.talnodex.geekchat.core.ui.posting.models.GroupVM
import com.talnodex.geekchat.core.utils.ImageHelper
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * viewDetailsMode is one of the CODE_* values below and is fixed for the presenter's life. group
 * is the stored state that edits are compared against, and members is the member list as it was
 * when the screen opened.
 */
class ViewDetailsPresenter(private var viewDetailsMode: Int,
                           var group: VMFullGroup,
                           groupViewModel: GroupVM,
                           val members: ArrayList<GroupMemberModel>,
                           viewDetailsNavigator: ViewDetailsNavigator) : BaseGroupPresenter<ViewDetailsNavigator, GroupDetailsViewInterface>(groupViewModel, viewDetailsNavigator), ViewDetailsPresenterInterface {


    /**
     * Reached from the block warning shown for action code 2, so the block only runs once the user
     * confirms.
     */
    override fun onBlockUserActionClick(groupMember: GroupMemberModel) {
        blockUser(groupMember)
    }


    /**
     * The base class sees every code first. Codes 1, 4 and 5 have no branch here.
     */
    override fun onMemberActionClick(groupMember: GroupMemberModel, memberActionType: Int) {
        super.onMemberActionClick(groupMember, memberActionType)
        // action codes: 2 block, 6 reassign owner, 7 unblock
        when (memberActionType) {
            2 -> groupView.showBlockWarning(groupMember)
            6 -> {
                groupNavigator.showLoader(false)
                // ownership changes on the server before the local model does, so a failed call
                // leaves the old owner shown and only logs the error.
                apiService.reassignGroupCreator(group.id, groupMember.id)
                        .doAfterTerminate({ groupNavigator.hideLoader() })
                        .subscribe(Action1 { response ->
                            val oldOwner = viewModel.members.firstOrNull { it.memberType == GroupMemberType.OWNER }
                            oldOwner?.memberType = GroupMemberType.DEFAULT
                            // The new owner is looked up by the id the server returns, not by the
                            // tapped member, so the local model follows the server's answer.
                            val member = viewModel.members.firstOrNull { it.id == response.createdById }
                            member?.memberType = GroupMemberType.OWNER
                            viewModel.createdBy = response.createdById
                            groupView.showMembers(viewModel.members)
                        }, Action1 { error -> groupNavigator.logError(error) })
            }

            7 -> unblockUser(groupMember)
        }
    }

    /**
     * The base checks must pass, and the viewer must be creator, admin or moderator; a default
     * user can never submit.
     */
    override fun isGroupAvailableToSubmit(): Boolean {
        return super.isGroupAvailableToSubmit() && (viewDetailsMode == CODE_ADMIN ||
                viewDetailsMode == CODE_CREATOR ||
                viewDetailsMode == CODE_MOD)
    }

    /**
     * The change check comes first, so a default user, for whom isGroupDataChanged is always
     * false, sees the "not changed" message rather than the permission warning.
     */
    override fun onSubmitButtonClick() {
        if (!isGroupDataChanged()) {
            groupNavigator.showErrorMsg(R.string.warning_group_data_not_changed)
            return
        }
        // The warning text depends on whether roleplay is switched on in the edited model, not in
        // the stored group.
        if (!isGroupAvailableToSubmit()) {
            val id = if (viewModel.isRoleplayEnabled)
                R.string.talkchain_warning_msg_for_roleplays
            else
                R.string.talkchain_warning_msg_for_discussions
            groupNavigator.showErrorMsg(id)
            return
        }

        groupNavigator.showLoader(false)
        createUpdateGroupObservable()
                .flatMap {
                    viewModel.id = it.id
                    uploadImagesIfNeeded(it.id!!)
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    groupNavigator.hideLoader()
                    groupNavigator.finishScreen()
                }, { error ->
                    groupNavigator.hideLoader()
                    groupNavigator.logError(error)
                    // A failed image upload gets its own dialog. The group update has already gone
                    // through by then, so the screen stays open.
                    if (error is ImageUploadException) {
                        groupNavigator.showErrorUploadingDialog(R.string.talkchain_upload_fail_dialog_title,
                                R.string.talkchain_group_image_uploading_fail_message)
                    } else {
                        groupNavigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                    }
                })
    }


    /**
     * The second argument is true for creator, admin and moderator, so only those modes open the
     * settings screen as editable.
     */
    override fun selectSetting() {
        if (viewDetailsMode == CODE_ADMIN ||
                viewDetailsMode == CODE_CREATOR ||
                viewDetailsMode == CODE_MOD) {
            groupNavigator.startSettingScreen(viewModel.roleplaySetting, true)
        } else {
            groupNavigator.startSettingScreen(viewModel.roleplaySetting, false)
        }
    }


    override fun onGroupMemberClick(groupMember: GroupMemberModel) {
        // A LinkedHashMap keeps the order in which entries are added, so the menu order follows
        // the order of the put calls in the set*Actions helpers.
        val actionOptions = LinkedHashMap<String, Int>()
        // Blocked members get the creator menu (view profile, unblock) in every mode, because this
        // check comes before the mode checks below.
        if (groupMember.isBlocked) {
            setCreatorActions(actionOptions, groupMember)
        } else {
            // Tapping yourself or the group owner, or any tap by a default user, skips the menu
            // and opens the profile.
            if (groupMember.id == appPreferences.getMainUserId()
                    || viewDetailsMode == CODE_DEFAULT_USER
                    || groupMember.id == viewModel.createdBy) {
                groupNavigator.startProfileScreen(groupMember)
                return
            }
            when (viewDetailsMode) {
                CODE_CREATOR -> setCreatorActions(actionOptions, groupMember)
                CODE_ADMIN -> setAdminActions(actionOptions, groupMember)
                CODE_MOD -> setModActions(actionOptions)
            }
        }
        // When the mode is none of creator, admin or moderator, the menu is shown empty.
        groupView.showMemberActionsScreen(groupMember, actionOptions)
    }

    /**
     * When nothing was edited the screen closes at once. Otherwise OK closes it and Cancel does
     * nothing.
     */
    override fun onBackPressed() {
        if (isGroupDataChanged()) {
            groupNavigator.showWarning(
                    R.string.warning_title,
                    R.string.talkchain_leave_new_discussion_warning,
                    R.string.talkchain_button_ok,
                    R.string.talkchain_button_cancel,
                    { groupNavigator.finishScreen() },
                    { })
        } else {
            groupNavigator.finishScreen()
        }
    }


    /**
     * Code 1 is the view-profile entry. Every menu built here contains it.
     */
    private fun setMemberActions(actionOptions: MutableMap<String, Int>) {
        actionOptions.put(groupNavigator.getStringFromResources(R.string.view_user_profile_menu_item), 1)
    }

    /**
     * Gives moderator order: block (2), then view profile (1).
     */
    private fun setModActions(actionOptions: MutableMap<String, Int>) {
        actionOptions.put(groupNavigator.getStringFromResources(R.string.block_user_from_group_menu_item), 2)
        setMemberActions(actionOptions)
    }


    /**
     * For example, an admin tapping a moderator gets block (2), view profile (1), reassign owner
     * (6). The owner never gets code 6.
     */
    private fun setAdminActions(actionOptions: MutableMap<String, Int>, groupMember: GroupMemberModel) {
        setModActions(actionOptions)
        if (groupMember.memberType != GroupMemberModel.GroupMemberType.OWNER) {
            val menuItemTitle = groupNavigator.getStringFromResources(R.string.reassign_group_owner_menu_item)
            actionOptions.put(menuItemTitle, 6)
        }
    }

    /**
     * For example, a non-blocked moderator gets view profile (1), block (2), demote (5). A default
     * member gets promote (4) in place of demote.
     */
    private fun setCreatorActions(actionOptions: MutableMap<String, Int>, groupMember: GroupMemberModel) {
        setMemberActions(actionOptions)
        if (groupMember.isBlocked) {
            actionOptions.put(groupNavigator.getStringFromResources(R.string.unblock_user_from_group_menu_item), 7)
        } else {
            actionOptions.put(groupNavigator.getStringFromResources(R.string.block_user_from_group_menu_item), 2)
            if (groupMember.memberType == GroupMemberModel.GroupMemberType.MOD) {
                actionOptions.put(groupNavigator.getStringFromResources(R.string.demote_to_group_member_menu_item), 5)
            } else {
                actionOptions.put(groupNavigator.getStringFromResources(R.string.promote_to_group_admin_menu_item), 4)
            }
        }
    }


    /**
     * The remote image URL is shown only when no local main image has been picked, so a fresh pick
     * is not replaced on redraw.
     */
    override fun invalidate() {
        super.invalidate()
        setViewState()
        // isNullOrBlank also treats a whitespace-only path as "no local image".
        if (viewModel.groupMainImagePath.isNullOrBlank()) {
            groupView.showImageWithUrl(viewModel.groupImageUrl)
        }
        groupView.showMembersSectionTitle(groupNavigator.getStringFromResources(R.string.recently_active_members_label))
        groupView.showBlockedUsers(viewModel.blockedUsers)
    }


    /**
     * Only settings stays enabled, and it opens as read-only through selectSetting.
     */
    private fun setDefaultUserViewOptions() {
        groupView.setGroupNameOptionEnabled(false)
        groupView.setPrivacyOptionEnabled(false)
        groupView.setRoleplayOptionEnabled(false)
        groupView.setSelectPhotoOptionEnabled(false)
        groupView.setSelectTagsOptionEnabled(false)
        groupView.setSettingOptionEnabled(true)
        groupView.setWritingStyleOptionEnabled(false)
        groupView.showSubmitButton(false)
        groupView.showBlockedUsersSection(false)

    }


    /**
     * Same as the default-user layout except that the submit button is shown.
     */
    private fun setModViewOptions() {
        groupView.setGroupNameOptionEnabled(false)
        groupView.setPrivacyOptionEnabled(false)
        groupView.setRoleplayOptionEnabled(false)
        groupView.setSelectPhotoOptionEnabled(false)
        groupView.setSelectTagsOptionEnabled(false)
        groupView.setSettingOptionEnabled(true)
        groupView.setWritingStyleOptionEnabled(false)
        groupView.showSubmitButton(true)
        groupView.showBlockedUsersSection(false)
    }

    /**
     * Same as the creator layout except that the blocked-users section stays hidden.
     */
    private fun setAdminViewOptions() {
        groupView.setRoleplayOptionEnabled(false)
        groupView.setGroupNameOptionEnabled(true)
        // Privacy can only be edited while the stored group is public.
        if (group.isPublic) {
            groupView.setPrivacyOptionEnabled(true)
        } else {
            groupView.setPrivacyOptionEnabled(false)
        }
        groupView.setSelectPhotoOptionEnabled(true)
        groupView.setSelectTagsOptionEnabled(true)
        groupView.setSettingOptionEnabled(true)
        groupView.setWritingStyleOptionEnabled(true)
        groupView.showSubmitButton(true)
        groupView.showBlockedUsersSection(false)

    }

    private fun setCreatorViewOptions() {
        groupView.setRoleplayOptionEnabled(false)
        groupView.setGroupNameOptionEnabled(true)
        if (group.isPublic) {
            groupView.setPrivacyOptionEnabled(true)
        } else {
            groupView.setPrivacyOptionEnabled(false)
        }
        groupView.setSelectPhotoOptionEnabled(true)
        groupView.setSelectTagsOptionEnabled(true)
        groupView.setSettingOptionEnabled(true)
        groupView.setWritingStyleOptionEnabled(true)
        groupView.showSubmitButton(true)
        // Only the creator sees the blocked list, and only when it has entries.
        groupView.showBlockedUsersSection(viewModel.blockedUsers.isNotEmpty())

    }

    /**
     * Emits one null item when there is no new image, so the subscriber's success branch still
     * runs and closes the screen.
     */
    private fun uploadImagesIfNeeded(groupId: String): Observable<Void> {
        return if (!viewModel.groupMainImagePath.isNullOrEmpty()) {
            // Runs before groupThumbImagePath is read on the next lines, so the upload is given
            // whatever path the crop step stores in the model.
            cropThumbAndSavePathToModel()
            ImageHelper.removeImagesFromCache(groupId)
            uploadImages(groupId,
                    viewModel.groupMainImagePath,
                    viewModel.groupThumbImagePath)
        } else {
            return Observable.just(null)
        }
    }

    /**
     * The moderator ids and the full member ids are both taken from the edited view model, and the
     * owner and moderators appear in the full list as well.
     */
    private fun createUpdateGroupObservable(): Observable<ResponseLimitedGroup> {
        val moderators = viewModel.members
                .asSequence()
                .filter { it.memberType == GroupMemberModel.GroupMemberType.MOD }
                .map { it.id }
                .toList()

        val tagsIds = viewModel.tags.map { it.id }
        val allMembers = viewModel.members.map { it.id }
        // The roleplay branch requires writingStyle to be non-null or it throws. The other branch
        // sends nulls for style and setting. Privacy is sent inverted, as !isPublic.
        return if (viewModel.isRoleplayEnabled) {
            apiService.updateGroup(group.id,
                    viewModel.groupTitle,
                    tagsIds,
                    allMembers,
                    viewModel.createdBy,
                    viewModel.isRoleplayEnabled,
                    !viewModel.isPublic,
                    moderators,
                    viewModel.writingStyle!!.id,
                    viewModel.roleplaySetting)
        } else {
            apiService.updateGroup(group.id,
                    viewModel.groupTitle,
                    tagsIds,
                    allMembers,
                    viewModel.createdBy,
                    viewModel.isRoleplayEnabled,
                    !viewModel.isPublic,
                    moderators,
                    null,
                    null)
        }
    }

    /**
     * The model changes only after the server succeeds. The unblocked member is appended to the
     * end of the member list.
     */
    private fun unblockUser(groupMember: GroupMemberModel) {
        groupNavigator.showLoader(false)
        apiService.unblockUserFromGroup(group.id, groupMember.id)
                .subscribe({

                    groupNavigator.hideLoader()
                    // The blocked section is hidden again once the last blocked user is removed.
                    viewModel.blockedUsers.remove(groupMember)
                    groupMember.isBlocked = false
                    viewModel.members.add(groupMember)
                    groupView.showMembers(viewModel.members)
                    groupView.showBlockedUsers(viewModel.blockedUsers)
                    groupView.showBlockedUsersSection(viewModel.blockedUsers.isNotEmpty())
                }, { error ->
                    groupNavigator.hideLoader()
                    groupNavigator.logError(error)
                    groupNavigator.showErrorMsg(
                            groupNavigator.getStringFromResources(R.string.talkchain_cant_unblock_user, groupMember.displayUsername)
                    )
                })
    }

    /**
     * This mirrors unblockUser: the member moves from members to blockedUsers only on success, and
     * the error message names the user.
     */
    private fun blockUser(groupMember: GroupMemberModel) {
        groupNavigator.showLoader(false)
        apiService.blockUserFromGroup(group.id, groupMember.id)
                .subscribe({
                    groupNavigator.hideLoader()
                    viewModel.members.remove(groupMember)
                    groupMember.isBlocked = true
                    viewModel.blockedUsers.add(groupMember)
                    groupView.showMembers(viewModel.members)
                    if (viewModel.blockedUsers.isNotEmpty()) {
                        groupView.showBlockedUsers(viewModel.blockedUsers)
                        groupView.showBlockedUsersSection(true)
                    }
                }, { error ->
                    groupNavigator.hideLoader()
                    groupNavigator.logError(error)
                    groupNavigator.showErrorMsg(
                            groupNavigator.getStringFromResources(R.string.talkchain_cant_block_user, groupMember.displayUsername)
                    )
                })
    }


    /**
     * Any mode code outside the four constants gets the default-user layout.
     */
    private fun setViewState() {
        when (viewDetailsMode) {
            CODE_CREATOR -> setCreatorViewOptions()
            CODE_ADMIN -> setAdminViewOptions()
            CODE_MOD -> setModViewOptions()
            CODE_DEFAULT_USER -> setDefaultUserViewOptions()
            else -> {
                setDefaultUserViewOptions()
            }
        }
    }


    init {
        // Creator and moderator modes add the main user at index 0 when the member list does not
        // already contain them.
        if (viewDetailsMode == CODE_CREATOR || viewDetailsMode == CODE_MOD) {
            if (!viewModel.members.map { it.id }.contains(appPreferences.getMainUserId())) {
                viewModel.members.add(0, GroupMemberModel.createMainUserModel(appPreferences.getMainUser()))
            }
        }
        setupMemberType(viewModel.members)
        setupMemberType(viewModel.blockedUsers)
        // sortBy is stable and false sorts before true, so the main user moves first and the
        // others keep their order. For example, [b, me, c] becomes [me, b, c].
        if (viewModel.members.size > 1) viewModel.members.sortBy { it.id != appPreferences.getMainUserId() }
    }


    /**
     * Requires group.createdBy to be non-null, or it throws. Ownership is checked before moderator
     * status, so an owner who is also listed as a moderator is marked OWNER.
     */
    private fun setupMemberType(members: List<GroupMemberModel>) {
        members.forEach { member ->
            member.memberType = when {
                group.createdBy!!.id == member.id -> GroupMemberModel.GroupMemberType.OWNER
                group.moderators.contains(member.id) -> GroupMemberModel.GroupMemberType.MOD
                else -> GroupMemberModel.GroupMemberType.DEFAULT
            }
        }
    }

    /**
     * Default users can never edit, so they never report changes. The roleplay check uses the
     * stored group's flag, not the edited toggle.
     */
    private fun isGroupDataChanged(): Boolean {

        return when {
            viewDetailsMode == CODE_DEFAULT_USER -> false
            group.isRoleplay -> isRoleplayGroupDataChanged()
            else -> isRegularGroupDataChanged()
        }
    }

    /**
     * Any picked main image counts as a change, even if it is the same picture.
     */
    private fun isRegularGroupDataChanged(): Boolean {
        return  group.title != viewModel.groupTitle ||
                isMembersChanged() ||
                !viewModel.groupMainImagePath.isNullOrEmpty() ||
                isTagsChanged() ||
                group.isPublic != viewModel.isPublic
    }

    /**
     * Adds the writing style and setting text to the regular checks. A null edited style counts as
     * different from the stored style id.
     */
    private fun isRoleplayGroupDataChanged(): Boolean {

        return isRegularGroupDataChanged() ||
                group.roleplayStyle.id != viewModel.writingStyle?.id ||
                group.contentSummary != viewModel.roleplaySetting
    }


    /**
     * Moderators are compared as sets. For example, stored [a, b] against edited [b, a] is
     * unchanged, while [a, b] against [a, c] fails containsAll.
     */
    private fun isMembersChanged(): Boolean {
        val newMembers = viewModel.members.map { it.id }
        val newModerators = viewModel.members
                .asSequence()
                .filter { it.memberType == GroupMemberModel.GroupMemberType.MOD }
                .map { it.id }
                .toList()
        if (group.moderators.size != newModerators.size || !group.moderators.containsAll(newModerators)) {
            return true
        }
        // Members are compared against the list passed to the constructor: same size, and every
        // original id still present.
        if (members.size != viewModel.members.size) return true
        for (oldMember in members) {
            if (!newMembers.contains(oldMember.id)) return true
        }
        return false
    }

    /**
     * Tags are compared by position. For example, stored [1, 2] against edited [2, 1] counts as
     * changed even though the ids match.
     */
    private fun isTagsChanged(): Boolean {
        if (group.tags.size != viewModel.tags.size) return true
        var isChanged = false
        group.tags.forEachIndexed { index, tag ->
            if (tag.id != viewModel.tags[index].id) {
                isChanged = true
            }
        }
        return isChanged
    }

    /**
     * The mode codes passed as viewDetailsMode.
     */
    companion object {
        const val CODE_CREATOR = 1
        const val CODE_MOD = 2
        const val CODE_ADMIN = 3
        const val CODE_DEFAULT_USER = 4
    }
}
