/*
 * Stores one discussion message as a Realm record keyed by its string id. It links to its author,
 * group and community objects, holds a list of likes, and keeps the text, a photo URL, an int
 * receipt status and four boolean flags. Each public getter and setter forwards to a matching
 * realmGet$ or realmSet$ method. On a plain instance those methods read and write the Java fields
 * directly, while a managed proxy subclass created by Realm can override them so the same calls
 * reach the database. The constructor's injection step lets such a proxy set up its context before
 * any accessor runs.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBDiscussionMessageRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * The class implements the proxy interface so that it has the realmGet$ and realmSet$ pairs the
 * public accessors route through.
 */
public class DBDiscussionMessage extends RealmObject implements DBDiscussionMessageRealmProxyInterface {

    /**
     * A plain new DBDiscussionMessage() is not a RealmObjectProxy, so the branch is skipped and
     * the object stays unmanaged, holding values only in its own fields.
     */
    public DBDiscussionMessage() {
        // Managed proxies need their Realm context injected on creation.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * The id is the primary key, so within the table each message row is found and updated by this
     * value.
     */
    @PrimaryKey
    private String id;
    private Date createDate;
    private String text;
    /**
     * The author, group and community are stored as links to other Realm objects, not as copies of
     * their values.
     */
    private DBUser createdBy;
    private DBGroup group;
    private DBCommunity community;
    private String photoUrl;
    /**
     * This is a plain int that starts at 0 on a new instance, and it is returned unchanged by
     * getReceiptStatus.
     */
    private int receiptStatus;
    private boolean highlighted;
    private boolean removed;
    private boolean flagged;
    private boolean pinned;
    /**
     * On an unmanaged instance this stays null until setLikes is called, so callers of getLikes
     * must handle null there.
     */
    private RealmList<DBLike> likes;

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public Date getCreateDate() {
        return realmGet$createDate();
    }

    public void setCreateDate(Date createDate) {
        realmSet$createDate(createDate);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public DBUser getCreatedBy() {
        return realmGet$createdBy();
    }

    public void setCreatedBy(DBUser createdBy) {
        realmSet$createdBy(createdBy);
    }

    public DBGroup getGroup() {
        return realmGet$group();
    }

    public void setGroup(DBGroup group) {
        realmSet$group(group);
    }

    public DBCommunity getCommunity() {
        return realmGet$community();
    }

    public void setCommunity(DBCommunity community) {
        realmSet$community(community);
    }

    public String getPhotoUrl() {
        return realmGet$photoUrl();
    }

    public void setPhotoUrl(String photoUrl) {
        realmSet$photoUrl(photoUrl);
    }

    public int getReceiptStatus() {
        return realmGet$receiptStatus();
    }

    public void setReceiptStatus(int receiptStatus) {
        realmSet$receiptStatus(receiptStatus);
    }

    public boolean isHighlighted() {
        return realmGet$highlighted();
    }

    public void setHighlighted(boolean highlighted) {
        realmSet$highlighted(highlighted);
    }

    public boolean isRemoved() {
        return realmGet$removed();
    }

    public void setRemoved(boolean removed) {
        realmSet$removed(removed);
    }

    public boolean isFlagged() {
        return realmGet$flagged();
    }

    public void setFlagged(boolean flagged) {
        realmSet$flagged(flagged);
    }

    public boolean isPinned() {
        return realmGet$pinned();
    }

    public void setPinned(boolean pinned) {
        realmSet$pinned(pinned);
    }

    /**
     * The result is whatever realmGet$likes returns: the stored field on a plain instance, which
     * may be null.
     */
    public RealmList<DBLike> getLikes() {
        return realmGet$likes();
    }

    public void setLikes(RealmList<DBLike> likes) {
        realmSet$likes(likes);
    }

    /**
     * These realmGet$ methods return the field as it stands, and they are what the public getters
     * reach on an unmanaged instance.
     */
    @Override
    public DBCommunity realmGet$community() {
        return community;
    }

    @Override
    public Date realmGet$createDate() {
        return createDate;
    }

    @Override
    public DBUser realmGet$createdBy() {
        return createdBy;
    }

    @Override
    public boolean realmGet$flagged() {
        return flagged;
    }

    @Override
    public DBGroup realmGet$group() {
        return group;
    }

    @Override
    public boolean realmGet$highlighted() {
        return highlighted;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * The interface uses the raw RealmList type, and getLikes hands this value back as
     * RealmList<DBLike> without any check.
     */
    @Override
    public RealmList realmGet$likes() {
        return likes;
    }

    @Override
    public String realmGet$photoUrl() {
        return photoUrl;
    }

    @Override
    public boolean realmGet$pinned() {
        return pinned;
    }

    @Override
    public int realmGet$receiptStatus() {
        return receiptStatus;
    }

    @Override
    public boolean realmGet$removed() {
        return removed;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    /**
     * The realmSet$ methods assign the field with no checks, so null is accepted for every
     * reference type and any int or boolean value is stored as given.
     */
    @Override
    public void realmSet$community(DBCommunity community) {
        this.community = community;
    }

    @Override
    public void realmSet$createDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public void realmSet$createdBy(DBUser createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public void realmSet$flagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public void realmSet$group(DBGroup group) {
        this.group = group;
    }

    @Override
    public void realmSet$highlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$likes(RealmList likes) {
        this.likes = likes;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$pinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public void realmSet$receiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    @Override
    public void realmSet$removed(boolean removed) {
        this.removed = removed;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
