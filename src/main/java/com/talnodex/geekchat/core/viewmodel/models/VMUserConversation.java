package com.talnodex.geekchat.core.viewmodel.models;

import java.util.Date;

/**
 * A direct conversation as listed in My Activity. id and username are the conversation
 * partner's.
 */
public class VMUserConversation {

    private String id;
    private String username;
    private VMBadge badge;
    private VMLastMessage lastMessage;
    private Date lastMessageDate;
    private Date lastModified;
    /**
     * Whether the conversation has been seen.
     */
    private boolean checked;

    /**
     * Conversations are equal when their partner ids match, so the list finds the row to update.
     * This instance's id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof VMUserConversation && id.equals(((VMUserConversation) obj).getId());
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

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

    public VMBadge getBadge() {
        return badge;
    }

    public void setBadge(VMBadge badge) {
        this.badge = badge;
    }

    public VMLastMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(VMLastMessage lastMessage) {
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
