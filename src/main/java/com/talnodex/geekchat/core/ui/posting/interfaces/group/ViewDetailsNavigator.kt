/*
 * Adds a two-button warning, given as resource ids, with one action per button.
 */
package com.talnodex.geekchat.core.ui.posting.interfaces.group

interface ViewDetailsNavigator : BaseGroupNavigator {

    fun showWarning(title: Int, message: Int, positiveButtonRedId: Int, negativeButtonResId: Int, positiveAction: () -> Unit, negativeAction: () -> Unit)
}
