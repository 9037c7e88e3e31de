/*
 * A user profile that extends ResponseRecommendedFriend with counts, lists of group and ignored
 * ids, a badge and a friend status kept as an int code. Gson fills it from JSON, or the second
 * constructor builds it from a ResponseMainUser plus values from AppPreferences, and
 * ResponseMainUser.update copies the other way. The friend status is stored as the raw int and
 * turned into a FriendStatus only when read, so any code from the server is kept unchanged.
 */
package com.talnodex.geekchat.core.rest.model;

import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ResponseUserProfile extends ResponseRecommendedFriend implements Serializable {

    /**
     * Raw status code. getFriendStatus maps it to a FriendStatus on each read, and the setters
     * write it either as an int or from an enum constant.
     */
    protected int friendStatus;
    protected int badgesCount;
    protected int groupsCreatedCount;
    protected double score;
    protected ResponseBadge badge;
    protected int followersCount;
    protected int friendsCount;
    @SerializedName("_create_date")
    protected Date createdDate;
    protected String email;
    protected List<String> groups;
    protected List<String> ignoredUsers;
    protected List<String> ignoredGroups;
    protected List<String> ignoredPromotions;
    protected int messagesCount;
    protected int directmessagesSentCount;
    /**
     * Filled from JSON, or from AppPreferences in the copying constructor.
     */
    protected List<String> pushNotificationGroups;

    public ResponseUserProfile() {

    }

    /**
     * Copies the main user's data field by field. groups, badgesCount, groupsCreatedCount and
     * friendStatus are not copied, so they stay null or 0. Lists such as ignoredUsers are assigned
     * by reference and shared with mainUser.
     */
    public ResponseUserProfile(ResponseMainUser mainUser) {
        this.id = mainUser.getId();
        this.username = mainUser.getUsername();
        this.firstName = mainUser.getFirstName();
        this.lastName = mainUser.getLastName();
        this.level = mainUser.getLevel();
        this.lastModified = mainUser.getLastModified();
        this.bio = mainUser.getBio();
        this.interests = mainUser.getInterests();
        this.score = mainUser.getScore();
        this.followersCount = mainUser.getFollowersCount();
        this.friendsCount = mainUser.getFriendsCount();
        // badge and pushNotificationGroups come from AppPreferences rather than from mainUser, so
        // the result depends on what the preferences hold at construction time.
        this.badge = AppPreferences.getInstance().getUserBadge();
        this.createdDate = mainUser.getCreateDate();
        this.email = mainUser.getEmail();
        this.ignoredUsers = mainUser.getIgnoredUsers();
        this.ignoredGroups = mainUser.getIgnoredGroups();
        this.ignoredPromotions = mainUser.getIgnoredPromotions();
        this.messagesCount = mainUser.getMessagesCount();
        this.directmessagesSentCount = mainUser.getDirectmessagesSentCount();
        this.pushNotificationGroups = AppPreferences.getInstance().getPushNotificationGroups();
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Public enum for friend status.
     */
    public enum FriendStatus {

        /**
         * Codes run from 0 to 3, and fromCode(3) returns FriendStatusFriends.
         */
        FriendStatusNone(0),
        FriendStatusIFollow(1),
        FriendStatusTheyFollow(2),
        FriendStatusFriends(3);

        private int code;

        FriendStatus(int code) {
            this.code = code;
        }

        /**
         * Get enum from code.
         * @param code status code
         * @return enum value
         */
        public static FriendStatus fromCode(int code) {
            // Linear scan over the constants, returning the first one whose code matches.
            for (FriendStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            // Any unmatched code, such as 7 or -1, falls back to FriendStatusNone instead of
            // throwing.
            return FriendStatusNone;
        }

        public int getCode() {
            return code;
        }
    }

    public FriendStatus getFriendStatus() {
        return FriendStatus.fromCode(friendStatus);
    }

    /**
     * Stores the int unchecked. An unknown value such as 9 still reads back as FriendStatusNone,
     * while the field keeps 9.
     */
    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    /**
     * Stores the constant's code, so passing FriendStatusIFollow sets friendStatus to 1. A null
     * argument throws NullPointerException on the code access.
     */
    public void setFriendsStatus(FriendStatus status) {
        this.friendStatus = status.code;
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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public ResponseBadge getBadge() {
        return badge;
    }

    public void setBadge(ResponseBadge badge) {
        this.badge = badge;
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

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Capitalizes the first letter through StringUtils, unlike
     * ResponseMainUser.getDisplayUsername, which returns the raw username.
     */
    public String getDisplayUsername() {
        return StringUtils.capitalizeFirstLetter(username);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public List<String> getPushNotificationGroups() {
        return pushNotificationGroups;
    }

    public void setPushNotificationGroups(List<String> pushNotificationGroups) {
        this.pushNotificationGroups = pushNotificationGroups;
    }
}
