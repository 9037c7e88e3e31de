/*
 * Shows the list of ignored users and forwards every user action to an IgnoredViewPresenter, which
 * answers through the IgnoredViewInterface callbacks below. Taps on rows, swipe-to-refresh and
 * scrolling near the end of the list each call a presenter method. The presenter then replaces,
 * appends or removes rows in the adapter, toggles the refresh spinner and hands back the next page
 * id. The presenter is attached only after all views are wired, and it is detached before the
 * activity is torn down.
 */
package com.talnodex.geekchat.core.ui.settings.ignored

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.ApplicationPager
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.decoration.DividerItemDecoration
import com.talnodex.geekchat.core.ui.profile.UPProfileActivity
import com.talnodex.geekchat.core.ui.widget.PidEndlessScroll
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils
import com.talnodex.geekchat.core.viewmodel.models.VMUser
import kotlinx.android.synthetic.main.activity_ignored_users.*

class IgnoredUsersActivity : UPBaseActivity(), IgnoredViewInterface {

    override fun getContentViewId(): Int = R.layout.activity_ignored_users

    lateinit var adapter: IgnoredUsersAdapter
    val presenter = IgnoredViewPresenter()
    val layoutManager = LinearLayoutManager(this)
    // Built on the same LinearLayoutManager instance that is later set on the RecyclerView, and it
    // passes the requested page id straight to the presenter.
    private val endlessScroll = object : PidEndlessScroll(layoutManager) {
        override fun onLoadMore(pageId: String) {
            presenter.onScrolledToLoadNewPage(pageId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The adapter starts empty and only forwards taps; the stop-ignore callback also carries
        // the row position.
        adapter = IgnoredUsersAdapter(ArrayList(),
                { presenter.onIgnoredUserAvatarClick(it) },
                { iUser, _pos -> presenter.onStopIgnoreUserClicked(iUser, _pos) },
                {presenter.onItemTextClick(it)})

        val drawable = ContextCompat.getDrawable(this, R.drawable.talkchain_people_activity_items_divider)
        val decoration = DividerItemDecoration(drawable)

        // Inside this block the bare names layoutManager and adapter would mean the RecyclerView's
        // own properties, so the activity's fields are reached through this@IgnoredUsersActivity.
        with(ignoredUsersRecyclerView)
        {
            layoutManager = this@IgnoredUsersActivity.layoutManager
            adapter = this@IgnoredUsersActivity.adapter
            addOnScrollListener(endlessScroll)
            addItemDecoration(decoration)
        }

        SwipeLayoutUtils.setColors(swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            presenter.onRefreshActionDone()
        }

        // Called last, so the adapter is already initialised if the presenter pushes data right
        // away.
        presenter.onViewCreated(this)
    }

    // The adapter skips the redraw when the set of user ids has not changed.
    override fun showIgnoredUsers(ignoredUsers: List<VMUser>) {
        adapter.replaceAll(ignoredUsers)
    }

    override fun addUsers(ignoredUsers: List<VMUser>) {
        adapter.addAll(ignoredUsers)
    }

    // The presenter is released before super.onDestroy, so it stops before the activity finishes
    // tearing down.
    override fun onDestroy() {
        presenter.onViewDestroyed()
        super.onDestroy()
    }

    override fun openIgnoredUserProfile(userProfile: VMUser) {
        // Only the user's id is passed; the third argument is null.
        UPProfileActivity.startActivity(this,
            userProfile.id,
            null)


    }

    override fun removeUser(vmUser: VMUser, position: Int) {
        adapter.remove(vmUser, position)
    }

    override fun showRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
    }

    // Gives the next page id to the scroll listener first, then marks the pending load as
    // finished.
    override fun loaded(nextPageId: String?) {
        endlessScroll.setNextPid(nextPageId)
        endlessScroll.loaded()
    }

    override fun openChatWithUser(userId: String) {
        ApplicationPager.openConversationChat(this, userId)
    }
}
