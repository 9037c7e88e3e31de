/*
 * Declares Realm accessors for a last public message's id, its linked DBGroup and its date, which
 * is named creationDate here rather than createDate.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBGroup;

import java.util.Date;

public interface DBLastPublicMessageRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public DBGroup realmGet$group();
    public void realmSet$group(DBGroup value);
    public Date realmGet$creationDate();
    public void realmSet$creationDate(Date value);
}
