/*
 * Holds a user record in Realm, keyed by id. It stores identity and name strings, a level, a bio,
 * an online flag, a link to the last public message, a list of interest tags and a badge. Public
 * accessors delegate to realmGet$/realmSet$ methods that use the private fields on a plain
 * instance. A RealmObjectProxy subclass gets its object context injected in the constructor and
 * can override that pair so the same calls reach the stored row.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBUserRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DBUser extends RealmObject implements DBUserRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String username;
    private String firstName;
    private String lastName;
    /**
     * level is kept as a String, not a number, so comparisons and sorts on it are textual: "10"
     * comes before "9".
     */
    private String level;
    /**
     * lastModified is a String here, while DBUserConversation keeps its lastModified as a Date.
     * The two cannot be compared directly without parsing.
     */
    private String lastModified;
    private String bio;
    /**
     * online starts false on a plain instance.
     */
    private boolean online;
    private DBLastPublicMessage lastPublicMessage;
    /**
     * interests is a to-many link. On a plain instance it stays null until setInterests is called,
     * so callers reading getInterests() on a fresh object must handle null.
     */
    private RealmList<DBTag> interests;
    private DBBadge badge;

    public DBUser() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public void setFirstName(String firstName) {
        realmSet$firstName(firstName);
    }

    public String getLastName() {
        return realmGet$lastName();
    }

    public void setLastName(String lastName) {
        realmSet$lastName(lastName);
    }

    public String getLevel() {
        return realmGet$level();
    }

    public void setLevel(String level) {
        realmSet$level(level);
    }

    public String getLastModified() {
        return realmGet$lastModified();
    }

    public void setLastModified(String lastModified) {
        realmSet$lastModified(lastModified);
    }

    public String getBio() {
        return realmGet$bio();
    }

    public void setBio(String bio) {
        realmSet$bio(bio);
    }

    public boolean isOnline() {
        return realmGet$online();
    }

    public void setOnline(boolean online) {
        realmSet$online(online);
    }

    /**
     * Returns null on a plain instance until setLastPublicMessage has been called.
     */
    public DBLastPublicMessage getLastPublicMessage() {
        return realmGet$lastPublicMessage();
    }

    public void setLastPublicMessage(DBLastPublicMessage lastPublicMessage) {
        realmSet$lastPublicMessage(lastPublicMessage);
    }

    public RealmList<DBTag> getInterests() {
        return realmGet$interests();
    }

    /**
     * On a plain instance this stores the given list reference as is, so later changes to that
     * list show through getInterests. Passing null sets the field back to null.
     */
    public void setInterests(RealmList<DBTag> interests) {
        realmSet$interests(interests);
    }

    /**
     * The badge reference starts null on a plain instance, like every other object field here.
     */
    public DBBadge getBadge() {
        return realmGet$badge();
    }

    public void setBadge(DBBadge badge) {
        realmSet$badge(badge);
    }

    @Override
    public DBBadge realmGet$badge() {
        return badge;
    }

    @Override
    public String realmGet$bio() {
        return bio;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public RealmList<DBTag> realmGet$interests() {
        return interests;
    }

    @Override
    public String realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public DBLastPublicMessage realmGet$lastPublicMessage() {
        return lastPublicMessage;
    }

    @Override
    public String realmGet$level() {
        return level;
    }

    @Override
    public boolean realmGet$online() {
        return online;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$badge(DBBadge badge) {
        this.badge = badge;
    }

    @Override
    public void realmSet$bio(String bio) {
        this.bio = bio;
    }

    @Override
    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$interests(RealmList<DBTag> interests) {
        this.interests = interests;
    }

    @Override
    public void realmSet$lastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void realmSet$lastPublicMessage(DBLastPublicMessage lastPublicMessage) {
        this.lastPublicMessage = lastPublicMessage;
    }

    @Override
    public void realmSet$level(String level) {
        this.level = level;
    }

    @Override
    public void realmSet$online(boolean online) {
        this.online = online;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
