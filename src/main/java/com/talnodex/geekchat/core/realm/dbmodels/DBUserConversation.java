/*
 * Stores a conversation entry per id with a username, a badge, the last message and its date, a
 * checked flag and a modification date. Accessors delegate to realmGet$/realmSet$ methods that use
 * the private fields on a plain instance and can be overridden by a proxy subclass. The static
 * copy method builds a new plain instance from any conversation by reading through the public
 * getters.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBUserConversationRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class DBUserConversation extends RealmObject implements DBUserConversationRealmProxyInterface {

    @PrimaryKey
    private String id;
    private String username;
    private DBBadge badge;
    private DBLastMessage lastMessage;
    private Date lastMessageDate;
    /**
     * checked starts false on a plain instance.
     */
    private boolean checked;
    private Date lastModified;

    public DBUserConversation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns null for a null input. Otherwise it calls each of the seven getters once and passes
     * the results to the matching setters of a new DBUserConversation. The new object is the base
     * class, not a proxy, so its values live in its own fields: setting checked on the copy leaves
     * the source's checked unchanged. The badge, lastMessage and Date values are passed on as the
     * getters return them, not duplicated, so changing copy.getLastMessage() also changes the
     * object the source's getter returned. For example, a source with id "c1" and checked true
     * gives a copy with id "c1" and checked true.
     */
    public static DBUserConversation copy(DBUserConversation conversation){

        if (conversation == null) {
            return null;
        }

        // The constructor skips context injection here, because a directly created
        // DBUserConversation is not a RealmObjectProxy.
        DBUserConversation newConv = new DBUserConversation();
        newConv.setId(conversation.getId());
        newConv.setUsername(conversation.getUsername());
        newConv.setLastMessage(conversation.getLastMessage());
        newConv.setLastMessageDate(conversation.getLastMessageDate());
        newConv.setBadge(conversation.getBadge());
        newConv.setLastModified(conversation.getLastModified());
        newConv.setChecked(conversation.isChecked());

        return newConv;
    }

    public boolean isChecked() {
        return realmGet$checked();
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }

    public DBLastMessage getLastMessage() {
        return realmGet$lastMessage();
    }

    public void setLastMessage(DBLastMessage lastMessage) {
        realmSet$lastMessage(lastMessage);
    }

    public Date getLastMessageDate() {
        return realmGet$lastMessageDate();
    }

    public void setLastMessageDate(Date lastMessageDate) {
        realmSet$lastMessageDate(lastMessageDate);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }

    public DBBadge getBadge() {
        return realmGet$badge();
    }

    public void setBadge(DBBadge badge) {
        realmSet$badge(badge);
    }

    public Date getLastModified() {
        return realmGet$lastModified();
    }

    public void setLastModified(Date lastModified) {
        realmSet$lastModified(lastModified);
    }

    @Override
    public DBBadge realmGet$badge() {
        return badge;
    }

    @Override
    public boolean realmGet$checked() {
        return checked;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public DBLastMessage realmGet$lastMessage() {
        return lastMessage;
    }

    @Override
    public Date realmGet$lastMessageDate() {
        return lastMessageDate;
    }

    @Override
    public Date realmGet$lastModified() {
        return lastModified;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    @Override
    public void realmSet$badge(DBBadge badge) {
        this.badge = badge;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lastMessage(DBLastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public void realmSet$lastMessageDate(Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    @Override
    public void realmSet$lastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }
}
