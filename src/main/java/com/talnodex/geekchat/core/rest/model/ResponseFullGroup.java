/*
 * Extends the base group model with blocked users, creator, latest discussion message and roleplay
 * style. It is Serializable along with its base class.
 */
package com.talnodex.geekchat.core.rest.model;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class ResponseFullGroup extends ResponseBaseGroup implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 7921L;

    public List<ResponseUser> blockedUsers;

    public ResponseUser createdBy;

    public ResponseDiscussionMessage lastMessage;

    public ResponseRoleplayStyle roleplayStyle;

    public List<ResponseUser> getBlockedUsers() {
        return blockedUsers;
    }

    public void setBlockedUsers(List<ResponseUser> blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    public ResponseUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(ResponseUser createdBy) {
        this.createdBy = createdBy;
    }

    public ResponseRoleplayStyle getRoleplayStyle() {
        return roleplayStyle;
    }

    public void setRoleplayStyle(ResponseRoleplayStyle roleplayStyle) {
        this.roleplayStyle = roleplayStyle;
    }

    public ResponseDiscussionMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ResponseDiscussionMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Prefers the id of the embedded creator; when createdBy is null it falls back to the base
     * class's result.
     */
    @NonNull
    @Override
    public String getCreatedById() {
        return createdBy != null ? createdBy.getId() : super.getCreatedById();
    }
}
