package com.talnodex.geekchat.core.rest.model;

import com.talnodex.geekchat.core.viewmodel.models.VMRoleplayStyle;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A roleplay writing style offered for choice (GET roleplaystyles). Its id is sent as a group's
 * roleplay_style.
 */
public class ResponseWritingStyle implements Serializable {

    @SerializedName("_id")
    private String id;
    private String name;

    /**
     * The style of an existing group. A group without a style gives null.
     */
    public static ResponseWritingStyle fromVMRoleplayStyle(VMRoleplayStyle roleplayStyle) {
        if (roleplayStyle == null) {
            return null;
        }
        ResponseWritingStyle writingStyle = new ResponseWritingStyle();
        writingStyle.id = roleplayStyle.getId();
        writingStyle.name = roleplayStyle.getName();
        return writingStyle;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
