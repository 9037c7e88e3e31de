/*
 * Represents the last message of a conversation as stored in Realm, keyed by id. It holds the
 * text, the sender and recipient profiles, a receipt status code, a creation date and a comminity
 * string. Public getters and setters delegate to realmGet$/realmSet$ methods. These use the
 * private fields on a plain instance, and a proxy subclass can replace them with its own overrides
 * for objects held in Realm.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBLastMessageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBLastMessage extends RealmObject implements DBLastMessageRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String text;
    private DBUserProfile createdBy;
    private DBUserProfile recipient;
    /**
     * receiptStatus is a bare int with no constants or checks in this class. It starts at 0 on a
     * plain instance.
     */
    private int receiptStatus;
    private Date createDate;
    /**
     * The field, its accessors and the realmGet$/realmSet$ pair all spell comminity this way.
     * Renaming the field changes the stored field name, which Realm treats as a schema change.
     */
    private String comminity;

    /**
     * Injects the object context only on a RealmObjectProxy subclass. A plain new DBLastMessage()
     * keeps null references, a null text and a status of 0 until its setters run.
     */
    public DBLastMessage() {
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

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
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

    public String getComminity() {
        return realmGet$comminity();
    }

    public void setComminity(String comminity) {
        realmSet$comminity(comminity);
    }

    public int getReceiptStatus() {
        return realmGet$receiptStatus();
    }

    public void setReceiptStatus(int receiptStatus) {
        realmSet$receiptStatus(receiptStatus);
    }

    public Date getCreateDate() {
        return realmGet$createDate();
    }

    public void setCreateDate(Date createDate) {
        realmSet$createDate(createDate);
    }

    @Override
    public String realmGet$comminity() {
        return comminity;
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
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$receiptStatus() {
        return receiptStatus;
    }

    @Override
    public DBUserProfile realmGet$recipient() {
        return recipient;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$comminity(String comminity) {
        this.comminity = comminity;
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
