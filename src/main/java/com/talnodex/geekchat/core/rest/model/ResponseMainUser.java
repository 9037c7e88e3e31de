/*
 * Holds the signed-in user's account data, mostly as public fields that Gson fills by name, with
 * "_id", "_last_modified" and "_create_date" mapped explicitly. update copies a
 * ResponseUserProfile into this object, and ResponseUserProfile has a constructor that copies
 * back, so the two types convert into each other. Fields such as admin, gender, flagged, blocked,
 * verified, device and the ad, silence and score milestone counters are not touched by update and
 * keep their earlier values. Getters return the field objects themselves, so callers share the
 * same lists.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model class for main user info.
 */

public class ResponseMainUser {
    @SerializedName("_id")
    public String id;
    public String username;
    public boolean admin;
    public String firstName;
    public String lastName;
    public String level;
    @SerializedName("_last_modified")
    public Date lastModified;
    @SerializedName("_create_date")
    public Date createDate;
    public String bio;
    /**
     * Private unlike most fields, so outside code reaches it only through getInterests and
     * setInterests.
     */
    private List<ResponseTag> interests;
    public String email;
    public String gender;
    public String blockedReason;
    public String notes;
    public String location;
    /**
     * Holds ResponseGroup objects, while a profile carries only group id strings that update wraps
     * one by one.
     */
    public List<ResponseGroup> groups;
    public List<String> ignoredGroups;
    public List<String> ignoredPromotions;
    public List<String> ignoredUsers;
    public List<String> unlockedContent;
    public int friendsCount;
    public int followersCount;
    public int groupsCreatedCount;
    public int messagesCount;
    public int directmessagesSentCount;
    public double score;
    public int lastScoreMilestone;
    public int adImpressions;
    public int silencedCount;
    public boolean silenced;
    public boolean flagged;
    public boolean blocked;
    public boolean verified;
    public ResponseDevice device;
    public int badgesCount;

    /**
     * Overwrites this object in place from the profile. Most fields are assigned even when the
     * profile value is null, and groups is always replaced by a new list.
     */
    public void update(ResponseUserProfile model) {
        id = model.getId();
        username = model.getUsername();
        firstName = model.getFirstName();
        lastName = model.getLastName();
        level = model.getLevel();
        lastModified = model.getLastModified();
        createDate = model.getCreatedDate();
        bio = model.getBio();
        // Null tags keep the previous interests instead of clearing them, unlike the other copied
        // fields.
        if (model.getTags() != null) {
            interests = model.getTags();
        }
        email = model.getEmail();
        // A profile with groups ["a", "b"] gives two ResponseGroup objects built from "a" and "b".
        // A profile with null groups gives an empty list, not null.
        groups = new ArrayList<>();
        if (model.getGroups() != null) {
            for (String groupId : model.getGroups()) {
                groups.add(new ResponseGroup(groupId));
            }
        }
        groupsCreatedCount = model.getGroupsCreatedCount();
        badgesCount = model.getBadgesCount();
        // These assign the profile's own list objects, so a later change to one of these lists is
        // seen through both objects.
        ignoredGroups = model.getIgnoredGroups();
        ignoredPromotions = model.getIgnoredPromotions();
        ignoredUsers = model.getIgnoredUsers();
        friendsCount = model.getFriendsCount();
        followersCount = model.getFollowersCount();
        messagesCount = model.getMessagesCount();
        directmessagesSentCount = model.getDirectmessagesSentCount();
        score = model.getScore();
    }

    public String getUsername() {
        return username;
    }

    public String getId() {
        return id;
    }

    public boolean isSilenced() {
        return silenced;
    }

    /**
     * Only silenced, blocked and interests have setters. The remaining fields change through
     * update or by writing the public fields.
     */
    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    public List<String> getIgnoredUsers() {
        return ignoredUsers;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLevel() {
        return level;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public String getBio() {
        return bio;
    }

    public List<ResponseTag> getInterests() {
        return interests;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBlockedReason() {
        return blockedReason;
    }

    public String getNotes() {
        return notes;
    }

    public String getLocation() {
        return location;
    }

    public List<ResponseGroup> getGroups() {
        return groups;
    }

    public List<String> getIgnoredPromotions() {
        return ignoredPromotions;
    }

    public List<String> getIgnoredGroups() {
        return ignoredGroups;
    }

    public List<String> getUnlockedContent() {
        return unlockedContent;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public int getDirectmessagesSentCount() {
        return directmessagesSentCount;
    }

    public double getScore() {
        return score;
    }

    public int getLastScoreMilestone() {
        return lastScoreMilestone;
    }

    public int getAdImpressions() {
        return adImpressions;
    }

    public int getSilencedCount() {
        return silencedCount;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isVerified() {
        return verified;
    }

    public ResponseDevice getDevice() {
        return device;
    }

    /**
     * Returns the username unchanged, whereas ResponseUserProfile.getDisplayUsername capitalizes
     * its first letter.
     */
    public String getDisplayUsername() {
        return username;
    }

    public int getGroupsCreatedCount() {
        return groupsCreatedCount;
    }

    public int getBadgesCount() {
        return badgesCount;
    }

    public void setInterests(List<ResponseTag> interests) {
        this.interests = interests;
    }
}
