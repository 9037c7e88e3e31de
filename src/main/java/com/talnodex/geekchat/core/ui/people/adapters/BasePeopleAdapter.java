/*
 * Common base for the people list adapters. It keeps the Context they bind with, turns tag lists
 * into display text and opens a user's profile. Clearing and appending to the list are left to
 * each subclass.
 */
package com.talnodex.geekchat.core.ui.people.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.talnodex.geekchat.core.rest.model.ResponseTag;
import com.talnodex.geekchat.core.ui.ApplicationPager;
import com.talnodex.geekchat.core.utils.TransformUserDataUtils;

import java.util.List;

public abstract class BasePeopleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Subclass contract: addAll takes a list of unknown element type, so each subclass decides how
     * to cast it to its own rows.
     */
    public abstract void clearList();

    public abstract void addAll(List<?> list);

    /////////////////////////////////////////////////////////////////////////////////
    // VARIABLES
    /////////////////////////////////////////////////////////////////////////////////

    protected final Context context;

    /////////////////////////////////////////////////////////////////////////////////
    // LIFECYCLE
    /////////////////////////////////////////////////////////////////////////////////

    protected BasePeopleAdapter(Context context) {
        this.context = context;
    }

    protected String getTags(List<ResponseTag> tags) {
        return TransformUserDataUtils.getUserTagsAsString(tags);
    }


    /////////////////////////////////////////////////////////////////////////////////
    // PROTECTED METHODS
    /////////////////////////////////////////////////////////////////////////////////

    protected void showProfilePage(Context context, String userId) {
        // Uses the context passed in rather than the field, so the caller chooses which context
        // opens the profile.
        ApplicationPager.openProfile(context, userId);
    }

}
