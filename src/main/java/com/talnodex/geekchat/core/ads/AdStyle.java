/*
 * Selects which ad row layouts the managers' view binders use.
 */
package com.talnodex.geekchat.core.ads;

public enum AdStyle {
    ACTIVITY_ITEM_STYLE,
    FEED_ITEM_STYLE
}
