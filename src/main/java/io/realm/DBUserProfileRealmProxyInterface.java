/*
 * Declares paired accessors for each stored field of a user profile: a getter named realmGet$ plus
 * the field and a setter named realmSet$ plus the same field. The fields are text identifiers and
 * names, integer counters, a linked badge object, a double score, two dates, an online flag and
 * several lists. The interface holds no state or logic of its own. Whatever class implements it
 * decides where each value is read from and written to.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBBadge;
import com.talnodex.geekchat.core.realm.dbmodels.DBTag;
import com.talnodex.geekchat.core.realm.dbmodels.RealmString;

import java.util.Date;

/**
 * Each pair uses one field name and one type on both sides, so a value set through a setter is
 * read back with the getter of the same suffix and type.
 */
public interface DBUserProfileRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * The ignored users, groups, ignored promotions, ignored groups and push notification groups
     * are lists of RealmString elements rather than plain String, so each element is a model
     * object.
     */
    public RealmList<RealmString> realmGet$ignoredUsers();
    public void realmSet$ignoredUsers(RealmList<RealmString> value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$email();
    public void realmSet$email(String value);
    /**
     * The six counters are plain int values, so they cannot be null and are limited to the int
     * range.
     */
    public int realmGet$followersCount();
    public void realmSet$followersCount(int value);
    public int realmGet$friendsCount();
    public void realmSet$friendsCount(int value);
    public int realmGet$groupsCreatedCount();
    public void realmSet$groupsCreatedCount(int value);
    public int realmGet$messagesCount();
    public void realmSet$messagesCount(int value);
    public int realmGet$badgesCount();
    public void realmSet$badgesCount(int value);
    public int realmGet$directmessagesSentCount();
    public void realmSet$directmessagesSentCount(int value);
    public DBBadge realmGet$badge();
    public void realmSet$badge(DBBadge value);
    public String realmGet$level();
    public void realmSet$level(String value);
    public double realmGet$score();
    public void realmSet$score(double value);
    /**
     * Timestamps here are java.util.Date, unlike the smaller user interface where lastModified is
     * a String.
     */
    public Date realmGet$createdDate();
    public void realmSet$createdDate(Date value);
    /**
     * Only the id of the last public message is kept here, not the linked message object.
     */
    public String realmGet$lastPublicMessageId();
    public void realmSet$lastPublicMessageId(String value);
    public Date realmGet$lastModified();
    public void realmSet$lastModified(Date value);
    public String realmGet$bio();
    public void realmSet$bio(String value);
    public boolean realmGet$online();
    public void realmSet$online(boolean value);
    public RealmList<DBTag> realmGet$interests();
    public void realmSet$interests(RealmList<DBTag> value);
    public RealmList<RealmString> realmGet$groups();
    public void realmSet$groups(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$ignoredPromotions();
    public void realmSet$ignoredPromotions(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$ignoredGroups();
    public void realmSet$ignoredGroups(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$pushNotificationGroups();
    public void realmSet$pushNotificationGroups(RealmList<RealmString> value);
    /**
     * Friend status is an int code whose values are not defined by this interface.
     */
    public int realmGet$friendStatus();
    public void realmSet$friendStatus(int value);
}
