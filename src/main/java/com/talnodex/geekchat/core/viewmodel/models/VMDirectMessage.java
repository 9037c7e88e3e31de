/*
 * Carries one direct message between two user profiles: text, a photo URL, creation date, sender,
 * recipient, community, an int receipt status and a checked flag. It only stores values, so every
 * field is null, zero or false until its setter runs, and unlike the discussion message model it
 * is not Serializable.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.util.Date;

/**
 * DTO module of Direct message between two users in a Conversation.
 */
public class VMDirectMessage {

    //region Properties

    private String id;
    private String text;
    /**
     * The Date is stored and returned as the same object, so mutating it after setCreateDate also
     * changes this message.
     */
    private Date createDate;
    private VMUserProfile createdBy;
    private VMUserProfile recipient;
    private VMCommunity community;
    private String photoUrl;
    /**
     * A raw int code; this class attaches no meaning to its values and does not check them.
     */
    private int receiptStatus;

    private boolean checked;

    //endregion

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public VMUserProfile getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(VMUserProfile createdBy) {
        this.createdBy = createdBy;
    }

    public VMUserProfile getRecipient() {
        return recipient;
    }

    public void setRecipient(VMUserProfile recipient) {
        this.recipient = recipient;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
