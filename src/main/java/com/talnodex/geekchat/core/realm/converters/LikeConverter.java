/*
 * Copies a like's id and creator among three forms: the Realm database model, the REST response
 * model and the view model. Each single-object method builds a new target object and copies just
 * those two fields. Each list method runs the matching single-object method on every element in
 * order. Every method turns a null input into null, so a null element in a list becomes a null
 * entry and the output keeps the input's size and order.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBLike;
import com.talnodex.geekchat.core.rest.model.ResponseLike;
import com.talnodex.geekchat.core.viewmodel.models.VMLike;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Handle like conversion
 */

public class LikeConverter {

    /**
     * Only id and createdBy reach the new DBLike, so any other data on the response is dropped.
     */
    public static DBLike fromResponseLike(ResponseLike like) {
        if(like == null) {
            return null;
        }

        DBLike dbLike = new DBLike();
        dbLike.setId(like.getId());
        dbLike.setCreatedBy(like.getCreatedBy());

        return dbLike;
    }

    public static VMLike toVMFromDB(DBLike media) {
        if(media == null) {
            return null;
        }

        VMLike vmLike = new VMLike();
        vmLike.setId(media.getId());
        vmLike.setCreatedBy(media.getCreatedBy());

        return vmLike;
    }

    /**
     * Reverse of fromResponseLike; the same two fields are copied, so a like converted to DB form
     * and back keeps its id and creator.
     */
    public static ResponseLike fromDBLike(DBLike media) {
        if(media == null) {
            return null;
        }

        ResponseLike responseLike = new ResponseLike();
        responseLike.setCreatedBy(media.getCreatedBy());
        responseLike.setId(media.getId());

        return responseLike;
    }

    public static ResponseLike toResponseFromVM(VMLike dbTag) {
        if(dbTag == null) {
            return null;
        }

        ResponseLike responseTag = new ResponseLike();
        responseTag.setCreatedBy(dbTag.getCreatedBy());
        responseTag.setId(dbTag.getId());

        return responseTag;
    }

    public static VMLike toVMFromResponse(ResponseLike responseLike) {
        if(responseLike == null) {
            return null;
        }

        VMLike vmLike = new VMLike();
        vmLike.setCreatedBy(responseLike.getCreatedBy());
        vmLike.setId(responseLike.getId());

        return vmLike;
    }

    /**
     * Returns a plain ArrayList of new ResponseLike objects rather than a RealmList, so the result
     * holds copies and no references to the Realm objects read from the list.
     */
    public static List<ResponseLike> fromDBLikeList(RealmList<DBLike> list) {
        if(list == null) {
            return null;
        }

        List<ResponseLike> responseList = new ArrayList<>();

        for(DBLike media : list) {
            responseList.add(fromDBLike(media));
        }

        return responseList;

    }

    public static List<VMLike> toVMLikeListFromDBLikeList(RealmList<DBLike> list) {
        if(list == null) {
            return null;
        }

        List<VMLike> vmLikeList = new ArrayList<>();

        for(DBLike media : list) {
            vmLikeList.add(toVMFromDB(media));
        }

        return vmLikeList;

    }

    /**
     * Opposite direction to fromDBLikeList: the result is a new, unmanaged RealmList built element
     * by element with fromResponseLike.
     */
    public static RealmList<DBLike> fromResponseLikeList(List<ResponseLike> list) {
        if(list == null) {
            return null;
        }

        RealmList<DBLike> dbLikeList = new RealmList<>();

        for(ResponseLike media : list) {
            dbLikeList.add(fromResponseLike(media));
        }

        return dbLikeList;
    }

    /**
     * Example: a view list of two likes gives a two-element response list in the same order, each
     * element a fresh ResponseLike.
     */
    public static List<ResponseLike> fromVMLikeListToResponseLikeList(List<VMLike> likeList) {
        if(likeList == null) {
            return null;
        }

        List<ResponseLike> responseList = new ArrayList<>();

        for(VMLike media : likeList) {
            responseList.add(toResponseFromVM(media));
        }

        return responseList;

    }

    public static List<VMLike> toVMLikeListFromResponseLikeList(List<ResponseLike> responseLikes) {
        if(responseLikes == null) {
            return null;
        }

        List<VMLike> vmLikeList = new ArrayList<>();

        for(ResponseLike responseLike : responseLikes) {
            vmLikeList.add(toVMFromResponse(responseLike));
        }

        return vmLikeList;

    }
}
