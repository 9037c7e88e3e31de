/*
 * Declares one no-argument callback for refreshing an unread marker.
 */
package com.talnodex.geekchat.core.ui.interfaces;

public interface UnreadActivitiesListener {
    void updateUnreadMarker();
}
