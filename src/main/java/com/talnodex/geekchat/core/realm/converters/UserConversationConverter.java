/*
 * Converts a user's conversation summary among the Realm model, the REST response and the view
 * model. Id, username, last-modified time and last-message date are copied directly, while badge
 * and last message are handed to BadgeConverter and LastMessageConverter, so how those nested
 * parts convert is decided there. Each method returns null for a null input. A separate factory
 * builds a new stored conversation from a user profile and an optional direct message.
 */
package com.talnodex.geekchat.core.realm.converters;

import android.support.annotation.Nullable;

import com.talnodex.geekchat.core.realm.dbmodels.DBUserConversation;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseUserConversation;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.viewmodel.models.VMUserConversation;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles converting between UserConversations
 */

public class UserConversationConverter {

    /**
     * The checked flag is not copied; the result has only id, badge, last message, last-modified
     * time, last-message date and username.
     */
    @Nullable
    public static ResponseUserConversation fromDBUserConversation(@Nullable DBUserConversation userConversation) {
        if(userConversation == null) {
            return null;
        }

        ResponseUserConversation responseUserConversation = new ResponseUserConversation();
        responseUserConversation.setId(userConversation.getId());
        responseUserConversation.setBadge(BadgeConverter.fromDBBadge(userConversation.getBadge()));
        responseUserConversation.setLastMessage(LastMessageConverter.fromDBLastMessage(userConversation.getLastMessage()));
        responseUserConversation.setLastModified(userConversation.getLastModified());
        responseUserConversation.setLastMessageDate(userConversation.getLastMessageDate());
        responseUserConversation.setUsername(userConversation.getUsername());

        return responseUserConversation;

    }

    /**
     * Of the three single-object conversions, only this one copies the checked flag, so it is the
     * one place that flag reaches the view model.
     */
    @Nullable
    public static VMUserConversation toVMFromDB(@Nullable DBUserConversation userConversation) {
        if(userConversation == null) {
            return null;
        }

        VMUserConversation responseUserConversation = new VMUserConversation();
        responseUserConversation.setId(userConversation.getId());
        responseUserConversation.setChecked(userConversation.isChecked());
        responseUserConversation.setBadge(BadgeConverter.toVMfromDB(userConversation.getBadge()));
        responseUserConversation.setLastMessage(LastMessageConverter.toVMFromDB(userConversation.getLastMessage()));
        responseUserConversation.setLastModified(userConversation.getLastModified());
        responseUserConversation.setLastMessageDate(userConversation.getLastMessageDate());
        responseUserConversation.setUsername(userConversation.getUsername());

        return responseUserConversation;

    }

    /**
     * Checked is not set on the new DBUserConversation, so whatever default that class gives
     * applies.
     */
    @Nullable
    public static DBUserConversation fromResponseUserConversation(@Nullable ResponseUserConversation responseUserConversation) {
        if(responseUserConversation == null) {
            return null;
        }

        DBUserConversation userConversation = new DBUserConversation();
        userConversation.setId(responseUserConversation.getId());
        userConversation.setBadge(BadgeConverter.fromResponseBadge(responseUserConversation.getBadge()));
        userConversation.setLastMessage(LastMessageConverter.fromResponseLastMessage(responseUserConversation.getLastMessage()));
        userConversation.setLastModified(responseUserConversation.getLastModified());
        userConversation.setLastMessageDate(responseUserConversation.getLastMessageDate());
        userConversation.setUsername(responseUserConversation.getUsername());

        return userConversation;

    }

    /**
     * Each response is converted with fromResponseUserConversation, so a null element yields a
     * null entry in the new unmanaged RealmList.
     */
    @Nullable
    public static RealmList<DBUserConversation> fromResponseUserConvesationList(@Nullable List<ResponseUserConversation> responseUserConversations) {
        if (responseUserConversations == null) {
            return null;
        }

        RealmList<DBUserConversation> userConversations = new RealmList<>();
        for (ResponseUserConversation responseUserConversation : responseUserConversations) {
            userConversations.add(UserConversationConverter.fromResponseUserConversation(responseUserConversation));
        }

        return userConversations;
    }

    /**
     * Takes any List, not only a RealmList, so results queried from Realm or a plain list can both
     * be passed.
     */
    public static List<VMUserConversation> toVMListFromDBList(@Nullable List<DBUserConversation> dbUserConversations) {
        if (dbUserConversations == null) {
            return null;
        }

        List<VMUserConversation> userConversations = new ArrayList<>();
        for (DBUserConversation responseUserConversation : dbUserConversations) {
            userConversations.add(UserConversationConverter.toVMFromDB(responseUserConversation));
        }

        return userConversations;
    }

    /**
     * A profile is required: without one the method returns null. The message is optional and only
     * fills in the last-message fields.
     */
    @Nullable
    public static DBUserConversation createUserConversationModel(@Nullable ResponseUserProfile responseUserProfile, @Nullable ResponseDirectMessage message) {
        DBUserConversation dbUserConversation = new DBUserConversation();

        if(responseUserProfile == null) {
            return null;
        }

        // The conversation takes the other user's profile id as its own id, so one conversation
        // record per profile id.
        dbUserConversation.setId(responseUserProfile.getId());
        dbUserConversation.setUsername(responseUserProfile.getUsername());
        dbUserConversation.setLastModified(responseUserProfile.getLastModified());

        // With no message, last message and last-message date stay unset; badge and checked are
        // never set in this method.
        if(message != null) {
            dbUserConversation.setLastMessage(LastMessageConverter.fromResponseDirectMessage(message));
            dbUserConversation.setLastMessageDate(message.getCreateDate());
        }

        return dbUserConversation;

    }

}
