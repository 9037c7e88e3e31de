package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The short form of a group: id, name and the creator's user id. Gson also builds one from a bare
 * id string.
 */
public class ResponseGroup implements Serializable {

    @SerializedName("_id")
    private String id;
    private String name;
    /**
     * The creator's user id.
     */
    private String createdBy;

    public ResponseGroup() {
    }

    public ResponseGroup(String id) {
        this.id = id;
    }

    public ResponseGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The short form of a full group; the creator becomes its id.
     */
    public static ResponseGroup fromResponseFullGroup(ResponseFullGroup fullGroup) {
        ResponseGroup responseGroup = new ResponseGroup(fullGroup.getId(), fullGroup.getName());
        responseGroup.setCreatedBy(fullGroup.getCreatedById());
        return responseGroup;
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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
