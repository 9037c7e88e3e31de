/*
 * Records when a last public message was posted and in which DBGroup, keyed by id; DBUser links to
 * it through its lastPublicMessage field. Accessors go through realmGet$/realmSet$, which use the
 * fields on a plain instance and can be overridden by a proxy subclass.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBLastPublicMessageRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBLastPublicMessage extends RealmObject implements DBLastPublicMessageRealmProxyInterface {

    @PrimaryKey
    private String id;
    private DBGroup group;
    /**
     * This field is named creationDate, while DBInteraction, DBLastMessage and DBTag use
     * createDate. Queries on this class must use this exact name.
     */
    private Date creationDate;

    public DBLastPublicMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Date getCreationDate() {
        return realmGet$creationDate();
    }

    public void setCreationDate(Date creationDate) {
        realmSet$creationDate(creationDate);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public DBGroup getGroup() {
        return realmGet$group();
    }

    public void setGroup(DBGroup group) {
        realmSet$group(group);
    }

    @Override
    public Date realmGet$creationDate() {
        return creationDate;
    }

    @Override
    public DBGroup realmGet$group() {
        return group;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$creationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public void realmSet$group(DBGroup group) {
        this.group = group;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
}
