/*
 * Callback through which the badge list reports which badge the user tapped.
 */
package com.talnodex.geekchat.core.ui.settings.badges.interfaces

import com.talnodex.geekchat.core.viewmodel.models.VMSwag

interface OnBadgeClickListener {
    fun onBadgeClick(badge : VMSwag)
}
