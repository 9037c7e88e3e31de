/*
 * Converts user interaction records from network responses into Realm objects, and from Realm
 * objects into view models, singly or as lists. Each nested part goes to a sibling converter: both
 * users through UserProfileConverter, the message through DiscussionMessageConverter, and the
 * group through InteractionGroupConverter, which keeps only a few group fields. Each method here
 * returns null for null input.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.realm.dbmodels.DBInteraction;
import com.talnodex.geekchat.core.rest.model.ResponseInteraction;
import com.talnodex.geekchat.core.viewmodel.models.VMInteraction;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class InteractionConverter {

    /**
     * Builds the view model from a stored interaction; checked is copied here, though
     * fromResponseInteraction does not set it.
     */
    public static VMInteraction toVMFromDB(DBInteraction dbInteraction){
        if (dbInteraction==null) {
            return null;
        }
        VMInteraction vmInteraction = new VMInteraction();
        vmInteraction.setId(dbInteraction.getId());
        vmInteraction.setChecked(dbInteraction.isChecked());
        vmInteraction.setCreateDate(dbInteraction.getCreateDate());
        vmInteraction.setCreatedBy(UserProfileConverter.toVMFromDB(dbInteraction.getCreatedBy()));
        vmInteraction.setFollowBack(dbInteraction.isFollowBack());
        vmInteraction.setInteractedWith(UserProfileConverter.toVMFromDB(dbInteraction.getInteractedWith()));
        vmInteraction.setMilestone(dbInteraction.getMilestone());
        vmInteraction.setQuantity(dbInteraction.getQuantity());
        vmInteraction.setType(dbInteraction.getType());
        vmInteraction.setUserPoints(dbInteraction.getUserPoints());
        vmInteraction.setMessage(DiscussionMessageConverter.toVMFromDB(dbInteraction.getMessage()));
        vmInteraction.setGroup(InteractionGroupConverter.toVMFromDB(dbInteraction.getGroup()));
        return vmInteraction;
    }

    /**
     * Builds an unmanaged Realm object from a response. The group arrives as a full response group
     * but is stored through InteractionGroupConverter, which keeps only its id, name and chat
     * flag.
     */
    public static DBInteraction fromResponseInteraction(ResponseInteraction responseInteraction){
        if (responseInteraction==null) {
            return null;
        }
        DBInteraction dbInteraction  = new DBInteraction();
        dbInteraction.setId(responseInteraction.getId());
        dbInteraction.setUserPoints(responseInteraction.getUserPoints());
        dbInteraction.setType(responseInteraction.getType());
        dbInteraction.setQuantity(responseInteraction.getQuantity());
        dbInteraction.setCreateDate(responseInteraction.getCreateDate());
        dbInteraction.setCreatedBy(UserProfileConverter.fromResponseUserProfile(responseInteraction.getCreatedBy()));
        dbInteraction.setFollowBack(responseInteraction.isFollowBack());
        dbInteraction.setInteractedWith(UserProfileConverter.fromResponseUserProfile(responseInteraction.getInteractedWith()));
        dbInteraction.setMilestone(responseInteraction.getMilestone());
        dbInteraction.setMessage(DiscussionMessageConverter.fromResponseDiscussionMessage(responseInteraction.getMessage()));
        dbInteraction.setGroup(InteractionGroupConverter.fromResponseFullGroup(responseInteraction.getGroup()));
        return dbInteraction;
    }

    /**
     * Converts each response, in order, into a RealmList for storage; null input gives null, and
     * an empty list gives an empty RealmList.
     */
    public static RealmList<DBInteraction> fromResponseInteractionList(List<ResponseInteraction> responseInteractionList){
        if (responseInteractionList==null) {
            return null;
        }
        RealmList<DBInteraction> vmInteractionList = new RealmList<>();
        for (ResponseInteraction responseInteraction :
                responseInteractionList) {
            vmInteractionList.add(fromResponseInteraction(responseInteraction));
        }
        return vmInteractionList;
    }

    /**
     * Reads stored interactions into view models one by one, keeping their order; a null entry
     * yields a null view model in the ArrayList.
     */
    public static List<VMInteraction> toVMInteractionListFromDBInteractionList(List<DBInteraction> dbInteractionList){
        if (dbInteractionList==null) {
            return null;
        }
        List<VMInteraction> vmInteractionList= new ArrayList<>();
        for (DBInteraction dbInteraction :
                dbInteractionList) {
            vmInteractionList.add(InteractionConverter.toVMFromDB(dbInteraction));
        }
        return vmInteractionList;
    }
}
