/*
 * Shows discussion search results in a RecyclerView, backed by the caller's ArrayList, which the
 * adapter changes in place. Each row binds a group thumbnail, the capitalized title and the time
 * since the last message. clearItems and addElement change the list and then notify the
 * RecyclerView so that it rebinds. A click on a row is resolved to the item at the holder's
 * current position and passed to onItemClickListener.
 */
package com.talnodex.geekchat.core.ui.explore.search.adapters

import android.support.text.emoji.widget.EmojiTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.utils.DateUtils
import com.talnodex.geekchat.core.utils.ImageHelper
import com.talnodex.geekchat.core.viewmodel.models.VMFullGroup
import com.facebook.drawee.view.SimpleDraweeView

/**
 * discussions is the very list the caller passed, so changes made here are seen by the caller, and
 * any change made outside must be followed by a notify call.
 */
class SearchDiscussionsAdapter(private val discussions: ArrayList<VMFullGroup>,
                               var onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SearchDiscussionsAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onDiscussionClick(discussion: VMFullGroup)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_discussions_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val discussion = discussions[position]
        ImageHelper.displayGroupImageThumb(discussion.id, holder.discussionImage)
        // capitalize upper-cases only the first character, so "kotlin tips" shows as "Kotlin
        // tips".
        holder.discussionName.text = discussion.title.capitalize()
        holder.discussionLastMessageTime.text = DateUtils.timeDiffBetweenNow(discussion.lastMessageDate)
    }

    override fun getItemCount(): Int {
        return discussions.size
    }

    /**
     * Every row goes away, so the whole data set is reported as changed rather than single
     * removals.
     */
    fun clearItems() {
        discussions.clear()
        notifyDataSetChanged()
    }

    fun addElement(discussion: VMFullGroup) {
        // The index is read before add, so it equals the new item's position: with 3 items the new
        // one lands at 3 and notifyItemInserted(3) animates only that row.
        val index = discussions.size
        discussions.add(discussion)
        notifyItemInserted(index)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val discussionImage: SimpleDraweeView
        val discussionName: TextView
        val discussionLastMessageTime: TextView

        init {
            discussionImage = itemView.findViewById(R.id.search_discussion_image) as SimpleDraweeView
            // The view with this id must be an EmojiTextView or the cast throws; it is then held
            // as a plain TextView.
            discussionName = itemView.findViewById(R.id.search_discussion_name) as EmojiTextView
            discussionLastMessageTime = itemView.findViewById(R.id.search_discussion_last_message_time) as TextView
            itemView.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION while a row is pending layout or removal, and the
                // size check covers a click that arrives after the list was emptied.
                if (position != RecyclerView.NO_POSITION && position < discussions.size) {
                    onItemClickListener.onDiscussionClick(discussions.get(position))
                }
            }
        }
    }
}
