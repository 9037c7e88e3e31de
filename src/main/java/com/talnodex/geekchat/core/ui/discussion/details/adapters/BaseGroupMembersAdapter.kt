/*
 * Binds group members into a grid: getView asks getItemViewType for each position and fills a
 * recycled or newly inflated cell either as the add button or as a member with avatar, name and
 * role badge. Subclasses supply getItem, the position-to-type mapping and the member click action,
 * while add-button clicks go to the GroupMembersAdapterInterface. showMembers replaces the backing
 * list in place and triggers a redraw.
 */
package com.talnodex.geekchat.core.ui.discussion.details.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.posting.interfaces.group.GroupMembersAdapterInterface
import com.talnodex.geekchat.core.ui.posting.models.GroupMemberModel
import com.talnodex.geekchat.core.utils.ImageHelper
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Base adapter for a group's members grid. Items of type ITEM_TYPE_ADD_BUTTON show an "Add" button
 * that lets the user add members to the group.
 */
abstract class BaseGroupMembersAdapter(val context: Context,
                                       val membersList: MutableList<GroupMemberModel>, val groupMembersAdapterInterface: GroupMembersAdapterInterface) : BaseAdapter() {

    companion object {
        /**
         * Values expected from getItemViewType. BaseAdapter's default returns 0, so unless a
         * subclass overrides it every cell renders as the add button.
         */
        const val ITEM_TYPE_ADD_BUTTON = 0
        const val ITEM_TYPE_MEMBER = 1
    }

    abstract override fun getItem(position: Int): GroupMemberModel

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so an item's id changes whenever the list above it changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        // Any view type other than these two constants throws IllegalArgumentException.
        when (getItemViewType(position)) {
            ITEM_TYPE_ADD_BUTTON -> {
                holder = createAddButtonTypeViewHolder(convertView, parent)
                // Listeners are set again on every bind because a recycled cell would otherwise
                // keep the handler of the item it showed before.
                holder.container.setOnClickListener { groupMembersAdapterInterface.onAddButtonClick() }
                ImageHelper.setDrawablePlaceholder(context, R.drawable.add_users, holder.avatar)
                holder.description.setText(R.string.talkchain_posting_add_button_label)
            }
            ITEM_TYPE_MEMBER -> {
                val item = getItem(position)
                holder = createUserViewHolder(convertView, parent)
                holder.container.setOnClickListener { onMemberClick(item) }
                ImageHelper.displayImageThumb(item.id, holder.avatar)
                holder.description.setText(item.displayUsername)
                setupMemberBadge(holder.badge, item.memberType)
            }
            else -> throw IllegalArgumentException()
        }

        return holder.view
    }

    private fun setupMemberBadge(badge: ImageView, memberType: GroupMemberModel.GroupMemberType?) {
        // The badge is visible only for MOD and OWNER. MOD gets the deputy icon and returns early;
        // every other type, null included, falls through to the owner icon, which is seen only
        // when visible. Example: OWNER shows the owner icon, while a plain member or null hides
        // the badge.
        badge.visibility = if (memberType === GroupMemberModel.GroupMemberType.MOD || memberType === GroupMemberModel.GroupMemberType.OWNER) View.VISIBLE else View.GONE
        if (memberType != null) {
            when (memberType) {
                GroupMemberModel.GroupMemberType.MOD -> {
                    badge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.talkchain_icon_deputy))
                    return
                }
            }
        }
        badge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.talkchain_icon_owner))
    }

    fun showMembers(addedMembers: List<GroupMemberModel>) {
        // Clears and refills the same list object passed to the constructor, so anyone holding
        // that list sees the new contents.
        membersList.clear()
        membersList.addAll(addedMembers)
        notifyDataSetChanged()
    }

    protected abstract fun onMemberClick(member: GroupMemberModel)

    private fun createUserViewHolder(convertView: View?, parent: ViewGroup): ViewHolder {
        var holder: ViewHolder? = null
        // A null convertView means there is no cell to recycle, so a new one is inflated;
        // otherwise the holder that ViewHolder's init stored in the tag is reused.
        if (convertView == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_grid_group_member, parent, false)
            holder = ViewHolder(view)
        } else {
            holder = convertView.tag as ViewHolder
        }

        return holder
    }

    /**
     * Inflates the same layout as createUserViewHolder, so a recycled cell of either type fits
     * both.
     */
    private fun createAddButtonTypeViewHolder(convertView: View?, parent: ViewGroup): ViewHolder {
        var holder: ViewHolder? = null
        if (convertView == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_grid_group_member, parent, false)
            holder = ViewHolder(view)
        } else {
            holder = convertView.tag as ViewHolder
        }

        return holder
    }

    protected inner class ViewHolder(var view: View) {
        var avatar: SimpleDraweeView
        var description: TextView
        var container: LinearLayout
        var badge: ImageView

        init {
            avatar = view.findViewById(R.id.groupMemberGridItemAvatar)
            description = view.findViewById(R.id.groupMemberGridItemName)
            container = view.findViewById(R.id.groupMemberGridItemContainer)
            badge = view.findViewById(R.id.groupMemberGridItemBadge)
            // Storing the holder in the tag is what lets the create methods get it back from
            // convertView.
            view.setTag(this)
        }
    }
}
