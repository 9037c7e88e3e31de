/*
 * Mutable user record with a getter and a setter for each field, filled by Gson from server JSON
 * or by callers through the setters. The fields are protected so that a subclass can read them
 * directly. Because the class is Serializable, every field type must stay Serializable, including
 * ResponseTag inside interests.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A user as recommended to follow, and the base of the full profile. groups is mapped by
 * ResponseUserProfile, so it must not be declared here.
 */
public class ResponseRecommendedFriend implements Serializable {

    @SerializedName("_id")
    protected String id;
    protected String username;
    protected String firstName;
    protected String lastName;
    protected String level;
    /**
     * Parsed into a Date here, whereas ResponseUser keeps the same "_last_modified" value as text.
     */
    @SerializedName("_last_modified")
    protected Date lastModified;
    protected String bio;
    protected List<ResponseTag> interests;
    /**
     * False when the JSON lacks the key.
     */
    protected boolean online;
    /**
     * Holds only the id of the last public message, where ResponseUser carries the whole
     * ResponseLastPublicMessage.
     */
    protected String lastPublicMessageId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public List<ResponseTag> getInterests() {
        return interests;
    }

    public void setInterests(List<ResponseTag> interests) {
        this.interests = interests;
    }

    /**
     * The user's tags are their interests.
     */
    public List<ResponseTag> getTags() {
        // Returns the very list held in interests, not a copy, so a change to it also shows
        // through getInterests, and a missing interests key gives null here too.
        return interests;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getLastPublicMessageId() {
        return lastPublicMessageId;
    }

    public void setLastPublicMessageId(String lastPublicMessageId) {
        this.lastPublicMessageId = lastPublicMessageId;
    }
}
