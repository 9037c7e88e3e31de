package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The writing style of a roleplay group. Gson also builds one from a bare id string.
 */
public class ResponseRoleplayStyle implements Serializable {

    @SerializedName("_id")
    private String id;
    private String name;

    public ResponseRoleplayStyle() {
    }

    public ResponseRoleplayStyle(String id) {
        this.id = id;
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
}
