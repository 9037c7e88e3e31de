package com.talnodex.geekchat.core.rest.model;

import com.talnodex.geekchat.core.utils.AppPreferences;
import com.talnodex.geekchat.core.utils.DateUtils;
import com.talnodex.geekchat.core.utils.ImageHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user as embedded in groups, messages and user lists. Gson also builds one from a bare id
 * string (ResponseUserTypeAdapter).
 */
public class ResponseUser implements Serializable {

    @SerializedName("_id")
    private String id;
    private String username;
    private String firstName;
    private String lastName;
    private String level;
    /**
     * Kept as the date text (DateUtils format), the way DBUser stores it.
     */
    @SerializedName("_last_modified")
    private String lastModified;
    private String bio;
    private boolean online;
    private List<ResponseTag> interests;
    private ResponseBadge badge;
    private ResponseLastPublicMessage lastPublicMessage;

    public ResponseUser() {
    }

    public ResponseUser(String id) {
        this.id = id;
    }

    /**
     * The main user as the author of a message sent from this device. The badge is the one saved
     * in AppPreferences, as in ResponseUserProfile(ResponseMainUser).
     */
    public ResponseUser(ResponseMainUser mainUser) {
        this.id = mainUser.getId();
        this.username = mainUser.getUsername();
        this.firstName = mainUser.getFirstName();
        this.lastName = mainUser.getLastName();
        this.level = mainUser.getLevel();
        this.lastModified = DateUtils.dateToString(mainUser.getLastModified());
        this.bio = mainUser.getBio();
        this.interests = mainUser.getInterests();
        this.badge = AppPreferences.getInstance().getUserBadge();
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

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The user's tags are their interests.
     */
    public List<ResponseTag> getTags() {
        return interests;
    }

    public void setInterests(List<ResponseTag> interests) {
        this.interests = interests;
    }

    public ResponseBadge getBadge() {
        return badge;
    }

    public void setBadge(ResponseBadge badge) {
        this.badge = badge;
    }

    public ResponseLastPublicMessage getLastPublicMessage() {
        return lastPublicMessage;
    }

    public void setLastPublicMessage(ResponseLastPublicMessage lastPublicMessage) {
        this.lastPublicMessage = lastPublicMessage;
    }

    /**
     * The avatar thumbnail uploaded for this user id.
     */
    public String getPhotoThumbUrl() {
        return ImageHelper.getImageThumbUrl(id);
    }
}
