/*
 * Stores a named roleplay style keyed by a unique id. Each public accessor delegates to a
 * realmGet$/realmSet$ method that uses the private field on a plain instance.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBRoleplayStyleRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DBRoleplayStyle extends RealmObject implements DBRoleplayStyleRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String name;

    /**
     * On a RealmObjectProxy subclass the constructor injects the object context first, so the
     * overriding accessors work against stored data from the start. A plain instance leaves id and
     * name null.
     */
    public DBRoleplayStyle() {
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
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
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
