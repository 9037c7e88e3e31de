/*
 * Shows discussion search results as VMFullGroup items, creating a SearchDiscussionsAdapter for
 * the base view and sending each tapped discussion to the presenter as the selected element.
 */
package com.talnodex.geekchat.core.ui.explore.search.views

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.talnodex.geekchat.core.ui.explore.search.adapters.SearchDiscussionsAdapter
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup

class SearchDiscussionsView(context: Context): ExploreBaseSearchView<VMFullGroup>(context),
    SearchDiscussionsAdapter.OnItemClickListener {
    lateinit var adapter: SearchDiscussionsAdapter

    override fun onDiscussionClick(discussion: VMFullGroup) {
        presenter.onElementClick(discussion)
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // Runs from the base constructor; the adapter starts with an empty list and this view
        // becomes its click listener.
        return SearchDiscussionsAdapter(ArrayList(), this).also { adapter = it }
    }

    override fun clearItems() {
        adapter.clearItems()
    }

    override fun addElement(element: VMFullGroup) {
        adapter.addElement(element)
    }
}
