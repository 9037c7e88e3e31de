/*
 * Describes a group in full: creator, title, community string, blocked users and moderators,
 * dates, tags and likes, a content link and summary, counts, several numeric values and flags, and
 * its last discussion message. Equality rests on the id alone, so two instances with different
 * contents but the same id are equal and land in the same slot of a set or map. Because it is
 * Serializable, every referenced model type here, such as VMUser, VMTag, VMLike, VMRoleplayStyle
 * and VMDiscussionMessage, must be serializable too.
 */
package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * VMFullGroup
 */

public class VMFullGroup implements Serializable {

    private VMUser createdBy;
    /**
     * Reached only through getTitle and setTitle; there is no getName or setName.
     */
    private String name;
    private boolean curated;
    private double activity;
    private boolean rss;
    /**
     * A plain String, unlike the message models, which hold a full VMCommunity object.
     */
    private String community;
    private boolean featured;

    /**
     * Blocked users are held as VMUser objects while moderators below are plain Strings; both
     * lists are stored by reference and are null until set.
     */
    private List<VMUser> blockedUsers;
    private Date lastMessageDate;
    private Date lastModified;
    private Date createDate;
    private List<String> moderators;
    private List<VMTag> tags;

    /**
     * Public and also behind a getter and setter, so code can assign it directly without calling
     * setRoleplayStyle.
     */
    public VMRoleplayStyle roleplayStyle;
    private List<VMLike> likes;

    private String contentUrl;
    private String contentSummary;
    /**
     * Read by the feed after roleplay: a group with roleplay false and chatEnabled true becomes a
     * Discussion item, and one with both false becomes a Post.
     */
    private boolean chatEnabled;

    private int messagesCount;
    private int memberCount;

    /**
     * Score, recency and diversity, like activity, are stored exactly as given; this class
     * computes nothing from them.
     */
    private double score;
    private double recency;
    private double diversity;

    private boolean isSelected;
    private boolean isPublic;
    private boolean flagged;
    /**
     * Checked before chatEnabled when a feed item picks its type, so roleplay true gives a
     * Roleplay item even if chat is also enabled.
     */
    private boolean roleplay;
    private boolean hasPhoto;

    private String id;
    /**
     * Public like roleplayStyle, so direct writes bypass setLastMessage; it holds a whole
     * VMDiscussionMessage, which is serialized along with the group.
     */
    public VMDiscussionMessage lastMessage;

    private int v;
    private boolean checked;

    /**
     * Determines when this instance is equal to the obj parameter.
     *
     * @param obj obj
     * @return Boolean value
     */
    @Override
    public boolean equals(Object obj) {
        // Requires this instance's id to be set; only ids are compared, so two groups both with id
        // "g1" but different titles are equal, and any argument that is not a VMFullGroup gives
        // false.
        return obj instanceof VMFullGroup && id.equals(((VMFullGroup) obj).getId());
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the id, and returns 0 for a null id so a group
        // without one can still be put in a hash set.
        return id == null ? 0 : id.hashCode();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public VMUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(VMUser createdBy) {
        this.createdBy = createdBy;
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

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public List<String> getModerators() {
        return moderators;
    }

    public void setModerators(List<String> moderators) {
        this.moderators = moderators;
    }

    public List<VMTag> getTags() {
        return tags;
    }

    public void setTags(List<VMTag> tags) {
        this.tags = tags;
    }

    public List<VMUser> getBlockedUsers() {
        return blockedUsers;
    }

    public void setBlockedUsers(List<VMUser> blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    public List<VMLike> getLikes() {
        return likes;
    }

    public void setLikes(List<VMLike> likes) {
        this.likes = likes;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public void setHasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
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

    public int getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getRecency() {
        return recency;
    }

    public void setRecency(double recency) {
        this.recency = recency;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isRoleplay() {
        return roleplay;
    }

    public void setRoleplay(boolean roleplay) {
        this.roleplay = roleplay;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public double getDiversity() {
        return diversity;
    }

    public void setDiversity(double diversity) {
        this.diversity = diversity;
    }

    public boolean isCurated() {
        return curated;
    }

    public void setCurated(boolean curated) {
        this.curated = curated;
    }

    public double getActivity() {
        return activity;
    }

    public void setActivity(double activity) {
        this.activity = activity;
    }

    public boolean isRss() {
        return rss;
    }

    public void setRss(boolean rss) {
        this.rss = rss;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public VMDiscussionMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(VMDiscussionMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public VMRoleplayStyle getRoleplayStyle() {
        return roleplayStyle;
    }

    public void setRoleplayStyle(VMRoleplayStyle roleplayStyle) {
        this.roleplayStyle = roleplayStyle;
    }
}
