/*
 * Searches users by the current query and shows them in the view, opening a profile when one is
 * clicked. Refresh and fetchData share one path, which first checks connectivity. On success it
 * stores the next page id, ends loading, clears the list when pageId is null, and then either
 * appends each user converted to UserModel or shows the empty-state text.
 */
package com.talnodex.geekchat.core.ui.explore.search.presenters

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.people.PeopleConverter
import com.talnodex.geekchat.core.ui.posting.models.UserModel

class SearchPeoplePresenter : ExploreBaseSearchPresenter<UserModel>() {

    override fun fetchData(pageId: String?) {
        searchUsers(pageId)
    }

    override fun onRefresh() {
        searchUsers(null)
    }

    private fun searchUsers(pageId: String?) {
        // Offline: an error is shown and loading ends without a request.
        if (!navigator.isConnected()) {
            navigator.showErrorMsg(R.string.warning_msg_general_error)
            view.setRefreshing(false)
            view.loaded()
            return
        }
        view.setRefreshing(true)
        apiService.searchUsers(this.query)
                .subscribe({ response ->
                    view.setNextPageId(response.next)
                    view.loaded()
                    // The list is cleared only once the response arrives, so on refresh the old
                    // results stay visible until the new ones replace them.
                    if (pageId == null) {
                        view.clearItems()
                    }
                    view.setRefreshing(false)
                    if (response.users.isEmpty()) {
                        setEmptyViewText()
                        view.setEmptyViewVisibility(true)
                    } else {
                        view.setEmptyViewVisibility(false)
                        response.users.map {
                            PeopleConverter.toFriendModelFromResponseSearchUser(it)
                        }.forEach {
                            view.addElement(it)
                        }
                    }
                }, { exception ->
                    logger.e(TAG, exception)
                    // Every error, 404 included, shows the general message; the empty state is not
                    // used here.
                    view.setRefreshing(false)
                    navigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                })
    }

    override fun onElementClick(element: UserModel) {
        navigator.openProfile(element.id)
    }
}
