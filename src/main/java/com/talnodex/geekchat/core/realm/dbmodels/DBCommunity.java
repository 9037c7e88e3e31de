/*
 * Realm-persisted community settings record keyed by a string id. It holds social handles, share
 * hashtags, a list of DBTag links, two int version values, two URLs and six boolean flags. Public
 * getters and setters delegate to realmGet$ and realmSet$ accessors, which in this class read and
 * write the plain fields, so a Realm proxy subclass can override them. Java defaults apply to
 * unset values except explore, which the constructor sets to true.
 */
package com.talnodex.geekchat.core.realm.dbmodels;

import io.realm.DBCommunityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class DBCommunity extends RealmObject implements DBCommunityRealmProxyInterface {

    /**
     * Primary key, so Realm keeps at most one community per id.
     */
    @PrimaryKey
    private String id;

    private String name;

    private String twitterHandle;

    private String instagramHandle;

    private String shareHashtags;

    /**
     * A list of links to DBTag objects rather than copied tag values. It stays null on a new
     * instance until setTags is called.
     */
    private RealmList<DBTag> tags;

    /**
     * currentVersion and minimumVersionAndroid are ints and read 0 until set, since no default is
     * assigned.
     */
    private int currentVersion;

    private int minimumVersionAndroid;

    private String downloadUrl;

    private String discussionUrl;

    /**
     * The only flag with a non-false starting value: the constructor sets it to true. allowUgc,
     * pushContent, pullContent, openTagging and iadEnabled all start false.
     */
    private boolean explore;

    private boolean allowUgc;

    private boolean pushContent;

    private boolean pullContent;

    private boolean openTagging;

    private boolean iadEnabled;

    /**
     * Attaches the proxy context first and then applies the one default this class sets.
     * Everything else keeps its Java default of null, 0 or false.
     */
    public DBCommunity() {
        // Managed proxies need their Realm object context attached
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Runs after the context is attached and goes through the accessor rather than the field.
        // On a proxy instance, the write therefore reaches the overriding accessor with its
        // context already in place.
        realmSet$explore(true);
    }

    /**
     * Each is/get/set pair below is a thin wrapper over its realm$ accessor. Changing one means
     * keeping the wrapper and the accessor in step.
     */
    public boolean isOpenTagging() {
        return realmGet$openTagging();
    }

    public void setOpenTagging(boolean openTagging) {
        realmSet$openTagging(openTagging);
    }

    public boolean isIadEnabled() {
        return realmGet$iadEnabled();
    }

    public void setIadEnabled(boolean iadEnabled) {
        realmSet$iadEnabled(iadEnabled);
    }

    public boolean isPullContent() {
        return realmGet$pullContent();
    }

    public void setPullContent(boolean pullContent) {
        realmSet$pullContent(pullContent);
    }

    public boolean isPushContent() {
        return realmGet$pushContent();
    }

    public void setPushContent(boolean pushContent) {
        realmSet$pushContent(pushContent);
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

    public String getTwitterHandle() {
        return realmGet$twitterHandle();
    }

    public void setTwitterHandle(String twitterHandle) {
        realmSet$twitterHandle(twitterHandle);
    }

    public String getInstagramHandle() {
        return realmGet$instagramHandle();
    }

    public void setInstagramHandle(String instagramHandle) {
        realmSet$instagramHandle(instagramHandle);
    }

    public String getShareHashtags() {
        return realmGet$shareHashtags();
    }

    public void setShareHashtags(String shareHashtags) {
        realmSet$shareHashtags(shareHashtags);
    }

    public RealmList<DBTag> getTags() {
        return realmGet$tags();
    }

    public void setTags(RealmList<DBTag> tags) {
        realmSet$tags(tags);
    }

    public int getCurrentVersion() {
        return realmGet$currentVersion();
    }

    public void setCurrentVersion(int currentVersion) {
        realmSet$currentVersion(currentVersion);
    }

    public int getMinimumVersionAndroid() {
        return realmGet$minimumVersionAndroid();
    }

    public void setMinimumVersionAndroid(int minimumVersionAndroid) {
        realmSet$minimumVersionAndroid(minimumVersionAndroid);
    }

    public String getDownloadUrl() {
        return realmGet$downloadUrl();
    }

    public void setDownloadUrl(String downloadUrl) {
        realmSet$downloadUrl(downloadUrl);
    }

    public String getDiscussionUrl() {
        return realmGet$discussionUrl();
    }

    public void setDiscussionUrl(String discussionUrl) {
        realmSet$discussionUrl(discussionUrl);
    }

    public boolean isAllowUgc() {
        return realmGet$allowUgc();
    }

    public void setAllowUgc(boolean allowUgc) {
        realmSet$allowUgc(allowUgc);
    }

    public boolean isExplore() {
        return realmGet$explore();
    }

    public void setExplore(boolean explore) {
        realmSet$explore(explore);
    }

    /**
     * The realm$ accessors are the only code here that reads or writes the fields. The public
     * getters and setters above always route through them.
     */
    @Override
    public boolean realmGet$allowUgc() {
        return this.allowUgc;
    }

    @Override
    public int realmGet$currentVersion() {
        return this.currentVersion;
    }

    @Override
    public String realmGet$discussionUrl() {
        return this.discussionUrl;
    }

    @Override
    public String realmGet$downloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public boolean realmGet$explore() {
        return this.explore;
    }

    @Override
    public boolean realmGet$iadEnabled() {
        return this.iadEnabled;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$instagramHandle() {
        return this.instagramHandle;
    }

    @Override
    public int realmGet$minimumVersionAndroid() {
        return this.minimumVersionAndroid;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public boolean realmGet$openTagging() {
        return this.openTagging;
    }

    @Override
    public boolean realmGet$pullContent() {
        return this.pullContent;
    }

    @Override
    public boolean realmGet$pushContent() {
        return this.pushContent;
    }

    @Override
    public String realmGet$shareHashtags() {
        return this.shareHashtags;
    }

    /**
     * The tags accessors use the raw RealmList type, while getTags and setTags expose it as
     * RealmList<DBTag>.
     */
    @Override
    public RealmList realmGet$tags() {
        return this.tags;
    }

    @Override
    public String realmGet$twitterHandle() {
        return this.twitterHandle;
    }

    @Override
    public void realmSet$allowUgc(boolean allowUgc) {
        this.allowUgc = allowUgc;
    }

    @Override
    public void realmSet$currentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    @Override
    public void realmSet$discussionUrl(String discussionUrl) {
        this.discussionUrl = discussionUrl;
    }

    @Override
    public void realmSet$downloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void realmSet$explore(boolean explore) {
        this.explore = explore;
    }

    @Override
    public void realmSet$iadEnabled(boolean iadEnabled) {
        this.iadEnabled = iadEnabled;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$instagramHandle(String instagramHandle) {
        this.instagramHandle = instagramHandle;
    }

    @Override
    public void realmSet$minimumVersionAndroid(int minimumVersionAndroid) {
        this.minimumVersionAndroid = minimumVersionAndroid;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$openTagging(boolean openTagging) {
        this.openTagging = openTagging;
    }

    @Override
    public void realmSet$pullContent(boolean pullContent) {
        this.pullContent = pullContent;
    }

    @Override
    public void realmSet$pushContent(boolean pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public void realmSet$shareHashtags(String shareHashtags) {
        this.shareHashtags = shareHashtags;
    }

    @Override
    public void realmSet$tags(RealmList tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$twitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }
}
