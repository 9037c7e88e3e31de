package com.talnodex.geekchat.core.ui.explore.interfaces;

/**
 * A tap on a discussion in an Explore list, reported with the discussion's id.
 */
public interface OnDiscussionClick {

    void onClick(String discussionId);

}
