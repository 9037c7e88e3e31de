/*
 * Interaction section types, each pairing a display title with an order number from one to five.
 */
package com.talnodex.geekchat.core.ui.myactivity.model

/**
 * Interaction section types
 */
enum class InteractionSectionType(val sectionName: String, val order: Int) {
    GROUP_INVITES("Group Invites", 1),
    MENTIONS("Mentions", 2),
    LIKES_FOLLOWS("Likes and Follows", 3),
    FRIEND_ACTIVITY("Friends Posts & Groups", 4),
    OTHER("Other", 5)
}
