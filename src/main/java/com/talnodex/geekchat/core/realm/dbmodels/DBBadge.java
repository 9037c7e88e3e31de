/*
 * Realm-persisted badge record keyed by a string id, with a category, sku, status and type. Each
 * public getter and setter calls the matching realmGet$ or realmSet$ accessor rather than touching
 * the field. In this class those accessors read and write the plain fields. A Realm proxy subclass
 * can override them, which is why the constructor attaches object context when the instance is
 * such a proxy.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBBadgeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DBBadge extends RealmObject implements DBBadgeRealmProxyInterface {

    /**
     * Primary key, so Realm allows only one stored badge per id.
     */
    @PrimaryKey
    private String id;

    private String category;

    private String sku;

    /**
     * status and type are plain ints, so a badge built with new starts with 0 in both until set.
     */
    private int status;

    private int type;

    public DBBadge() {
        // Managed proxies need their Realm object context attached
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

    public String getCategory() {
        return realmGet$category();
    }

    public void setCategory(String category) {
        realmSet$category(category);
    }

    public String getSku() {
        return realmGet$sku();
    }

    public void setSku(String sku) {
        realmSet$sku(sku);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * The realm$ accessors below are the only code that touches the fields. The public methods
     * above always go through them.
     */
    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$category() {
        return this.category;
    }

    @Override
    public void realmSet$category(String category) {
        this.category = category;
    }

    @Override
    public String realmGet$sku() {
        return this.sku;
    }

    @Override
    public void realmSet$sku(String sku) {
        this.sku = sku;
    }

    @Override
    public int realmGet$status() {
        return this.status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public int realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}
