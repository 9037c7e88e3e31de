/*
 * Shows a group's details screen: onCreate reads the serialized group from the launching intent,
 * then builds the details view, both member adapters and the presenter, and wires them to each
 * other. Role checks against the stored main user give a view code, which the presenter receives
 * and which decides whether the members grid gets its add button. After setup, the activity
 * forwards back presses and picker or sub-screen results to the presenter and shows the alert
 * dialogs it asks for.
 */
package com.talnodex.geekchat.core.ui.discussion.details

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.FrameLayout

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseLastUserActivity
import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle
import com.talnodex.geekchat.core.ui.discussion.BaseDiscussionEditingActivity
import com.talnodex.geekchat.core.ui.discussion.details.adapters.ViewDetailsMembersAdapter
import com.talnodex.geekchat.core.ui.discussion.details.presenters.ViewDetailsPresenter
import com.talnodex.geekchat.core.ui.discussion.details.views.GroupDetailsView
import com.talnodex.geekchat.core.ui.posting.interfaces.group.ViewDetailsNavigator
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.models.GroupVM
import com.talnodex.geekchat.core.ui.posting.models.TagModel
import com.talnodex.geekchat.core.utils.showAlertDialog
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup

class UPViewGroupDetailsActivity : BaseDiscussionEditingActivity<ViewDetailsPresenter, GroupDetailsView>(), ViewDetailsNavigator {
    companion object {
        /**
         * Intent extras keys: GROUP_KEY carries a serialized VMFullGroup and MEMBERS_KEY an
         * ArrayList of ResponseLastUserActivity. The casts that read them throw if either is
         * missing or of another type.
         */
        const val GROUP_KEY = "Q5aO0k17Cc51"
        const val MEMBERS_KEY = "AJj8Aki71x"
    }

    /**
     * Assigned in onCreate just before ensurePresenterInitialized; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var group: VMFullGroup

    override fun getContentViewId(): Int
        = R.layout.activity_view_group_details

    override fun ensurePresenterInitialized() {
        // The guard makes setup run once; a later call keeps the existing view and presenter.
        if (presenter == null) {
            val groupVM = GroupVM(group)
            val viewCode = calculateViewCode()
            val context = this

            view = GroupDetailsView(context)
            findViewById<FrameLayout>(R.id.group_details_view_container).addView(view)

            // Recent-activity members and blocked users are converted to GroupMemberModel and
            // stored on the GroupVM before the presenter is built, so it receives them at
            // construction.
            val lastMembers = GroupMemberModel.fromLastMembersActiveList(intent.extras.getSerializable(MEMBERS_KEY) as ArrayList<ResponseLastUserActivity>)
            groupVM.members = lastMembers
            val blockedUsersWithActivity = GroupMemberModel.fromVMBlockedUsersList(group.blockedUsers)
            groupVM.blockedUsers = blockedUsersWithActivity
            presenter = ViewDetailsPresenter(viewCode, group, groupVM, lastMembers, this)
            presenter?.groupView = view

            // Blocked members never get the add button; the main grid gets it only for view codes
            // 1 to 3. Both adapters start with empty lists.
            view?.blockedMembersAdapter = ViewDetailsMembersAdapter(ViewDetailsMembersAdapter.FRIENDS_ADAPTER_MODE_WITHOUT_BUTTON, context, ArrayList<GroupMemberModel>(), view)
            view?.setGroupMembersAdapter(ViewDetailsMembersAdapter(calculateAdapterCode(viewCode), context, ArrayList<GroupMemberModel>(), view))
            view?.setGroupPresenter(presenter)
            view?.init()

            // Invalidate runs last, after the view holds its adapters and presenter and has run
            // init.
            presenter?.invalidate()
        }
    }

    override fun showWarning(title: Int, message: Int, positiveButtonRedId: Int, negativeButtonResId: Int,
                             positiveAction: () -> Unit, negativeAction: () -> Unit) {
        // Only reorders the arguments, since showAlertDialog takes each button's resource id
        // followed by its action.
        showAlertDialog(title, message, positiveButtonRedId, positiveAction, negativeButtonResId, negativeAction)
    }

    override fun onBackPressed() {
        // super is not called, so the default back handling never runs from here.
        presenter?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolBar()

        hideKeyboard(findViewById(R.id.dummy_view))

        group = intent.extras.getSerializable(GROUP_KEY) as VMFullGroup
        ensurePresenterInitialized()
    }

    override fun initToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.talkchain_view_details_activity_toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onWritingStyleResult(writingStyle: ResponseWritingStyle) {
        presenter?.setWritingStyle(writingStyle)
    }

    override fun onTagsResult(tags: List<TagModel>) {
        presenter?.onTagsResult(tags)
    }

    override fun onSettingResult(setting: String) {
        presenter?.onSettingResult(setting)
    }

    override fun onAddFriendsResult(members: List<GroupMemberModel>) {
        presenter?.addMembers(members)
    }

    override fun onImageCropperResult(path: String) {
        // Posted to the view's message queue, so the presenter handles the crop after pending UI
        // work; nothing runs if view is null.
        view?.post { presenter?.onImageCropperResult(path) }
    }

    override fun onImagePicked(path: String) {
        presenter?.onImagePicked()
    }

    /**
     * Example: a moderator has view code 2 and gets FRIENDS_ADAPTER_MODE_WITH_BUTTON; code 4 gets
     * the mode without it.
     */
    private fun calculateAdapterCode(userCode: Int): Int {
        return if (userCode == 1
                || userCode == 2
                || userCode == 3) {
            ViewDetailsMembersAdapter.FRIENDS_ADAPTER_MODE_WITH_BUTTON
        } else {
            ViewDetailsMembersAdapter.FRIENDS_ADAPTER_MODE_WITHOUT_BUTTON
        }
    }

    // 1 = creator, 3 = admin, 2 = moderator, 4 = anyone else
    private fun calculateViewCode(): Int {
        // Checks run in this order, so a creator who is also an admin gets 1, and an admin who
        // also moderates gets 3.
        return if (isUserCreator) 1
            else if (isUserAdmin) 3
            else if (isUserModerator) 2
            else 4
    }

    private val isUserCreator: Boolean
        get() = group.createdBy.id == appPreferences.mainUserId

    private val isUserModerator: Boolean
        get() = group.moderators.contains(appPreferences.mainUserId)

    /**
     * Read from the stored main user rather than from the group, so it gives the same answer for
     * every group.
     */
    private val isUserAdmin: Boolean
        get() = appPreferences.getMainUser().isAdmin
}
