/*
 * Model of a message posted in a group discussion, filled by Gson or built locally. Besides text,
 * photo and author it carries the flags highlighted, removed, flagged and pinned, plus a likes
 * list. It inherits id, receiptStatus and createDate from ResponseBaseMessage. It is Serializable,
 * which ResponseFullGroup needs because it holds one as lastMessage.
 */
package com.talnodex.geekchat.core.rest.model;

import com.talnodex.geekchat.core.ui.chat.interfaces.Messageable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResponseDiscussionMessage extends ResponseBaseMessage implements Messageable, Serializable {

    public String text;

    public String photoUrl;

    public ResponseUser createdBy;

    public ResponseGroup group;

    public ResponseCommunity community;

    public boolean highlighted;

    public boolean removed;

    public boolean flagged;

    public boolean pinned;

    public List<ResponseLike> likes;

    /**
     * For Gson; likes stays null unless the JSON has a likes array.
     */
    public ResponseDiscussionMessage() {
    }

    /**
     * Stub holding only the id; every other field keeps its default, so likes is null and
     * createDate is not set by this constructor.
     */
    public ResponseDiscussionMessage(final String id) {
        this.id = id;
    }

    /**
     * Builds a message locally: createDate is the current time, and likes starts as an empty list
     * so code can add to it without a null check. Group and community are left null.
     */
    public ResponseDiscussionMessage(final String id, final String text,
                                     final ResponseUser createdBy, String photoUrl,
                                     final int receiptStatus) {
        this.id = id;
        this.text = text;
        this.createdBy = createdBy;
        this.photoUrl = photoUrl;
        this.receiptStatus = receiptStatus;

        this.createDate = new Date();

        this.likes = new ArrayList<>();
    }

    public ResponseGroup getGroup() {
        return group;
    }

    public void setGroup(ResponseGroup group) {
        this.group = group;
    }

    public ResponseCommunity getCommunity() {
        return community;
    }

    public void setCommunity(ResponseCommunity community) {
        this.community = community;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ResponseUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(ResponseUser createdBy) {
        this.createdBy = createdBy;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public List<ResponseLike> getLikes() {
        return likes;
    }

    public void setLikes(List<ResponseLike> likes) {
        this.likes = likes;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
