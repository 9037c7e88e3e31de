/*
 * Keeps a small Realm record of a group, made of a string id as the primary key, a creator string
 * and a name. DBDiscussionMessage links to it. Each getter and setter goes through a realmGet$ or
 * realmSet$ pair that on a plain instance reads or writes the field directly.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBGroupRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DBGroup extends RealmObject implements DBGroupRealmProxyInterface {

    public DBGroup() {
        // Managed proxies need their Realm context injected on creation.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    @PrimaryKey
    private String id;
    /**
     * The creator is a plain String here, whereas DBFullGroup keeps its creator as a linked DBUser
     * object.
     */
    private String createdBy;
    private String name;


    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getCreatedBy() {
        return realmGet$createdBy();
    }

    public void setCreatedBy(String createdBy) {
        realmSet$createdBy(createdBy);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String realmGet$createdBy() {
        return createdBy;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$createdBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
