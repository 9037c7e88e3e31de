package com.talnodex.geekchat.core.rest.model;

import com.talnodex.geekchat.core.ui.chat.interfaces.Messageable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Fields shared by discussion and direct messages, and the whole reply to sending one. text,
 * photo_url, created_by and community are mapped by the subclasses with their own types, so they
 * must not be declared here.
 */
public class ResponseBaseMessage implements Messageable, Serializable {

    @SerializedName("_id")
    protected String id;

    @SerializedName("_create_date")
    protected Date createDate;

    /**
     * 0 sending, 1 delivered, 2 read, 99 failed.
     */
    protected int receiptStatus;

    @Override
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

    /**
     * The message status is the receipt status.
     */
    @Override
    public void setMessageStatus(int status) {
        this.receiptStatus = status;
    }
}
