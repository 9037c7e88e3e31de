/*
 * Builds the view model for a response listing ignored users by passing its pid and the users
 * converted by UserConverter to the constructor; the argument must be non-null, since there is no
 * null check.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.rest.model.ResponseIgnoredUsers;
import com.talnodex.geekchat.core.viewmodel.models.VMIgnoredUsers;

public class IgnoredUsersConverter {
    public static VMIgnoredUsers fromResponseToVM(ResponseIgnoredUsers responseIgnoredUsers){
        VMIgnoredUsers vmIgnoredUsers = new VMIgnoredUsers(responseIgnoredUsers.getPid(), UserConverter.fromResponsetoVMUserList(responseIgnoredUsers.getUsers()));
        return vmIgnoredUsers;
    }
}
