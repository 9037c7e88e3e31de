/*
 * Declares the realmGet$ and realmSet$ accessor pairs through which Realm reads and writes each
 * stored field of a community. These cover five text fields, a tag list, two int versions, two
 * URLs and six boolean switches.
 */
package io.realm;

import com.talnodex.geekchat.core.realm.dbmodels.DBTag;

public interface DBCommunityRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$twitterHandle();
    public void realmSet$twitterHandle(String value);
    public String realmGet$instagramHandle();
    public void realmSet$instagramHandle(String value);
    public String realmGet$shareHashtags();
    public void realmSet$shareHashtags(String value);
    /**
     * The tags are a RealmList of DBTag objects, which links to separate tag records rather than
     * holding names. An edit to a DBTag therefore shows in every community that links it.
     */
    public RealmList<DBTag> realmGet$tags();
    public void realmSet$tags(RealmList<DBTag> value);
    public int realmGet$currentVersion();
    public void realmSet$currentVersion(int value);
    /**
     * Both version numbers are plain ints, and nothing here requires the minimum to stay at or
     * below currentVersion.
     */
    public int realmGet$minimumVersionAndroid();
    public void realmSet$minimumVersionAndroid(int value);
    public String realmGet$downloadUrl();
    public void realmSet$downloadUrl(String value);
    public String realmGet$discussionUrl();
    public void realmSet$discussionUrl(String value);
    public boolean realmGet$explore();
    public void realmSet$explore(boolean value);
    public boolean realmGet$allowUgc();
    public void realmSet$allowUgc(boolean value);
    public boolean realmGet$pushContent();
    public void realmSet$pushContent(boolean value);
    public boolean realmGet$pullContent();
    public void realmSet$pullContent(boolean value);
    public boolean realmGet$openTagging();
    public void realmSet$openTagging(boolean value);
    public boolean realmGet$iadEnabled();
    public void realmSet$iadEnabled(boolean value);
}
