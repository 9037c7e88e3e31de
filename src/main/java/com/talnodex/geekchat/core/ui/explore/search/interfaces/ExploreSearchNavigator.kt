/*
 * Navigation callbacks the explore search presenters use to open a discussion or a user profile by
 * id.
 */
package com.talnodex.geekchat.core.ui.explore.search.interfaces

import com.talnodex.geekchat.core.ui.UPBaseNavigator

interface ExploreSearchNavigator : UPBaseNavigator {

    fun openDiscussion(discussionId: String)

    fun openProfile(userId: String)

}
