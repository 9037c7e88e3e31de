/*
 * Read-only member record that Gson fills; "_id" gives id. It stays Serializable because the
 * activity list that travels as an Intent extra serializes it too.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The member inside a ResponseLastUserActivity.
 */
public class ResponseLastActiveUser implements Serializable {

    @SerializedName("_id")
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
