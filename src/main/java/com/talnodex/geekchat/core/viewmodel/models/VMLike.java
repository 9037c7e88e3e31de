/*
 * Holds a like as a Serializable bean with two String fields. Each is null until its setter runs,
 * and the setters accept any value.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;

/**
 * A like; createdBy is the liker's user id.
 */
public class VMLike implements Serializable {

    private String id;
    private String createdBy;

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
