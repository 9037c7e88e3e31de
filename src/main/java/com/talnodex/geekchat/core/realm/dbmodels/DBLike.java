/*
 * Stores a like as an id plus its creator, held as a plain String rather than a DBUserProfile
 * link, so finding that user needs a separate lookup by the string. Accessors go through
 * realmGet$/realmSet$ methods, which a proxy subclass can override.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBLikeRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DBLike extends RealmObject implements DBLikeRealmProxyInterface {

    @PrimaryKey
    private String id;
    /**
     * createdBy holds text only, so changing or deleting a profile does not update it.
     */
    private String createdBy;

    public DBLike() {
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

    public String getCreatedBy() {
        return realmGet$createdBy();
    }

    public void setCreatedBy(String createdBy) {
        realmSet$createdBy(createdBy);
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
    public void realmSet$createdBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
}
