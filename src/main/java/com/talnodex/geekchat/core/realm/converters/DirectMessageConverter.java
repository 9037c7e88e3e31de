/*
 * Converts a direct message between REST, Realm database and view forms, and converts lists
 * between REST and database. Each single-object method returns null for a null source. Otherwise
 * it creates a new target, copies the plain fields, and hands the nested community to
 * CommunityConverter and both the sender and the recipient profile to UserProfileConverter, each
 * time using the method for the same direction. The list methods convert element by element, in
 * order, through the single-object methods.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.viewmodel.models.VMDirectMessage;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class DirectMessageConverter {

    /**
     * REST to database. The sender and the recipient are converted separately, so two references
     * to one REST profile become two separate database profile objects built here.
     */
    public static DBDirectMessage fromResponseDirectMessage(ResponseDirectMessage directMessage) {
        if (directMessage == null) {
            return null;
        } else {
            DBDirectMessage dbDirectMessage = new DBDirectMessage();
            dbDirectMessage.setCommunity(CommunityConverter.fromResponseCommunity(directMessage.getCommunity()));
            dbDirectMessage.setCreateDate(directMessage.getCreateDate());
            dbDirectMessage.setCreatedBy(UserProfileConverter.fromResponseUserProfile(directMessage.getCreatedBy()));
            dbDirectMessage.setId(directMessage.getId());
            dbDirectMessage.setPhotoUrl(directMessage.getPhotoUrl());
            dbDirectMessage.setReceiptStatus(directMessage.getReceiptStatus());
            dbDirectMessage.setRecipient(UserProfileConverter.fromResponseUserProfile(directMessage.getRecipient()));
            dbDirectMessage.setText(directMessage.getText());

            return dbDirectMessage;
        }
    }

    /**
     * Database to view. The community and the two profiles are each converted to their view types
     * before they are set, so the view message takes view-typed nested objects.
     */
    public static VMDirectMessage toVMFromDB(DBDirectMessage directMessage) {
        if (directMessage == null) {
            return null;
        } else {
            VMDirectMessage vmDirectMessage = new VMDirectMessage();
            vmDirectMessage.setCommunity(CommunityConverter.toVMFromDB(directMessage.getCommunity()));
            vmDirectMessage.setCreateDate(directMessage.getCreateDate());
            vmDirectMessage.setCreatedBy(UserProfileConverter.toVMFromDB(directMessage.getCreatedBy()));
            vmDirectMessage.setId(directMessage.getId());
            vmDirectMessage.setPhotoUrl(directMessage.getPhotoUrl());
            vmDirectMessage.setReceiptStatus(directMessage.getReceiptStatus());
            vmDirectMessage.setRecipient(UserProfileConverter.toVMFromDB(directMessage.getRecipient()));
            vmDirectMessage.setText(directMessage.getText());

            return vmDirectMessage;
        }
    }

    public static ResponseDirectMessage fromDBDirectMessage(DBDirectMessage directMessage) {
        if (directMessage == null) {
            return null;
        } else {
            ResponseDirectMessage responseDirectMessage = new ResponseDirectMessage();
            responseDirectMessage.setCommunity(CommunityConverter.fromDBCommunity(directMessage.getCommunity()));
            responseDirectMessage.setCreateDate(directMessage.getCreateDate());
            responseDirectMessage.setCreatedBy(UserProfileConverter.fromDBUserProfile(directMessage.getCreatedBy()));
            responseDirectMessage.setId(directMessage.getId());
            responseDirectMessage.setPhotoUrl(directMessage.getPhotoUrl());
            // On this path the stored receipt status is written through the REST object's
            // setMessageStatus. Renaming either side means changing this line.
            responseDirectMessage.setMessageStatus(directMessage.getReceiptStatus());
            responseDirectMessage.setRecipient(UserProfileConverter.fromDBUserProfile(directMessage.getRecipient()));
            responseDirectMessage.setText(directMessage.getText());

            return responseDirectMessage;
        }
    }

    /**
     * Database list to REST list. A null list gives null; otherwise the result is a new ArrayList
     * with one converted entry per stored message, in RealmList order.
     */
    public static List<ResponseDirectMessage> fromDBDirectMessageList(RealmList<DBDirectMessage> directMessages) {
        if (directMessages == null) {
            return null;
        } else {
            List<ResponseDirectMessage> responseDirectMessages = new ArrayList<>();
            for (DBDirectMessage dbDirectMessage: directMessages) {
                responseDirectMessages.add(fromDBDirectMessage(dbDirectMessage));
            }
            return responseDirectMessages;
        }
    }

    /**
     * Despite its name, this overload converts from REST to database. Java chooses it for a List
     * of ResponseDirectMessage, and it fills a new RealmList in input order, so three responses
     * give a three-element RealmList.
     */
    public static RealmList<DBDirectMessage> fromDBDirectMessageList(List<ResponseDirectMessage> directMessages) {
        if (directMessages == null) {
            return null;
        } else {
            RealmList<DBDirectMessage> dbDirectMessages = new RealmList<>();
            for (ResponseDirectMessage directMessage: directMessages) {
                DBDirectMessage dbDirectMessage = fromResponseDirectMessage(directMessage);
                dbDirectMessages.add(dbDirectMessage);
            }
            return dbDirectMessages;
        }
    }

}
