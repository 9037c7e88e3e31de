/*
 * Converts a user among the Realm model, the REST response and the view model. Scalar fields such
 * as id, names, bio, level, online flag and last-modified time are copied directly, while badge,
 * interests and last public message are passed to BadgeConverter, TagsConverter and
 * LastPublicMessageConverter. Single-object methods return null for null input. The list methods
 * loop over their input calling these single-object methods, but only fromResponsetoVMUserList
 * checks for a null list.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBUser;
import com.talnodex.geekchat.core.rest.model.ResponseUser;
import com.talnodex.geekchat.core.viewmodel.models.VMUser;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Convert between DBUser, ResponseUser and VMUser
 */

public class UserConverter {

    /**
     * Interests go through TagsConverter.fromDBTagList, so a null stored tag list becomes null
     * interests rather than an empty list.
     */
    public static ResponseUser fromDBUser(DBUser dbUser) {
        if (dbUser == null) {
            return null;
        }

        ResponseUser responseUser = new ResponseUser();
        responseUser.setId(dbUser.getId());
        responseUser.setBadge(BadgeConverter.fromDBBadge(dbUser.getBadge()));
        responseUser.setBio(dbUser.getBio());
        responseUser.setFirstName(dbUser.getFirstName());
        responseUser.setInterests(TagsConverter.fromDBTagList(dbUser.getInterests()));
        responseUser.setLastModified(dbUser.getLastModified());
        responseUser.setLastName(dbUser.getLastName());
        responseUser.setLevel(dbUser.getLevel());
        responseUser.setOnline(dbUser.isOnline());
        responseUser.setUsername(dbUser.getUsername());
        responseUser.setLastPublicMessage(LastPublicMessageConverter.fromDBLastPublicMessage(dbUser.getLastPublicMessage()));

        return responseUser;
    }

    /**
     * Builds the view model with the same field set as fromDBUser; the interests list becomes an
     * ArrayList of VMTag objects.
     */
    public static VMUser toVMFromDB(DBUser dbUser) {
        if (dbUser == null) {
            return null;
        }

        VMUser vmUser = new VMUser();
        vmUser.setId(dbUser.getId());
        vmUser.setBadge(BadgeConverter.toVMfromDB(dbUser.getBadge()));
        vmUser.setBio(dbUser.getBio());
        vmUser.setFirstName(dbUser.getFirstName());
        vmUser.setInterests(TagsConverter.toVMTagListFromDBTagList(dbUser.getInterests()));
        vmUser.setLastModified(dbUser.getLastModified());
        vmUser.setLastName(dbUser.getLastName());
        vmUser.setLevel(dbUser.getLevel());
        vmUser.setOnline(dbUser.isOnline());
        vmUser.setUsername(dbUser.getUsername());
        vmUser.setLastPublicMessage(LastPublicMessageConverter.toVMFromDB(dbUser.getLastPublicMessage()));

        return vmUser;
    }

    /**
     * On the response side the tag list is read with getTags(), and the result becomes an
     * unmanaged RealmList of DBTag objects through TagsConverter.fromResponseTagList.
     */
    public static DBUser fromResponseUser(ResponseUser responseUser) {
        if (responseUser == null) {
            return null;
        }

        DBUser dbUser = new DBUser();
        dbUser.setId(responseUser.getId());
        dbUser.setBadge(BadgeConverter.fromResponseBadge(responseUser.getBadge()));
        dbUser.setBio(responseUser.getBio());
        dbUser.setFirstName(responseUser.getFirstName());
        dbUser.setInterests(TagsConverter.fromResponseTagList(responseUser.getTags()));
        dbUser.setLastModified(responseUser.getLastModified());
        dbUser.setLastName(responseUser.getLastName());
        dbUser.setLastPublicMessage(LastPublicMessageConverter.fromResponseLastPublicMessage(responseUser.getLastPublicMessage()));
        dbUser.setLevel(responseUser.getLevel());
        dbUser.setOnline(responseUser.isOnline());
        dbUser.setUsername(responseUser.getUsername());

        return dbUser;
    }

    /**
     * Mirror of toVMFromDB for the view-to-response direction, with nested parts converted by the
     * view-to-response methods of the other converters.
     */
    public static ResponseUser toResponseFromVM(VMUser vmUser) {
        if (vmUser == null) {
            return null;
        }

        ResponseUser responseUser = new ResponseUser();
        responseUser.setId(vmUser.getId());
        responseUser.setBadge(BadgeConverter.toResponseFromVM(vmUser.getBadge()));
        responseUser.setBio(vmUser.getBio());
        responseUser.setFirstName(vmUser.getFirstName());
        responseUser.setInterests(TagsConverter.toResponseListFromVMList(vmUser.getInterests()));
        responseUser.setLastModified(vmUser.getLastModified());
        responseUser.setLastName(vmUser.getLastName());
        responseUser.setLastPublicMessage(LastPublicMessageConverter.toResponseFromVM(vmUser.getLastPublicMessage()));
        responseUser.setLevel(vmUser.getLevel());
        responseUser.setOnline(vmUser.isOnline());
        responseUser.setUsername(vmUser.getUsername());

        return responseUser;
    }

    /**
     * Like fromResponseUser, reads the tag list through getTags(); a null tag list gives null
     * interests on the view model.
     */
    public static VMUser toVMFromResponse(ResponseUser responseUser) {
        if (responseUser == null) {
            return null;
        }

        VMUser vmUser = new VMUser();
        vmUser.setId(responseUser.getId());
        vmUser.setBadge(BadgeConverter.toVMfromResponse(responseUser.getBadge()));
        vmUser.setBio(responseUser.getBio());
        vmUser.setFirstName(responseUser.getFirstName());
        vmUser.setInterests(TagsConverter.toVMTagListFromResponseTagList(responseUser.getTags()));
        vmUser.setLastModified(responseUser.getLastModified());
        vmUser.setLastName(responseUser.getLastName());
        vmUser.setLastPublicMessage(LastPublicMessageConverter.toVMFromResponse(responseUser.getLastPublicMessage()));
        vmUser.setLevel(responseUser.getLevel());
        vmUser.setOnline(responseUser.isOnline());
        vmUser.setUsername(responseUser.getUsername());

        return vmUser;
    }

    /**
     * The list must not be null, since the loop reads it without a check; a null element gives a
     * null entry through toVMFromDB.
     */
    public static List<VMUser> fromDBtoVMUserList(RealmList<DBUser> dbMessageList) {
        List<VMUser> vmMessages = new ArrayList<>();

        for(DBUser dbUser: dbMessageList) {
            VMUser vmMessage = UserConverter.toVMFromDB(dbUser);
            vmMessages.add(vmMessage);
        }

        return vmMessages;

    }

    /**
     * Same precondition as fromDBtoVMUserList: a null list fails in the loop. Example: three
     * response users give a RealmList of three new DBUser objects.
     */
    public static RealmList<DBUser> fromResponseToDBUserList(List<ResponseUser> responseUsers) {
        RealmList<DBUser> dbUsers = new RealmList<>();

        for(ResponseUser responseUser: responseUsers) {
            DBUser dbUser = UserConverter.fromResponseUser(responseUser);

            dbUsers.add(dbUser);
        }

        return dbUsers;
    }

    /**
     * The parameter is named responseUsers and the locals dbUsers and dbUser, but the input is
     * view models and the output is response objects.
     */
    public static List<ResponseUser> fromVMtoResponseUserList(List<VMUser> responseUsers) {
        List<ResponseUser> dbUsers = new ArrayList<>();

        for(VMUser responseUser: responseUsers) {
            ResponseUser dbUser = UserConverter.toResponseFromVM(responseUser);

            dbUsers.add(dbUser);
        }

        return dbUsers;
    }

    /**
     * The only list method here that returns null for a null list instead of failing in the loop.
     */
    public static List<VMUser> fromResponsetoVMUserList(List<ResponseUser> responseUsers) {
        if(responseUsers == null) {
            return null;
        }

        List<VMUser> dbUsers = new ArrayList<>();

        for(ResponseUser responseUser: responseUsers) {
            VMUser dbUser = UserConverter.toVMFromResponse(responseUser);

            dbUsers.add(dbUser);
        }

        return dbUsers;
    }


}
