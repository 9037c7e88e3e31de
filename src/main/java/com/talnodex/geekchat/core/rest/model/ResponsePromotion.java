/*
 * Read-only promotion record that Gson fills by reflection, since it has no setters; "_id" and
 * "_create_date" name the server keys for id and createDate. Unlike most models here it is not
 * Serializable, so it cannot be passed as a Serializable extra.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A promotion shown as the last item of a feed page.
 */
public class ResponsePromotion {

    @SerializedName("_id")
    private String id;
    private String title;
    private String summary;
    /**
     * False when the JSON has no such key, because Gson leaves the field at its default.
     */
    private boolean active;
    private String url;
    /**
     * The community id.
     */
    private String community;
    @SerializedName("_create_date")
    private Date createDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isActive() {
        return active;
    }

    public String getUrl() {
        return url;
    }

    public String getCommunity() {
        return community;
    }

    public Date getCreateDate() {
        return createDate;
    }
}
