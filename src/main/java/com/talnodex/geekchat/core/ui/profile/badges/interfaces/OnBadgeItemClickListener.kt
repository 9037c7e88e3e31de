package com.talnodex.geekchat.core.ui.profile.badges.interfaces

import com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel

/**
 * Listener to handle clicks on [com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel] items.
 */
interface OnBadgeItemClickListener {
    /**
     * Called when a badge item gets clicked.
     *
     * @param badge - [com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel] item clicked
     */
    fun onBadgeClick(badge: UserBadgeModel)
}
