package com.talnodex.geekchat.core.ui.interfaces

/**
 * Contract for a search screen's presenter over elements of type T.
 */
interface BaseSearchPresenter<T> {

    /**
     * A null page id may stand for the first page.
     */
    fun fetchData(pageId: String?)

    fun onRefresh()

    fun onElementClick(element: T)

}
