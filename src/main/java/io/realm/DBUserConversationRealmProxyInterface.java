/*
 * Declares Realm accessors for a conversation with one user: id, username, a checked flag, a
 * linked badge and last message, and two dates.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBBadge;
import com.talnodex.geekchat.core.realm.dbmodels.DBLastMessage;

import java.util.Date;

public interface DBUserConversationRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$username();
    public void realmSet$username(String value);
    public DBBadge realmGet$badge();
    public void realmSet$badge(DBBadge value);
    public DBLastMessage realmGet$lastMessage();
    public void realmSet$lastMessage(DBLastMessage value);
    /**
     * lastMessageDate is stored apart from the linked DBLastMessage's own createDate, and nothing
     * in these accessors keeps the two in step.
     */
    public Date realmGet$lastMessageDate();
    public void realmSet$lastMessageDate(Date value);
    public boolean realmGet$checked();
    public void realmSet$checked(boolean value);
    public Date realmGet$lastModified();
    public void realmSet$lastModified(Date value);
}
