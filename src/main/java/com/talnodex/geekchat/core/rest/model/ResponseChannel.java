/*
 * Gson model of one channel as returned by the API: id, name, creator, order and flags, the groups
 * it contains and the communities it belongs to.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ResponseChannel {
    /**
     * "_id" and "_create_date" are the server's keys; the other fields take their JSON key from
     * the Gson naming policy applied to the field name.
     */
    @SerializedName("_id")
    private String id;

    private String name;

    private List<ResponseFullGroup> groups;

    @SerializedName("_create_date")
    private Date createDate;

    private Date croupAddedDate;

    /**
     * Public, unlike the other fields, so it can be read directly as well as through getCreatedBy.
     */
    public ResponseUser createdBy;

    private int order;

    private boolean featured;

    private boolean active;

    private List<String> communities;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ResponseUser getCreatedBy() {
        return createdBy;
    }

    public Date getCroupAddedDate() {
        return croupAddedDate;
    }

    public int getOrder() {
        return order;
    }

    public List<String> getCommunities() {
        return communities;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFeatured() {
        return featured;
    }

    public List<ResponseFullGroup> getGroups() {
        return groups;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
