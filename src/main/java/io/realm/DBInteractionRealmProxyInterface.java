/*
 * Declares the Realm accessor pairs for one interaction: a type string, a checked flag, a date and
 * three int amounts. It also links a discussion message, an interaction group and two user
 * profiles.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBDiscussionMessage;
import com.talnodex.geekchat.core.realm.dbmodels.DBInteractionGroup;
import com.talnodex.geekchat.core.realm.dbmodels.DBUserProfile;

import java.util.Date;

public interface DBInteractionRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public DBDiscussionMessage realmGet$message();
    public void realmSet$message(DBDiscussionMessage value);
    /**
     * The type is free text; no set of allowed values is declared here.
     */
    public String realmGet$type();
    public void realmSet$type(String value);
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
    public DBInteractionGroup realmGet$group();
    public void realmSet$group(DBInteractionGroup value);
    /**
     * interactedWith and createdBy both link DBUserProfile objects, so the same stored profile may
     * sit on either side of an interaction.
     */
    public DBUserProfile realmGet$interactedWith();
    public void realmSet$interactedWith(DBUserProfile value);
    public DBUserProfile realmGet$createdBy();
    public void realmSet$createdBy(DBUserProfile value);
    public boolean realmGet$followBack();
    public void realmSet$followBack(boolean value);
    public int realmGet$milestone();
    public void realmSet$milestone(int value);
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    public int realmGet$userPoints();
    public void realmSet$userPoints(int value);
    public int realmGet$quantity();
    public void realmSet$quantity(int value);
}
