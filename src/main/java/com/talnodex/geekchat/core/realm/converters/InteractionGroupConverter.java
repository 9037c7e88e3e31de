/*
 * Keeps a slim copy of a group for use inside interactions: from a full response group only the
 * chat-enabled flag, id and name are stored, and the same three fields are read back into the view
 * model. Both methods return null for null input.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBInteractionGroup;
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup;
import com.talnodex.geekchat.core.viewmodel.models.VMInteractionGroup;

public class InteractionGroupConverter {
    /**
     * Every other full-group field, such as members, tags and the last message, is dropped here.
     */
    public static DBInteractionGroup fromResponseFullGroup(ResponseFullGroup responseFullGroup){
        if (responseFullGroup==null) {
            return null;
        }
        DBInteractionGroup dbInteractionGroup = new DBInteractionGroup();
        dbInteractionGroup.setChatEnabled(responseFullGroup.isChatEnabled());
        dbInteractionGroup.setId(responseFullGroup.getId());
        dbInteractionGroup.setName(responseFullGroup.getName());
        return dbInteractionGroup;
    }

    public static VMInteractionGroup toVMFromDB(DBInteractionGroup dbInteractionGroup){
        if (dbInteractionGroup==null) {
            return null;
        }
        VMInteractionGroup vmInteractionGroup = new VMInteractionGroup();
        vmInteractionGroup.setChatEnabled(dbInteractionGroup.isChatEnabled());
        vmInteractionGroup.setId(dbInteractionGroup.getId());
        vmInteractionGroup.setName(dbInteractionGroup.getName());
        return vmInteractionGroup;
    }
}
