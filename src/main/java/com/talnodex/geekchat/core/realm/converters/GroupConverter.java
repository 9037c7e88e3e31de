/*
 * Maps the small group summary (id, creator, name) between its database, response and view-model
 * forms, and can cut a full response group down to that summary. Each method returns null for null
 * input and otherwise copies the three fields into a new object.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBGroup;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.rest.model.ResponseGroup;
import com.talnodex.geekchat.core.viewmodel.models.VMGroup;

public class GroupConverter {
    /**
     * Builds a response group from a stored one; createdBy is copied unchanged, in whatever form
     * DBGroup holds it.
     */
    public static ResponseGroup fromDBGroup(DBGroup dbGroup){
        if (dbGroup==null) {
            return null;
        }
        ResponseGroup responseGroup = new ResponseGroup();
        responseGroup.setId(dbGroup.getId());
        responseGroup.setCreatedBy(dbGroup.getCreatedBy());
        responseGroup.setName(dbGroup.getName());
        return responseGroup;
    }

    public static ResponseGroup toResponseFromVM(VMGroup vmFullGroup){
        if (vmFullGroup==null) {
            return null;
        }
        ResponseGroup responseGroup = new ResponseGroup();
        responseGroup.setId(vmFullGroup.getId());
        responseGroup.setCreatedBy(vmFullGroup.getCreatedBy());
        responseGroup.setName(vmFullGroup.getName());
        return responseGroup;
    }


    public static VMGroup toVMFromResponse(ResponseGroup responseGroup){
        if (responseGroup==null) {
            return null;
        }
        VMGroup vmGroup = new VMGroup();
        vmGroup.setId(responseGroup.getId());
        vmGroup.setCreatedBy(responseGroup.getCreatedBy());
        vmGroup.setName(responseGroup.getName());
        return vmGroup;
    }



    public static ResponseGroup fromResponseFullGroup(ResponseFullGroup responseFullGroup) {
        if (responseFullGroup==null) {
            return null;
        }
        ResponseGroup responseGroup = new ResponseGroup();
        responseGroup.setId(responseFullGroup.getId());
        // Only the creator's id is kept, because ResponseGroup stores the value from getId()
        // rather than the user object; this call needs getCreatedBy() to be non-null.
        responseGroup.setCreatedBy(responseFullGroup.getCreatedBy().getId());
        responseGroup.setName(responseFullGroup.getName());
        return responseGroup;
    }

    public static VMGroup toVMFromDB(DBGroup dbGroup){
        if (dbGroup==null) {
            return null;
        }
        VMGroup vmGroup = new VMGroup();
        vmGroup.setId(dbGroup.getId());
        vmGroup.setCreatedBy(dbGroup.getCreatedBy());
        vmGroup.setName(dbGroup.getName());
        return vmGroup;
    }

    /**
     * Turns a response group into a new, unmanaged Realm object for storage;
     * LastPublicMessageConverter uses it to store the group of a last public message.
     */
    public static DBGroup fromResponseGroup(ResponseGroup responseFullGroup) {
        if (responseFullGroup==null) {
            return null;
        }
        DBGroup dbGroup = new DBGroup();
        dbGroup.setId(responseFullGroup.getId());
        dbGroup.setCreatedBy(responseFullGroup.getCreatedBy());
        dbGroup.setName(responseFullGroup.getName());
        return dbGroup;
    }

}
