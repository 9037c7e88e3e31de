/*
 * Adds back handling, closing the screen and an error dialog to UPBaseNavigator.
 */
package com.talnodex.geekchat.core.ui.settings.interests

import com.talnodex.geekchat.core.ui.UPBaseNavigator

interface MyInterestsNavigator : UPBaseNavigator {
    fun onBackPressed()
    fun closeScreen()
    fun showErrorDialog()
}
