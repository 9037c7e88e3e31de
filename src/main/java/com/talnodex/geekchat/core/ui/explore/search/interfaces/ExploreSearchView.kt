/*
 * Screen contract a search presenter drives: append or clear results, show loading, and remember
 * the next page id.
 */
package com.talnodex.geekchat.core.ui.explore.search.interfaces

import com.talnodex.geekchat.core.SearchView

interface ExploreSearchView<T> : SearchView {

    fun addElement(element : T)

    fun clearItems()

    fun setRefreshing(isRefreshing : Boolean)

    fun loaded()

    fun setNextPageId(pageId: String?)
}
