/*
 * Holds a community's settings as a serializable bean: name and id, social handles and share
 * hashtags, tags, version numbers, download and discussion URLs, and six feature flags. It does
 * nothing beyond storing values, so each field starts null, zero or false, except explore, which
 * the constructor sets to true. Because it is Serializable, it can only be serialized when the
 * VMTag objects in its tag list are serializable too.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;
import java.util.List;

/**
 * A model of a community that sits above or underneath posts.
 */

public class VMCommunity implements Serializable {

    private String name;
    private String id;
    private String twitterHandle;
    private String instagramHandle;
    private String shareHashtags;
    /**
     * setTags stores the caller's list itself, not a copy, so later changes to that list show
     * through getTags; it is null until set.
     */
    private List<VMTag> tags;

    /**
     * Both version numbers are plain ints with no range check, and they read zero until set.
     */
    private int currentVersion;
    private int minimumVersionAndroid;
    private String downloadUrl;
    private String discussionUrl;

    private boolean allowUgc;
    private boolean explore;
    private boolean openTagging;

    /**
     * pushContent and pullContent are independent flags; both may be true, or both false, at once.
     */
    private boolean pushContent;
    private boolean pullContent;
    private boolean iadEnabled;

    public VMCommunity() {
        // Explore is the only field given a starting value here: an instance made with this
        // constructor reports true until setExplore(false) is called.
        explore = true;
    }

    public boolean isOpenTagging() {
        return openTagging;
    }

    public void setOpenTagging(boolean openTagging) {
        this.openTagging = openTagging;
    }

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

    public List<VMTag> getTags() {
        return tags;
    }

    public void setTags(List<VMTag> tags) {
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
}
