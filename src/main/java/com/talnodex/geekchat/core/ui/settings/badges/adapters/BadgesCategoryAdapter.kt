/*
 * Shows badge categories, each one as a BadgeCategoryView row that shares the single click
 * listener passed in. removeBadge removes a badge from whichever category holds it and drops that
 * category's row once it is empty. replaceItems swaps in a new set of categories using a DiffUtil
 * diff, as BadgesAdapter does.
 */
package com.talnodex.geekchat.core.ui.settings.badges.adapters

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.talnodex.geekchat.core.ui.settings.badges.CategoryDiffCallback
import com.talnodex.geekchat.core.ui.settings.badges.interfaces.OnBadgeClickListener
import com.talnodex.geekchat.core.ui.settings.badges.models.BadgeCategoryModel
import com.talnodex.geekchat.core.ui.settings.badges.views.BadgeCategoryView

class BadgesCategoryAdapter(val elements: ArrayList<BadgeCategoryModel>, val onBadgeClickListener: OnBadgeClickListener) : RecyclerView.Adapter<BadgesCategoryAdapter.ViewHolder>() {


    fun removeBadge(badgeId: String) {
        // first throws NoSuchElementException if no category holds badgeId. For example, removing
        // "a" from a category with [a, b] refreshes the row, and then removing "b" removes the
        // row.
        val elem = elements.first { e -> e.badges.map { it.id }.contains(badgeId) }
        elem.badges.removeAll { e -> e.id == badgeId }
        // The index is read before elements.remove, so notifyItemRemoved reports the category's
        // old position.
        val index = elements.indexOf(elem)
        if(elem.badges.isEmpty()) {
            elements.remove(elem)
            notifyItemRemoved(index)
        } else {
            notifyItemChanged(index)
        }
    }

    inner class ViewHolder(val badgeCategoryView: BadgeCategoryView) : RecyclerView.ViewHolder(badgeCategoryView)

    fun replaceItems(models: List<BadgeCategoryModel>) {
        val diff = DiffUtil.calculateDiff(CategoryDiffCallback(elements, models), true)
        elements.clear()
        elements.addAll(models)
        diff.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val categoryView = BadgeCategoryView(parent.context)
        // The listener is attached only once, when the view is created; recycled views keep it and
        // only receive new data through setUp.
        categoryView.setBadgeListener(onBadgeClickListener)
        return ViewHolder(categoryView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = elements[position]
        holder.badgeCategoryView.setUp(category)
    }

    override fun getItemCount(): Int {
        return elements.size
    }

}
