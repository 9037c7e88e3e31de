/*
 * Contract through which search code sets the text of an empty-results view and shows or hides it.
 */
package com.talnodex.geekchat.core

interface SearchView {
    fun setEmptyViewText(text: CharSequence)
    fun setEmptyViewVisibility(isVisible: Boolean)
}
