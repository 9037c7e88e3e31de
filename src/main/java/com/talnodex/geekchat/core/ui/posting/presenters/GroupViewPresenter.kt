/*
 * Creates a new group from the form: it seeds the member list with the signed-in user as owner,
 * offers an action menu for each other member, and on submit creates the group on the server and
 * then uploads its images. Submission chains createGroupObservable into uploadImages with flatMap,
 * runs the network work on the io scheduler and delivers results on the Android main thread.
 * Errors are told apart by type: creation errors are wrapped in DiscussionCreateException,
 * separating them from the ImageUploadException raised during upload.
 */
package com.talnodex.geekchat.core.ui.posting.presenters

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.ErrorUtils
import com.talnodex.geekchat.core.rest.imageuploader.ImageUploadException
import com.talnodex.geekchat.core.rest.model.ResponseBaseGroup
import com.talnodex.geekchat.core.ui.discussion.details.presenters.BaseGroupPresenter
import com.talnodex.geekchat.core.ui.posting.exceptions.DiscussionCreateException
import com.talnodex.geekchat.core.ui.posting.interfaces.group.CreateGroupNavigator
import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupViewInterface
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.models.GroupVM
import org.json.JSONObject
import retrofit2.HttpException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GroupViewPresenter(viewModel: GroupVM, createGroupNavigator: CreateGroupNavigator) : BaseGroupPresenter<CreateGroupNavigator, GroupViewInterface>(viewModel, createGroupNavigator) {

    init {
        val model = GroupMemberModel.createMainUserModel(appPreferences.mainUser)
        model.memberType = GroupMemberModel.GroupMemberType.OWNER
        // Index 0 keeps the owner first in the list; its id matches mainUserId, so
        // onGroupMemberClick opens the profile for it instead of a menu.
        viewModel.members.add(0, model)
    }

    override fun invalidate() {
        super.invalidate()
        groupView.showMembersSectionTitle(groupNavigator.getStringFromResources(R.string.talkchain_postring_add_friends_section_title))
    }

    override fun onGroupMemberClick(groupMember: GroupMemberModel) {
        if (appPreferences.mainUserId == groupMember.id) {
            groupNavigator.startProfileScreen(groupMember)
        } else {
            // Action codes: 3 remove, 1 view profile, 5 demote to member, 4 promote to admin
            val options = LinkedHashMap<String, Int>()
            // The LinkedHashMap keeps insertion order, so the menu lists remove, view profile,
            // then promote or demote.
            options.put(groupNavigator.getStringFromResources(R.string.remove_group_member_group_item), 3)
            options.put(groupNavigator.getStringFromResources(R.string.view_user_profile_menu_item), 1)
            // A MOD member is offered demote (5); any other type is offered promote (4).
            if (groupMember.memberType == GroupMemberModel.GroupMemberType.MOD) {
                options.put(groupNavigator.getStringFromResources(R.string.demote_to_group_member_menu_item), 5)
            } else {
                options.put(groupNavigator.getStringFromResources(R.string.promote_to_group_admin_menu_item), 4)
            }
            groupView.showMemberActionsScreen(groupMember, options)
        }
    }

    override fun onMemberActionClick(groupMember: GroupMemberModel, memberActionType: Int) {
        super.onMemberActionClick(groupMember, memberActionType)
        when (memberActionType) {
            3 -> {
                // Only removal is handled here; other codes are left to the superclass. Every
                // entry with the same id is dropped before the list is redrawn.
                viewModel.members.removeAll { it.id == groupMember.id }
                groupView.showMembers(viewModel.members)
            }
        }
    }

    override fun onSubmitButtonClick() {
        // An invalid group sends no request; the warning text depends on whether roleplay mode is
        // on.
        if (!isGroupAvailableToSubmit()) {
            val warningMsgResourceId = if (viewModel.isRoleplayEnabled) R.string.talkchain_warning_msg_for_roleplays else R.string.talkchain_warning_msg_for_discussions
            groupNavigator.showErrorMsg(warningMsgResourceId)
            return
        }

        groupNavigator.showLoader(R.string.talkchain_please_wait, false)
        // Runs before the chain is built, so the image paths that the flatMap lambda reads from
        // viewModel are set by then.
        cropThumbAndSavePathToModel()
        createGroupObservable()
                .flatMap { group ->
                    viewModel.id = group.id
                    uploadImages(group.id, viewModel.groupMainImagePath, viewModel.groupThumbImagePath)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate {
                    groupNavigator.hideLoader()
                }
                .subscribe({
                    groupNavigator.showShareDialog(viewModel)
                    groupNavigator.hideLoader()
                    groupNavigator.finishScreen()
                }, {
                    groupNavigator.logError(it)
                    if (it is DiscussionCreateException) {
                        // On a too-many-requests error, the server's JSON body is parsed and its
                        // "error" string is shown. If the body is missing or is not valid JSON, or
                        // that key is absent, the generic posting error is shown and the exception
                        // is logged.
                        if (ErrorUtils.isTooManyRequestError(it.cause)) {
                            try {
                                val httpException = it.cause as HttpException
                                val errorBody = httpException.response()?.errorBody()?.string()
                                val errorJson = JSONObject(errorBody)
                                groupNavigator.showErrorMsg(errorJson.getString("error"))
                            } catch (e: Exception) {
                                groupNavigator.showErrorMsg(R.string.talkchain_posting_activity_error_while_posting_group)
                                groupNavigator.logError(e)
                            }

                        } else {
                            groupNavigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                        }
                    } else if (it is ImageUploadException) {
                        groupNavigator.showErrorUploadingDialog(R.string.talkchain_upload_fail_dialog_title, R.string.talkchain_group_image_uploading_fail_message)
                    } else {
                        groupNavigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                    }
                })
    }

    private fun createGroupObservable(): Observable<ResponseBaseGroup> {
        // Admin ids are those of MOD members. The full member list, owner included, is sent
        // alongside them.
        val groupMemberIdsAdmins = viewModel.members.asSequence().filter { it.memberType == GroupMemberModel.GroupMemberType.MOD }
                .map { it.id }
                .toList()

        val createObservable: Observable<ResponseBaseGroup>
        if (viewModel.isRoleplayEnabled) {
            // The public flag is inverted before it is passed. In roleplay mode writingStyle must
            // be set, or the !! throws before any request is made.
            createObservable = apiService.createRoleplayGroup(viewModel.groupTitle, viewModel.tags, groupMemberIdsAdmins, viewModel.members, !viewModel.isPublic, viewModel.writingStyle!!.id, viewModel.roleplaySetting)
        } else {
            createObservable = apiService.createRegularGroup(viewModel.groupTitle, viewModel.tags, groupMemberIdsAdmins, viewModel.members, !viewModel.isPublic)
        }
        // Wrapping creation failures lets the subscriber in onSubmitButtonClick tell them apart
        // from image upload failures.
        return createObservable.onErrorResumeNext { throwable ->
            Observable.error(DiscussionCreateException(throwable))
        }
    }

    override fun onBlockUserActionClick(groupMember: GroupMemberModel) {

    }
}
