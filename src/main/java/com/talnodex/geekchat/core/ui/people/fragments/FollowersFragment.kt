package com.talnodex.geekchat.core.ui.people.fragments

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnodex.geekchat.core.rest.model.ResponseUsers
import com.talnodex.geekchat.core.ui.people.BasePeopleFragment
import com.talnodex.geekchat.core.ui.people.adapters.BasePeopleAdapter
import com.talnodex.geekchat.core.ui.people.adapters.PeopleFollowersAdapter
import rx.Observable

/**
 * People tab listing the users who follow the user, page by page.
 */
class FollowersFragment : BasePeopleFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page is loaded as soon as the list exists.
        fetchData(null)
    }

    override fun getDataObservable(pageId: String?): Observable<ResponseUsers> = apiService.getFollowers(pageId)

    override fun getRecyclerViewAdapter(): BasePeopleAdapter<out RecyclerView.ViewHolder> =
            PeopleFollowersAdapter(arrayListOf(), context!!)
}
