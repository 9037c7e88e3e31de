/*
 * Common base for the explore search presenters, holding the navigator, view and current query.
 * All three are lateinit, so they must be set before any search or empty-state call. Subclasses
 * call setEmptyViewText to build the no-results message with the query highlighted.
 */
package com.talnodex.geekchat.core.ui.explore.search.presenters

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.UPBasePresenter
import com.talnodex.geekchat.core.ui.explore.search.interfaces.ExploreSearchNavigator
import com.talnodex.geekchat.core.ui.explore.search.interfaces.ExploreSearchView
import com.talnodex.geekchat.core.ui.interfaces.BaseSearchPresenter

abstract class ExploreBaseSearchPresenter<T> : UPBasePresenter(), BaseSearchPresenter<T> {
    lateinit var navigator: ExploreSearchNavigator
    /**
     * The in projection lets a view that accepts a supertype of T receive the results.
     */
    lateinit var view : ExploreSearchView<in T>
    lateinit var query: String

    protected fun setEmptyViewText() {
        val text = navigator.getStringFromResources(R.string.search_empty_result_message, query)
        val emptyResultTxt = SpannableString(text)
        // The query sits right before the last character of the message; highlight it
        emptyResultTxt.setSpan(StyleSpan(Typeface.BOLD), emptyResultTxt.length - query.length - 1, emptyResultTxt.length-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Same range as the bold span: with a message of length 30 and query "chat" (length 4),
        // both cover indexes 25 up to 29 exclusive, so the final character keeps its normal style.
        emptyResultTxt.setSpan(ForegroundColorSpan(Color.BLACK), emptyResultTxt.length - query.length - 1, emptyResultTxt.length-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view.setEmptyViewText(emptyResultTxt)
    }
}
