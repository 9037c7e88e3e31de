package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;

/**
 * The short form of a group: id, name and the creator's user id.
 */
public class VMGroup implements Serializable {

    private String id;
    private String name;
    /**
     * The creator's user id.
     */
    private String createdBy;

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
