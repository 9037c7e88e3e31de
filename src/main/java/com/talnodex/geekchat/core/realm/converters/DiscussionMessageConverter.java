/*
 * Converts a discussion message among REST, Realm database and view forms in five directions. Each
 * method returns null for a null source. Otherwise it makes a new target, copies the plain fields
 * (id, create date, the flagged, highlighted, pinned and removed flags, photo URL, receipt status
 * and text), and delegates the nested group, community, author and likes to GroupConverter,
 * CommunityConverter, UserConverter and LikeConverter. Each delegate call uses the method for the
 * same direction. Unlike a direct message, the author here goes through UserConverter rather than
 * UserProfileConverter.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBDiscussionMessage;
import com.talnodex.geekchat.core.rest.model.ResponseDiscussionMessage;
import com.talnodex.geekchat.core.viewmodel.models.VMDiscussionMessage;

public class DiscussionMessageConverter {

    /**
     * Database to REST. Each nested object is converted by its converter's database-to-REST method
     * before it is set.
     */
    public static ResponseDiscussionMessage fromDBDiscussionMessage(DBDiscussionMessage discussionMessage) {
        if (discussionMessage == null) {
            return null;
        } else {
            ResponseDiscussionMessage responseDiscussionMessage = new ResponseDiscussionMessage();
            responseDiscussionMessage.setId(discussionMessage.getId());
            responseDiscussionMessage.setGroup(GroupConverter.fromDBGroup(discussionMessage.getGroup()));
            responseDiscussionMessage.setCreateDate(discussionMessage.getCreateDate());
            responseDiscussionMessage.setCommunity(CommunityConverter.fromDBCommunity(discussionMessage.getCommunity()));
            responseDiscussionMessage.setCreatedBy(UserConverter.fromDBUser(discussionMessage.getCreatedBy()));
            responseDiscussionMessage.setFlagged(discussionMessage.isFlagged());
            responseDiscussionMessage.setHighlighted(discussionMessage.isHighlighted());
            // Likes are handed over as a whole list, so LikeConverter decides how the list and its
            // entries come out.
            responseDiscussionMessage.setLikes(LikeConverter.fromDBLikeList(discussionMessage.getLikes()));
            responseDiscussionMessage.setPhotoUrl(discussionMessage.getPhotoUrl());
            responseDiscussionMessage.setPinned(discussionMessage.isPinned());
            // On this path the stored receipt status is written through the REST object's
            // setMessageStatus.
            responseDiscussionMessage.setMessageStatus(discussionMessage.getReceiptStatus());
            responseDiscussionMessage.setRemoved(discussionMessage.isRemoved());
            responseDiscussionMessage.setText(discussionMessage.getText());

            return responseDiscussionMessage;
        }
    }

    /**
     * Database to view. Group, community, author and likes each go through the database-to-view
     * method of their converter, so the view message holds view-typed nested objects.
     */
    public static VMDiscussionMessage toVMFromDB(DBDiscussionMessage discussionMessage) {
        if (discussionMessage == null) {
            return null;
        } else {
            VMDiscussionMessage vmDiscussionMessage = new VMDiscussionMessage();
            vmDiscussionMessage.setId(discussionMessage.getId());
            vmDiscussionMessage.setGroup(GroupConverter.toVMFromDB(discussionMessage.getGroup()));
            vmDiscussionMessage.setCreateDate(discussionMessage.getCreateDate());
            vmDiscussionMessage.setCommunity(CommunityConverter.toVMFromDB(discussionMessage.getCommunity()));
            vmDiscussionMessage.setCreatedBy(UserConverter.toVMFromDB(discussionMessage.getCreatedBy()));
            vmDiscussionMessage.setFlagged(discussionMessage.isFlagged());
            vmDiscussionMessage.setHighlighted(discussionMessage.isHighlighted());
            vmDiscussionMessage.setLikes(LikeConverter.toVMLikeListFromDBLikeList(discussionMessage.getLikes()));
            vmDiscussionMessage.setPhotoUrl(discussionMessage.getPhotoUrl());
            vmDiscussionMessage.setPinned(discussionMessage.isPinned());
            vmDiscussionMessage.setReceiptStatus(discussionMessage.getReceiptStatus());
            vmDiscussionMessage.setRemoved(discussionMessage.isRemoved());
            vmDiscussionMessage.setText(discussionMessage.getText());

            return vmDiscussionMessage;
        }
    }

    /**
     * REST to database, the reverse of fromDBDiscussionMessage. The four flags are copied as read,
     * and group, community, author and likes are each rebuilt in database form.
     */
    public static DBDiscussionMessage fromResponseDiscussionMessage(ResponseDiscussionMessage discussionMessage) {
        if (discussionMessage == null) {
            return null;
        } else {
            DBDiscussionMessage dbDiscussionMessage = new DBDiscussionMessage();
            dbDiscussionMessage.setId(discussionMessage.getId());
            dbDiscussionMessage.setGroup(GroupConverter.fromResponseGroup(discussionMessage.getGroup()));
            dbDiscussionMessage.setCreateDate(discussionMessage.getCreateDate());
            dbDiscussionMessage.setCommunity(CommunityConverter.fromResponseCommunity(discussionMessage.getCommunity()));
            dbDiscussionMessage.setCreatedBy(UserConverter.fromResponseUser(discussionMessage.getCreatedBy()));
            dbDiscussionMessage.setFlagged(discussionMessage.isFlagged());
            dbDiscussionMessage.setHighlighted(discussionMessage.isHighlighted());
            // The REST likes list becomes a database list through fromResponseLikeList before it
            // is set on the database object.
            dbDiscussionMessage.setLikes(LikeConverter.fromResponseLikeList(discussionMessage.getLikes()));
            dbDiscussionMessage.setPhotoUrl(discussionMessage.getPhotoUrl());
            dbDiscussionMessage.setPinned(discussionMessage.isPinned());
            dbDiscussionMessage.setReceiptStatus(discussionMessage.getReceiptStatus());
            dbDiscussionMessage.setRemoved(discussionMessage.isRemoved());
            dbDiscussionMessage.setText(discussionMessage.getText());

            return dbDiscussionMessage;
        }
    }

    /**
     * View to REST. Here the receipt status is written through setReceiptStatus on the REST
     * object, and the likes go through fromVMLikeListToResponseLikeList.
     */
    public static ResponseDiscussionMessage toResponseFromVM(VMDiscussionMessage discussionMessage) {
        if (discussionMessage == null) {
            return null;
        } else {
            ResponseDiscussionMessage responseDiscussionMessage = new ResponseDiscussionMessage();
            responseDiscussionMessage.setId(discussionMessage.getId());
            responseDiscussionMessage.setGroup(GroupConverter.toResponseFromVM(discussionMessage.getGroup()));
            responseDiscussionMessage.setCreateDate(discussionMessage.getCreateDate());
            responseDiscussionMessage.setCommunity(CommunityConverter.toResponseFromVM(discussionMessage.getCommunity()));
            responseDiscussionMessage.setCreatedBy(UserConverter.toResponseFromVM(discussionMessage.getCreatedBy()));
            responseDiscussionMessage.setFlagged(discussionMessage.isFlagged());
            responseDiscussionMessage.setHighlighted(discussionMessage.isHighlighted());
            responseDiscussionMessage.setLikes(LikeConverter.fromVMLikeListToResponseLikeList(discussionMessage.getLikes()));
            responseDiscussionMessage.setPhotoUrl(discussionMessage.getPhotoUrl());
            responseDiscussionMessage.setPinned(discussionMessage.isPinned());
            responseDiscussionMessage.setReceiptStatus(discussionMessage.getReceiptStatus());
            responseDiscussionMessage.setRemoved(discussionMessage.isRemoved());
            responseDiscussionMessage.setText(discussionMessage.getText());
            return responseDiscussionMessage;
        }
    }

    /**
     * REST to view, with no database step. It reads the same plain fields as
     * fromResponseDiscussionMessage, so one response gives the same scalar values by either route.
     */
    public static VMDiscussionMessage toVMFromResponse(ResponseDiscussionMessage discussionMessage) {
        if (discussionMessage == null) {
            return null;
        } else {
            VMDiscussionMessage vmDiscussionMessage = new VMDiscussionMessage();
            vmDiscussionMessage.setId(discussionMessage.getId());
            vmDiscussionMessage.setGroup(GroupConverter.toVMFromResponse(discussionMessage.getGroup()));
            vmDiscussionMessage.setCreateDate(discussionMessage.getCreateDate());
            vmDiscussionMessage.setCommunity(CommunityConverter.toVMFromResponse(discussionMessage.getCommunity()));
            vmDiscussionMessage.setCreatedBy(UserConverter.toVMFromResponse(discussionMessage.getCreatedBy()));
            vmDiscussionMessage.setFlagged(discussionMessage.isFlagged());
            vmDiscussionMessage.setHighlighted(discussionMessage.isHighlighted());
            vmDiscussionMessage.setLikes(LikeConverter.toVMLikeListFromResponseLikeList(discussionMessage.getLikes()));
            vmDiscussionMessage.setPhotoUrl(discussionMessage.getPhotoUrl());
            vmDiscussionMessage.setPinned(discussionMessage.isPinned());
            vmDiscussionMessage.setReceiptStatus(discussionMessage.getReceiptStatus());
            vmDiscussionMessage.setRemoved(discussionMessage.isRemoved());
            vmDiscussionMessage.setText(discussionMessage.getText());
            return vmDiscussionMessage;
        }
    }
}
