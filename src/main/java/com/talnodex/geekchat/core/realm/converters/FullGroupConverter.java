/*
 * Converts a full group record between its three shapes: the REST response object, the Realm
 * database object and the view model used by the UI. Each single-object method returns null for
 * null input. Otherwise it builds a fresh target, copies flat fields one to one, and hands each
 * nested value (blocked users, roleplay style, creator, tags, likes, last message) to the matching
 * sibling converter. The group's name is held as name on the response and database sides but as
 * title on the view model. The two list helpers run the single-object mappers element by element,
 * so their output keeps the input's order and length.
 */
package com.talnodex.geekchat.core.realm.converters;

import android.support.annotation.Nullable;

import com.talnodex.geekchat.core.realm.dbmodels.DBFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless: every method is static and builds a new outer object on each call, so a result never
 * is the same object as its argument.
 */
public class FullGroupConverter {
    /**
     * Maps a network response into a new Realm object ready for storage; the object is created
     * with a plain constructor, so it is unmanaged, and nothing in this method writes to the
     * database, leaving persistence to the caller.
     */
    public static DBFullGroup fromResponseFullGroup(ResponseFullGroup responseFullGroup){
        if (responseFullGroup==null) {
            return null;
        }
        DBFullGroup dbFullGroup =new DBFullGroup();
        // Nested lists and objects go through their own converters, which decide how a null source
        // list or user is treated; this method adds no guard of its own for them.
        dbFullGroup.setBlockedUsers(UserConverter.fromResponseToDBUserList(responseFullGroup.getBlockedUsers()));
        dbFullGroup.setRoleplayStyle(RoleplayStyleConverter.fromResponseRoleplayStyle(responseFullGroup.getRoleplayStyle()));
        dbFullGroup.setRoleplay(responseFullGroup.isRoleplay());
        dbFullGroup.setActivity(responseFullGroup.getActivity());
        dbFullGroup.setChatEnabled(responseFullGroup.isChatEnabled());
        dbFullGroup.setCommunity(responseFullGroup.getCommunity());
        dbFullGroup.setContentSummary(responseFullGroup.getContentSummary());
        dbFullGroup.setContentUrl(responseFullGroup.getContentUrl());
        dbFullGroup.setCreateDate(responseFullGroup.getCreateDate());
        // The creator arrives as a full user object and is stored as a full DB user, unlike
        // GroupConverter.fromResponseFullGroup, which keeps only the creator's id.
        dbFullGroup.setCreatedBy(UserConverter.fromResponseUser(responseFullGroup.getCreatedBy()));
        dbFullGroup.setCurated(responseFullGroup.isCurated());
        dbFullGroup.setDiversity(responseFullGroup.getDiversity());
        dbFullGroup.setFeatured(responseFullGroup.isFeatured());
        dbFullGroup.setFlagged(responseFullGroup.isFlagged());
        dbFullGroup.setHasPhoto(responseFullGroup.isHasPhoto());
        dbFullGroup.setId(responseFullGroup.getId());
        // V is copied as is in all four mappings of this class, with no conversion.
        dbFullGroup.setV(responseFullGroup.getV());
        dbFullGroup.setTags(TagsConverter.fromResponseTagList(responseFullGroup.getTags()));
        dbFullGroup.setScore(responseFullGroup.getScore());
        dbFullGroup.setRss(responseFullGroup.isRss());
        dbFullGroup.setRecency(responseFullGroup.getRecency());
        dbFullGroup.setPublic(responseFullGroup.isPublic());
        dbFullGroup.setName(responseFullGroup.getName());
        // Moderators are plain strings on the response side, and Realm needs them wrapped in a
        // RealmList, so StringConverter builds one; toVMFromDB unwraps them again.
        dbFullGroup.setModerators(StringConverter.convertStringsListToRealmList(responseFullGroup.getModerators()));
        dbFullGroup.setMessagesCount(responseFullGroup.getMessagesCount());
        dbFullGroup.setMemberCount(responseFullGroup.getMemberCount());
        dbFullGroup.setLikes(LikeConverter.fromResponseLikeList(responseFullGroup.getLikes()));
        dbFullGroup.setLastModified(responseFullGroup.getLastModified());
        dbFullGroup.setLastMessageDate(responseFullGroup.getLastMessageDate());
        // The last message is converted with DiscussionMessageConverter, the same converter
        // InteractionConverter uses for an interaction's message.
        dbFullGroup.setLastMessage(DiscussionMessageConverter.fromResponseDiscussionMessage(responseFullGroup.getLastMessage()));

        return dbFullGroup;
    }

    /**
     * Reads a stored group into a new view model for the UI; the annotations mark that both
     * argument and result may be null, and a null argument is the only case in this method that
     * returns null.
     */
    @Nullable
    public static VMFullGroup toVMFromDB(@Nullable DBFullGroup dbFullGroup){
        if (dbFullGroup==null) {
            return null;
        }
        VMFullGroup vmFullGroup = new VMFullGroup();
        vmFullGroup.setBlockedUsers(UserConverter.fromDBtoVMUserList(dbFullGroup.getBlockedUsers()));
        vmFullGroup.setRoleplayStyle(RoleplayStyleConverter.toVMFromDB(dbFullGroup.getRoleplayStyle()));
        vmFullGroup.setRoleplay(dbFullGroup.isRoleplay());
        // The checked flag is copied only on this path: neither toVMFromResponse nor
        // fromResponseFullGroup sets it, and toResponseFromVM does not read it.
        vmFullGroup.setChecked(dbFullGroup.isChecked());
        vmFullGroup.setActivity(dbFullGroup.getActivity());
        vmFullGroup.setChatEnabled(dbFullGroup.isChatEnabled());
        vmFullGroup.setCommunity(dbFullGroup.getCommunity());
        vmFullGroup.setContentSummary(dbFullGroup.getContentSummary());
        vmFullGroup.setContentUrl(dbFullGroup.getContentUrl());
        vmFullGroup.setCreateDate(dbFullGroup.getCreateDate());
        vmFullGroup.setCreatedBy(UserConverter.toVMFromDB(dbFullGroup.getCreatedBy()));
        vmFullGroup.setCurated(dbFullGroup.isCurated());
        vmFullGroup.setDiversity(dbFullGroup.getDiversity());
        vmFullGroup.setFeatured(dbFullGroup.isFeatured());
        vmFullGroup.setFlagged(dbFullGroup.isFlagged());
        vmFullGroup.setHasPhoto(dbFullGroup.isHasPhoto());
        vmFullGroup.setId(dbFullGroup.getId());
        vmFullGroup.setV(dbFullGroup.getV());
        vmFullGroup.setTags(TagsConverter.toVMTagListFromDBTagList(dbFullGroup.getTags()));
        vmFullGroup.setScore(dbFullGroup.getScore());
        vmFullGroup.setRss(dbFullGroup.isRss());
        vmFullGroup.setRecency(dbFullGroup.getRecency());
        vmFullGroup.setPublic(dbFullGroup.isPublic());
        // The stored name becomes the view model's title; toResponseFromVM maps title back to
        // name, so a group named "Chess" keeps that value through a round trip.
        vmFullGroup.setTitle(dbFullGroup.getName());
        // Moderators are unwrapped from the RealmList into a plain string list for the UI side.
        vmFullGroup.setModerators(StringConverter.convertRealmListToStringsList(dbFullGroup.getModerators()));
        vmFullGroup.setMessagesCount(dbFullGroup.getMessagesCount());
        vmFullGroup.setMemberCount(dbFullGroup.getMemberCount());
        vmFullGroup.setLikes(LikeConverter.toVMLikeListFromDBLikeList(dbFullGroup.getLikes()));
        vmFullGroup.setLastModified(dbFullGroup.getLastModified());
        vmFullGroup.setLastMessageDate(dbFullGroup.getLastMessageDate());
        vmFullGroup.setLastMessage(DiscussionMessageConverter.toVMFromDB(dbFullGroup.getLastMessage()));

        return vmFullGroup;
    }


    /**
     * Builds a new response object from a view model, the reverse of toVMFromResponse; title is
     * written back as name and the checked flag is not copied.
     */
    public static ResponseFullGroup toResponseFromVM(VMFullGroup vmFullGroup){
        if (vmFullGroup==null) {
            return null;
        }
        ResponseFullGroup responseFullGroup = new ResponseFullGroup();
        responseFullGroup.setBlockedUsers(UserConverter.fromVMtoResponseUserList(vmFullGroup.getBlockedUsers()));
        responseFullGroup.setRoleplayStyle((RoleplayStyleConverter.fromVMtoResponse(vmFullGroup.getRoleplayStyle())));
        responseFullGroup.setRoleplay(vmFullGroup.isRoleplay());
        responseFullGroup.setActivity(vmFullGroup.getActivity());
        responseFullGroup.setChatEnabled(vmFullGroup.isChatEnabled());
        responseFullGroup.setCommunity(vmFullGroup.getCommunity());
        responseFullGroup.setContentSummary(vmFullGroup.getContentSummary());
        responseFullGroup.setContentUrl(vmFullGroup.getContentUrl());
        responseFullGroup.setCreateDate(vmFullGroup.getCreateDate());
        responseFullGroup.setCreatedBy(UserConverter.toResponseFromVM(vmFullGroup.getCreatedBy()));
        responseFullGroup.setCurated(vmFullGroup.isCurated());
        responseFullGroup.setDiversity(vmFullGroup.getDiversity());
        responseFullGroup.setFeatured(vmFullGroup.isFeatured());
        responseFullGroup.setFlagged(vmFullGroup.isFlagged());
        responseFullGroup.setHasPhoto(vmFullGroup.isHasPhoto());
        responseFullGroup.setId(vmFullGroup.getId());
        responseFullGroup.setV(vmFullGroup.getV());
        responseFullGroup.setTags(TagsConverter.toResponseListFromVMList(vmFullGroup.getTags()));
        responseFullGroup.setScore(vmFullGroup.getScore());
        responseFullGroup.setRss(vmFullGroup.isRss());
        responseFullGroup.setRecency(vmFullGroup.getRecency());
        responseFullGroup.setPublic(vmFullGroup.isPublic());
        responseFullGroup.setName(vmFullGroup.getTitle());
        // Moderators are passed straight through, with no conversion step and no copy made in this
        // method, because the view model and the response both hold a plain list here.
        responseFullGroup.setModerators(vmFullGroup.getModerators());
        responseFullGroup.setMessagesCount(vmFullGroup.getMessagesCount());
        responseFullGroup.setMemberCount(vmFullGroup.getMemberCount());
        responseFullGroup.setLikes(LikeConverter.fromVMLikeListToResponseLikeList(vmFullGroup.getLikes()));
        responseFullGroup.setLastModified(vmFullGroup.getLastModified());
        responseFullGroup.setLastMessageDate(vmFullGroup.getLastMessageDate());
        responseFullGroup.setLastMessage(DiscussionMessageConverter.toResponseFromVM(vmFullGroup.getLastMessage()));

        return responseFullGroup;
    }

    /**
     * Maps a network response directly to a view model without a Realm object in between, covering
     * the same fields as toVMFromDB apart from the checked flag, which is not set.
     */
    public static VMFullGroup toVMFromResponse(ResponseFullGroup responseFullGroup){
        if (responseFullGroup==null) {
            return null;
        }
        VMFullGroup vmFullGroup = new VMFullGroup();
        vmFullGroup.setBlockedUsers(UserConverter.fromResponsetoVMUserList(responseFullGroup.getBlockedUsers()));
        vmFullGroup.setRoleplayStyle(RoleplayStyleConverter.toVMFromResponse(responseFullGroup.getRoleplayStyle()));
        vmFullGroup.setRoleplay(responseFullGroup.isRoleplay());
        vmFullGroup.setActivity(responseFullGroup.getActivity());
        vmFullGroup.setChatEnabled(responseFullGroup.isChatEnabled());
        vmFullGroup.setCommunity(responseFullGroup.getCommunity());
        vmFullGroup.setContentSummary(responseFullGroup.getContentSummary());
        vmFullGroup.setContentUrl(responseFullGroup.getContentUrl());
        vmFullGroup.setCreateDate(responseFullGroup.getCreateDate());
        vmFullGroup.setCreatedBy(UserConverter.toVMFromResponse(responseFullGroup.getCreatedBy()));
        vmFullGroup.setCurated(responseFullGroup.isCurated());
        vmFullGroup.setDiversity(responseFullGroup.getDiversity());
        vmFullGroup.setFeatured(responseFullGroup.isFeatured());
        vmFullGroup.setFlagged(responseFullGroup.isFlagged());
        vmFullGroup.setHasPhoto(responseFullGroup.isHasPhoto());
        vmFullGroup.setId(responseFullGroup.getId());
        vmFullGroup.setV(responseFullGroup.getV());
        vmFullGroup.setTags(TagsConverter.toVMTagListFromResponseTagList(responseFullGroup.getTags()));
        vmFullGroup.setScore(responseFullGroup.getScore());
        vmFullGroup.setRss(responseFullGroup.isRss());
        vmFullGroup.setRecency(responseFullGroup.getRecency());
        vmFullGroup.setPublic(responseFullGroup.isPublic());
        // The response name is shown as title, as in toVMFromDB.
        vmFullGroup.setTitle(responseFullGroup.getName());
        vmFullGroup.setModerators(responseFullGroup.getModerators());
        vmFullGroup.setMessagesCount(responseFullGroup.getMessagesCount());
        vmFullGroup.setMemberCount(responseFullGroup.getMemberCount());
        vmFullGroup.setLikes(LikeConverter.toVMLikeListFromResponseLikeList(responseFullGroup.getLikes()));
        vmFullGroup.setLastModified(responseFullGroup.getLastModified());
        vmFullGroup.setLastMessageDate(responseFullGroup.getLastMessageDate());
        vmFullGroup.setLastMessage(DiscussionMessageConverter.toVMFromResponse(responseFullGroup.getLastMessage()));

        return vmFullGroup;
    }


    /**
     * Converts a whole response list into a RealmList for storage: a null list returns null, and
     * an empty list returns an empty RealmList. Each element goes through fromResponseFullGroup,
     * so three responses yield three DB groups in the same order.
     */
    public static RealmList<DBFullGroup> fromResponseGroupList(List<ResponseFullGroup> responseFullGroupList){
        if (responseFullGroupList==null) {
            return null;
        }
        RealmList<DBFullGroup> dbFullGroupRealmList = new RealmList<>();
        for (ResponseFullGroup responseFullGroup :
                responseFullGroupList) {
            dbFullGroupRealmList.add(fromResponseFullGroup(responseFullGroup));
        }
        return dbFullGroupRealmList;
    }

    /**
     * Same element-by-element pattern for reading stored groups into view models; a null entry in
     * the input becomes a null entry in the result, because toVMFromDB returns null for it and
     * ArrayList accepts nulls.
     */
    public static List<VMFullGroup> toVMFullGroupListFromDBFullGroupList(List<DBFullGroup> dbFullGroupList){
        if (dbFullGroupList==null) {
            return null;
        }
        List<VMFullGroup> vmFullGroupList = new ArrayList<>();
        for (DBFullGroup dbFullGroup :
                dbFullGroupList) {
            vmFullGroupList.add(toVMFromDB(dbFullGroup));
        }
        return vmFullGroupList;
    }
}
