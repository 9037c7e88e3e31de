/*
 * Static conversions that move a user profile between its REST shape (ResponseUserProfile, plus
 * the smaller ResponseUser), its Realm storage shape (DBUserProfile) and its view shape
 * (VMUserProfile). Each single-object method builds a fresh target, returns null for a null input
 * and copies fields one by one. Nested badges and interest tags go through BadgeConverter and
 * TagsConverter. String lists go through StringConverter wherever DBUserProfile is on either side,
 * because the DB model keeps them as Realm lists while the REST and view models use plain lists.
 * The class holds no state, so the methods can be called in any order.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBUserProfile;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.rest.model.ResponseUserProfile;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.viewmodel.models.VMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class UserProfileConverter {

    /**
     * Builds a new DBUserProfile from a full REST profile. The object is created with new, so it
     * is not yet managed by any Realm and the caller must store it. Scalars and dates are copied
     * as they are. The badge and interests are converted by their own converters. Each of the five
     * string lists (groups, ignored groups, ignored promotions, ignored users, push notification
     * groups) is wrapped into a Realm list. toVMFromDB and fromDBUserProfile undo that wrapping.
     */
    public static DBUserProfile fromResponseUserProfile(ResponseUserProfile item) {
        if (item == null) {
            return null;
        } else {
            DBUserProfile dbUserProfile = new DBUserProfile();
            dbUserProfile.setId(item.getId());
            dbUserProfile.setBadge(BadgeConverter.fromResponseBadge(item.getBadge()));
            dbUserProfile.setBadgesCount(item.getBadgesCount());
            dbUserProfile.setBio(item.getBio());
            dbUserProfile.setCreatedDate(item.getCreatedDate());
            dbUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            dbUserProfile.setEmail(item.getEmail());
            dbUserProfile.setFirstName(item.getFirstName());
            dbUserProfile.setFollowersCount(item.getFollowersCount());
            dbUserProfile.setFriendsCount(item.getFriendsCount());
            // getFriendStatus() must be non-null, because getCode() is called on it with no check.
            // A profile without a friend status throws NullPointerException here and no DB object
            // is returned. The DB model keeps the code value rather than the status object.
            dbUserProfile.setFriendStatus(item.getFriendStatus().getCode());
            dbUserProfile.setGroups(StringConverter.convertStringsListToRealmList(item.getGroups()));
            dbUserProfile.setGroupsCreatedCount(item.getGroupsCreatedCount());
            dbUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            dbUserProfile.setIgnoredGroups(StringConverter.convertStringsListToRealmList(item.getIgnoredGroups()));
            dbUserProfile.setIgnoredPromotions(StringConverter.convertStringsListToRealmList(item.getIgnoredPromotions()));
            dbUserProfile.setIgnoredUsers(StringConverter.convertStringsListToRealmList(item.getIgnoredUsers()));
            // TagsConverter turns the REST tag list into the DB tag list that the Realm model can
            // hold.
            dbUserProfile.setInterests(TagsConverter.fromResponseTagList(item.getInterests()));
            dbUserProfile.setLastModified(item.getLastModified());
            dbUserProfile.setLastName(item.getLastName());
            dbUserProfile.setLastPublicMessageId(item.getLastPublicMessageId());
            dbUserProfile.setLevel(item.getLevel());
            dbUserProfile.setMessagesCount(item.getMessagesCount());
            dbUserProfile.setOnline(item.isOnline());
            dbUserProfile.setPushNotificationGroups(StringConverter.convertStringsListToRealmList(item.getPushNotificationGroups()));
            dbUserProfile.setScore(item.getScore());
            dbUserProfile.setUsername(item.getUsername());
            return dbUserProfile;
        }
    }

    /**
     * Maps the reduced ResponseUser payload, not a full profile. Only id, badge, bio, names,
     * interests, last-modified, last public message id, level, online flag and username are set.
     * Email, every count, friend status and all the string lists keep whatever a new DBUserProfile
     * starts with. Callers that need those values must go through fromResponseUserProfile instead.
     */
    public static DBUserProfile fromResponseUser(ResponseUser item) {
        if (item == null) {
            return null;
        } else {
            DBUserProfile dbUserProfile = new DBUserProfile();
            dbUserProfile.setId(item.getId());
            dbUserProfile.setBadge(BadgeConverter.fromResponseBadge(item.getBadge()));
            dbUserProfile.setBio(item.getBio());
            dbUserProfile.setFirstName(item.getFirstName());
            // This payload exposes its tags through getTags(). They fill the same interests field
            // that the full-profile path fills from getInterests().
            dbUserProfile.setInterests(TagsConverter.fromResponseTagList(item.getTags()));
            // Last-modified goes through DateUtils.parseDate on this path. Every other method here
            // copies getLastModified() straight across.
            dbUserProfile.setLastModified(DateUtils.parseDate(item.getLastModified()));
            dbUserProfile.setLastName(item.getLastName());
            // Only the id of the embedded last public message is kept. getLastPublicMessage() must
            // be non-null, since getId() is called on it directly.
            dbUserProfile.setLastPublicMessageId(item.getLastPublicMessage().getId());
            dbUserProfile.setLevel(item.getLevel());
            dbUserProfile.setOnline(item.isOnline());
            dbUserProfile.setUsername(item.getUsername());
            return dbUserProfile;
        }
    }

    /**
     * Reads a stored profile into a new VMUserProfile for the view layer, and returns null for a
     * null input. Realm lists are turned back into plain string lists through StringConverter.
     * Badge and interests use the DB-to-VM methods of their converters. Friend status is copied as
     * the DB holds it, which on the fromResponseUserProfile path is the value from getCode().
     */
    public static VMUserProfile toVMFromDB(DBUserProfile item) {
        if (item == null) {
            return null;
        } else {
            VMUserProfile vmUserProfile = new VMUserProfile();
            vmUserProfile.setId(item.getId());
            vmUserProfile.setBadge(BadgeConverter.toVMfromDB(item.getBadge()));
            vmUserProfile.setBadgesCount(item.getBadgesCount());
            vmUserProfile.setBio(item.getBio());
            vmUserProfile.setCreatedDate(item.getCreatedDate());
            vmUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            vmUserProfile.setEmail(item.getEmail());
            vmUserProfile.setFirstName(item.getFirstName());
            vmUserProfile.setFollowersCount(item.getFollowersCount());
            vmUserProfile.setFriendsCount(item.getFriendsCount());
            vmUserProfile.setFriendStatus(item.getFriendStatus());
            vmUserProfile.setGroups(StringConverter.convertRealmListToStringsList(item.getGroups()));
            vmUserProfile.setGroupsCreatedCount(item.getGroupsCreatedCount());
            vmUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            vmUserProfile.setIgnoredGroups(StringConverter.convertRealmListToStringsList(item.getIgnoredGroups()));
            vmUserProfile.setIgnoredPromotions(StringConverter.convertRealmListToStringsList(item.getIgnoredPromotions()));
            vmUserProfile.setIgnoredUsers(StringConverter.convertRealmListToStringsList(item.getIgnoredUsers()));
            vmUserProfile.setInterests(TagsConverter.toVMTagListFromDBTagList(item.getInterests()));
            vmUserProfile.setLastModified(item.getLastModified());
            vmUserProfile.setLastName(item.getLastName());
            vmUserProfile.setLastPublicMessageId(item.getLastPublicMessageId());
            vmUserProfile.setLevel(item.getLevel());
            vmUserProfile.setMessagesCount(item.getMessagesCount());
            vmUserProfile.setOnline(item.isOnline());
            vmUserProfile.setPushNotificationGroups(StringConverter.convertRealmListToStringsList(item.getPushNotificationGroups()));
            vmUserProfile.setScore(item.getScore());
            vmUserProfile.setUsername(item.getUsername());
            return vmUserProfile;
        }
    }

    /**
     * Builds a REST profile from the view model, and returns null for a null input. Both sides use
     * plain string lists, so the five list getters are handed to the response setters with no
     * conversion call. Badge and interests are converted through toResponseFromVM and
     * toResponseListFromVMList. Friend status is passed on as the view model holds it, with no
     * getCode() step.
     */
    public static ResponseUserProfile fromVMToResponse(VMUserProfile item) {
        if (item == null) {
            return null;
        } else {
            ResponseUserProfile responseUserProfile = new ResponseUserProfile();
            responseUserProfile.setId(item.getId());
            responseUserProfile.setBadge(BadgeConverter.toResponseFromVM(item.getBadge()));
            responseUserProfile.setBadgesCount(item.getBadgesCount());
            responseUserProfile.setBio(item.getBio());
            responseUserProfile.setCreatedDate(item.getCreatedDate());
            responseUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            responseUserProfile.setEmail(item.getEmail());
            responseUserProfile.setFirstName(item.getFirstName());
            responseUserProfile.setFollowersCount(item.getFollowersCount());
            responseUserProfile.setFriendsCount(item.getFriendsCount());
            responseUserProfile.setFriendStatus(item.getFriendStatus());
            responseUserProfile.setGroups(item.getGroups());
            responseUserProfile.setGroupsCreatedCount(item.getGroupsCreatedCount());
            responseUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            responseUserProfile.setIgnoredGroups(item.getIgnoredGroups());
            responseUserProfile.setIgnoredPromotions(item.getIgnoredPromotions());
            responseUserProfile.setIgnoredUsers(item.getIgnoredUsers());
            responseUserProfile.setInterests(TagsConverter.toResponseListFromVMList(item.getInterests()));
            responseUserProfile.setLastModified(item.getLastModified());
            responseUserProfile.setLastName(item.getLastName());
            responseUserProfile.setLastPublicMessageId(item.getLastPublicMessageId());
            responseUserProfile.setLevel(item.getLevel());
            responseUserProfile.setMessagesCount(item.getMessagesCount());
            responseUserProfile.setOnline(item.isOnline());
            responseUserProfile.setPushNotificationGroups(item.getPushNotificationGroups());
            responseUserProfile.setScore(item.getScore());
            responseUserProfile.setUsername(item.getUsername());
            return responseUserProfile;
        }
    }

    /**
     * Goes straight from the REST profile to the view model without touching Realm. The field
     * mapping is the same as fromResponseUserProfile, and it carries the same rule that
     * getFriendStatus() must be non-null because getCode() is called on it. Lists are assigned
     * directly because neither side uses Realm lists. Badge and interests use the response-to-VM
     * methods.
     */
    public static VMUserProfile toVMFromResponse(ResponseUserProfile item) {
        if (item == null) {
            return null;
        } else {
            VMUserProfile vmUserProfile = new VMUserProfile();
            vmUserProfile.setId(item.getId());
            vmUserProfile.setBadge(BadgeConverter.toVMfromResponse(item.getBadge()));
            vmUserProfile.setBadgesCount(item.getBadgesCount());
            vmUserProfile.setBio(item.getBio());
            vmUserProfile.setCreatedDate(item.getCreatedDate());
            vmUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            vmUserProfile.setEmail(item.getEmail());
            vmUserProfile.setFirstName(item.getFirstName());
            vmUserProfile.setFollowersCount(item.getFollowersCount());
            vmUserProfile.setFriendsCount(item.getFriendsCount());
            vmUserProfile.setFriendStatus(item.getFriendStatus().getCode());
            vmUserProfile.setGroups(item.getGroups());
            vmUserProfile.setGroupsCreatedCount(item.getGroupsCreatedCount());
            vmUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            vmUserProfile.setIgnoredGroups(item.getIgnoredGroups());
            vmUserProfile.setIgnoredPromotions(item.getIgnoredPromotions());
            vmUserProfile.setIgnoredUsers(item.getIgnoredUsers());
            vmUserProfile.setInterests(TagsConverter.toVMTagListFromResponseTagList(item.getInterests()));
            vmUserProfile.setLastModified(item.getLastModified());
            vmUserProfile.setLastName(item.getLastName());
            vmUserProfile.setLastPublicMessageId(item.getLastPublicMessageId());
            vmUserProfile.setLevel(item.getLevel());
            vmUserProfile.setMessagesCount(item.getMessagesCount());
            vmUserProfile.setOnline(item.isOnline());
            vmUserProfile.setPushNotificationGroups(item.getPushNotificationGroups());
            vmUserProfile.setScore(item.getScore());
            vmUserProfile.setUsername(item.getUsername());
            return vmUserProfile;
        }
    }

    /**
     * Maps each element in order into a new ArrayList. An empty input gives an empty list. A null
     * list throws NullPointerException in the for-each, because there is no check. A null element
     * becomes a null entry, since toVMFromResponse returns null for it: for example [a, null, b]
     * gives [vmA, null, vmB], with the same size and positions.
     */
    public static List<VMUserProfile> toVMUserProfileListFromResponseList(List<ResponseUserProfile> list) {
        ArrayList<VMUserProfile> resultList = new ArrayList<>();
        for (ResponseUserProfile responseUserProfile : list) {
            resultList.add(UserProfileConverter.toVMFromResponse(responseUserProfile));
        }
        return resultList;
    }

    /**
     * Rebuilds a REST profile from a stored one, mirroring toVMFromDB but with the REST-side
     * converters BadgeConverter.fromDBBadge and TagsConverter.fromDBTagList. Each Realm list is
     * unwrapped to a plain string list through StringConverter. Friend status is passed on as
     * stored, and it returns null for a null input.
     */
    public static ResponseUserProfile fromDBUserProfile(DBUserProfile item) {
        if (item == null) {
            return null;
        } else {
            ResponseUserProfile responseUserProfile = new ResponseUserProfile();
            responseUserProfile.setId(item.getId());
            responseUserProfile.setBadge(BadgeConverter.fromDBBadge(item.getBadge()));
            responseUserProfile.setBadgesCount(item.getBadgesCount());
            responseUserProfile.setBio(item.getBio());
            responseUserProfile.setCreatedDate(item.getCreatedDate());
            responseUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            responseUserProfile.setEmail(item.getEmail());
            responseUserProfile.setFirstName(item.getFirstName());
            responseUserProfile.setFollowersCount(item.getFollowersCount());
            responseUserProfile.setFriendsCount(item.getFriendsCount());
            responseUserProfile.setFriendStatus(item.getFriendStatus());
            responseUserProfile.setGroups(StringConverter.convertRealmListToStringsList(item.getGroups()));
            responseUserProfile.setGroupsCreatedCount(item.getGroupsCreatedCount());
            responseUserProfile.setDirectmessagesSentCount(item.getDirectmessagesSentCount());
            responseUserProfile.setIgnoredGroups(StringConverter.convertRealmListToStringsList(item.getIgnoredGroups()));
            responseUserProfile.setIgnoredPromotions(StringConverter.convertRealmListToStringsList(item.getIgnoredPromotions()));
            responseUserProfile.setIgnoredUsers(StringConverter.convertRealmListToStringsList(item.getIgnoredUsers()));
            responseUserProfile.setInterests(TagsConverter.fromDBTagList(item.getInterests()));
            responseUserProfile.setLastModified(item.getLastModified());
            responseUserProfile.setLastName(item.getLastName());
            responseUserProfile.setLastPublicMessageId(item.getLastPublicMessageId());
            responseUserProfile.setLevel(item.getLevel());
            responseUserProfile.setMessagesCount(item.getMessagesCount());
            responseUserProfile.setOnline(item.isOnline());
            responseUserProfile.setPushNotificationGroups(StringConverter.convertRealmListToStringsList(item.getPushNotificationGroups()));
            responseUserProfile.setScore(item.getScore());
            responseUserProfile.setUsername(item.getUsername());
            return responseUserProfile;
        }
    }
}
