/*
 * Maps the last message of a conversation between its response, Realm and view-model forms, and
 * can also build the stored form straight from a direct message or a discussion message. Each
 * method returns null for null input. The three methods that read a ResponseLastMessage or
 * DBLastMessage copy the same seven fields, sending creator and recipient through
 * UserProfileConverter; the two message-based builders reduce the community object to its id.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBLastMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseLastMessage;
import com.talnodex.geekchat.core.viewmodel.models.VMLastMessage;

public class LastMessageConverter {
    /**
     * Builds a response object from a stored one; both users go through
     * UserProfileConverter.fromDBUserProfile.
     */
    public static ResponseLastMessage fromDBLastMessage(DBLastMessage dbLastMessage){
        if (dbLastMessage==null) {
            return null;
        }
        ResponseLastMessage responseLastMessage = new ResponseLastMessage();
        responseLastMessage.setId(dbLastMessage.getId());
        responseLastMessage.setComminity(dbLastMessage.getComminity());
        responseLastMessage.setCreateDate(dbLastMessage.getCreateDate());
        responseLastMessage.setCreatedBy(UserProfileConverter.fromDBUserProfile(dbLastMessage.getCreatedBy()));
        responseLastMessage.setReceiptStatus(dbLastMessage.getReceiptStatus());
        responseLastMessage.setRecipient(UserProfileConverter.fromDBUserProfile(dbLastMessage.getRecipient()));
        responseLastMessage.setText(dbLastMessage.getText());
        return responseLastMessage;
    }

    /**
     * Reads a stored last message into a view model with the same seven fields; both users go
     * through UserProfileConverter.toVMFromDB.
     */
    public static VMLastMessage toVMFromDB(DBLastMessage dbLastMessage){
        if (dbLastMessage==null) {
            return null;
        }
        VMLastMessage vmLastMessage = new VMLastMessage();
        vmLastMessage.setId(dbLastMessage.getId());
        vmLastMessage.setComminity(dbLastMessage.getComminity());
        vmLastMessage.setCreateDate(dbLastMessage.getCreateDate());
        vmLastMessage.setCreatedBy(UserProfileConverter.toVMFromDB(dbLastMessage.getCreatedBy()));
        vmLastMessage.setReceiptStatus(dbLastMessage.getReceiptStatus());
        vmLastMessage.setRecipient(UserProfileConverter.toVMFromDB(dbLastMessage.getRecipient()));
        vmLastMessage.setText(dbLastMessage.getText());
        return vmLastMessage;
    }

    /**
     * The inverse of fromDBLastMessage: a response becomes a new, unmanaged Realm object carrying
     * the same seven fields.
     */
    public static DBLastMessage fromResponseLastMessage(ResponseLastMessage responseLastMessage){
        if (responseLastMessage==null) {
            return null;
        }
        DBLastMessage dbLastMessage =new DBLastMessage();
        dbLastMessage.setId(responseLastMessage.getId());
        dbLastMessage.setComminity(responseLastMessage.getComminity());
        dbLastMessage.setCreateDate(responseLastMessage.getCreateDate());
        dbLastMessage.setCreatedBy(UserProfileConverter.fromResponseUserProfile(responseLastMessage.getCreatedBy()));
        dbLastMessage.setReceiptStatus(responseLastMessage.getReceiptStatus());
        dbLastMessage.setRecipient(UserProfileConverter.fromResponseUserProfile(responseLastMessage.getRecipient()));
        dbLastMessage.setText(responseLastMessage.getText());
        return dbLastMessage;
    }

    /**
     * Builds the stored last message from a direct message. The community object is reduced to its
     * id with getCommunity().getId(), so the message must carry a non-null community.
     */
    public static DBLastMessage fromResponseDirectMessage(ResponseDirectMessage responseDirectMessage){
        if (responseDirectMessage==null) {
            return null;
        }
        DBLastMessage dbLastMessage = new DBLastMessage();
        dbLastMessage.setId(responseDirectMessage.getId());
        dbLastMessage.setText(responseDirectMessage.getText());
        dbLastMessage.setCreatedBy(UserProfileConverter.fromResponseUserProfile(responseDirectMessage.getCreatedBy()));
        dbLastMessage.setRecipient(UserProfileConverter.fromResponseUserProfile(responseDirectMessage.getRecipient()));
        dbLastMessage.setComminity(responseDirectMessage.getCommunity().getId());
        dbLastMessage.setReceiptStatus(responseDirectMessage.getReceiptStatus());
        dbLastMessage.setCreateDate(responseDirectMessage.getCreateDate());
        return dbLastMessage;
    }

    /**
     * Builds the stored last message from a discussion message. The creator goes through
     * UserProfileConverter.fromResponseUser rather than fromResponseUserProfile, and no recipient
     * is set on this path.
     */
    public static DBLastMessage fromResponseDiscussionmessage(ResponseDiscussionMessage responseDiscussionMessage){
        if (responseDiscussionMessage==null) {
            return null;
        }
        DBLastMessage dbLastMessage = new DBLastMessage();
        dbLastMessage.setId(responseDiscussionMessage.getId());
        dbLastMessage.setText(responseDiscussionMessage.getText());
        dbLastMessage.setCreatedBy(UserProfileConverter.fromResponseUser(responseDiscussionMessage.getCreatedBy()));
        // Same community-to-id reduction as the direct-message path, with the same need for a
        // non-null community.
        dbLastMessage.setComminity(responseDiscussionMessage.getCommunity().getId());
        dbLastMessage.setReceiptStatus(responseDiscussionMessage.getReceiptStatus());
        dbLastMessage.setCreateDate(responseDiscussionMessage.getCreateDate());
        return dbLastMessage;
    }
}
