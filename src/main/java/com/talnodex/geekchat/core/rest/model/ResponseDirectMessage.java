/*
 * Model of a one-to-one message holding text or photo URL, sender, recipient and community, filled
 * by Gson or built locally. It implements Messageable and inherits id, receiptStatus and
 * createDate from ResponseBaseMessage.
 */
package com.talnodex.geekchat.core.rest.model;

import com.talnodex.geekchat.core.ui.chat.interfaces.Messageable;

import java.util.Date;

public class ResponseDirectMessage extends ResponseBaseMessage implements Messageable {

    protected String text;

    protected String photoUrl;

    protected ResponseUserProfile createdBy;

    protected ResponseUserProfile recipient;

    protected ResponseCommunity community;

    /**
     * Used by Gson, which fills the fields from JSON, including the inherited ones.
     */
    public ResponseDirectMessage() {
    }

    /**
     * Builds a message on the device. createDate is set to the current time here, not taken from
     * the server, and community stays null.
     */
    public ResponseDirectMessage(final String id,
                                 final String text, final ResponseUserProfile createdBy,
                                 final ResponseUserProfile recipient, String photoUrl,
                                 final int receiptStatus) {
        this.id = id;
        this.text = text;
        this.createdBy = createdBy;
        this.recipient = recipient;

        this.photoUrl = photoUrl;
        this.receiptStatus = receiptStatus;

        this.createDate = new Date();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ResponseUserProfile getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(ResponseUserProfile createdBy) {
        this.createdBy = createdBy;
    }

    public ResponseUserProfile getRecipient() {
        return recipient;
    }

    public void setRecipient(ResponseUserProfile recipient) {
        this.recipient = recipient;
    }

    public ResponseCommunity getCommunity() {
        return community;
    }

    public void setCommunity(ResponseCommunity community) {
        this.community = community;
    }

    /**
     * Reads and writes receiptStatus, which is declared in the base class; the meaning of its int
     * values is defined outside this class.
     */
    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }
}
