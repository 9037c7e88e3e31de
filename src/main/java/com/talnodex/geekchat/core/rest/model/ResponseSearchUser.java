/*
 * Read-only search hit that Gson fills by reflection, since it has no setters. It is not
 * Serializable. A missing interests key gives null from getInterests, and a missing online key
 * gives false.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A user found by a user or friend search.
 */
public class ResponseSearchUser {

    @SerializedName("_id")
    private String id;
    private String username;
    private String bio;
    private List<ResponseTag> interests;
    private boolean online;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getBio() {
        return bio;
    }

    public List<ResponseTag> getInterests() {
        return interests;
    }

    public boolean isOnline() {
        return online;
    }
}
