/*
 * Declares the Realm accessor pairs for a discussion message: id, date, text, photo URL and
 * receipt status, links to its author, group and community, four boolean flags and a list of
 * likes.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBCommunity;
import com.talnodex.geekchat.core.realm.dbmodels.DBGroup;
import com.talnodex.geekchat.core.realm.dbmodels.DBLike;
import com.talnodex.geekchat.core.realm.dbmodels.DBUser;

import java.util.Date;

public interface DBDiscussionMessageRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public Date realmGet$createDate();
    public void realmSet$createDate(Date value);
    public String realmGet$text();
    public void realmSet$text(String value);
    /**
     * The author here is a DBUser, a different model from the DBUserProfile that direct messages
     * and interactions link to.
     */
    public DBUser realmGet$createdBy();
    public void realmSet$createdBy(DBUser value);
    public DBGroup realmGet$group();
    public void realmSet$group(DBGroup value);
    public DBCommunity realmGet$community();
    public void realmSet$community(DBCommunity value);
    public String realmGet$photoUrl();
    public void realmSet$photoUrl(String value);
    public int realmGet$receiptStatus();
    public void realmSet$receiptStatus(int value);
    public boolean realmGet$highlighted();
    public void realmSet$highlighted(boolean value);
    public boolean realmGet$removed();
    public void realmSet$removed(boolean value);
    public boolean realmGet$flagged();
    public void realmSet$flagged(boolean value);
    public boolean realmGet$pinned();
    public void realmSet$pinned(boolean value);
    /**
     * Likes are a RealmList of DBLike records, and each one carries its own id and a createdBy
     * string.
     */
    public RealmList<DBLike> realmGet$likes();
    public void realmSet$likes(RealmList<DBLike> value);
}
