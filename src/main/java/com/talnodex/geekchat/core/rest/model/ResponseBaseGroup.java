/*
 * Gson model holding the group fields that the full and limited groups share. Gson fills the
 * fields by name or by @SerializedName; fields absent from the JSON keep Java defaults (null,
 * false, 0). Being Serializable, instances can be passed whole, so every field type, ResponseTag
 * and ResponseLike included, must also be Serializable or serialization throws
 * NotSerializableException. The getters return stored references, not copies.
 */
package com.talnodex.geekchat.core.rest.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Group fields shared by the full and the limited group. created_by and roleplay_style have a
 * different type in each subclass, so only the subclasses map them.
 */
public class ResponseBaseGroup implements Serializable {

    /**
     * Mapped from the server's _id. It is public, so code can also read it without the getter.
     */
    @SerializedName("_id")
    public String id;

    protected String name;

    /**
     * The JSON key is public, a Java keyword, so the field needs another name and this mapping.
     */
    @SerializedName("public")
    public boolean isPublic;

    protected boolean roleplay;

    protected boolean chatEnabled;

    /**
     * The community id.
     */
    protected String community;

    protected String contentSummary;

    public String contentUrl;

    /**
     * Both dates come from underscored JSON keys; lastMessageDate below uses its plain field name.
     */
    @SerializedName("_create_date")
    protected Date createDate;

    @SerializedName("_last_modified")
    protected Date lastModified;

    protected Date lastMessageDate;

    protected boolean curated;

    protected boolean featured;

    protected boolean flagged;

    protected boolean hasPhoto;

    protected boolean rss;

    /**
     * These four scores are doubles that stay 0.0 when the server omits them, so 0.0 does not
     * prove the server sent a zero.
     */
    protected double activity;

    protected double diversity;

    protected double recency;

    protected double score;

    /**
     * Mapped from the __v key; nothing in this class reads it.
     */
    @SerializedName("__v")
    protected int v;

    protected List<ResponseTag> tags;

    protected List<ResponseLike> likes;

    /**
     * User ids.
     */
    protected List<String> moderators;

    protected int messagesCount;

    protected int memberCount;

    /**
     * The base group does not know its creator, so this is "" here. The subclasses return the
     * creator they read.
     */
    @NonNull
    public String getCreatedById() {
        // Returns "" instead of null, so callers can compare the result with equals without a null
        // check.
        return "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * The parameter is named aPublic because public is a keyword; it writes the isPublic field
     * mapped from public.
     */
    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isRoleplay() {
        return roleplay;
    }

    public void setRoleplay(boolean roleplay) {
        this.roleplay = roleplay;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getContentSummary() {
        return contentSummary;
    }

    public void setContentSummary(String contentSummary) {
        this.contentSummary = contentSummary;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Date getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(Date lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public boolean isCurated() {
        return curated;
    }

    public void setCurated(boolean curated) {
        this.curated = curated;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * The getter name isHasPhoto follows the field name hasPhoto.
     */
    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public boolean isRss() {
        return rss;
    }

    public void setRss(boolean rss) {
        this.rss = rss;
    }

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public double getDiversity() {
        return diversity;
    }

    public void setDiversity(double diversity) {
        this.diversity = diversity;
    }

    public double getRecency() {
        return recency;
    }

    public void setRecency(double recency) {
        this.recency = recency;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    /**
     * Returns the stored list itself, which is null when the JSON had no tags; changes a caller
     * makes show up in this object.
     */
    public List<ResponseTag> getTags() {
        return tags;
    }

    public void setTags(List<ResponseTag> tags) {
        this.tags = tags;
    }

    public List<ResponseLike> getLikes() {
        return likes;
    }

    public void setLikes(List<ResponseLike> likes) {
        this.likes = likes;
    }

    /**
     * Returns the stored list of user ids itself, so callers must not change it unless they mean
     * to alter this group.
     */
    public List<String> getModerators() {
        return moderators;
    }

    public void setModerators(List<String> moderators) {
        this.moderators = moderators;
    }

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    /**
     * A plain int straight from the JSON; neither this getter nor the setter checks its range.
     */
    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
