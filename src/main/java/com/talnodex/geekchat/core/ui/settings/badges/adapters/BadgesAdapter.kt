/*
 * Shows a list of VMSwag badges in a RecyclerView, one badge_item layout per entry. replaceItems
 * works out a DiffUtil diff from the old contents to the new list, copies the new items into the
 * backing list, and then sends the diff's updates to the adapter. Taps on a badge image go to
 * onBadgeClickListener, which must be assigned before the first tap because it is lateinit.
 */
package com.talnodex.geekchat.core.ui.settings.badges.adapters

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.settings.badges.SwagDiffCallback
import com.talnodex.geekchat.core.ui.settings.badges.interfaces.OnBadgeClickListener
import com.talnodex.geekchat.core.utils.ImageHelper
import com.talnodex.geekchat.core.viewmodel.models.VMSwag
import com.facebook.drawee.view.SimpleDraweeView

class BadgesAdapter(val badges: ArrayList<VMSwag>) : RecyclerView.Adapter<BadgesAdapter.ViewHolder>() {

    /**
     * Reading this before it is set throws UninitializedPropertyAccessException, so callers set it
     * right after building the adapter.
     */
    lateinit var onBadgeClickListener: OnBadgeClickListener

    fun replaceItems(badges: List<VMSwag>) {
        // The diff must be computed while this.badges still holds the old items, which is why it
        // runs before clear; true turns on move detection.
        val diff = DiffUtil.calculateDiff(SwagDiffCallback(this.badges, badges), true)
        this.badges.clear()
        this.badges.addAll(badges)
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return badges.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.badge_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemBadge = badges[position]
        // Hidden badges still count in getItemCount but take no space, because their container is
        // set to GONE.
        if (itemBadge.isShown) {
            holder.badgeContainer.visibility = View.VISIBLE
            ImageHelper.displayBadgeFull(itemBadge.sku, holder.badgeView)
        } else {
            holder.badgeContainer.visibility = View.GONE
        }
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val badgeView: SimpleDraweeView = view.findViewById(R.id.badge_view)
        val badgeContainer: LinearLayout = view.findViewById(R.id.badge_container)

        init {
            badgeView.setOnClickListener {
                val position = this.adapterPosition
                // adapterPosition is NO_POSITION while a layout update is pending, and the size
                // check also rejects a tap on a row already removed from badges.
                if (position != RecyclerView.NO_POSITION && position < this@BadgesAdapter.itemCount) {
                    onBadgeClickListener.onBadgeClick(badges[position])
                }
            }
        }
    }
}
