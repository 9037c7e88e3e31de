/*
 * Gson-filled record of one message, with the id and creation date read from the "_id" and
 * "_create_date" keys and every other field read from the key of its own name. Each field has a
 * plain getter and setter that do no checks.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseLastMessage {

    @SerializedName("_id")
    private String id;
    private String text;
    private ResponseUserProfile createdBy;
    private ResponseUserProfile recipient;
    /**
     * No SerializedName here, so Gson reads the JSON key spelled exactly as this field is, and
     * renaming the field changes which key is read.
     */
    private String comminity;
    /**
     * Being a primitive int, it stays 0 when the key is absent.
     */
    private int receiptStatus;
    @SerializedName("_create_date")
    private Date createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getComminity() {
        return comminity;
    }

    public void setComminity(String comminity) {
        this.comminity = comminity;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
