/*
 * Adds a blocked-members section and a submit button below the base group layout, both appended to
 * viewContainer during init. The presenter drives the view through the interface methods: it
 * toggles each section, enables or disables the submit button, and pushes blocked-user lists into
 * the adapter. Clicks on the submit view go back to baseGroupPresenter. blockedMembersAdapter must
 * be assigned before init runs, because init hands it straight to the new members view.
 */
package com.talnodex.geekchat.core.ui.discussion.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.discussion.details.adapters.BaseGroupMembersAdapter
import com.talnodex.geekchat.core.ui.discussion.details.interfaces.GroupDetailsViewInterface
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.views.BaseGroupView
import com.talnodex.geekchat.core.ui.posting.views.GroupMembersView
import com.talnodex.geekchat.core.ui.posting.views.GroupSubmitView
import com.talnodex.geekchat.core.utils.dpToPx

class GroupDetailsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseGroupView(context, attrs, defStyleAttr), GroupDetailsViewInterface {

    lateinit var blockedMembersView: GroupMembersView
    /**
     * Set from outside; init reads it, so init before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var blockedMembersAdapter: BaseGroupMembersAdapter
    lateinit var groupSubmitView: GroupSubmitView

    override fun init() {
        // Runs the base setup first, so the blocked section and the button land after whatever it
        // adds to viewContainer.
        super.init()
        blockedMembersView = GroupMembersView(context)
        blockedMembersView.setAdapter(blockedMembersAdapter)
        blockedMembersView.setSectionTitle(context.getString(R.string.blocked_users_section_title))
        blockedMembersView.init()
        viewContainer.addView(blockedMembersView)

        groupSubmitView = GroupSubmitView(context)
        // Full-width bar 50dp tall, with 16dp side and bottom margins and 10dp above.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.dpToPx(50))
        params.leftMargin = context.dpToPx(16)
        params.topMargin = context.dpToPx(10)
        params.rightMargin = context.dpToPx(16)
        params.bottomMargin = context.dpToPx(16)
        groupSubmitView.layoutParams = params
        viewContainer.addView(groupSubmitView)
        groupSubmitView.setOnClickListener {
            baseGroupPresenter.onSubmitButtonClick()
        }
    }

    override fun setSubmitButtonState(isAvailable: Boolean) {
        groupSubmitView.setSubmitState(isAvailable)
    }

    override fun showBlockedUsersSection(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden section takes no room in the container.
        blockedMembersView.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun showSubmitButton(visible: Boolean) {
        groupSubmitView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showBlockedUsers(blockedUsers: List<GroupMemberModel>) {
        blockedMembersAdapter.showMembers(blockedUsers)
    }
}
