/*
 * Copies a tag's name, creation date, id and order among the Realm model, the REST response and
 * the view model. Single-object methods create a new target and copy all four fields, returning
 * null for null input. List methods loop over their input and call the matching single-object
 * method through the class name, so null elements become null entries and order is kept.
 * Database-bound lists come back as RealmList, all others as ArrayList.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBTag;
import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.viewmodel.models.VMTag;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle conversion for tags
 */

public class TagsConverter {

    /**
     * Order is copied as it stands, so a tag's position value survives a round trip from response
     * to database and back.
     */
    public static DBTag fromResponseTag(ResponseTag tag) {
        if (tag == null) {
            return null;
        }

        DBTag dbTag = new DBTag();
        dbTag.setName(tag.getName());
        dbTag.setCreateDate(tag.getCreateDate());
        dbTag.setId(tag.getId());
        dbTag.setOrder(tag.getOrder());

        return dbTag;
    }

    public static VMTag toVMFromDB(DBTag dbTag) {
        if (dbTag == null) {
            return null;
        }

        VMTag vmTag = new VMTag();
        vmTag.setName(dbTag.getName());
        vmTag.setCreateDate(dbTag.getCreateDate());
        vmTag.setId(dbTag.getId());
        vmTag.setOrder(dbTag.getOrder());

        return vmTag;
    }

    public static VMTag toVMFromResponse(ResponseTag responseTag) {
        if (responseTag == null) {
            return null;
        }

        VMTag vmTag = new VMTag();
        vmTag.setName(responseTag.getName());
        vmTag.setCreateDate(responseTag.getCreateDate());
        vmTag.setId(responseTag.getId());
        vmTag.setOrder(responseTag.getOrder());

        return vmTag;
    }

    /**
     * Setters run in the opposite order to fromResponseTag, but each field is set once from its
     * own getter, so the order has no effect.
     */
    public static ResponseTag fromDBTag(DBTag dbTag) {
        if (dbTag == null) {
            return null;
        }

        ResponseTag responseTag = new ResponseTag();
        responseTag.setOrder(dbTag.getOrder());
        responseTag.setId(dbTag.getId());
        responseTag.setCreateDate(dbTag.getCreateDate());
        responseTag.setName(dbTag.getName());

        return responseTag;
    }

    public static ResponseTag toResponseFromVM(VMTag vmTag) {
        if (vmTag == null) {
            return null;
        }

        ResponseTag responseTag = new ResponseTag();
        responseTag.setOrder(vmTag.getOrder());
        responseTag.setId(vmTag.getId());
        responseTag.setCreateDate(vmTag.getCreateDate());
        responseTag.setName(vmTag.getName());

        return responseTag;
    }

    /**
     * Example: two response tags give a two-element unmanaged RealmList of new DBTag objects.
     */
    public static RealmList<DBTag> fromResponseTagList(List<ResponseTag> responseTags) {
        if (responseTags == null) {
            return null;
        }

        RealmList<DBTag> resultList = new RealmList<>();

        for(ResponseTag responseTag: responseTags) {
            resultList.add(TagsConverter.fromResponseTag(responseTag));
        }

        return resultList;

    }

    /**
     * The loop variable is named responseTag but each element is a DBTag read from the Realm list.
     */
    public static List<VMTag> toVMTagListFromDBTagList(RealmList<DBTag> dbTags) {
        if (dbTags == null) {
            return null;
        }

        List<VMTag> resultList = new ArrayList<>();

        for(DBTag responseTag: dbTags) {
            resultList.add(TagsConverter.toVMFromDB(responseTag));
        }

        return resultList;

    }

    /**
     * Returns null for a null list, which lets callers such as UserConverter pass a missing tag
     * list straight through.
     */
    public static List<VMTag> toVMTagListFromResponseTagList(List<ResponseTag> responseTags) {
        if (responseTags == null) {
            return null;
        }

        List<VMTag> resultList = new ArrayList<>();

        for(ResponseTag responseTag: responseTags) {
            resultList.add(TagsConverter.toVMFromResponse(responseTag));
        }

        return resultList;

    }

    /**
     * Same pattern as toVMTagListFromDBTagList, producing response objects; used by UserConverter
     * when a stored user's interests go back to response form.
     */
    public static List<ResponseTag> fromDBTagList(RealmList<DBTag> dbTags) {
        if (dbTags == null) {
            return null;
        }

        List<ResponseTag> resultList = new ArrayList<>();

        for(DBTag responseTag: dbTags) {
            resultList.add(TagsConverter.fromDBTag(responseTag));
        }

        return resultList;

    }

    /**
     * Example: a view list with one tag and one null entry gives a response list of size two whose
     * second entry is null.
     */
    public static List<ResponseTag> toResponseListFromVMList(List<VMTag> vmTags) {
        if (vmTags == null) {
            return null;
        }

        List<ResponseTag> resultList = new ArrayList<>();
        for(VMTag responseTag: vmTags) {
            resultList.add(TagsConverter.toResponseFromVM(responseTag));
        }

        return resultList;

    }

}
