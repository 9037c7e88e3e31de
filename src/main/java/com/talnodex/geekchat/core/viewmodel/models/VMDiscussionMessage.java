/*
 * Holds one message posted in a group discussion: text, photo URL, creation date, author, group,
 * community, an int receipt status, four boolean flags and a list of likes. It implements
 * Serializable, so serializing a message also serializes its author, group, community and likes,
 * and each of those types must be serializable or the write fails. Apart from getters and setters
 * there is no behaviour, and fields start null, zero or false.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A model of a message posted in a group discussion.
 */

public class VMDiscussionMessage implements Serializable {

    //region Properties

    private String id;
    private String text;
    private Date createDate;
    private VMUser createdBy;
    private VMGroup group;
    private VMCommunity community;
    private String photoUrl;
    private int receiptStatus;

    /**
     * The pinned, flagged, removed and highlighted flags are independent; nothing here stops a
     * message from being, say, both removed and pinned.
     */
    private boolean pinned;
    private boolean flagged;
    private boolean removed;
    private boolean highlighted;

    /**
     * Kept as the caller's list reference and null until setLikes runs, so readers must handle
     * null rather than expect an empty list.
     */
    private List<VMLike> likes;

    //endregion

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public VMUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(VMUser createdBy) {
        this.createdBy = createdBy;
    }

    public VMGroup getGroup() {
        return group;
    }

    public void setGroup(VMGroup group) {
        this.group = group;
    }

    public VMCommunity getCommunity() {
        return community;
    }

    public void setCommunity(VMCommunity community) {
        this.community = community;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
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

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public List<VMLike> getLikes() {
        return likes;
    }

    public void setLikes(List<VMLike> likes) {
        this.likes = likes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
