package com.talnodex.geekchat.core.viewmodel.models;

import java.util.Date;

/**
 * VMLastMessage class define the properties and structure of a Last message model.
 *
 */
public class VMLastMessage {
    /**
     * This class is not Serializable and has no equals, so two instances with the same id are
     * different objects to collections.
     */
    private String id;
    private String text;
    /**
     * Sender and recipient are user profiles that stay null until set.
     */
    private VMUserProfile createdBy;
    private VMUserProfile recipient;
    /**
     * This is a String, not a VMCommunity. The accessor names use the same spelling, so anything
     * that maps fields by name must match it.
     */
    private String comminity;
    /**
     * receiptStatus is a raw int, zero until set, with no range check.
     */
    private int receiptStatus;
    /**
     * The same Date object is stored and returned, so a change made through either side changes
     * this message.
     */
    private Date createDate;

    /**
     * @return Get last message identification.
     */
    public String getId() {
        return id;
    }

    /**
     * @param id last message identification to be set.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return Get last message text.
     */
    public String getText() {
        return text;
    }

    /**
     * @param text  last message text to be set.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return Get the User profile of the last message creator.
     */
    public VMUserProfile getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy last message creator.
     */
    public void setCreatedBy(VMUserProfile createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return Get the recipient User profile data.
     */
    public VMUserProfile getRecipient() {
        return recipient;
    }

    /**
     * @param recipient last message reciepint
     */
    public void setRecipient(VMUserProfile recipient) {
        this.recipient = recipient;
    }

    /**
     * @return Get message comminity.
     */
    public String getComminity() {
        return comminity;
    }

    /**
     * @param comminity message comminity.
     */
    public void setComminity(String comminity) {
        this.comminity = comminity;
    }

    /**
     * @return Get last message receipt status.
     */
    public int getReceiptStatus() {
        return receiptStatus;
    }

    /**
     * @param receiptStatus last message receipt status.
     */
    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    /**
     * @return Get last message date.
     */
    public Date getCreateDate() {
        return createDate;
    }

    /**
     * @param createDate last message date.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
