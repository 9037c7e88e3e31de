/*
 * Declares Realm accessors for a last message: id, text, receipt status, date, sender and
 * recipient profiles, and a community held as a String.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBUserProfile;

import java.util.Date;

public interface DBLastMessageRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public DBUserProfile realmGet$createdBy();
    public void realmSet$createdBy(DBUserProfile value);
    public DBUserProfile realmGet$recipient();
    public void realmSet$recipient(DBUserProfile value);
    public int realmGet$receiptStatus();
    public void realmSet$receiptStatus(int value);
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    /**
     * Unlike DBDirectMessage, which links a DBCommunity object, this accessor pair carries the
     * community as plain text.
     */
    public String realmGet$comminity();
    public void realmSet$comminity(String value);
}
