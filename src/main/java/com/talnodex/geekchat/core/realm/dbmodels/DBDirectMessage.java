/*
 * Realm-persisted direct message keyed by a string id. It links to DBUserProfile objects for
 * sender and recipient and to a DBCommunity, and it also holds a creation Date, text, photo URL, a
 * checked flag and an int receipt status. Public getters and setters delegate to realmGet$ and
 * realmSet$ accessors. In this class those accessors read and write the plain fields, so a Realm
 * proxy subclass can override them, and the constructor attaches its context.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBDirectMessageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBDirectMessage extends RealmObject implements DBDirectMessageRealmProxyInterface {

    /**
     * Primary key, so Realm stores only one message per id.
     */
    @PrimaryKey
    private String id;

    private boolean checked;

    /**
     * createdBy and recipient are object links to DBUserProfile records, not copies of their ids.
     * Both stay null on a new instance until set.
     */
    private DBUserProfile createdBy;

    private DBUserProfile recipient;

    /**
     * Kept as a java.util.Date, which Realm can store directly.
     */
    private Date createDate;

    private String text;

    /**
     * Link to the community record the message belongs to, which is null until setCommunity is
     * called.
     */
    private DBCommunity community;

    private String photoUrl;

    /**
     * A plain int, so a new message reads 0 until setReceiptStatus is called.
     */
    private int receiptStatus;

    /**
     * Sets no defaults beyond attaching context. checked starts false, receiptStatus 0, and every
     * reference field null.
     */
    public DBDirectMessage() {
        // Managed proxies need their Realm object context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public boolean isChecked() {
        return realmGet$checked();
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }

    public DBUserProfile getCreatedBy() {
        return realmGet$createdBy();
    }

    public void setCreatedBy(DBUserProfile createdBy) {
        realmSet$createdBy(createdBy);
    }

    public DBUserProfile getRecipient() {
        return realmGet$recipient();
    }

    public void setRecipient(DBUserProfile recipient) {
        realmSet$recipient(recipient);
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

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * The realm$ accessors below are the only code that touches the fields. Every public getter
     * and setter above goes through them.
     */
    @Override
    public boolean realmGet$checked() {
        return this.checked;
    }

    @Override
    public DBCommunity realmGet$community() {
        return this.community;
    }

    @Override
    public Date realmGet$createDate() {
        return this.createDate;
    }

    @Override
    public DBUserProfile realmGet$createdBy() {
        return this.createdBy;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$photoUrl() {
        return this.photoUrl;
    }

    @Override
    public int realmGet$receiptStatus() {
        return this.receiptStatus;
    }

    @Override
    public DBUserProfile realmGet$recipient() {
        return this.recipient;
    }

    @Override
    public String realmGet$text() {
        return this.text;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$community(DBCommunity community) {
        this.community = community;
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
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$photoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void realmSet$receiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    @Override
    public void realmSet$recipient(DBUserProfile recipient) {
        this.recipient = recipient;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
