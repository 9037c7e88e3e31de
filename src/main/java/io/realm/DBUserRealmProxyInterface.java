/*
 * Declares realmGet$/realmSet$ accessor pairs for a smaller user record: identity and name text, a
 * linked badge, level, the last public message as a linked object, bio, interest tags and an
 * online flag.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBBadge;
import com.talnodex.geekchat.core.realm.dbmodels.DBLastPublicMessage;
import com.talnodex.geekchat.core.realm.dbmodels.DBTag;

public interface DBUserRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public DBBadge realmGet$badge();
    public void realmSet$badge(DBBadge value);
    public String realmGet$level();
    public void realmSet$level(String value);
    /**
     * The last public message is a linked object here, where the profile interface keeps only its
     * id as a String.
     */
    public DBLastPublicMessage realmGet$lastPublicMessage();
    public void realmSet$lastPublicMessage(DBLastPublicMessage value);
    /**
     * lastModified is a String here, not a Date, so any parsing or formatting happens outside this
     * interface.
     */
    public String realmGet$lastModified();
    public void realmSet$lastModified(String value);
    public String realmGet$bio();
    public void realmSet$bio(String value);
    public RealmList<DBTag> realmGet$interests();
    public void realmSet$interests(RealmList<DBTag> value);
    public boolean realmGet$online();
    public void realmSet$online(boolean value);
}
