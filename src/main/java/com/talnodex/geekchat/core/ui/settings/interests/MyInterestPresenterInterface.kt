/*
 * Operations the interests screen calls on its presenter: tag clicks, search, tag creation, back
 * handling, loading interests and saving them when changed.
 */
package com.talnodex.geekchat.core.ui.settings.interests

import com.talnodex.geekchat.core.ui.posting.models.TagModel

interface MyInterestPresenterInterface {
    fun onTagClick(tag: TagModel)
    fun changeTagBelonging(tag: TagModel)
    fun replaceTags(tags: List<TagModel>)
    fun onSearchQuerySubmitted(searchQuery: String)
    fun createTag()
    fun onBackPressed()
    fun setInterestsList()
    fun updateUserInterests()
    fun checkIfUpdateNeeded(): Boolean
}
