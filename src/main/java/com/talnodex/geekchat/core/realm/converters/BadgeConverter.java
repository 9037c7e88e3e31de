/*
 * Translates a badge between its REST model, its Realm database model and its view model, and
 * converts lists between the REST and database forms. Each single-object method returns null for a
 * null source. Otherwise it creates a new target, copies the same five fields (category, id, sku,
 * status, type) through matching getters and setters, and returns it. The list methods walk the
 * input in order and pass each element to the matching single-object method, so the count and
 * order of the elements stay the same. No state is shared between calls, so the methods can run in
 * any order.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBBadge;
import com.talnodex.geekchat.core.rest.model.ResponseBadge;
import com.talnodex.geekchat.core.viewmodel.models.VMBadge;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class BadgeConverter {

    public static DBBadge fromResponseBadge(ResponseBadge badge) {
        if (badge == null) {
            return null;
        } else {
            DBBadge dbBadge = new DBBadge();
            dbBadge.setCategory(badge.getCategory());
            dbBadge.setId(badge.getId());
            dbBadge.setSku(badge.getSku());
            dbBadge.setStatus(badge.getStatus());
            dbBadge.setType(badge.getType());

            return dbBadge;
        }
    }

    public static ResponseBadge fromDBBadge(DBBadge badge) {
        if (badge == null) {
            return null;
        } else {
            ResponseBadge responseBadge = new ResponseBadge();
            responseBadge.setCategory(badge.getCategory());
            responseBadge.setId(badge.getId());
            responseBadge.setSku(badge.getSku());
            responseBadge.setStatus(badge.getStatus());
            responseBadge.setType(badge.getType());

            return responseBadge;
        }
    }

    public static ResponseBadge toResponseFromVM(VMBadge badge) {
        if (badge == null) {
            return null;
        } else {
            ResponseBadge responseBadge = new ResponseBadge();
            responseBadge.setCategory(badge.getCategory());
            responseBadge.setId(badge.getId());
            responseBadge.setSku(badge.getSku());
            responseBadge.setStatus(badge.getStatus());
            responseBadge.setType(badge.getType());
            return responseBadge;
        }
    }

    public static VMBadge toVMfromDB(DBBadge badge) {
        if (badge == null) {
            return null;
        } else {
            VMBadge vmBadge = new VMBadge();
            vmBadge.setCategory(badge.getCategory());
            vmBadge.setId(badge.getId());
            vmBadge.setSku(badge.getSku());
            vmBadge.setStatus(badge.getStatus());
            vmBadge.setType(badge.getType());
            return vmBadge;
        }
    }

    public static VMBadge toVMfromResponse(ResponseBadge badge) {
        if (badge == null) {
            return null;
        } else {
            VMBadge vmBadge = new VMBadge();
            vmBadge.setCategory(badge.getCategory());
            vmBadge.setId(badge.getId());
            vmBadge.setSku(badge.getSku());
            vmBadge.setStatus(badge.getStatus());
            vmBadge.setType(badge.getType());
            return vmBadge;
        }
    }

    /**
     * REST list to database list: a null list gives null, and an empty list gives an empty
     * RealmList. Each element, including a null one, goes through fromResponseBadge, and the
     * result is passed to add.
     */
    public static RealmList<DBBadge> fromResponseBadgeList(List<ResponseBadge> responseBadges) {
        if (responseBadges == null) {
            return null;
        } else {
            RealmList<DBBadge> dbBadges = new RealmList<>();
            for (ResponseBadge badge : responseBadges) {
                dbBadges.add(fromResponseBadge(badge));
            }
            return dbBadges;
        }
    }

    /**
     * Although this overload has the same name as the one above, it converts the other way, from
     * database to REST. Java picks it when the argument is a RealmList of DBBadge, and it returns
     * a new ArrayList in the same order, so two stored badges give a two-element list.
     */
    public static List<ResponseBadge> fromResponseBadgeList(RealmList<DBBadge> dbBadges) {
        if (dbBadges == null) {
            return null;
        } else {
            List<ResponseBadge> responseBadges = new ArrayList<>();
            for (DBBadge badge : dbBadges) {
                responseBadges.add(fromDBBadge(badge));
            }
            return responseBadges;
        }
    }

}
