/*
 * Holds a roleplay style's id and name as a Serializable bean. Both are null until set, and null
 * is accepted.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;

/**
 * The writing style of a roleplay group.
 */
public class VMRoleplayStyle implements Serializable {

    private String id;
    private String name;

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
