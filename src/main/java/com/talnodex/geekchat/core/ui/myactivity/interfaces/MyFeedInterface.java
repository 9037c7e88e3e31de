package com.talnodex.geekchat.core.ui.myactivity.interfaces;

import android.support.annotation.Nullable;

import com.talnodex.geekchat.core.realm.dbmodels.DBFullGroup;
import com.talnodex.geekchat.core.realm.dbmodels.DBInteraction;

/**
 * Interface for activity fragment, which allows to push interactions, conversations and groups to it.
 */
public interface MyFeedInterface {

    void insertInteraction(DBInteraction interaction);

    void insertOrUpdateConversation(String conversationId);

    /**
     * The group may be null, so implementations must handle a null argument.
     */
    void insertOrUpdateGroup(@Nullable DBFullGroup group);

}
