/*
 * Holds an interaction group record with a name, a primary-key id and a chat-enabled flag. Each
 * public accessor delegates to a realmGet$/realmSet$ method, which reads or writes the field on a
 * plain instance and can be overridden by a proxy subclass.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBInteractionGroupRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DBInteractionGroup extends RealmObject implements DBInteractionGroupRealmProxyInterface {

    private String name;
    @PrimaryKey
    private String id;
    /**
     * The stored field keeps the name isChatEnabled, so its hooks are realmGet$isChatEnabled and
     * realmSet$isChatEnabled, while the public pair is isChatEnabled and setChatEnabled. It starts
     * false on a plain instance.
     */
    private boolean isChatEnabled;

    public DBInteractionGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public boolean isChatEnabled() {
        return realmGet$isChatEnabled();
    }

    public void setChatEnabled(boolean chatEnabled) {
        realmSet$isChatEnabled(chatEnabled);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isChatEnabled() {
        return isChatEnabled;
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
    public void realmSet$isChatEnabled(boolean isChatEnabled) {
        this.isChatEnabled = isChatEnabled;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }
}
