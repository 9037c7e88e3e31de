/*
 * Gson model of one interaction event: id and type, who created it and who it involved, points,
 * milestone, follow-back flag, timestamp, and the message and group it concerns. Every field has a
 * getter and setter, so the object can be adjusted after parsing.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ResponseInteraction {

    /**
     * "_id", "_type" and "_create_date" are the server keys; the other fields take their JSON key
     * from the Gson naming policy applied to the field name.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("_type")
    private String type;

    private int milestone;

    private boolean followBack;

    private ResponseUserProfile createdBy;

    private ResponseUserProfile interactedWith;

    private int userPoints;

    @SerializedName("_create_date")
    private Date createDate;

    private ResponseDiscussionMessage message;

    private ResponseFullGroup group;

    /**
     * Defaults to 1. Gson builds the object through the implicit no-argument constructor, so the
     * value stays 1 when the JSON has no quantity key; setQuantity lets code change the count.
     */
    private int quantity = 1;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMilestone() {
        return milestone;
    }

    public void setMilestone(int milestone) {
        this.milestone = milestone;
    }

    public boolean isFollowBack() {
        return followBack;
    }

    public void setFollowBack(boolean followBack) {
        this.followBack = followBack;
    }

    public ResponseUserProfile getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(ResponseUserProfile createdBy) {
        this.createdBy = createdBy;
    }

    public ResponseUserProfile getInteractedWith() {
        return interactedWith;
    }

    public void setInteractedWith(ResponseUserProfile interactedWith) {
        this.interactedWith = interactedWith;
    }

    public int getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(int userPoints) {
        this.userPoints = userPoints;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public ResponseDiscussionMessage getMessage() {
        return message;
    }

    public void setMessage(ResponseDiscussionMessage message) {
        this.message = message;
    }

    public ResponseFullGroup getGroup() {
        return group;
    }

    public void setGroup(ResponseFullGroup group) {
        this.group = group;
    }
}
