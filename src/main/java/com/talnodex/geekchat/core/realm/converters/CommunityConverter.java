/*
 * Converts a community in five directions: REST to database, database to REST, database to view,
 * REST to view, and view to REST. Each method returns null for a null source. Otherwise it builds
 * a new target, copies fifteen scalar fields, and hands the nested tag list to the TagsConverter
 * method for the same direction. Boolean flags are read with is-getters and written with setters
 * of the matching name. All five methods copy the same field set, so a new community field has to
 * be added to every method, or it is dropped on whichever path leaves it out.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBCommunity;
import com.talnodex.geekchat.core.rest.model.ResponseCommunity;
import com.talnodex.geekchat.core.viewmodel.models.VMCommunity;

public class CommunityConverter {

    /**
     * REST to database. Together with fromDBCommunity, which goes the reverse way, this makes a
     * store-and-reload round trip, so a field copied here but not there, or the other way round,
     * is lost on reload.
     */
    public static DBCommunity fromResponseCommunity(ResponseCommunity community) {
        if (community == null) {
            return null;
        } else {
            DBCommunity dbCommunity = new DBCommunity();
            dbCommunity.setId(community.getId());
            dbCommunity.setAllowUgc(community.isAllowUgc());
            dbCommunity.setCurrentVersion(community.getCurrentVersion());
            dbCommunity.setDiscussionUrl(community.getDiscussionUrl());
            dbCommunity.setDownloadUrl(community.getDownloadUrl());
            dbCommunity.setExplore(community.isExplore());
            dbCommunity.setIadEnabled(community.isIadEnabled());
            dbCommunity.setInstagramHandle(community.getInstagramHandle());
            dbCommunity.setMinimumVersionAndroid(community.getMinimumVersionAndroid());
            dbCommunity.setName(community.getName());
            dbCommunity.setOpenTagging(community.isOpenTagging());
            dbCommunity.setPullContent(community.isPullContent());
            dbCommunity.setPushContent(community.isPushContent());
            dbCommunity.setShareHashtags(community.getShareHashtags());
            dbCommunity.setTwitterHandle(community.getTwitterHandle());
            // Tags are not assigned directly. They are rebuilt by TagsConverter so that the
            // database object receives the list type its setter takes, not the REST list.
            dbCommunity.setTags(TagsConverter.fromResponseTagList(community.getTags()));

            return dbCommunity;
        }
    }

    /**
     * View to REST. The field order matches the other methods, which makes it easy to compare them
     * line by line when a field is added or removed.
     */
    public static ResponseCommunity toResponseFromVM(VMCommunity community) {
        if (community == null) {
            return null;
        } else {
            ResponseCommunity responseCommunity = new ResponseCommunity();
            responseCommunity.setId(community.getId());
            responseCommunity.setAllowUgc(community.isAllowUgc());
            responseCommunity.setCurrentVersion(community.getCurrentVersion());
            responseCommunity.setDiscussionUrl(community.getDiscussionUrl());
            responseCommunity.setDownloadUrl(community.getDownloadUrl());
            responseCommunity.setExplore(community.isExplore());
            responseCommunity.setIadEnabled(community.isIadEnabled());
            responseCommunity.setInstagramHandle(community.getInstagramHandle());
            responseCommunity.setMinimumVersionAndroid(community.getMinimumVersionAndroid());
            responseCommunity.setName(community.getName());
            responseCommunity.setOpenTagging(community.isOpenTagging());
            responseCommunity.setPullContent(community.isPullContent());
            responseCommunity.setPushContent(community.isPushContent());
            responseCommunity.setShareHashtags(community.getShareHashtags());
            responseCommunity.setTwitterHandle(community.getTwitterHandle());
            // The view tag list is turned into REST form by toResponseListFromVMList before it is
            // set.
            responseCommunity.setTags(TagsConverter.toResponseListFromVMList(community.getTags()));

            return responseCommunity;
        }
    }

    /**
     * Database to view. Scalars are read straight from the database object, and the tags pass
     * through toVMTagListFromDBTagList.
     */
    public static VMCommunity toVMFromDB(DBCommunity community) {
        if (community == null) {
            return null;
        } else {
            VMCommunity vmCommunity = new VMCommunity();
            vmCommunity.setId(community.getId());
            vmCommunity.setAllowUgc(community.isAllowUgc());
            vmCommunity.setCurrentVersion(community.getCurrentVersion());
            vmCommunity.setDiscussionUrl(community.getDiscussionUrl());
            vmCommunity.setDownloadUrl(community.getDownloadUrl());
            vmCommunity.setExplore(community.isExplore());
            vmCommunity.setIadEnabled(community.isIadEnabled());
            vmCommunity.setInstagramHandle(community.getInstagramHandle());
            vmCommunity.setMinimumVersionAndroid(community.getMinimumVersionAndroid());
            vmCommunity.setName(community.getName());
            vmCommunity.setOpenTagging(community.isOpenTagging());
            vmCommunity.setPullContent(community.isPullContent());
            vmCommunity.setPushContent(community.isPushContent());
            vmCommunity.setShareHashtags(community.getShareHashtags());
            vmCommunity.setTwitterHandle(community.getTwitterHandle());
            vmCommunity.setTags(TagsConverter.toVMTagListFromDBTagList(community.getTags()));

            return vmCommunity;
        }
    }

    /**
     * REST to view, with no database step. It copies the same scalar fields as
     * fromResponseCommunity followed by toVMFromDB, so both routes agree on every scalar value;
     * only the tag conversion differs, through toVMTagListFromResponseTagList.
     */
    public static VMCommunity toVMFromResponse(ResponseCommunity community) {
        if (community == null) {
            return null;
        } else {
            VMCommunity vmCommunity = new VMCommunity();
            vmCommunity.setId(community.getId());
            vmCommunity.setAllowUgc(community.isAllowUgc());
            vmCommunity.setCurrentVersion(community.getCurrentVersion());
            vmCommunity.setDiscussionUrl(community.getDiscussionUrl());
            vmCommunity.setDownloadUrl(community.getDownloadUrl());
            vmCommunity.setExplore(community.isExplore());
            vmCommunity.setIadEnabled(community.isIadEnabled());
            vmCommunity.setInstagramHandle(community.getInstagramHandle());
            vmCommunity.setMinimumVersionAndroid(community.getMinimumVersionAndroid());
            vmCommunity.setName(community.getName());
            vmCommunity.setOpenTagging(community.isOpenTagging());
            vmCommunity.setPullContent(community.isPullContent());
            vmCommunity.setPushContent(community.isPushContent());
            vmCommunity.setShareHashtags(community.getShareHashtags());
            vmCommunity.setTwitterHandle(community.getTwitterHandle());
            vmCommunity.setTags(TagsConverter.toVMTagListFromResponseTagList(community.getTags()));

            return vmCommunity;
        }
    }

    /**
     * Database to REST, the reverse of fromResponseCommunity. The tags go through fromDBTagList.
     */
    public static ResponseCommunity fromDBCommunity(DBCommunity community) {
        if (community == null) {
            return null;
        } else {
            ResponseCommunity responseCommunity = new ResponseCommunity();
            responseCommunity.setId(community.getId());
            responseCommunity.setAllowUgc(community.isAllowUgc());
            responseCommunity.setCurrentVersion(community.getCurrentVersion());
            responseCommunity.setDiscussionUrl(community.getDiscussionUrl());
            responseCommunity.setDownloadUrl(community.getDownloadUrl());
            responseCommunity.setExplore(community.isExplore());
            responseCommunity.setIadEnabled(community.isIadEnabled());
            responseCommunity.setInstagramHandle(community.getInstagramHandle());
            responseCommunity.setMinimumVersionAndroid(community.getMinimumVersionAndroid());
            responseCommunity.setName(community.getName());
            responseCommunity.setOpenTagging(community.isOpenTagging());
            responseCommunity.setPullContent(community.isPullContent());
            responseCommunity.setPushContent(community.isPushContent());
            responseCommunity.setShareHashtags(community.getShareHashtags());
            responseCommunity.setTwitterHandle(community.getTwitterHandle());
            responseCommunity.setTags(TagsConverter.fromDBTagList(community.getTags()));

            return responseCommunity;
        }
    }
}
