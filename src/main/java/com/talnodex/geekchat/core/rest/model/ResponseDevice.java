/*
 * Gson model of a registered device: id, type, community, connection state, counters, last
 * session, push token and four notification switches. Two switches are read through getters named
 * differently from their fields, isInteractionNotificationsEnabled and isDMNotificationsEnabled.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

public class ResponseDevice {
    /**
     * "_id" is the server key; the other fields take their JSON key from the Gson naming policy
     * applied to the field name.
     */
    @SerializedName("_id")
    public String id;

    public String type;

    public String community;

    public boolean connected;

    public int notificationCount;

    public int version;

    /**
     * Kept as the raw string from the response; no date parsing happens here.
     */
    public String lastSession;

    public boolean notificationStatusExpiringWallMessage;

    public boolean notificationStatusNewGroups;

    public boolean notificationStatusInteractions;

    public boolean notificationStatusDms;

    public String notificationToken;

    public String getId() {
        return id;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public String getCommunity() {
        return community;
    }

    public String getLastSession() {
        return lastSession;
    }

    public int getVersion() {
        return version;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getType() {
        return type;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    /**
     * The four notification switches are the only fields with setters; the others are exposed
     * through getters and as public fields.
     */
    public boolean isNotificationStatusExpiringWallMessage() {
        return notificationStatusExpiringWallMessage;
    }

    public void setNotificationStatusExpiringWallMessage(boolean notificationStatusExpiringWallMessage) {
        this.notificationStatusExpiringWallMessage = notificationStatusExpiringWallMessage;
    }

    public boolean isNotificationStatusNewGroups() {
        return notificationStatusNewGroups;
    }

    public void setNotificationStatusNewGroups(boolean notificationStatusNewGroups) {
        this.notificationStatusNewGroups = notificationStatusNewGroups;
    }

    public boolean isInteractionNotificationsEnabled() {
        return notificationStatusInteractions;
    }

    public void setNotificationStatusInteractions(boolean notificationStatusInteractions) {
        this.notificationStatusInteractions = notificationStatusInteractions;
    }

    public boolean isDMNotificationsEnabled() {
        return notificationStatusDms;
    }

    public void setNotificationStatusDms(boolean notificationStatusDms) {
        this.notificationStatusDms = notificationStatusDms;
    }
}
