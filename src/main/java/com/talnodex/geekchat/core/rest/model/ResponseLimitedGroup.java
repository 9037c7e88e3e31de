/*
 * Group model adding a roleplay style id and a created-by id to ResponseBaseGroup, with its own
 * created-by value taking precedence over the inherited one.
 */
package com.talnodex.geekchat.core.rest.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Group object returned from API.
 */
public class ResponseLimitedGroup extends ResponseBaseGroup {

    public String getRoleplayStyleId() {
        return roleplayStyleId;
    }

    @Override
    @NonNull
    public String getCreatedById() {
        // Uses the "created_by" value when Gson supplied one, otherwise the base class getter
        // provides the id.
        return createdById != null ? createdById : super.getCreatedById();
    }

    @SerializedName("roleplay_style")
    public String roleplayStyleId;
    @SerializedName("created_by")
    public String createdById;
}
