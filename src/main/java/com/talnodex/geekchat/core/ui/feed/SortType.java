package com.talnodex.geekchat.core.ui.feed;

import android.support.annotation.StringRes;

import com.talnodex.geekchat.R;

/**
 * Order of the home feed. Each value is one tab of the main screen, and its value goes to the
 * server as the feed's "sort" parameter.
 */
public enum SortType {
    // Most recent activity first, which is also the server's order when no sort is sent.
    ACTIVE(0, R.string.main_tab_active),
    // Newest discussions first, by creation date.
    NEW(1, R.string.main_tab_new);

    private final int value;
    @StringRes
    private final int titleRes;

    SortType(int value, @StringRes int titleRes) {
        this.value = value;
        this.titleRes = titleRes;
    }

    public int getValue() {
        return value;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }
}
