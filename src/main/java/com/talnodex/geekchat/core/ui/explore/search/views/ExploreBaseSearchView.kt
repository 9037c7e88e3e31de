/*
 * Hosts a scrollable search result list with pull-to-refresh and an empty-state label, shared by
 * the typed search screens. The constructor inflates the layout, asks the subclass for its
 * adapter, and wires the RecyclerView, divider and swipe layout. User gestures flow out to the
 * presenter: a pull calls onRefresh, and a load-more request calls fetchData with a page id. The
 * presenter drives the view back through the ExploreSearchView methods. Paging state lives in one
 * PidEndlessScroll, which loaded and setNextPageId update.
 */
package com.talnodex.geekchat.core.ui.explore.search.views

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.decoration.DividerItemDecoration
import com.talnodex.geekchat.core.ui.explore.search.interfaces.ExploreSearchView
import com.talnodex.geekchat.core.ui.explore.search.presenters.ExploreBaseSearchPresenter
import com.talnodex.geekchat.core.ui.widget.PidEndlessScroll
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils

abstract class ExploreBaseSearchView<T> constructor(context: Context,
                                                    attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
FrameLayout(context, attrs, defStyleAttr), ExploreSearchView<T> {

    /**
     * Must be assigned before the user can refresh or scroll, since both callbacks read it and an
     * unset lateinit property throws.
     */
    lateinit var presenter: ExploreBaseSearchPresenter<T>
    private val endlessScrollListener: PidEndlessScroll

    init {
        inflate(context, R.layout.explore_search_results_view, this)

        // Called while this superclass is still initialising, before any subclass property
        // initialisers run, so subclasses keep the adapter in a field without an initializer or it
        // would be reset afterwards.
        val adapter = getAdapter()
        val llm = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.VERTICAL}
        val swipeLayout = findViewById<SwipeRefreshLayout>(R.id.search_srl)
        val drawable = ContextCompat.getDrawable(swipeLayout.context, R.drawable.talkchain_people_activity_items_divider)
        val decoration = DividerItemDecoration(drawable)

        findViewById<RecyclerView>(R.id.search_recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.search_recycler_view).layoutManager = llm
        findViewById<RecyclerView>(R.id.search_recycler_view).addItemDecoration(decoration)

        SwipeLayoutUtils.setColors(findViewById(R.id.search_srl))
        findViewById<SwipeRefreshLayout>(R.id.search_srl).setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.onRefresh()
            }
        })

        // Shares llm with the RecyclerView; each load-more request is forwarded as a presenter
        // fetch for the given page id.
        endlessScrollListener = object : PidEndlessScroll(llm) {
            override fun onLoadMore(pageId: String) {
                presenter.fetchData(pageId)
            }
        }
        findViewById<RecyclerView>(R.id.search_recycler_view).addOnScrollListener(endlessScrollListener)
    }

    abstract fun getAdapter(): RecyclerView.Adapter<*>

    override fun setRefreshing(isRefreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.search_srl).isRefreshing = isRefreshing
    }

    override fun setEmptyViewVisibility(isVisible: Boolean) {
        findViewById<TextView>(R.id.search_empty_text_view).visibility =
                if(isVisible) View.VISIBLE else View.GONE
    }

    override fun setEmptyViewText(text: CharSequence) {
        findViewById<TextView>(R.id.search_empty_text_view).text = text
    }

    override fun loaded() {
        endlessScrollListener.loaded()
    }

    /**
     * A null page id is passed through unchanged to the scroll listener.
     */
    override fun setNextPageId(pageId: String?) {
        endlessScrollListener.setNextPid(pageId)
    }
}
