/*
 * Base fragment for a paged list in a RecyclerView, with pull-to-refresh and endless scrolling.
 * Subclasses supply the adapter, the Observable for a page id, and the handlers for items and
 * errors. A refresh calls fetchData(null), and the scroll listener calls fetchData with the next
 * page id. A response for a null or empty id clears the adapter first. The response's next id is
 * then stored in the scroll listener and the items go to handleResponse. After each request the
 * spinner and the load flag are reset, and an empty-state view is shown when the adapter has no
 * items.
 */
package com.talnodex.geekchat.core.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.AppDelegate
import com.talnodex.geekchat.core.rest.ApiService
import com.talnodex.geekchat.core.rest.NoInternetException
import com.talnodex.geekchat.core.rest.model.Pageable
import com.talnodex.geekchat.core.ui.decoration.DividerItemDecoration
import com.talnodex.geekchat.core.ui.people.adapters.BasePeopleAdapter
import com.talnodex.geekchat.core.ui.widget.PidEndlessScroll
import com.talnodex.geekchat.core.utils.ConnectivityUtils
import com.talnodex.geekchat.core.utils.SwipeLayoutUtils
import com.talnodex.geekchat.core.utils.logs.Logger

import retrofit2.HttpException

import rx.Observable

abstract class UPBaseListFragment<E, T : Pageable<E>> : UPBaseFragment() {

    /**
     * Looked up on every access, so it throws unless the fragment's view exists.
     */
    protected val swipeRefreshLayout: SwipeRefreshLayout
        get() = view!!.findViewById(R.id.fragment_people_users_srl)

    protected val TAG = javaClass.simpleName
    /**
     * Read once when the fragment is constructed, and throws then if the application logger is
     * null.
     */
    protected val logger: Logger = AppDelegate.getInstance().logger!!
    lateinit var apiService: ApiService
    private lateinit var pidEndlessScroll: PidEndlessScroll
    /**
     * Assigned in onViewCreated from getRecyclerViewAdapter, so reading it earlier throws.
     */
    lateinit var adapter: BasePeopleAdapter<out RecyclerView.ViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        apiService = ApiService.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_people_users, container, false)

    protected abstract fun handleError(error: Throwable)

    protected abstract fun getDataObservable(pageId: String?): Observable<T>

    protected abstract fun handleResponse(fromPage: String?, data: List<E>)

    protected abstract fun getRecyclerViewAdapter(): BasePeopleAdapter<out RecyclerView.ViewHolder>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SwipeLayoutUtils.setColors(this.view!!.findViewById(R.id.fragment_people_users_srl))
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.fragment_people_users_srl)
                .setOnRefreshListener { fetchData(null) }

        adapter = getRecyclerViewAdapter()
        val divider = ContextCompat.getDrawable(view.context, R.drawable.talkchain_people_activity_items_divider)
        val dividerItemDecoration = DividerItemDecoration(divider)

        val linearLayoutManager = LinearLayoutManager(view.context)
        this.view!!.findViewById<RecyclerView>(R.id.fragment_people_users_list).layoutManager = linearLayoutManager
        this.view!!.findViewById<RecyclerView>(R.id.fragment_people_users_list).adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.fragment_people_users_list).addItemDecoration(dividerItemDecoration)
        // Each request path calls loaded() on this listener afterwards and hands it the next page
        // id through setNextPid.
        pidEndlessScroll = object : PidEndlessScroll(linearLayoutManager) {
            override fun onLoadMore(nextPageId: String) {
                fetchData(nextPageId)
            }
        }
        this.view!!.findViewById<RecyclerView>(R.id.fragment_people_users_list).addOnScrollListener(pidEndlessScroll)
    }

    /**
     * False when there is no activity, when the fragment is not added, or when the activity is
     * finishing. From API 17, where isDestroyed exists, it is also false once the activity is
     * destroyed. It guards UI work in callbacks that arrive after a request.
     */
    private val isAlive: Boolean
        @SuppressLint("ObsoleteSdkInt")
        get() {
            if (activity == null) {
                return false
            }
            if (Build.VERSION.SDK_INT >= 17) {
                return !activity!!.isFinishing && isAdded && !activity!!.isDestroyed
            } else {
                return !activity!!.isFinishing && isAdded
            }
        }

    private fun updateUI() {
        val visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        view!!.findViewById<View>(R.id.move_along_page).visibility = visibility
    }

    protected fun fetchData(nextPageId: String?) {
        val connected = ConnectivityUtils.isConnected(context!!)
        // Offline, the error is reported and the loading state reset at once, with no request
        // made.
        if (!connected) {
            handleError(NoInternetException("No internet"))
            SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, false)
            pidEndlessScroll.loaded()
            return
        }
        // The spinner starts on subscribe. doAfterTerminate runs after either success or error and
        // skips all its UI work once the fragment is no longer alive.
        getDataObservable(nextPageId)
                .doOnSubscribe { SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, true) }
                .doAfterTerminate {
                    if (!isAlive) {
                        return@doAfterTerminate
                    }
                    pidEndlessScroll.loaded()
                    SwipeLayoutUtils.setRefreshing(swipeRefreshLayout, false)
                    updateUI()
                }
                .subscribe({ response ->
                    if (nextPageId.isNullOrEmpty()) {
                        adapter.clearList()
                    }
                    pidEndlessScroll.setNextPid(response.nextPageId)
                    handleResponse(nextPageId, response.data)
                }, { throwable ->
                    if (isAlive) {
                        // A 404 counts as no data rather than an error: the next id is cleared and
                        // the list is emptied.
                        if (throwable is HttpException && throwable.code() == 404) {
                            pidEndlessScroll.setNextPid(null)
                            adapter.clearList()
                        } else {
                            handleError(throwable)
                        }
                        updateUI()
                    }
                    // Logged whether or not the fragment is still alive.
                    logger.e(TAG, throwable)
                })
    }
}
