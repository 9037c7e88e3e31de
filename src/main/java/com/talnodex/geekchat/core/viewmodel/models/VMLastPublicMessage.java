package com.talnodex.geekchat.core.viewmodel.models;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's last message in a public group: its id, the group and when.
 */
public class VMLastPublicMessage implements Serializable {

    private String id;
    private VMGroup group;
    private Date creationDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VMGroup getGroup() {
        return group;
    }

    public void setGroup(VMGroup group) {
        this.group = group;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
