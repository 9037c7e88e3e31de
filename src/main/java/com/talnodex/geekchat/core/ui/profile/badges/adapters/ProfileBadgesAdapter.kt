/*
 * Shows a mutable list of badges in a RecyclerView, with one ProfileBadgeView per item, and edits
 * in place the same list the caller passed in. Each holder looks up its badge by adapter position
 * at click time, so clicks act on the list as it is now. Binding compares badge ids so a reused
 * view only refreshes its checked state.
 */
package com.talnodex.geekchat.core.ui.profile.badges.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.talnodex.geekchat.core.ui.profile.badges.interfaces.OnBadgeItemClickListener
import com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel
import com.talnodex.geekchat.core.ui.profile.badges.views.ProfileBadgeView

class ProfileBadgesAdapter(val badges: ArrayList<UserBadgeModel>,
                           val onBadgeClickListener: OnBadgeItemClickListener,
                           val onBadgeLongClickListener: ((view: View, item: UserBadgeModel) -> Unit)?) :
        RecyclerView.Adapter<ProfileBadgesAdapter.ViewHolder>() {

    inner class ViewHolder(val badgeView: ProfileBadgeView) : RecyclerView.ViewHolder(badgeView) {

        init {
            // getOrNull ignores clicks when adapterPosition is NO_POSITION (-1) or past the end of
            // the list.
            badgeView.setOnClickListener { badges.getOrNull(adapterPosition)?.let { badge -> onBadgeClickListener.onBadgeClick(badge) } }
            badgeView.setOnLongClickListener {
                badges.getOrNull(adapterPosition)?.let { badge -> onBadgeLongClickListener?.invoke(it, badge) }
                // The long press counts as handled only when a long-click callback was supplied.
                onBadgeLongClickListener != null
            }
        }
    }

    fun replaceElements(elements: List<UserBadgeModel>) {
        badges.clear()
        badges.addAll(elements)
        notifyDataSetChanged()
    }

    fun removeBadge(badge: UserBadgeModel) {
        val index = badges.indexOf(badge)
        if (index != -1 && index < badges.size) {
            badges.remove(badge)
            notifyItemRemoved(index)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ProfileBadgeView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val newBadge = badges[position]
        val oldBadge = holder.badgeView.badge

        // The same id means this view already shows the badge, so only the checked state updates.
        // A fresh view has a null badge and gets a full setData.
        if (oldBadge?.id == newBadge.id) {
            holder.badgeView.setCheckedState(newBadge.isChecked)
        } else {
            holder.badgeView.setData(badges[position])
        }
    }

    override fun getItemCount(): Int {
        return badges.size
    }
}
