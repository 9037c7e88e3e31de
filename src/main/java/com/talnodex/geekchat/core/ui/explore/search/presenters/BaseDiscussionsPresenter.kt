/*
 * Runs paged discussion searches and feeds the results into the view, leaving only the request
 * itself to subclasses. A refresh asks for the first page with a null page id, while fetchData
 * passes the id of a later page. Each search checks connectivity, clears the list for a first
 * page, stores the next page id, converts each group to VMFullGroup and appends it, or shows the
 * empty-state text.
 */
package com.talnodex.geekchat.core.ui.explore.search.presenters

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.realm.converters.FullGroupConverter
import com.talnodex.geekchat.core.rest.ErrorUtils
import com.talnodex.geekchat.core.rest.model.ResponseDiscussions
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup

import rx.Observable

abstract class BaseDiscussionsPresenter : ExploreBaseSearchPresenter<VMFullGroup>() {

    override fun onElementClick(element: VMFullGroup) {
        navigator.openDiscussion(element.id)
    }

    /**
     * Must return the response for the given page, null meaning the first, and query; its next
     * field becomes the view's next page id.
     */
    abstract fun getSearchObservable(pageId: String?, query: String): Observable<ResponseDiscussions>

    override fun onRefresh() {
        searchGroups(null)
    }

    override fun fetchData(pageId: String?) {
        searchGroups(pageId)
    }

    private fun searchGroups(pageId: String?) {
        // Offline: the loading state ends at once and no request is made.
        if (!navigator.isConnected()) {
            navigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
            view.setRefreshing(false)
            view.loaded()
            return
        }
        if (pageId == null) {
            view.clearItems()
        }
        view.setRefreshing(true)
        getSearchObservable(pageId, query)
                .doAfterTerminate {
                    view.loaded()
                }
                .map {
                    // The next page id is stored before the groups are handled, even when the page
                    // is empty.
                    view.setNextPageId(it.next)
                    it.groups
                }
                .subscribe({ discussions ->
                    view.setRefreshing(false)
                    if (discussions.isEmpty()) {
                        setEmptyViewText()
                        view.setEmptyViewVisibility(true)
                    } else {
                        view.setEmptyViewVisibility(false)
                        discussions.map {
                            FullGroupConverter.toVMFromResponse(it)
                        }.forEach {
                            view.addElement(it)
                        }
                    }
                }, { exception ->
                    if (pageId == null) {
                        view.clearItems()
                    }
                    logger.e(TAG, exception)
                    view.setRefreshing(false)
                    // A 404 answer is shown as an empty result rather than as an error message.
                    if (ErrorUtils.is404Exception(exception)) {
                        setEmptyViewText()
                        view.setEmptyViewVisibility(true)
                    } else {
                        navigator.showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                    }
                })
    }
}
