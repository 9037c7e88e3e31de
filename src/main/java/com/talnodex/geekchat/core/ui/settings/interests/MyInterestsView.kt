/*
 * Display operations for the interests screen: setting, adding, hiding and refreshing tags, the
 * create-tag link, and dialogs for creation, rejected names and the tag limit.
 */
package com.talnodex.geekchat.core.ui.settings.interests

import com.talnodex.geekchat.core.ui.posting.models.TagModel

interface MyInterestsView {
    fun setTags(tags: List<TagModel>)
    fun addTag(tag: TagModel)
    fun hideCurrentTags()
    fun updateTagView(tagId: String)
    fun removeTag(tag: TagModel)
    fun setEmptyViewVisibility(isVisible: Boolean)
    fun showLinkToCreateTag(tagToCreate: String)
    fun hideLinkToCreateTag()
    fun showTagCreationDialog()
    fun showNameNotAllowedDialog()
    fun showMaxTagsWarning()
}
