/*
 * Holds one user's profile as plain mutable properties, with a getter and a setter for each field
 * and no other logic. Each setter stores its argument as given, with no check or copy, and each
 * getter returns the stored value itself. Lists and dates are therefore shared by reference, so a
 * caller that edits a list or a Date it passed in or got back changes this profile as well. Fields
 * never set keep Java's defaults: null for objects, zero for numbers and false for online. An
 * unset count therefore reads the same as a real zero.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.util.Date;
import java.util.List;

/**
 * A full user profile, as held by interactions, direct messages and conversations.
 */
public class VMUserProfile {

    private String id;
    private String username;
    private String firstName;
    private String lastName;
    private String email;
    private String level;
    /**
     * Date is mutable and both accessors pass the same object in and out, so calling setTime on a
     * returned date alters this profile's value.
     */
    private Date createdDate;
    private Date lastModified;
    private String lastPublicMessageId;
    /**
     * Null until set, which is not the same as an empty list; code that iterates it has to handle
     * both.
     */
    private List<VMTag> interests;
    private String bio;
    /**
     * The counts below are plain ints with no lower bound. A negative value handed to a setter is
     * stored unchanged, and incrementing past Integer.MAX_VALUE wraps to a negative number.
     */
    private int badgesCount;
    private int groupsCreatedCount;
    private int followersCount;
    private int friendsCount;
    private int messagesCount;
    private int directmessagesSentCount;
    /**
     * Unlike the counts, the score is a double, so it can carry a fractional part.
     */
    private double score;
    private boolean online;
    /**
     * The ResponseUserProfile.FriendStatus code.
     */
    private int friendStatus;
    private VMBadge badge;
    /**
     * These string lists keep duplicates and order exactly as given. Nothing here keeps groups,
     * the three ignored lists and pushNotificationGroups consistent with one another.
     */
    private List<String> groups;
    private List<String> ignoredUsers;
    private List<String> ignoredGroups;
    private List<String> ignoredPromotions;
    private List<String> pushNotificationGroups;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getLastPublicMessageId() {
        return lastPublicMessageId;
    }

    public void setLastPublicMessageId(String lastPublicMessageId) {
        this.lastPublicMessageId = lastPublicMessageId;
    }

    /**
     * Returns the stored list itself, not a copy, so sorting or filtering it in place reorders
     * this profile's interests.
     */
    public List<VMTag> getInterests() {
        return interests;
    }

    public void setInterests(List<VMTag> interests) {
        this.interests = interests;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getBadgesCount() {
        return badgesCount;
    }

    public void setBadgesCount(int badgesCount) {
        this.badgesCount = badgesCount;
    }

    public int getGroupsCreatedCount() {
        return groupsCreatedCount;
    }

    public void setGroupsCreatedCount(int groupsCreatedCount) {
        this.groupsCreatedCount = groupsCreatedCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    public int getDirectmessagesSentCount() {
        return directmessagesSentCount;
    }

    public void setDirectmessagesSentCount(int directmessagesSentCount) {
        this.directmessagesSentCount = directmessagesSentCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Returns the stored int as is, with no mapping to a named status; it is zero when never set.
     */
    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public VMBadge getBadge() {
        return badge;
    }

    public void setBadge(VMBadge badge) {
        this.badge = badge;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public List<String> getIgnoredUsers() {
        return ignoredUsers;
    }

    public void setIgnoredUsers(List<String> ignoredUsers) {
        this.ignoredUsers = ignoredUsers;
    }

    public List<String> getIgnoredGroups() {
        return ignoredGroups;
    }

    public void setIgnoredGroups(List<String> ignoredGroups) {
        this.ignoredGroups = ignoredGroups;
    }

    public List<String> getIgnoredPromotions() {
        return ignoredPromotions;
    }

    public void setIgnoredPromotions(List<String> ignoredPromotions) {
        this.ignoredPromotions = ignoredPromotions;
    }

    public List<String> getPushNotificationGroups() {
        return pushNotificationGroups;
    }

    public void setPushNotificationGroups(List<String> pushNotificationGroups) {
        this.pushNotificationGroups = pushNotificationGroups;
    }
}
