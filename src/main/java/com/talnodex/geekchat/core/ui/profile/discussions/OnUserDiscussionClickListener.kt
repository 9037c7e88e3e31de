/*
 * Callback that hands the group of a tapped discussion row to its host.
 */
package com.talnodex.geekchat.core.ui.profile.discussions

import com.talnodex.geekchat.core.rest.model.ResponseBaseGroup

interface OnUserDiscussionClickListener {
    fun onUserDiscussionClick(group: ResponseBaseGroup)
}
