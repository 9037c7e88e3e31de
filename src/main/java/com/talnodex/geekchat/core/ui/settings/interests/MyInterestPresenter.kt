/*
 * Lets the main user edit their interest tags. It loads the stored interests as checked tags,
 * toggles tags on click up to a limit of 25, and searches for or creates tags through apiService.
 * On back it either leaves search mode or saves the changes. interestsList is the shared state: it
 * holds the selected tags and any tags created here, and search results reuse its instances by id.
 * isSearchResults decides which list the view is showing. view, navigator and interestsList must
 * be set before any handler runs (setInterestsList fills the list). createTag reads the
 * searchQuery stored by onSearchQuerySubmitted.
 */
package com.talnodex.geekchat.core.ui.settings.interests

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseMainUser
import com.talnodex.geekchat.core.ui.UPBasePresenter
import com.talnodex.geekchat.core.ui.posting.models.TagModel
import com.talnodex.geekchat.core.ui.posting.utils.PostingConverter

class MyInterestPresenter : UPBasePresenter(), MyInterestPresenterInterface {

    lateinit var interestsList: MutableList<TagModel>
    lateinit var view: MyInterestsView
    lateinit var navigator: MyInterestsNavigator

    var isSearchResults: Boolean = false
    private val MAX_TAG_COUNT: Int = 25
    lateinit var searchQuery: String

    override fun onTagClick(tag: TagModel) {
        // Only checked tags count toward the limit. At 25 checked, clicking a checked tag still
        // unchecks it, but clicking an unchecked one shows a warning and returns without
        // refreshing the view.
        val tagsCount = interestsList.filter { it.isChecked }.size
        if (tagsCount < MAX_TAG_COUNT) {
            tag.isChecked = !tag.isChecked
        } else if (tag.isChecked) {
            tag.isChecked = false
        } else {
            view.showMaxTagsWarning()
            return
        }

        changeTagBelonging(tag)
        view.updateTagView(tag.id)
    }

    override fun changeTagBelonging(tag: TagModel) {
        if (tag.isChecked) {
            if (!interestsList.contains(tag)) interestsList.add(tag)
        } else {
            // While search results are shown, an unchecked tag stays in interestsList, so it
            // reappears unchecked after going back. It is left out of the count and the saved ids.
            if (!isSearchResults) interestsList.remove(tag)
        }
    }

    override fun replaceTags(tags: List<TagModel>) {
        view.hideCurrentTags()
        view.setTags(tags)
    }

    override fun onSearchQuerySubmitted(searchQuery: String) {
        this.searchQuery = searchQuery
        if (navigator.isConnected()) {
            navigator.showLoader(false)
            apiService.searchTags(searchQuery)
                .subscribe({
                    navigator.hideLoader()
                    if (it.isEmpty()) {
                        view.showTagCreationDialog()
                    } else {
                        val tagModels = PostingConverter.toTagModelsList(it)
                        val allTags = checkForSelectedTags(tagModels)
                        replaceTags(allTags)
                        // The match ignores case and must be an exact name. If no result matches,
                        // the user is offered a link to create searchQuery.
                        val fullNamedTag = it.firstOrNull { it.name.toLowerCase() == searchQuery.toLowerCase() }
                        if (fullNamedTag == null) {
                            view.showLinkToCreateTag(searchQuery)
                        }
                        // Search mode is entered only for non-empty results. An empty response
                        // shows the creation dialog and keeps the current mode.
                        isSearchResults = true
                    }
                }, {
                    logger.e(TAG, it)
                    navigator.hideLoader()
                    navigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                })
        } else {
            navigator.showErrorMsg(R.string.warning_msg_general_error)
        }
    }

    // swap in the already selected instances so their checked state is kept
    private fun checkForSelectedTags(tags: MutableList<TagModel>): MutableList<TagModel> {
        // For example, results [a, b] with b already selected become [new a, selected b], so
        // toggling b in the results changes the same object as in interestsList.
        val selectedTagsMap = interestsList.associateBy { it.id }
        for (index in 0 until tags.size) {
            val tagModel = tags[index]
            if (selectedTagsMap.containsKey(tagModel.id)) tags[index] = selectedTagsMap[tagModel.id]!!
        }
        return tags
    }

    override fun createTag() {
        if (navigator.isConnected()) {
            navigator.showLoader(false)
            // searchQuery is lateinit, so this needs an earlier onSearchQuerySubmitted.
            apiService.createTag(searchQuery)
                .subscribe({
                    navigator.hideLoader()
                    // A null response is treated as a rejected name, not as an error.
                    if (it != null) {
                        val tagModel = PostingConverter.toTagModelFromResponseTag(it)
                        view.addTag(tagModel)
                        // The tag is appended without checking for duplicates.
                        interestsList.add(tagModel)
                        view.hideLinkToCreateTag()
                    } else {
                        view.showNameNotAllowedDialog()
                    }
                }, {
                    logger.e(TAG, it)
                    navigator.hideLoader()
                    navigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                })
        } else {
            navigator.showErrorMsg(R.string.warning_msg_general_error)
        }
    }

    override fun onBackPressed() {
        // return highlighted interests tags if search was still active
        if (isSearchResults) {
            // Redisplays interestsList, including tags unchecked during the search, instead of
            // saving.
            replaceTags(interestsList)
            isSearchResults = false
            view.hideLinkToCreateTag()
        } else {
            // do update if needed
            if (checkIfUpdateNeeded()) {
                updateUserInterests()
            } else {
                navigator.closeScreen()
            }
        }
    }

    override fun setInterestsList() {
        val user: ResponseMainUser = appPreferences.getMainUser()
        interestsList = PostingConverter.toTagModelsList(user.interests)
        // map is used only for its side effect of marking each loaded interest as checked.
        interestsList.map { it.isChecked = true }
        view.setTags(interestsList)
    }

    override fun updateUserInterests() {
        navigator.showLoader(false)
        val userId = appPreferences.getMainUserId()
        // Only checked ids are sent. On success the stored user is updated from the response
        // before the screen closes.
        val tagsIds = interestsList.filter { it.isChecked }.map { it.id }.toList()
        apiService.updateUserInterests(userId, tagsIds)
            .subscribe({
                navigator.hideLoader()
                appPreferences.updateMainUserInterests(it.interests)
                navigator.closeScreen()
            }, {
                logger.e(TAG, it)
                navigator.hideLoader()
                navigator.showErrorDialog()
            })

    }

    override fun checkIfUpdateNeeded(): Boolean {
        val currentUser: ResponseMainUser = appPreferences.getMainUser()
        val currentUserSelectedTags = currentUser.interests.map { it.id }
        val selectedTags = interestsList.filter { it.isChecked }.map { it.id }.toList()
        // Compares as sets, ignoring order and duplicates. Stored [a, b] against selected [b, a]
        // gives false. Stored [a, b] against selected [a] gives true.
        if (!selectedTags.containsAll(currentUserSelectedTags) || !currentUserSelectedTags.containsAll(selectedTags)) {
            return true
        }
        return false
    }
}
