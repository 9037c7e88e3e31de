/*
 * Holds a user as a mutable Serializable bean. Its nested VMTag, VMBadge and VMLastPublicMessage
 * types, and that message's VMGroup, are all Serializable too. The whole object graph can
 * therefore go through Java serialization, provided the interests list's own class is
 * serializable.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;
import java.util.List;

/**
 * A user as shown in groups, messages and user lists.
 */
public class VMUser implements Serializable {

    private String id;
    private String username;
    private String firstName;
    private String lastName;
    /**
     * Kept as a String, not a number, so no ordering or arithmetic is implied here.
     */
    private String level;
    /**
     * The date text, as DBUser and ResponseUser keep it.
     */
    private String lastModified;
    private String bio;
    /**
     * This is false until setOnline(true) is called, and nothing in this class updates it.
     */
    private boolean online;
    /**
     * The list is stored and returned as the same reference with no copy. Changes a caller makes
     * to it show through this user.
     */
    private List<VMTag> interests;
    /**
     * Null until set; no default badge is created.
     */
    private VMBadge badge;
    /**
     * Null when never set.
     */
    private VMLastPublicMessage lastPublicMessage;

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

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public List<VMTag> getInterests() {
        return interests;
    }

    public void setInterests(List<VMTag> interests) {
        this.interests = interests;
    }

    public VMBadge getBadge() {
        return badge;
    }

    public void setBadge(VMBadge badge) {
        this.badge = badge;
    }

    public VMLastPublicMessage getLastPublicMessage() {
        return lastPublicMessage;
    }

    public void setLastPublicMessage(VMLastPublicMessage lastPublicMessage) {
        this.lastPublicMessage = lastPublicMessage;
    }
}
