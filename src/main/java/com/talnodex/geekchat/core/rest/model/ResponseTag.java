/*
 * Mutable tag record, filled by Gson or built in code. It must stay Serializable, because
 * ResponseUser and ResponseRecommendedFriend hold lists of tags and are serialized whole.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A tag (interest). Gson also builds one from a bare id string, with an empty name.
 */
public class ResponseTag implements Serializable {

    @SerializedName("_id")
    private String id;
    private String name;
    @SerializedName("_create_date")
    private Date createDate;
    /**
     * Zero when the key is absent.
     */
    private int order;

    public ResponseTag() {
    }

    /**
     * Leaves createDate null and order 0, so a tag built this way has only an id and a name.
     */
    public ResponseTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
