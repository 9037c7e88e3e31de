/*
 * Lists the discussions of the user whose id arrives in the launch intent under USER_ID_KEY.
 * onCreate reads the id, attaches the adapter, sets up the toolbar with an up arrow and then calls
 * loadData. loadData fetches the list from the API service and replaces the adapter's items. The
 * activity is the adapter's click listener and opens the chat screen with the tapped group passed
 * as an extra.
 */
package com.talnodex.geekchat.core.ui.profile.discussions

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.chat.DiscussionChatActivity
import com.talnodex.geekchat.core.rest.model.ResponseBaseGroup
import rx.functions.Action1

class UPUserDiscussionsActivity : UPBaseActivity(), OnUserDiscussionClickListener {
    val adapter: UserDiscussionsAdapter = UserDiscussionsAdapter(arrayListOf(), this)
    private lateinit var userId: String

    override fun onUserDiscussionClick(group: ResponseBaseGroup) {
        this.startActivity(Intent(this, DiscussionChatActivity::class.java)
                .putExtra("Ai20JjGxdd2", group))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_user_discussions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val i = intent
        val bundle = i.getExtras()
        // With no extras bundle this line throws, so callers must supply the id; userId must be
        // set here before loadData reads it.
        userId = bundle.getString(USER_ID_KEY)

        val discussionsRecyclerView = findViewById(R.id.discussions_recycler_view) as RecyclerView
        discussionsRecyclerView.adapter = adapter

        val callingToolbar = findViewById(R.id.discussions_toolbar) as Toolbar
        setSupportActionBar(callingToolbar)
        if (supportActionBar != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }

        loadData()
    }

    fun loadData() {
        showLoader()
        // doAfterTerminate hides the loader after both success and error. On error the previous
        // items stay and only a generic message is shown.
        apiService.getUserDiscussions(userId).doAfterTerminate { hideLoader() }
                .subscribe(Action1{ response ->
                    adapter.replaceItems(response)
                }, Action1<Throwable>{ error ->
                    showErrorMsg(R.string.talkchain_warning_msg_unidentified_server_error)
                })
    }

    companion object {
        const val USER_ID_KEY = "iOmxQmi42"
    }
}
