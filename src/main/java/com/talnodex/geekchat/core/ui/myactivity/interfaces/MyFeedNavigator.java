/*
 * Navigation calls for the activity feed: an info dialog chosen by content id, and an options-menu
 * refresh.
 */
package com.talnodex.geekchat.core.ui.myactivity.interfaces;

import android.content.Context;

import com.talnodex.geekchat.core.ui.UPBaseNavigator;

/**
 * Navigator for the my activity feed.
 */
public interface MyFeedNavigator extends UPBaseNavigator {

    void showInfoDialog(Context context, int contentId);

    void updateOptionsMenu();

}
