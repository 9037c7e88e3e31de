/*
 * Serves list rows where position 0 is an extra row and not a member, so the count and item
 * lookups are shifted by one; member clicks go to the given interface.
 */
package com.talnodex.geekchat.core.ui.posting.adapters

import android.content.Context
import com.talnodex.geekchat.core.ui.discussion.details.adapters.BaseGroupMembersAdapter
import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupMembersAdapterInterface
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel

class GroupMembersAdapter(context: Context, membersList: MutableList<GroupMemberModel>,
                          groupMembersAdapterInterface: GroupMembersAdapterInterface) : BaseGroupMembersAdapter(context, membersList, groupMembersAdapterInterface) {

    override fun getCount(): Int {
        // One more than the member count, for the extra first row: 3 members give 4 rows.
        return membersList.size + 1
    }

    override fun getItem(position: Int): GroupMemberModel {
        // Position 1 maps to index 0; position 0 would ask for index -1 and throw.
        return membersList[position - 1]
    }

    override fun onMemberClick(member: GroupMemberModel) {
        groupMembersAdapterInterface.onMemberClick(member)
    }

    // The first row (type 0) precedes the member rows (type 1)
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else 1
    }

    override fun getViewTypeCount(): Int {
        return 2
    }
}
