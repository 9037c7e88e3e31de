/*
 * Stores one interaction record in the local Realm database. It links a discussion message, an
 * interaction group and two user profiles, and adds a type string, two flags, three counters and a
 * creation date. Each public getter and setter goes through the matching realmGet$ or realmSet$
 * method. On a plain instance those methods just read or write the private field. When the object
 * is a RealmObjectProxy subclass, the constructor first injects its object context, and the
 * subclass can override the realmGet$/realmSet$ pair so the same public calls reach the stored row
 * instead of the fields.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBInteractionRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBInteraction extends RealmObject implements DBInteractionRealmProxyInterface {

    /**
     * Realm uses id as the primary key, so two stored interactions cannot share one id value.
     */
    @PrimaryKey
    private String id;
    private DBDiscussionMessage message;
    /**
     * type is free text, and nothing in this class checks it against a set of allowed values.
     */
    private String type;
    private boolean checked;
    private DBInteractionGroup group;
    private DBUserProfile interactedWith;
    private DBUserProfile createdBy;
    private boolean followBack;
    private int milestone;
    private Date createDate;
    /**
     * On a plain instance the int counters userPoints and milestone start at 0, and the flags
     * checked and followBack start false, as Java defaults. Only quantity gets a different start
     * value.
     */
    private int userPoints;
    private int quantity;

    /**
     * The context injection runs before realmSet$quantity so that, on a proxy, the overriding
     * setter already has its object context when it is called. On a plain instance, new
     * DBInteraction() gives getQuantity() 1, getMilestone() 0 and isChecked() false.
     */
    public DBInteraction() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Calling realmSet$quantity instead of assigning the field lets a proxy subclass route
        // this start value of 1 through its own override.
        realmSet$quantity(1);
    }

    public boolean isChecked() {
        return realmGet$checked();
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }

    public DBInteractionGroup getGroup() {
        return realmGet$group();
    }

    public void setGroup(DBInteractionGroup group) {
        realmSet$group(group);
    }

    public DBDiscussionMessage getMessage() {
        return realmGet$message();
    }

    public void setMessage(DBDiscussionMessage message) {
        realmSet$message(message);
    }

    public Date getCreateDate() {
        return realmGet$createDate();
    }

    public void setCreateDate(Date createDate) {
        realmSet$createDate(createDate);
    }

    public int getUserPoints() {
        return realmGet$userPoints();
    }

    public void setUserPoints(int userPoints) {
        realmSet$userPoints(userPoints);
    }

    public DBUserProfile getInteractedWith() {
        return realmGet$interactedWith();
    }

    public void setInteractedWith(DBUserProfile interactedWith) {
        realmSet$interactedWith(interactedWith);
    }

    public DBUserProfile getCreatedBy() {
        return realmGet$createdBy();
    }

    public void setCreatedBy(DBUserProfile createdBy) {
        realmSet$createdBy(createdBy);
    }

    public boolean isFollowBack() {
        return realmGet$followBack();
    }

    public void setFollowBack(boolean followBack) {
        realmSet$followBack(followBack);
    }

    public int getMilestone() {
        return realmGet$milestone();
    }

    public void setMilestone(int milestone) {
        realmSet$milestone(milestone);
    }

    /**
     * Returns 1 for a freshly built instance unless setQuantity has changed it. There is no range
     * check, so zero or negative counts are kept as given.
     */
    public int getQuantity() {
        return realmGet$quantity();
    }

    public void setQuantity(int quantity) {
        realmSet$quantity(quantity);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * The realmGet$/realmSet$ methods below are the only place the fields are touched. The public
     * accessors above all rely on them, so one override changes storage for every caller at once.
     */
    @Override
    public boolean realmGet$checked() {
        return checked;
    }

    @Override
    public Date realmGet$createDate() {
        return createDate;
    }

    @Override
    public DBUserProfile realmGet$createdBy() {
        return createdBy;
    }

    @Override
    public boolean realmGet$followBack() {
        return followBack;
    }

    @Override
    public DBInteractionGroup realmGet$group() {
        return group;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public DBUserProfile realmGet$interactedWith() {
        return interactedWith;
    }

    @Override
    public DBDiscussionMessage realmGet$message() {
        return message;
    }

    @Override
    public int realmGet$milestone() {
        return milestone;
    }

    @Override
    public int realmGet$quantity() {
        return quantity;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$userPoints() {
        return userPoints;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$createDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public void realmSet$createdBy(DBUserProfile createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public void realmSet$followBack(boolean followBack) {
        this.followBack = followBack;
    }

    @Override
    public void realmSet$group(DBInteractionGroup group) {
        this.group = group;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$interactedWith(DBUserProfile interactedWith) {
        this.interactedWith = interactedWith;
    }

    @Override
    public void realmSet$message(DBDiscussionMessage message) {
        this.message = message;
    }

    @Override
    public void realmSet$milestone(int milestone) {
        this.milestone = milestone;
    }

    @Override
    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$userPoints(int userPoints) {
        this.userPoints = userPoints;
    }
}
