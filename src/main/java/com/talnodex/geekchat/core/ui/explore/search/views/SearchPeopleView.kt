/*
 * Shows people search results as UserModel items, supplying a UsersSearchAdapter to the base view
 * and forwarding taps, additions and clears between the presenter and that adapter.
 */
package com.talnodex.geekchat.core.ui.explore.search.views

import android.content.Context
import android.support.v7.widget.RecyclerView

import com.talnodex.geekchat.core.ui.posting.adapters.UsersSearchAdapter
import com.talnodex.geekchat.core.ui.posting.models.UserModel

class SearchPeopleView(context: Context): ExploreBaseSearchView<UserModel>(context),
    UsersSearchAdapter.OnUserItemClickListener<UserModel> {

    lateinit var adapter: UsersSearchAdapter<UserModel>

    override fun addElement(element: UserModel) {
        adapter.add(element)
    }

    override fun onUserClick(user: UserModel) {
        presenter.onElementClick(user)
    }

    override fun clearItems() {
        adapter.clearList()
    }

    override fun getAdapter(): RecyclerView.Adapter<*> {
        // Runs from the base constructor, so the list starts empty and clicks come back to
        // onUserClick.
        adapter = UsersSearchAdapter(context, ArrayList(), this)
        return adapter
    }
}
