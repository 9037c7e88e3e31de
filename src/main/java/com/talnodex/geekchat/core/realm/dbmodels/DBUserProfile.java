/*
 * Persists one user's profile as a Realm object keyed by its id, with name fields, dates, activity
 * counters, a badge link, tag interests and several lists of id strings such as groups and ignored
 * users or promotions. Every field is private and read or written only through a plain getter and
 * setter pair, which lets Realm's generated proxy intercept each access once the object is
 * managed. On a managed instance these accessors read and write the stored row, so setter calls
 * need an open write transaction and the object stays tied to the thread that obtained it.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class DBUserProfile  extends RealmObject{

	/**
	 * Realm keeps this key unique across stored profiles: inserting a second profile with an equal
	 * id fails, while the update-style copy methods match on it to replace the existing row.
	 */
	@PrimaryKey
	private String id;

	private String username;
	private String firstName;
	private String lastName;
	private String email;

	private String level;
	private Date createdDate;
	private Date lastModified;

	private String lastPublicMessageId;

	private RealmList<DBTag> interests;

	private String bio;

	/**
	 * Primitive counters and flags default to 0, 0.0 and false when never set, so an unset value
	 * cannot be told apart from a real zero; the String and Date fields above default to null
	 * instead.
	 */
	private int badgesCount;
	private int groupsCreatedCount;
	private int followersCount;
	private int friendsCount;
	private int messagesCount;

	private int directmessagesSentCount;

	private double score;
	private boolean online;
	private int friendStatus;

	/**
	 * Link to a single DBBadge row; null means no badge is linked to this profile.
	 */
	private DBBadge badge;

	/**
	 * Each list holds RealmString wrappers instead of plain strings, one wrapper per id; on an
	 * unmanaged profile these fields stay null until a setter supplies a list.
	 */
	private RealmList<RealmString> groups;
	private RealmList<RealmString> ignoredUsers;
	private RealmList<RealmString> ignoredGroups;
	private RealmList<RealmString> ignoredPromotions;
	private RealmList<RealmString> pushNotificationGroups;

	/**
	 * Realm needs this public no-argument constructor to build instances and their proxies.
	 */
	public DBUserProfile() {
	}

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

	/**
	 * On a managed profile this returns the live list, so any change made through it is persisted
	 * and must happen inside a write transaction.
	 */
	public RealmList<DBTag> getInterests() {
		return interests;
	}

	public void setInterests(RealmList<DBTag> interests) {
		this.interests = interests;
	}

	public int getFriendStatus() {
		return friendStatus;
	}

	public void setFriendStatus(int friendStatus) {
		this.friendStatus = friendStatus;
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

	public DBBadge getBadge() {
		return badge;
	}

	public void setBadge(DBBadge badge) {
		this.badge = badge;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public RealmList<RealmString> getGroups() {
		return groups;
	}

	public void setGroups(RealmList<RealmString> groups) {
		this.groups = groups;
	}

	public RealmList<RealmString> getIgnoredUsers() {
		return ignoredUsers;
	}

	public void setIgnoredUsers(RealmList<RealmString> ignoredUsers) {
		this.ignoredUsers = ignoredUsers;
	}

	public RealmList<RealmString> getIgnoredGroups() {
		return ignoredGroups;
	}

	public void setIgnoredGroups(RealmList<RealmString> ignoredGroups) {
		this.ignoredGroups = ignoredGroups;
	}

	public RealmList<RealmString> getIgnoredPromotions() {
		return ignoredPromotions;
	}

	public void setIgnoredPromotions(RealmList<RealmString> ignoredPromotions) {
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

	public RealmList<RealmString> getPushNotificationGroups() {
		return pushNotificationGroups;
	}

	public void setPushNotificationGroups(RealmList<RealmString> pushNotificationGroups) {
		this.pushNotificationGroups = pushNotificationGroups;
	}
}
