/*
 * Serializable Gson model of a community's settings: identity and social handles, tags, Android
 * version numbers, content and ad switches, and links. Every field is public, and most also have a
 * getter and setter, so code may use either form.
 */
package com.talnodex.geekchat.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResponseCommunity implements Serializable {

    @SerializedName("_id")
    public String id;

    public String name;

    public String twitterHandle;

    public String instagramHandle;

    public String shareHashtags;

    public List<ResponseTag> tags;

    public int currentVersion;

    /**
     * Plain int from the response; this class does no comparison against the running app version.
     */
    public int minimumVersionAndroid;

    public boolean iadEnabled;

    public boolean pullContent;

    public boolean pushContent;

    public String downloadUrl;

    public boolean allowUgc;

    public String discussionUrl;

    /**
     * Defaults to true. Gson builds this class through its no-argument constructor, so the default
     * stays when the JSON has no explore key.
     */
    public boolean explore = true;

    public ResponseSupportGroup supportGroup;

    /**
     * Used by Gson and by callers that fill the fields through setters; field initializers such as
     * explore = true run here.
     */
    public ResponseCommunity() {
    }

    /**
     * Builds a stub holding only the id; every other field keeps its default, with explore true,
     * other booleans false and references null.
     */
    public ResponseCommunity(String id) {
        this.id = id;
    }

    /**
     * Accessors for openTagging, whose field is declared just below them.
     */
    public boolean isOpenTagging() {
        return openTagging;
    }

    public void setOpenTagging(boolean openTagging) {
        this.openTagging = openTagging;
    }

    public boolean openTagging;

    public boolean isIadEnabled() {
        return iadEnabled;
    }

    public void setIadEnabled(boolean iadEnabled) {
        this.iadEnabled = iadEnabled;
    }

    public boolean isPullContent() {
        return pullContent;
    }

    public void setPullContent(boolean pullContent) {
        this.pullContent = pullContent;
    }

    public boolean isPushContent() {
        return pushContent;
    }

    public void setPushContent(boolean pushContent) {
        this.pushContent = pushContent;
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

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    public String getInstagramHandle() {
        return instagramHandle;
    }

    public void setInstagramHandle(String instagramHandle) {
        this.instagramHandle = instagramHandle;
    }

    public String getShareHashtags() {
        return shareHashtags;
    }

    public void setShareHashtags(String shareHashtags) {
        this.shareHashtags = shareHashtags;
    }

    public List<ResponseTag> getTags() {
        return tags;
    }

    public void setTags(List<ResponseTag> tags) {
        this.tags = tags;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getMinimumVersionAndroid() {
        return minimumVersionAndroid;
    }

    public void setMinimumVersionAndroid(int minimumVersionAndroid) {
        this.minimumVersionAndroid = minimumVersionAndroid;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Ad unit ids for the Android client; null when the response has no adInfoAndroid object.
     */
    public AdInfo adInfoAndroid;

    public AdInfo getAdInfoAndroid() {
        return adInfoAndroid;
    }

    public void setAdInfoAndroid(AdInfo adInfoAndroid) {
        this.adInfoAndroid = adInfoAndroid;
    }

    /**
     * Returns pullContent, so this check follows that flag and not the explore field.
     */
    public boolean canExploreTags() {
        return pullContent;
    }

    public String getDiscussionUrl() {
        return discussionUrl;
    }

    public void setDiscussionUrl(String discussionUrl) {
        this.discussionUrl = discussionUrl;
    }

    public boolean isAllowUgc() {
        return allowUgc;
    }

    public void setAllowUgc(boolean allowUgc) {
        this.allowUgc = allowUgc;
    }

    public boolean isExplore() {
        return explore;
    }

    public void setExplore(boolean explore) {
        this.explore = explore;
    }

    /**
     * Only a setter is defined for supportGroup; the field is public, so it is read directly.
     */
    public void setSupportGroup(ResponseSupportGroup supportGroup) {
        this.supportGroup = supportGroup;
    }
}
