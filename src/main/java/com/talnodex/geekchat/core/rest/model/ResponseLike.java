package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A like on a message or a post. createdBy is the liker's user id; Gson also builds a like from a
 * bare string, which is that user id.
 */
public class ResponseLike implements Serializable {

    @SerializedName("_id")
    private String id;
    private String createdBy;

    public ResponseLike() {
    }

    public ResponseLike(String id, String createdBy) {
        this.id = id;
        this.createdBy = createdBy;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
