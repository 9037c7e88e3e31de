/*
 * Adapts a list of group members for a list view, optionally with an extra button row in front of
 * them. In button mode, position 0 is the button row and is given view type 0. Every later
 * position maps to the member one index earlier, which is why the count, item and view-type
 * methods all branch on the same mode value.
 */
package com.talnodex.geekchat.core.ui.discussion.details.adapters

import android.content.Context

import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupMembersAdapterInterface
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel

class ViewDetailsMembersAdapter(val viewDetailsMode: Int, context: Context, membersList: MutableList<GroupMemberModel>, groupMembersAdapterInterface: GroupMembersAdapterInterface) : BaseGroupMembersAdapter(context, membersList, groupMembersAdapterInterface) {

    companion object {
        val FRIENDS_ADAPTER_MODE_WITH_BUTTON = 0
        val FRIENDS_ADAPTER_MODE_WITHOUT_BUTTON = 1
    }


    // In button mode the first row is the button, so member rows are shifted by one
    val adapterOffset = if (viewDetailsMode == FRIENDS_ADAPTER_MODE_WITH_BUTTON) 1 else 0

    override fun onMemberClick(member: GroupMemberModel) {
        groupMembersAdapterInterface.onMemberClick(member)
    }

    /**
     * Button mode adds one row for the button, so 3 members give a count of 4, while the other
     * mode gives 3.
     */
    override fun getCount(): Int = if (viewDetailsMode == FRIENDS_ADAPTER_MODE_WITH_BUTTON) membersList.size + adapterOffset else membersList.size

    /**
     * In button mode, position 0 is the button row and has no member, since it would index -1.
     * Positions 1 to 3 map to members 0 to 2.
     */
    override fun getItem(position: Int): GroupMemberModel =
            if (viewDetailsMode == FRIENDS_ADAPTER_MODE_WITH_BUTTON) membersList.get(position - adapterOffset) else membersList.get(position)

    override fun getViewTypeCount(): Int = if (viewDetailsMode == FRIENDS_ADAPTER_MODE_WITH_BUTTON) 2 else 1

    /**
     * Only position 0 in button mode is the button type; every member row reports type 1.
     */
    override fun getItemViewType(position: Int): Int = if (viewDetailsMode == FRIENDS_ADAPTER_MODE_WITH_BUTTON && position == 0) 0 else 1

}
