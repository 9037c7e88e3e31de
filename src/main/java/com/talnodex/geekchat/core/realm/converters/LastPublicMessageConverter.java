/*
 * Maps a last public message, made of an id, a creation date and the group it belongs to, between
 * its response, Realm and view-model forms. Each method returns null for null input. The nested
 * group goes through GroupConverter in every method, which carries the group's id, creator and
 * name.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBLastPublicMessage;
import com.talnodex.geekchat.core.rest.model.ResponseLastPublicMessage;
import com.talnodex.geekchat.core.viewmodel.models.VMLastPublicMessage;

public class LastPublicMessageConverter {
    /**
     * Builds a response from a stored message, converting the stored group with
     * GroupConverter.fromDBGroup.
     */
    public static ResponseLastPublicMessage fromDBLastPublicMessage(DBLastPublicMessage dbLastPublicMessage){
        if (dbLastPublicMessage==null) {
            return null;
        }
        ResponseLastPublicMessage responseLastPublicMessage = new ResponseLastPublicMessage();
        responseLastPublicMessage.setCreationDate(dbLastPublicMessage.getCreationDate());
        responseLastPublicMessage.setGroup(GroupConverter.fromDBGroup(dbLastPublicMessage.getGroup()));
        responseLastPublicMessage.setId(dbLastPublicMessage.getId());
        return responseLastPublicMessage;
    }

    public static VMLastPublicMessage toVMFromDB(DBLastPublicMessage dbLastPublicMessage){
        if (dbLastPublicMessage==null) {
            return null;
        }
        VMLastPublicMessage vmLastPublicMessage = new VMLastPublicMessage();
        vmLastPublicMessage.setCreationDate(dbLastPublicMessage.getCreationDate());
        vmLastPublicMessage.setGroup(GroupConverter.toVMFromDB(dbLastPublicMessage.getGroup()));
        vmLastPublicMessage.setId(dbLastPublicMessage.getId());
        return vmLastPublicMessage;
    }


    public static DBLastPublicMessage fromResponseLastPublicMessage(ResponseLastPublicMessage responseLastPublicMessage){
        if (responseLastPublicMessage==null) {
            return null;
        }
        DBLastPublicMessage dbLastPublicMessage = new DBLastPublicMessage();
        dbLastPublicMessage.setCreationDate(responseLastPublicMessage.getCreationDate());
        // The response's group is read with getResponseGroup(), while the response objects built
        // in this class receive it through setGroup().
        dbLastPublicMessage.setGroup(GroupConverter.fromResponseGroup(responseLastPublicMessage.getResponseGroup()));
        dbLastPublicMessage.setId(responseLastPublicMessage.getId());
        return dbLastPublicMessage;
    }

    /**
     * Builds a response from a view model; the view model's group becomes a ResponseGroup through
     * GroupConverter.toResponseFromVM.
     */
    public static ResponseLastPublicMessage toResponseFromVM(VMLastPublicMessage vmLastPublicMessage){
        if (vmLastPublicMessage==null) {
            return null;
        }
        ResponseLastPublicMessage responseLastPublicMessage = new ResponseLastPublicMessage();
        responseLastPublicMessage.setCreationDate(vmLastPublicMessage.getCreationDate());
        responseLastPublicMessage.setGroup(GroupConverter.toResponseFromVM(vmLastPublicMessage.getGroup()));
        responseLastPublicMessage.setId(vmLastPublicMessage.getId());
        return responseLastPublicMessage;
    }


    /**
     * Goes straight from response to view model with no Realm object in between, giving the same
     * fields as fromResponseLastPublicMessage followed by toVMFromDB.
     */
    public static VMLastPublicMessage toVMFromResponse(ResponseLastPublicMessage responseLastPublicMessage){
        if (responseLastPublicMessage==null) {
            return null;
        }
        VMLastPublicMessage vmLastPublicMessage = new VMLastPublicMessage();
        vmLastPublicMessage.setCreationDate(responseLastPublicMessage.getCreationDate());
        vmLastPublicMessage.setGroup(GroupConverter.toVMFromResponse(responseLastPublicMessage.getResponseGroup()));
        vmLastPublicMessage.setId(responseLastPublicMessage.getId());
        return vmLastPublicMessage;
    }

}
