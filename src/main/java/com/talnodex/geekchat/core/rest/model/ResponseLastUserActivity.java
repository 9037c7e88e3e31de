package com.talnodex.geekchat.core.rest.model;

import java.io.Serializable;

/**
 * One entry of a group's last active members. Serializable, because the list travels to the group
 * details screen as an Intent extra.
 */
public class ResponseLastUserActivity implements Serializable {

    private ResponseLastActiveUser user;

    public ResponseLastActiveUser getUser() {
        return user;
    }
}
