/*
 * Holds a group's editable state as a serializable value with mutable fields, built either field
 * by field or from a VMFullGroup. Members and blocked users are mutable lists that can be changed
 * in place. createdBy and roleplaySetting default to empty strings.
 */
package com.talnodex.geekchat.core.ui.posting.models

import com.talnodex.geekchat.core.AppDelegate
import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup
import java.io.Serializable

data class GroupVM(var id: String?,
                   var createdBy: String = "",
                   var groupTitle: String,
                   var isRoleplayEnabled: Boolean,
                   var hasPhoto: Boolean,
                   var tags: List<TagModel>,
                   var roleplaySetting: String = "",
                   var isPublic: Boolean,
                   var members: MutableList<GroupMemberModel>,
                   var groupImageUrl: String?,
                   var writingStyle: ResponseWritingStyle?,
                   var groupMainImagePath: String,
                   var groupThumbImagePath: String,
                   var blockedUsers: MutableList<GroupMemberModel>) : Serializable {
    /**
     * Takes the creator's id and not the creator. A null contentSummary becomes an empty
     * roleplaySetting. The image URL is the constants' s3PublicFormatUrl formatted with the group
     * id. Members, blocked users and both image paths start empty.
     */
    constructor(group: VMFullGroup) : this(group.id,
            group.createdBy.id, group.title, group.isRoleplay, group.isHasPhoto, TagModel
            .fromVMTagList(group.tags), group.contentSummary ?: "", group.isPublic, ArrayList(), String.format(AppDelegate
            .getInstance().constants.s3PublicFormatUrl, group.id), ResponseWritingStyle
            .fromVMRoleplayStyle(group.roleplayStyle), "", "", ArrayList())

    companion object {

        val serialVersionUID: Long = 745
    }
}
