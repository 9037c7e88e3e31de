/*
 * Gson model of one page of ignored users; the JSON key next is stored as nextPageId and returned
 * by getPid.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseIgnoredUsers {

    private List<ResponseUser> users;

    @SerializedName("next")
    private String nextPageId;

    public List<ResponseUser> getUsers() {
        return users;
    }

    public String getPid() {
        return nextPageId;
    }
}
