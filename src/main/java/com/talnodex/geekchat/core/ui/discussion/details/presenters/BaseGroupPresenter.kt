/*
 * Holds the shared presenter logic for a group form. Each user action or screen result writes into
 * the GroupVM, mirrors the change to the view, and usually re-evaluates whether the submit button
 * is enabled. The navigator opens the tag, setting, writing-style, friend, image-picker and
 * cropper screens. Their results come back through onTagsResult, onSettingResult, setWritingStyle,
 * addMembers and onImagePicked followed by onImageCropperResult. groupView is lateinit and must be
 * assigned before any method that touches it is called. The image container width survives saved
 * instance state so the image can be sized on redraw.
 */
package com.talnodex.geekchat.core.ui.discussion.details.presenters

import android.os.Bundle

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.imageuploader.ImageUploader
import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle
import com.talnodex.geekchat.core.ui.UPBasePresenter
import com.talnodex.geekchat.core.ui.posting.interfaces.group.BaseGroupNavigator
import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupViewInterface
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel.GroupMemberType
import com.talnodex.geekchat.core.ui.posting.models.GroupVM
import com.talnodex.geekchat.core.ui.posting.models.TagModel

import rx.Observable
import rx.schedulers.Schedulers

/**
 * The second supertype is the interface with the same simple name, so it is written fully
 * qualified to avoid a clash with this class.
 */
abstract class BaseGroupPresenter<T : BaseGroupNavigator, E : GroupViewInterface>(var viewModel: GroupVM, protected val groupNavigator: T) : UPBasePresenter(), com.talnodex.geekchat.core.ui.posting.interfaces.group.BaseGroupPresenter {

    override fun onSelectTagsClicked() {
        groupNavigator.startTagsSelectScreen(viewModel.tags)
    }

    /**
     * The model stores publicity, so the private flag is inverted on the way in and again on the
     * way to the view.
     */
    override fun onPrivacyChanged(isPrivate: Boolean) {
        viewModel.isPublic = !isPrivate
        groupView.showPrivacy(!viewModel.isPublic)
    }

    /**
     * Going from public to private only shows a warning dialog and leaves the model unchanged
     * here. Going back to public applies at once, without any confirmation.
     */
    override fun onPrivacySwitchClick() {
        if (viewModel.isPublic) {
            groupView.showPrivacyWarningDialog()
        } else {
            viewModel.isPublic = true
            groupView.showPrivacy(false)
        }
    }

    override fun onRoleplayChanged(isRoleplayEnabled: Boolean) {
        viewModel.isRoleplayEnabled = isRoleplayEnabled
        groupView.showRoleplay(viewModel.isRoleplayEnabled)
        groupView.setSubmitButtonState(isGroupAvailableToSubmit())
    }

    /**
     * The loader appears on subscribe and is hidden after both success and error. The subscription
     * is not kept, so it cannot be cancelled from here.
     */
    override fun selectWritingStyle() {
        apiService.availableWritingStyles
                .doOnSubscribe { groupNavigator.showLoader(R.string.talkchain_please_wait, false) }
                .doAfterTerminate { groupNavigator.hideLoader() }
                .subscribe({ writingStyles -> groupNavigator.startWritingStyleSelectScreen(writingStyles) }, { groupNavigator.logError(it) })
    }

    override fun selectSetting() {
        groupNavigator.startSettingScreen(viewModel.roleplaySetting, true)
    }

    override fun selectFriendsToAdd() {
        groupNavigator.startAddFriendsScreen(viewModel.members.map { it.id }.toCollection(ArrayList()))
    }

    /**
     * The width is stored for later use by showGroupImageWithRatio, both after cropping and on a
     * full redraw.
     */
    override fun onChooseImageClick(width: Int) {
        groupImageContainerWidth = width
        groupNavigator.startImagePickerScreen()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            outState.putInt(IMAGE_CONTAINER_WIDTH_KEY, groupImageContainerWidth)
        }
    }

    /**
     * getInt returns 0 when the key is absent, and that is the same value the field starts with.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            groupImageContainerWidth = savedInstanceState.getInt(IMAGE_CONTAINER_WIDTH_KEY)
        }
    }

    override fun onGroupSubjectTextChanged(text: String) {
        viewModel.groupTitle = text
        groupView.setSubmitButtonState(isGroupAvailableToSubmit())
    }

    /**
     * Only view-profile, promote and demote are handled here; any other action code does nothing.
     * Promote and demote change the model's member with the same id, not the passed object. If no
     * member matches, the list is still redrawn unchanged.
     */
    override fun onMemberActionClick(groupMember: GroupMemberModel, memberActionType: Int) {
        when (memberActionType) {
            ACTION_TYPE_VIEW_PROFILE -> {
                groupNavigator.startProfileScreen(groupMember)
            }
            ACTION_TYPE_PROMOTE_TO_MOD -> {
                viewModel.members.find { it.id == groupMember.id }?.memberType = GroupMemberType.MOD
                groupView.showMembers(viewModel.members)
            }
            ACTION_TYPE_DEMOTE_TO_MEMBER -> {
                viewModel.members.find { it.id == groupMember.id }?.memberType = GroupMemberType.DEFAULT
                groupView.showMembers(viewModel.members)
            }
        }
    }

    protected fun checkIfGroupTextFilled(): Boolean {
        return !viewModel.groupTitle.isBlank()
    }

    /**
     * Either a non-empty local cropped path or a non-empty remote URL counts as an image; a null
     * URL counts as not set.
     */
    protected fun checkIfGroupMainImageSet(): Boolean {
        return viewModel.groupMainImagePath.isNotEmpty() || viewModel.groupImageUrl?.isNotEmpty() ?: false
    }

    protected fun checkIfWritingStyleSelected(): Boolean {
        return viewModel.writingStyle?.id?.isNotEmpty() ?: false
    }

    protected fun checkIfRoleplaySettingAdded(): Boolean {
        return !viewModel.roleplaySetting.isBlank()
    }

    protected fun checkIfGroupTagsAdded(): Boolean {
        return !viewModel.tags.isEmpty()
    }

    fun onTagsResult(tags: List<TagModel>) {
        viewModel.tags = tags
        groupView.showTags(tags)
        groupView.setSubmitButtonState(isGroupAvailableToSubmit())
    }

    fun onSettingResult(roleplaySetting: String) {
        viewModel.roleplaySetting = roleplaySetting
        groupView.showRoleplaySetting(viewModel.roleplaySetting)
        groupView.setSubmitButtonState(isGroupAvailableToSubmit())
    }

    /**
     * Every added member is reset to DEFAULT. The existing members come first in a new list, and
     * ids that are already present are not filtered out.
     */
    fun addMembers(addedMembers: List<GroupMemberModel>) {
        addedMembers.forEach { it.memberType = GroupMemberType.DEFAULT }
        viewModel.members = mutableListOf<GroupMemberModel>().apply {
            addAll(viewModel.members)
            addAll(addedMembers)
        }
        groupView.showMembers(viewModel.members)
    }

    fun setWritingStyle(responseWritingStyle: ResponseWritingStyle) {
        viewModel.writingStyle = responseWritingStyle
        groupView.showWritingStyle(viewModel.writingStyle)
        groupView.setSubmitButtonState(isGroupAvailableToSubmit())
    }

    fun onImageCropperResult(croppedImagePath: String) {
        viewModel.groupMainImagePath = croppedImagePath
        groupView.showGroupImageWithRatio(viewModel.groupMainImagePath, GROUP_IMAGE_ASPECT_RATIO_X, GROUP_IMAGE_ASPECT_RATIO_Y, groupImageContainerWidth)
        groupView.setSubmitButtonState(isGroupAvailableToSubmit())
    }

    /**
     * The cropper is asked for a 9:16 ratio, which is the same ratio used to display the image.
     */
    fun onImagePicked() {
        groupNavigator.startImageCropperScreen(GROUP_IMAGE_ASPECT_RATIO_X, GROUP_IMAGE_ASPECT_RATIO_Y)
    }

    /**
     * Title, image and tags are always required. With roleplay on, a setting and a writing style
     * are also needed. For example, if the title is "Quest", an image and tags are set, roleplay
     * is on and no setting is given, the result is false.
     */
    open fun isGroupAvailableToSubmit(): Boolean = if (viewModel.isRoleplayEnabled) {
        checkIfGroupTextFilled() && checkIfGroupMainImageSet() && checkIfGroupTagsAdded() && checkIfRoleplaySettingAdded() && checkIfWritingStyleSelected()
    } else {
        checkIfGroupTextFilled() && checkIfGroupMainImageSet() && checkIfGroupTagsAdded()
    }

    /**
     * The view saves a thumbnail bounded by 600 wide and 200 high, and the returned path is stored
     * in the model.
     */
    protected fun cropThumbAndSavePathToModel() {
        viewModel.groupThumbImagePath = groupView.saveThumbImageAndGetPath(MAX_GROUP_THUMB_WIDTH, MAX_GROUP_THUMB_HEIGHT)
    }

    /**
     * Both uploads run on the io scheduler. combineLatest emits null only once each upload has
     * emitted, and an error from either upload fails the combined stream.
     */
    protected fun uploadImages(groupId: String, fullImagePath: String, thumbImagePath: String): Observable<Void> {
        return Observable.combineLatest(ImageUploader.getInstance().uploadImageFullForId(fullImagePath, groupId).subscribeOn(Schedulers.io()),
                ImageUploader.getInstance().uploadImageForId(thumbImagePath, groupId).subscribeOn(Schedulers.io()))
        { t1: Void?, t2: Void? -> null }
    }

    private val MAX_GROUP_THUMB_HEIGHT = 200
    private val MAX_GROUP_THUMB_WIDTH = 600
    private val GROUP_IMAGE_ASPECT_RATIO_X = 9
    private val GROUP_IMAGE_ASPECT_RATIO_Y = 16
    /**
     * These action codes are the values received by onMemberActionClick.
     */
    companion object {
        const val ACTION_TYPE_VIEW_PROFILE = 1
        const val ACTION_TYPE_PROMOTE_TO_MOD = 4
        const val ACTION_TYPE_DEMOTE_TO_MEMBER = 5
        const val IMAGE_CONTAINER_WIDTH_KEY = "YxcqIa91X"
        const val ACTION_TYPE_CHANGE_OWNER = 6
        const val ACTION_TYPE_BLOCK = 2
        const val ACTION_TYPE_REMOVE = 3
        const val ACTION_TYPE_UNBLOCK = 7
    }

    /**
     * Pushes every model field to the view, then recomputes the submit state. The image shown is
     * the local path only, not groupImageUrl.
     */
    protected fun inflateModelIntoView(groupViewModel: GroupVM) {
        groupView.showMembers(groupViewModel.members)
        groupView.showRoleplay(groupViewModel.isRoleplayEnabled)
        groupView.showPrivacy(!groupViewModel.isPublic)
        groupView.showWritingStyle(groupViewModel.writingStyle)
        groupView.showTags(groupViewModel.tags)
        groupView.showGroupSubjectText(groupViewModel.groupTitle)
        groupView.showGroupImageWithRatio(groupViewModel.groupMainImagePath, GROUP_IMAGE_ASPECT_RATIO_X, GROUP_IMAGE_ASPECT_RATIO_Y, groupImageContainerWidth)
        groupView.showRoleplaySetting(groupViewModel.roleplaySetting)
        groupView.setSubmitButtonState(isGroupAvailableToSubmit())
    }

    var groupImageContainerWidth: Int = 0
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var groupView: E

    /**
     * Redraws the whole view from the current viewModel.
     */
    override fun invalidate() {
        inflateModelIntoView(viewModel)
    }

}
