/*
 * Declares the navigation a group screen needs from its host: settings, tags, writing style,
 * adding friends, a member's profile and an upload error dialog, plus photo picking inherited from
 * PhotoPickerNavigator.
 */
package com.talnodex.geekchat.core.ui.posting.interfaces.group

import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle
import com.talnodex.geekchat.core.ui.interfaces.PhotoPickerNavigator
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.models.TagModel

interface BaseGroupNavigator : PhotoPickerNavigator {

    fun startSettingScreen(roleplaySetting: String, isEditAvailable: Boolean)

    fun startTagsSelectScreen(tags: List<TagModel>)

    fun startProfileScreen(groupMemberModel: GroupMemberModel)

    fun startWritingStyleSelectScreen(writingStyleList: List<ResponseWritingStyle>)

    /**
     * Takes the ids of friends already added.
     */
    fun startAddFriendsScreen(addedFriendsIdList: List<String>)

    /**
     * Both arguments are resource ids, not text.
     */
    fun showErrorUploadingDialog(titleResId: Int, messageResId: Int)
}
