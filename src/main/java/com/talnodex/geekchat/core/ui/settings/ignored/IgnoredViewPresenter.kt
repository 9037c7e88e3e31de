/*
 * Presenter for a paged list of ignored users that loads pages through apiService and pushes
 * results into an attached IgnoredViewInterface. onViewCreated attaches the view and loads the
 * first page. Later pages load on scroll, and a refresh reloads from the start. The page id from
 * each response goes back to the view through loaded(). Every request is added to one shared
 * subscription set that onViewDestroyed cancels, and every handler does nothing while no view is
 * attached.
 */
package com.talnodex.geekchat.core.ui.settings.ignored

import com.talnodex.geekchat.core.ui.UPBasePresenter
import com.talnodex.geekchat.core.viewmodel.models.VMIgnoredUsers
import com.talnodex.geekchat.core.viewmodel.models.VMUser
import rx.subscriptions.CompositeSubscription

class IgnoredViewPresenter : UPBasePresenter() {

    var view: IgnoredViewInterface? = null

    /**
     * After clear() this set stays usable, so a view attached again can add new requests.
     */
    private val pendingRequests = CompositeSubscription()

    fun onScrolledToLoadNewPage(pageId: String) {
        view?.apply {
            // Results are appended with addUsers instead of replacing the list.
            fetchIgnoredUsers(pageId) {
                addUsers(it.ignoredUsers)
                loaded(it.nextPageId)
            }
        }
    }

    fun onItemTextClick(user: VMUser) {
        view?.apply {
            openChatWithUser(user.id)
        }
    }

    fun onIgnoredUserAvatarClick(user: VMUser) {
        view?.apply {
            openIgnoredUserProfile(user)
        }
    }

    fun onRefreshActionDone() {
        view?.apply {
            // A null page id asks for the first page, and showIgnoredUsers replaces the list that
            // is shown.
            fetchIgnoredUsers(null) {
                showIgnoredUsers(it.ignoredUsers)
                loaded(it.nextPageId)
            }
        }
    }

    fun onStopIgnoreUserClicked(user: VMUser, position: Int) {
        view?.apply {
            pendingRequests.add(apiService
                .stopIgnoringUser(user.id)
                .doAfterTerminate {
                    hideLoader()
                }
                .subscribe({
                    // The stored main user's ignore list is updated and saved before the row is
                    // removed, so local data matches the server.
                    appPreferences.mainUser.apply {
                        ignoredUsers.remove(user.id)
                        appPreferences.saveMainUser(this)
                    }
                    removeUser(user, position)
                }, {
                    logger.e(TAG, it)
                    showErrorMsg(null)
                }))
        }
    }

    private fun fetchIgnoredUsers(nextPageId: String?, onSuccessAction: (VMIgnoredUsers) -> Unit) {
        view?.apply {
            // doAfterTerminate turns the indicator off after both success and error.
            showRefreshing(true)
            pendingRequests.add(apiService
                .getIgnoredUsers(nextPageId)
                .doAfterTerminate { showRefreshing(false) }
                .subscribe({
                    onSuccessAction.invoke(it)
                }, {
                    logger.e(TAG, it)
                    showErrorMsg(null)
                    hideLoader()
                }))
        }
    }

    fun onViewCreated(view: IgnoredViewInterface) {
        this.view = view
        fetchIgnoredUsers(null) {
            view.showIgnoredUsers(it.ignoredUsers)
            view.loaded(it.nextPageId)
        }
    }

    fun onViewDestroyed() {
        // Unsubscribes pending requests so their callbacks no longer run.
        pendingRequests.clear()
        view = null
    }
}
