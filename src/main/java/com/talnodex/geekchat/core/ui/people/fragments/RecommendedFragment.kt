package com.talnodex.geekchat.core.ui.people.fragments

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnodex.geekchat.core.rest.model.ResponseUsers
import com.talnodex.geekchat.core.ui.people.BasePeopleFragment
import com.talnodex.geekchat.core.ui.people.adapters.BasePeopleAdapter
import com.talnodex.geekchat.core.ui.people.adapters.PeopleRecommendedAdapter
import rx.Observable

/**
 * People tab listing users recommended to the user, page by page.
 */
class RecommendedFragment : BasePeopleFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first page is loaded as soon as the list exists.
        fetchData(null)
    }

    override fun getDataObservable(pageId: String?): Observable<ResponseUsers> = apiService.getRecommended(pageId)

    override fun getRecyclerViewAdapter(): BasePeopleAdapter<out RecyclerView.ViewHolder> =
            PeopleRecommendedAdapter(arrayListOf(), context!!)
}
