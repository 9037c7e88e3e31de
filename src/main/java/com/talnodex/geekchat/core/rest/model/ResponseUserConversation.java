/*
 * Mutable conversation entry that Gson fills from server JSON; the setters let code update an
 * entry in place. The object fields (badge, lastMessage and both dates) stay null when their keys
 * are absent, so readers must check them. It is not Serializable, unlike the ResponseBadge inside
 * it, so an entry cannot go into an Intent as a Serializable extra.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A direct conversation of the main user. id and username are the conversation partner's.
 */
public class ResponseUserConversation {

    @SerializedName("_id")
    private String id;
    private String username;
    private ResponseBadge badge;
    private ResponseLastMessage lastMessage;
    /**
     * Kept apart from lastModified; only lastModified has its key pinned here, to
     * "_last_modified".
     */
    private Date lastMessageDate;
    @SerializedName("_last_modified")
    private Date lastModified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ResponseBadge getBadge() {
        return badge;
    }

    public void setBadge(ResponseBadge badge) {
        this.badge = badge;
    }

    public ResponseLastMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ResponseLastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Date getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
