package com.talnodex.geekchat.core.ui.posting.models;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the user search lists show it. Serializable, so that the fields of GroupMemberModel
 * inherited from here travel with it in Intent extras.
 */
public class UserModel implements Serializable {

    protected String id;
    protected String username;
    protected String bio;
    protected List<InterestModel> interests;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public List<InterestModel> getInterests() {
        return interests;
    }

    public void setInterests(List<InterestModel> interests) {
        this.interests = interests;
    }
}
