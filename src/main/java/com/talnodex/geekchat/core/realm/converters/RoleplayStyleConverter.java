/*
 * Copies a roleplay style's id and name between the Realm model, the REST response and the view
 * model. Each conversion creates a new target object, copies both fields and returns null for a
 * null input. The one list method turns a RealmList of stored styles into a plain list of response
 * objects, element by element, keeping size and order.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBRoleplayStyle;
import com.talnodex.geekchat.core.rest.model.ResponseRoleplayStyle;
import com.talnodex.geekchat.core.viewmodel.models.VMRoleplayStyle;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Roleplay style conversion
 */

public class RoleplayStyleConverter {

    /**
     * Used by fromDBRoleplayStyleList for each element, so its null handling decides what a null
     * list element becomes.
     */
    public static ResponseRoleplayStyle fromDBRoleplayStyle(DBRoleplayStyle roleplayStyle) {
        if(roleplayStyle == null) {
            return null;
        }

        ResponseRoleplayStyle responseRoleplayStyle = new ResponseRoleplayStyle();
        responseRoleplayStyle.setId(roleplayStyle.getId());
        responseRoleplayStyle.setName(roleplayStyle.getName());

        return responseRoleplayStyle;
    }

    public static VMRoleplayStyle toVMFromDB(DBRoleplayStyle roleplayStyle) {
        if (roleplayStyle == null) {
            return null;
        }

        VMRoleplayStyle vmRoleplayStyle = new VMRoleplayStyle();
        vmRoleplayStyle.setId(roleplayStyle.getId());
        vmRoleplayStyle.setName(roleplayStyle.getName());

        return vmRoleplayStyle;
    }

    /**
     * Same two fields as toVMFromDB, only read from the response form instead of the stored one.
     */
    public static VMRoleplayStyle toVMFromResponse(ResponseRoleplayStyle roleplayStyle) {
        if (roleplayStyle == null) {
            return null;
        }

        VMRoleplayStyle vmRoleplayStyle = new VMRoleplayStyle();
        vmRoleplayStyle.setId(roleplayStyle.getId());
        vmRoleplayStyle.setName(roleplayStyle.getName());

        return vmRoleplayStyle;
    }

    /**
     * Reverse of fromDBRoleplayStyle; the local is named roleplayStyle1 only to avoid clashing
     * with the parameter.
     */
    public static DBRoleplayStyle fromResponseRoleplayStyle(ResponseRoleplayStyle roleplayStyle) {
        if(roleplayStyle == null) {
            return null;
        }

        DBRoleplayStyle roleplayStyle1 = new DBRoleplayStyle();
        roleplayStyle1.setName(roleplayStyle.getName());
        roleplayStyle1.setId(roleplayStyle.getId());

        return roleplayStyle1;
    }


    public static ResponseRoleplayStyle fromVMtoResponse(VMRoleplayStyle vmRoleplayStyle) {
        if (vmRoleplayStyle == null) {
            return null;
        }

        ResponseRoleplayStyle responseRoleplayStyle = new ResponseRoleplayStyle();
        responseRoleplayStyle.setId(vmRoleplayStyle.getId());
        responseRoleplayStyle.setName(vmRoleplayStyle.getName());

        return responseRoleplayStyle;
    }

    /**
     * Example: a RealmList holding three styles gives an ArrayList of three ResponseRoleplayStyle
     * objects in the same order; a null element yields a null entry.
     */
    public static List<ResponseRoleplayStyle> fromDBRoleplayStyleList(RealmList<DBRoleplayStyle> roleplayStyleList) {
        if (roleplayStyleList == null) {
            return null;
        }

        List<ResponseRoleplayStyle> responseList = new ArrayList<>();

        for(DBRoleplayStyle roleplayStyle : roleplayStyleList) {
            responseList.add(fromDBRoleplayStyle(roleplayStyle));
        }

        return responseList;
    }
}
