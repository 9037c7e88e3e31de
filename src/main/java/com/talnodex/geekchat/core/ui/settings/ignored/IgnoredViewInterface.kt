/*
 * Calls the presenter makes on the ignored-users screen: replace or append or remove rows, toggle
 * the refresh indicator, report paging progress, and open a profile or chat.
 */
package com.talnodex.geekchat.core.ui.settings.ignored

import com.talnodex.geekchat.core.ui.UPBaseNavigator
import com.talnodex.geekchat.core.viewmodel.models.VMUser

interface IgnoredViewInterface : UPBaseNavigator {

    fun showIgnoredUsers(ignoredUsers: List<VMUser>)

    fun addUsers(ignoredUsers: List<VMUser>)

    fun openIgnoredUserProfile(userProfile: VMUser)

    fun removeUser(vmUser: VMUser, position: Int)

    fun showRefreshing(isRefreshing: Boolean)
    fun openChatWithUser(userId: String)

    fun loaded(nextPageId: String?)
}
