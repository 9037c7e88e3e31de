package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's last message in a public group: its id, the group it went to and when. Gson also
 * builds one from a bare id string.
 */
public class ResponseLastPublicMessage implements Serializable {

    @SerializedName("_id")
    private String id;
    private ResponseGroup group;
    private Date creationDate;

    public ResponseLastPublicMessage() {
    }

    public ResponseLastPublicMessage(String id, ResponseGroup group, Date creationDate) {
        this.id = id;
        this.group = group;
        this.creationDate = creationDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ResponseGroup getResponseGroup() {
        return group;
    }

    public void setGroup(ResponseGroup group) {
        this.group = group;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
