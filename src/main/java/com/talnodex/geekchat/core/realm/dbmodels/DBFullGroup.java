/*
 * Holds the full record of a chat group in Realm, keyed by string id. The record covers the name,
 * a community string, content text and URL, message and member counts, boolean flags, four double
 * scores and three dates. It also links to the creator, the last message and a roleplay style, and
 * keeps lists of tags, likes, moderator strings and blocked users. As in the other models, each
 * public accessor forwards to a realmGet$ or realmSet$ pair that on a plain instance only touches
 * the field. The static copy method builds a new unmanaged instance through those accessors, and
 * getCreatedById gives callers a non-null creator id.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import android.support.annotation.NonNull;

import io.realm.DBFullGroupRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

/**
 * Getters and setters all go through the proxy-interface methods, so a managed proxy subclass can
 * redirect every one of them.
 */
public class DBFullGroup extends RealmObject implements DBFullGroupRealmProxyInterface {

    /**
     * Returns null for null input. Otherwise it returns a fresh unmanaged object filled field by
     * field through the public getters and setters. The copy is shallow: the tag, like and
     * moderator lists, the creator, the last message and the roleplay style are the same
     * references as in the source, so changing one of those lists through either object shows up
     * in both. Neither checked nor blockedUsers is copied, so on the copy they stay false and
     * null.
     */
    public static DBFullGroup copy(DBFullGroup fullGroup) {
        if (fullGroup == null) {
            return null;
        }
        // The constructor is called directly, not through a proxy, so every setter below just
        // assigns a field on this object.
        DBFullGroup newFullGroup = new DBFullGroup();
        newFullGroup.setRoleplayStyle(fullGroup.getRoleplayStyle());
        newFullGroup.setRoleplay(fullGroup.isRoleplay());
        newFullGroup.setActivity(fullGroup.getActivity());
        newFullGroup.setChatEnabled(fullGroup.isChatEnabled());
        newFullGroup.setCommunity(fullGroup.getCommunity());
        newFullGroup.setContentSummary(fullGroup.getContentSummary());
        newFullGroup.setContentUrl(fullGroup.getContentUrl());
        newFullGroup.setCreateDate(fullGroup.getCreateDate());
        newFullGroup.setCreatedBy(fullGroup.getCreatedBy());
        newFullGroup.setCurated(fullGroup.isCurated());
        newFullGroup.setDiversity(fullGroup.getDiversity());
        newFullGroup.setFeatured(fullGroup.isFeatured());
        newFullGroup.setFlagged(fullGroup.isFlagged());
        newFullGroup.setHasPhoto(fullGroup.isHasPhoto());
        // Copying the id gives the new object the same primary key as the source, so it stands for
        // the same row rather than a new one.
        newFullGroup.setId(fullGroup.getId());
        newFullGroup.setV(fullGroup.getV());
        newFullGroup.setTags(fullGroup.getTags());
        newFullGroup.setScore(fullGroup.getScore());
        newFullGroup.setRss(fullGroup.isRss());
        newFullGroup.setRecency(fullGroup.getRecency());
        newFullGroup.setPublic(fullGroup.isPublic());
        newFullGroup.setName(fullGroup.getName());
        newFullGroup.setModerators(fullGroup.getModerators());
        newFullGroup.setMessagesCount(fullGroup.getMessagesCount());
        newFullGroup.setMemberCount(fullGroup.getMemberCount());
        newFullGroup.setLikes(fullGroup.getLikes());
        newFullGroup.setLastModified(fullGroup.getLastModified());
        newFullGroup.setLastMessageDate(fullGroup.getLastMessageDate());
        newFullGroup.setLastMessage(fullGroup.getLastMessage());
        return newFullGroup;
    }


    /**
     * A plain new instance is not a RealmObjectProxy, so the injection is skipped and the object
     * keeps its values in its own fields.
     */
    public DBFullGroup() {
        // Managed proxies need their Realm context injected on creation.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * The primary key identifies the group row, and copy carries it over unchanged.
     */
    @PrimaryKey
    private String id;
    /**
     * The community is a plain String here, unlike DBDiscussionMessage, which links to a
     * DBCommunity object.
     */
    private String community;
    private String contentSummary;
    private String name;
    private String contentUrl;
    private int messagesCount;
    private int memberCount;
    private boolean hasPhoto;
    private boolean roleplay;
    private boolean chatEnabled;
    private boolean flagged;
    /**
     * The field is named isPublic, while its accessors are isPublic() and setPublic(boolean),
     * backed by realmGet$isPublic and realmSet$isPublic.
     */
    private boolean isPublic;
    /**
     * This flag has accessors but is not set by copy, so every copy starts with it false.
     */
    private boolean checked;
    private boolean curated;
    private boolean featured;
    private boolean rss;
    /**
     * This field and the three doubles below default to 0.0 on a new instance, and copy carries
     * all four over.
     */
    private double activity;
    private double recency;
    private double score;
    private double diversity;
    private RealmList<DBTag> tags;
    private RealmList<DBLike> likes;
    /**
     * The moderators are kept as RealmString objects rather than plain String values, so callers
     * read each entry through that wrapper type.
     */
    private RealmList<RealmString> moderators;
    /**
     * Apart from checked, this is the only field that copy leaves unset, so copies hold null here.
     */
    private RealmList<DBUser> blockedUsers;
    private Date createDate;
    private Date lastModified;
    private Date lastMessageDate;
    /**
     * This is a link to a DBDiscussionMessage row, and getLastMessage reads it through
     * realmGet$lastMessage.
     */
    public DBDiscussionMessage lastMessage;
    private DBUser createdBy;
    /**
     * This is a link to a DBRoleplayStyle object that copy passes over as the same reference.
     */
    public DBRoleplayStyle roleplayStyle;
    /**
     * This plain int defaults to 0, and copy carries it over through getV and setV.
     */
    private int v;


    /**
     * On an unmanaged instance this returns null unless setBlockedUsers was called, which includes
     * every object built by copy.
     */
    public RealmList<DBUser> getBlockedUsers() {
        return realmGet$blockedUsers();
    }

    public void setBlockedUsers(RealmList<DBUser> blockedUsers) {
        realmSet$blockedUsers(blockedUsers);
    }


    /**
     * This returns false on any object built by copy, because copy never sets the field.
     */
    public boolean isChecked() {
        return realmGet$checked();
    }

    public void setChecked(boolean checked) {
        realmSet$checked(checked);
    }


    public int getV() {
        return realmGet$v();
    }

    public void setV(int v) {
        realmSet$v(v);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getCommunity() {
        return realmGet$community();
    }

    public void setCommunity(String community) {
        realmSet$community(community);
    }

    public boolean isRss() {
        return realmGet$rss();
    }

    public void setRss(boolean rss) {
        realmSet$rss(rss);
    }

    public double getActivity() {
        return realmGet$activity();
    }

    public void setActivity(double activity) {
        realmSet$activity(activity);
    }

    public boolean isCurated() {
        return realmGet$curated();
    }

    public void setCurated(boolean curated) {
        realmSet$curated(curated);
    }

    public double getDiversity() {
        return realmGet$diversity();
    }

    public void setDiversity(double diversity) {
        realmSet$diversity(diversity);
    }

    public boolean isFeatured() {
        return realmGet$featured();
    }

    public void setFeatured(boolean featured) {
        realmSet$featured(featured);
    }

    public boolean isFlagged() {
        return realmGet$flagged();
    }

    public void setFlagged(boolean flagged) {
        realmSet$flagged(flagged);
    }

    public boolean isRoleplay() {
        return realmGet$roleplay();
    }

    public void setRoleplay(boolean roleplay) {
        realmSet$roleplay(roleplay);
    }

    public boolean isPublic() {
        return realmGet$isPublic();
    }

    /**
     * The argument is stored through realmSet$isPublic into the isPublic field.
     */
    public void setPublic(boolean aPublic) {
        realmSet$isPublic(aPublic);
    }

    public double getRecency() {
        return realmGet$recency();
    }

    public void setRecency(double recency) {
        realmSet$recency(recency);
    }

    public double getScore() {
        return realmGet$score();
    }

    public void setScore(double score) {
        realmSet$score(score);
    }

    public int getMemberCount() {
        return realmGet$memberCount();
    }

    public void setMemberCount(int memberCount) {
        realmSet$memberCount(memberCount);
    }

    public int getMessagesCount() {
        return realmGet$messagesCount();
    }

    public void setMessagesCount(int messagesCount) {
        realmSet$messagesCount(messagesCount);
    }

    public String getContentUrl() {
        return realmGet$contentUrl();
    }

    public void setContentUrl(String contentUrl) {
        realmSet$contentUrl(contentUrl);
    }

    public String getContentSummary() {
        return realmGet$contentSummary();
    }

    public void setContentSummary(String contentSummary) {
        realmSet$contentSummary(contentSummary);
    }

    public boolean isChatEnabled() {
        return realmGet$chatEnabled();
    }

    public void setChatEnabled(boolean chatEnabled) {
        realmSet$chatEnabled(chatEnabled);
    }

    public boolean isHasPhoto() {
        return realmGet$hasPhoto();
    }

    public void setHasPhoto(boolean hasPhoto) {
        realmSet$hasPhoto(hasPhoto);
    }

    /**
     * This returns the list itself, not a copy, so after copy both objects return the same list
     * here.
     */
    public RealmList<DBLike> getLikes() {
        return realmGet$likes();
    }

    public void setLikes(RealmList<DBLike> likes) {
        realmSet$likes(likes);
    }

    /**
     * On an unmanaged instance this returns the stored list, which may be null if it was never
     * set.
     */
    public RealmList<DBTag> getTags() {
        return realmGet$tags();
    }

    public void setTags(RealmList<DBTag> tags) {
        realmSet$tags(tags);
    }

    public RealmList<RealmString> getModerators() {
        return realmGet$moderators();
    }

    public void setModerators(RealmList<RealmString> moderators) {
        realmSet$moderators(moderators);
    }

    public Date getCreateDate() {
        return realmGet$createDate();
    }

    public void setCreateDate(Date createDate) {
        realmSet$createDate(createDate);
    }

    public Date getLastModified() {
        return realmGet$lastModified();
    }

    public void setLastModified(Date lastModified) {
        realmSet$lastModified(lastModified);
    }

    public Date getLastMessageDate() {
        return realmGet$lastMessageDate();
    }

    public void setLastMessageDate(Date lastMessageDate) {
        realmSet$lastMessageDate(lastMessageDate);
    }

    public DBUser getCreatedBy() {
        return realmGet$createdBy();
    }

    public void setCreatedBy(DBUser createdBy) {
        realmSet$createdBy(createdBy);
    }

    public DBRoleplayStyle getRoleplayStyle() {
        return realmGet$roleplayStyle();
    }

    public void setRoleplayStyle(DBRoleplayStyle roleplayStyle) {
        realmSet$roleplayStyle(roleplayStyle);
    }

    /**
     * On an unmanaged instance this returns the lastMessage field, which may be null.
     */
    public DBDiscussionMessage getLastMessage() {
        return realmGet$lastMessage();
    }

    public void setLastMessage(DBDiscussionMessage lastMessage) {
        realmSet$lastMessage(lastMessage);
    }

    /**
     * If there is no creator, this returns "" instead of null. For example, a group whose
     * createdBy was never set gives "", while one whose creator has id "u1" gives "u1". The
     * creator's own getId result is returned as is.
     */
    @NonNull
    public String getCreatedById() {
        // getCreatedBy is called twice, once for the null check and once to read the id, so both
        // calls go through realmGet$createdBy.
        return getCreatedBy() != null ? getCreatedBy().getId() : "";
    }

    /**
     * These realmGet$ methods return the stored field directly, and they are what the public
     * getters reach on a plain instance.
     */
    @Override
    public double realmGet$activity() {
        return activity;
    }

    /**
     * The raw RealmList type comes from the interface, and getBlockedUsers returns it as
     * RealmList<DBUser> without a check.
     */
    @Override
    public RealmList realmGet$blockedUsers() {
        return blockedUsers;
    }

    @Override
    public boolean realmGet$chatEnabled() {
        return chatEnabled;
    }

    @Override
    public boolean realmGet$checked() {
        return checked;
    }

    @Override
    public String realmGet$community() {
        return community;
    }

    @Override
    public String realmGet$contentSummary() {
        return contentSummary;
    }

    @Override
    public String realmGet$contentUrl() {
        return contentUrl;
    }

    @Override
    public Date realmGet$createDate() {
        return createDate;
    }

    @Override
    public DBUser realmGet$createdBy() {
        return createdBy;
    }

    @Override
    public boolean realmGet$curated() {
        return curated;
    }

    @Override
    public double realmGet$diversity() {
        return diversity;
    }

    @Override
    public boolean realmGet$featured() {
        return featured;
    }

    @Override
    public boolean realmGet$flagged() {
        return flagged;
    }

    @Override
    public boolean realmGet$hasPhoto() {
        return hasPhoto;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isPublic() {
        return isPublic;
    }

    @Override
    public DBDiscussionMessage realmGet$lastMessage() {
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
    public RealmList realmGet$likes() {
        return likes;
    }

    @Override
    public int realmGet$memberCount() {
        return memberCount;
    }

    @Override
    public int realmGet$messagesCount() {
        return messagesCount;
    }

    /**
     * This is returned raw here and typed as RealmList<RealmString> by getModerators.
     */
    @Override
    public RealmList realmGet$moderators() {
        return moderators;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public double realmGet$recency() {
        return recency;
    }

    @Override
    public boolean realmGet$roleplay() {
        return roleplay;
    }

    @Override
    public DBRoleplayStyle realmGet$roleplayStyle() {
        return roleplayStyle;
    }

    @Override
    public boolean realmGet$rss() {
        return rss;
    }

    @Override
    public double realmGet$score() {
        return score;
    }

    @Override
    public RealmList realmGet$tags() {
        return tags;
    }

    @Override
    public int realmGet$v() {
        return v;
    }

    /**
     * The realmSet$ methods assign the field with no checks, so null lists, links and dates are
     * all accepted as given.
     */
    @Override
    public void realmSet$activity(double activity) {
        this.activity = activity;
    }

    @Override
    public void realmSet$blockedUsers(RealmList blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    @Override
    public void realmSet$chatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    @Override
    public void realmSet$checked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void realmSet$community(String community) {
        this.community = community;
    }

    @Override
    public void realmSet$contentSummary(String contentSummary) {
        this.contentSummary = contentSummary;
    }

    @Override
    public void realmSet$contentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    @Override
    public void realmSet$createDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public void realmSet$createdBy(DBUser createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public void realmSet$curated(boolean curated) {
        this.curated = curated;
    }

    @Override
    public void realmSet$diversity(double diversity) {
        this.diversity = diversity;
    }

    @Override
    public void realmSet$featured(boolean featured) {
        this.featured = featured;
    }

    @Override
    public void realmSet$flagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public void realmSet$hasPhoto(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * This assigns the lastMessage field, the same field that realmGet$lastMessage returns.
     */
    @Override
    public void realmSet$lastMessage(DBDiscussionMessage lastMessage) {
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
    public void realmSet$likes(RealmList likes) {
        this.likes = likes;
    }

    @Override
    public void realmSet$memberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @Override
    public void realmSet$messagesCount(int messagesCount) {
        this.messagesCount = messagesCount;
    }

    @Override
    public void realmSet$moderators(RealmList moderators) {
        this.moderators = moderators;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$recency(double recency) {
        this.recency = recency;
    }

    @Override
    public void realmSet$roleplay(boolean roleplay) {
        this.roleplay = roleplay;
    }

    @Override
    public void realmSet$roleplayStyle(DBRoleplayStyle roleplayStyle) {
        this.roleplayStyle = roleplayStyle;
    }

    @Override
    public void realmSet$rss(boolean rss) {
        this.rss = rss;
    }

    @Override
    public void realmSet$score(double score) {
        this.score = score;
    }

    @Override
    public void realmSet$tags(RealmList tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$v(int v) {
        this.v = v;
    }
}
