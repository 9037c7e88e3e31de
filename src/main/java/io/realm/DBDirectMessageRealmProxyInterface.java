/*
 * Declares the Realm accessor pairs for a direct message: its id, checked flag, text, photo URL,
 * int receipt status and creation date, plus links to two user profiles and a community.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBCommunity;
import com.talnodex.geekchat.core.realm.dbmodels.DBUserProfile;

import java.util.Date;

public interface DBDirectMessageRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
    /**
     * Sender and recipient are both links to DBUserProfile objects, not id strings, so each side
     * resolves to a full stored profile.
     */
    public DBUserProfile realmGet$createdBy();
    public void realmSet$createdBy(DBUserProfile value);
    public DBUserProfile realmGet$recipient();
    public void realmSet$recipient(DBUserProfile value);
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public DBCommunity realmGet$community();
    public void realmSet$community(DBCommunity value);
    public String realmGet$photoUrl();
    public void realmSet$photoUrl(String value);
    public int realmGet$receiptStatus();
    public void realmSet$receiptStatus(int value);
}
