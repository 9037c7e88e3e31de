/*
 * Hosts the group-creation screen and relays results from other screens to a GroupViewPresenter.
 * ensurePresenterInitialized builds a presenter over an empty GroupVM and a CreateGroupView, links
 * the two, and adds the view to the layout's container. Every result callback calls it first, and
 * all of them except onImagePicked then pass their data on through view.post, so the presenter
 * runs after the view's pending work. Back and up both open a confirmation dialog before the
 * activity finishes, and the created group goes back to the caller as an activity result.
 */
package com.talnodex.geekchat.core.ui.posting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseWritingStyle
import com.talnodex.geekchat.core.ui.discussion.BaseDiscussionEditingActivity
import com.talnodex.geekchat.core.ui.posting.adapters.GroupMembersAdapter
import com.talnodex.geekchat.core.ui.posting.interfaces.group.CreateGroupNavigator
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.ui.posting.models.GroupVM
import com.talnodex.geekchat.core.ui.posting.models.TagModel
import com.talnodex.geekchat.core.ui.posting.presenters.GroupViewPresenter
import com.talnodex.geekchat.core.ui.posting.views.CreateGroupView
import com.talnodex.geekchat.core.utils.showAlertDialog
import java.io.Serializable

class UPCreateGroupActivity : BaseDiscussionEditingActivity<GroupViewPresenter, CreateGroupView>(), CreateGroupNavigator {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ensurePresenterInitialized()
    }

    override fun ensurePresenterInitialized() {
        // The null check means the build happens only once, so callbacks can call this whether or
        // not onCreate has already run.
        if (presenter == null) {
            presenter = GroupViewPresenter(
                    GroupVM("", "", "", false, false,
                            arrayListOf(), "",
                            true, arrayListOf(), null, null, "", "", arrayListOf()),
                    this)
            view = CreateGroupView(this)
            view.setGroupPresenter(presenter)
            // The link is two-way: the view holds the presenter, and the presenter holds the view
            // as groupView.
            presenter?.groupView = view
            view.setGroupMembersAdapter(GroupMembersAdapter(this, arrayListOf(), view))
            view.init()
            findViewById<LinearLayout>(R.id.create_group_container).addView(view)
            // Posted to the view's message queue, so invalidate runs after the view has been added
            // and this call has returned.
            view.post { presenter?.invalidate() }
        }
    }

    override fun getContentViewId() = R.layout.activity_posting

    override fun showShareDialog(groupViewModel: GroupVM) {
        // No dialog is shown here. The model goes back to the caller as a Serializable extra under
        // CREATED_GROUP_KEY, with RESULT_OK.
        val intent = Intent().putExtra(CREATED_GROUP_KEY, groupViewModel as Serializable)
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onSettingResult(setting: String) {
        ensurePresenterInitialized()
        view.post { presenter?.onSettingResult(setting) }
    }

    override fun onImageCropperResult(path: String) {
        ensurePresenterInitialized()
        view.post { presenter?.onImageCropperResult(path) }
    }

    override fun onImagePicked(path: String) {
        ensurePresenterInitialized()
        // Unlike the other callbacks, this one calls the presenter directly instead of through
        // view.post.
        presenter?.onImagePicked()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returning true consumes the up action, so the confirmation dialog replaces the
            // default navigation.
            showOnExitWarningDialog()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (!isLive()) {
            return
        }

        showOnExitWarningDialog()
    }

    private fun showOnExitWarningDialog(): AlertDialog {
        return showAlertDialog(
                titleRes = R.string.talkchain_text_warning,
                messageRes = R.string.talkchain_leave_new_discussion_warning,
                positiveActionTextRes = R.string.talkchain_button_yes,
                positiveAction = {
                    hideKeyboard(findViewById<View>(R.id.talkchain_posting_dummy_view))
                    if (isLive()) {
                        // Checked again because the answer comes later, when the activity may no
                        // longer be live.
                        finish()
                    }
                },
                negativeActionTextRes = R.string.talkchain_button_no)
    }

    override fun onWritingStyleResult(writingStyle: ResponseWritingStyle) {
        ensurePresenterInitialized()
        view.post { presenter?.setWritingStyle(writingStyle) }
    }

    override fun onTagsResult(tags: List<TagModel>) {
        ensurePresenterInitialized()
        view.post { presenter?.onTagsResult(tags) }
    }

    override fun onAddFriendsResult(members: List<GroupMemberModel>) {
        ensurePresenterInitialized()
        view.post { presenter?.addMembers(members) }
    }

    companion object {
        const val CREATED_GROUP_KEY = "ZU7n22aQ1sUW4S"
    }
}
