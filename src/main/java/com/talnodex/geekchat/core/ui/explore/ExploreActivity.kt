/*
 * Shows a paged, pull-to-refresh list of discussion channels and opens a discussion when one is
 * tapped. Every load goes through loadData: a null page id means first page or refresh and clears
 * the adapter, while the endless scroll listener asks for later pages with its stored cursor. Each
 * response is filtered, appended, and its next cursor handed back to the listener. After each
 * load, success or failure, the empty-text view and the list swap visibility. A toolbar search
 * field sends queries of at least MIN_QUERY_LENGTH characters to a separate search screen.
 */
package com.talnodex.geekchat.core.ui.explore

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.TextView
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseChannels
import com.talnodex.geekchat.core.ui.ApplicationPager
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.explore.adapters.ChannelsListAdapter
import com.talnodex.geekchat.core.ui.explore.interfaces.OnDiscussionClick
import com.talnodex.geekchat.core.ui.explore.search.ExploreSearchActivity
import com.talnodex.geekchat.core.ui.widget.PidEndlessScroll
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils
import rx.functions.Action0
import rx.functions.Action1

class ExploreActivity : UPBaseActivity() {

    companion object {
        const val MIN_QUERY_LENGTH = 3
    }

    lateinit var adapter: ChannelsListAdapter
    /**
     * Declared before the scroll listener, which takes it in its constructor.
     */
    val layoutManager = LinearLayoutManager(this)
    private val endlessScrollListener = object : PidEndlessScroll(layoutManager) {
        override fun onLoadMore(pageId: String?) {
            // Any non-null id here keeps existing rows; only loadData(null) clears them.
            loadData(pageId)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_explore
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = ChannelsListAdapter(this, arrayListOf(), object : OnDiscussionClick {
            override fun onClick(discussionId: String) {
                ApplicationPager.openDiscussion(this@ExploreActivity, discussionId)
            }
        })

        findViewById<RecyclerView>(R.id.explore_channels)!!.setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.explore_channels)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.explore_channels)!!.addOnScrollListener(endlessScrollListener)

        // First page on creation; pull-to-refresh below repeats this same null-id load.
        loadData(null)

        SwipeLayoutUtils.setColors(findViewById<SwipeRefreshLayout>(R.id.explore_refresh_layout))
        findViewById<SwipeRefreshLayout>(R.id.explore_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadData(null)
            }
        })
    }

    fun loadData(pageId: String?) {
        // The spinner shows for every load, including scroll-triggered pages.
        findViewById<SwipeRefreshLayout>(R.id.explore_refresh_layout)!!.isRefreshing = true
        compositeSubscription.add(apiService.fetchDiscussionChannels(pageId)
                .doAfterTerminate(object : Action0 {
                    override fun call() {
                        findViewById<SwipeRefreshLayout>(R.id.explore_refresh_layout)!!.isRefreshing = false
                    }
                })
                .subscribe(object : Action1<ResponseChannels> {
                    override fun call(data: ResponseChannels) {
                        // Null id means a fresh list: e.g. a refresh wipes the rows before the new
                        // page goes in, while page two is added to page one.
                        if (pageId == null) {
                            adapter.clear()
                        }
                        // Only channels that contain at least one group are shown
                        val filteredList = data.channels.filter { it.groups.isNotEmpty() }
                        adapter.setChannels(filteredList)

                        // Stores the response's next cursor in the listener, then marks the load
                        // done, in that order.
                        endlessScrollListener.setNextPid(data.next)
                        endlessScrollListener.loaded()
                        validateEmptyView()
                    }
                }, object : Action1<Throwable> {
                    // On failure the current rows stay; the error is logged and shown, and the
                    // empty state is still rechecked.
                    override fun call(e: Throwable) {
                        logger.e(TAG, e)
                        showMsgServerError(getString(R.string.warning_msg_general_error))
                        validateEmptyView()
                    }
                }))
    }

    /**
     * Called after every load outcome so an empty adapter shows the hint text instead of a blank
     * list.
     */
    private fun validateEmptyView() {
        if (adapter.isEmpty) {
            findViewById<TextView>(R.id.explore_empty_text)!!.visibility = View.VISIBLE
            // The list goes INVISIBLE, not GONE, so it keeps its place in the layout while empty.
            findViewById<RecyclerView>(R.id.explore_channels)!!.visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.explore_empty_text)!!.visibility = View.GONE
            findViewById<RecyclerView>(R.id.explore_channels)!!.visibility = View.VISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.explore_activity_menu, menu)
        val menuItem = menu.findItem(R.id.menu_item_explore_search)
        val searchView = menuItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // With the minimum of 3, "abc" opens search and returns true; "ab" or an empty
                // query shows a toast and returns false, keeping the field open.
                if (!TextUtils.isEmpty(query) && query.length >= MIN_QUERY_LENGTH) {
                    // Clears focus and collapses the search field and keyboard before leaving, so
                    // they are closed on return.
                    menuItem.actionView.clearFocus()
                    menuItem.collapseActionView()
                    hideKeyboard()
                    // The query is passed as a string extra; the search screen must read the same
                    // key.
                    startActivity(Intent(this@ExploreActivity, ExploreSearchActivity::class.java).putExtra("Yx1k9zka", query))
                    return true
                } else {
                    toast(R.string.small_query_warning_three_symbols)
                    return false
                }
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Returning true consumes text changes, so nothing happens while typing.
                return true
            }
        })
        searchView.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            // Starts false to match an unfocused field; only a real change of focus, in either
            // direction, hides the keyboard.
            private var previousFocus = false

            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (previousFocus == hasFocus) {
                    return
                }
                previousFocus = hasFocus
                hideKeyboard()
            }
        })
        return super.onCreateOptionsMenu(menu)
    }
}
