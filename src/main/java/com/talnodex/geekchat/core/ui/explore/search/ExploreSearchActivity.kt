/*
 * Shows search results for one text query in three swipeable tabs: chats, roleplays and people.
 * The query arrives in the launching intent's extras, becomes the toolbar title, and is handed to
 * three presenters that are kept as fields for the activity's lifetime. The pager adapter binds
 * each presenter to a newly built page view and starts its first fetch. Submitting a new query
 * from the toolbar search field updates the title and refetches all three presenters. The activity
 * is also the presenters' navigator, passing profile and discussion opens on to ApplicationPager.
 */
package com.talnodex.geekchat.core.ui.explore.search

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseDiscussions
import com.talnodex.geekchat.core.ui.ApplicationPager
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.explore.search.interfaces.ExploreSearchNavigator
import com.talnodex.geekchat.core.ui.explore.search.presenters.BaseDiscussionsPresenter
import com.talnodex.geekchat.core.ui.explore.search.presenters.SearchPeoplePresenter
import com.talnodex.geekchat.core.ui.explore.search.views.ExploreBaseSearchView
import com.talnodex.geekchat.core.ui.explore.search.views.SearchDiscussionsView
import com.talnodex.geekchat.core.ui.explore.search.views.SearchPeopleView
import rx.Observable

class ExploreSearchActivity : UPBaseActivity(), ExploreSearchNavigator {

    override fun getContentViewId(): Int
        = R.layout.activity_search

    /**
     * Set in onCreate from the intent and later replaced by a submitted or restored query; being
     * lateinit, reading it before onCreate throws.
     */
    lateinit var searchQuery: String
    // Filter weight 1 selects chats
    val chatsPresenter = object: BaseDiscussionsPresenter() {
        override fun getSearchObservable(pageId: String?, query: String): Observable<ResponseDiscussions> =
                apiService.searchDiscussions(pageId, query, 1)
    }
    // Filter weight 2 selects roleplays
    val roleplaysPresenter = object: BaseDiscussionsPresenter() {
        override fun getSearchObservable(pageId: String?, query: String): Observable<ResponseDiscussions> =
                apiService.searchDiscussions(pageId, query, 2)
    }
    val peoplePresenter = SearchPeoplePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        searchQuery = bundle.getString(QUERY_KEY)
        // The toolbar must be installed as the support action bar before initializeToolbar runs,
        // otherwise supportActionBar is null and the title stays unset.
        setSupportActionBar(findViewById<Toolbar>(R.id.search_activity_toolbar))
        initializeToolbar()
        initializeTabs()
    }

    private inner class SearchPagerAdapter : PagerAdapter() {
        /**
         * Title order matches the positions in instantiateItem (0 chats, 1 roleplays, 2 people),
         * and the array's size sets the page count.
         */
        private val titles = arrayOf(getString(R.string.chats_category_label), getString(R.string.roleplays_category_label), getString(R.string.talkchain_tab_people))

        override fun getCount(): Int {
            return titles.size
        }

        /**
         * Builds the page, points the matching presenter at it, gives it the current query and
         * loads results with a null page id. The view itself is returned as the page key, which
         * isViewFromObject compares against. Because the presenters are shared fields, a page that
         * is built again rebinds the same presenter to its new view.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view : ExploreBaseSearchView<*>
            when (position) {
                0 -> {
                    view = SearchDiscussionsView(this@ExploreSearchActivity)
                    chatsPresenter.view = view
                    chatsPresenter.navigator = this@ExploreSearchActivity
                    view.presenter = chatsPresenter
                    chatsPresenter.query = searchQuery
                    chatsPresenter.fetchData(null)
                    container.addView(view)
                }
                1 -> {
                    view = SearchDiscussionsView(this@ExploreSearchActivity)
                    roleplaysPresenter.view = view
                    roleplaysPresenter.navigator = this@ExploreSearchActivity
                    view.presenter = roleplaysPresenter
                    roleplaysPresenter.query = searchQuery
                    roleplaysPresenter.fetchData(null)
                    container.addView(view)
                }
                else -> {
                    view = SearchPeopleView(this@ExploreSearchActivity)
                    peoplePresenter.view = view
                    peoplePresenter.navigator = this@ExploreSearchActivity
                    view.presenter = peoplePresenter
                    peoplePresenter.query = searchQuery
                    peoplePresenter.fetchData(null)
                    container.addView(view)
                }
            }

            return view
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun isViewFromObject(view: View, viewObject: Any): Boolean {
            return view == viewObject
        }
    }


    /**
     * Opens the collapsed search field and prefills it with the current query. Passing false
     * leaves the text unsubmitted, so no search runs until the user confirms it.
     */
    internal fun setSearchQuery(item: MenuItem, searchView: SearchView): Boolean {
        item.expandActionView()
        searchView.setQuery(searchQuery, false)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.explore_activity_menu, menu)

        val item = menu.findItem(R.id.menu_item_explore_search)
        val view = item.actionView as SearchView

        item.setOnMenuItemClickListener { setSearchQuery(it, view) }
        view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Queries shorter than three characters, such as "ab", are refused with a toast
                // and nothing is fetched; "abc" passes.
                if (TextUtils.isEmpty(query) || query.length < 3) {
                    toast(R.string.small_query_warning_three_symbols)
                    return false
                }
                // The field is closed and the keyboard hidden before the new query is stored, the
                // title updated and all three tabs refetched.
                item.actionView.clearFocus()
                item.collapseActionView()
                hideKeyboard()
                searchQuery = query
                initializeToolbar()
                fetchData()
                return true
            }

            // Returning true without acting means results change only on submit, not while typing.
            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })
        view.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            // Holds the last focus state seen, so repeated callbacks with the same state are
            // ignored and the keyboard is hidden once per real gain or loss of focus.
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

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key as the intent extra, so onRestoreInstanceState reads it back
        // the same way.
        outState.putString(QUERY_KEY, searchQuery)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val query = savedInstanceState.getString(QUERY_KEY)
        searchQuery = query
        // Only retitles the toolbar with the restored query; the presenters are not refetched
        // here.
        initializeToolbar()
    }

    override fun openProfile(userId: String) {
        ApplicationPager.openProfile(this, userId)
    }

    override fun openDiscussion(discussionId: String) {
        ApplicationPager.openDiscussion(this, discussionId)
    }

    /**
     * Every presenter receives the new query before any fetch starts, and each one restarts from a
     * null page id, just like a newly built page.
     */
    internal fun fetchData() {
        chatsPresenter.query = searchQuery
        roleplaysPresenter.query = searchQuery
        peoplePresenter.query = searchQuery

        chatsPresenter.fetchData(null)
        roleplaysPresenter.fetchData(null)
        peoplePresenter.fetchData(null)
    }


    internal fun initializeToolbar() {
        val actionBar = supportActionBar
        // Without an action bar, the title and the up arrow are simply skipped.
        if (actionBar != null) {
            actionBar.title = searchQuery
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initializeTabs() {
        val tabLayout = findViewById<TabLayout>(R.id.search_activity_tab_layout)
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.search_view_pager))
        findViewById<ViewPager>(R.id.search_view_pager).adapter = SearchPagerAdapter()
        // A limit of 3 with only three pages keeps every page alive, so ViewPager does not destroy
        // and rebuild pages while the user swipes between tabs.
        findViewById<ViewPager>(R.id.search_view_pager).offscreenPageLimit = 3
    }

    companion object {
        /**
         * Key for the query, used both in the launching intent's extras and in saved instance
         * state.
         */
        const val QUERY_KEY = "Yx1k9zka"
    }
}
