/*
 * Callbacks from a member list adapter, for tapping the add button or tapping one member's model.
 */
package com.talnodex.geekchat.core.ui.posting.interfaces.group;

import android.support.annotation.NonNull;

import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel;

public interface GroupMembersAdapterInterface {
    void onAddButtonClick();

    void onMemberClick(@NonNull GroupMemberModel friendModel);
}
