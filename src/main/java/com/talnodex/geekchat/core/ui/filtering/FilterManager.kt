/*
 * Builds the feed filter choices and reads or writes the user's saved selection through
 * AppPreferences. Tags come from the current community, and categories are a fixed set of three.
 * Each list is returned with isChecked set on the entries that match the saved selection.
 * getSelectedFiltersCount reduces the saved state to a single count.
 */
package com.talnodex.geekchat.core.ui.filtering

import android.content.Context

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseTag
import com.talnodex.geekchat.core.ui.posting.models.TagModel
import com.talnodex.geekchat.core.ui.posting.utils.PostingConverter
import com.talnodex.geekchat.core.utils.AppPreferences

import java.util.Date

class FilterManager(val context: Context) {

    private val appPreferences: AppPreferences = AppPreferences.getInstance()

    fun getUserFilteringTags(): ArrayList<TagModel> {
        val listOfTags = getListOfTags()
        // Tags are matched on id; with nothing saved no tag is checked, and with no community the
        // list is empty.
        getListOfSelectedTags().map { it.id }.let {
            listOfTags.filter{ last -> it.contains(last.id) }
        }.forEach { it.isChecked = true }

        return listOfTags
    }

    fun getUserFilteringCategories(): ArrayList<TagModel> {
        val listOfCategories = ArrayList(getListOfCategories())
        getListOfSelectedCategories()
                .map { it.name }
                .let {
                    // Categories match on name, and an empty saved selection checks all three.
                    // filter keeps the same objects, so setting isChecked marks the entries in
                    // listOfCategories.
                    if(it.isNotEmpty()) { listOfCategories.filter { last-> it.contains(last.name) } }
                    else { listOfCategories }
                }
                .forEach {
                    it.isChecked = true
                }

        return listOfCategories
    }

    private fun getListOfCategories(): ArrayList<TagModel> {
        // A fresh list is built on each call, so marking one result never affects a later one;
        // these weights are what getSelectedFiltersCount compares against order.
        return arrayListOf(TagModel("Post",
                        context.getString(R.string.posts_category_label), Date(), postsFilterWeight, false),
                TagModel("Chat",
                        context.getString(R.string.chats_category_label), Date(), chatsFilterWeight, false),
                TagModel("Roleplay",
                        context.getString(R.string.roleplays_category_label), Date(), roleplaysFilterWeight, false))
    }

    private fun getListOfTags(): ArrayList<TagModel> {
        return PostingConverter.toTagModelsList(appPreferences.community?.tags ?: ArrayList<ResponseTag>())
    }

    private fun getListOfSelectedCategories(): ArrayList<TagModel> {
        return ArrayList(appPreferences.userSelectedFeedFilters)
    }

    fun saveSelectedCategories(categories: List<TagModel>) {
        appPreferences.saveUserSelectedFeedCategories(categories)
    }

    private fun getListOfSelectedTags(): ArrayList<TagModel> {
        return ArrayList(appPreferences.userSelectedFeedTags)
    }

    fun saveSelectedTags(tags: List<TagModel>) {
        appPreferences.saveUserSelectedFeedTags(tags)
    }

    fun getSelectedFiltersCount(): Int {
        val selectedCategories = getListOfSelectedCategories()
        // Only the posts category selected counts as no active filters
        return if(selectedCategories.size == 1 && selectedCategories[0].order == postsFilterWeight) {
            0
        } else {
            getListOfSelectedTags().size
        }
    }

    companion object {
        const val chatsFilterWeight = 1
        const val roleplaysFilterWeight = 2
        const val postsFilterWeight = 4
    }
}
