/*
 * Binds a list of full group models to rows, each showing the name, the time since the last
 * message and a thumbnail loaded by group id. The adapter keeps the list it was given and changes
 * it in place, so replaceItems and the click handlers always see the same list. A tap on a row's
 * container looks up the holder's current position and passes that group to the listener given at
 * construction.
 */
package com.talnodex.geekchat.core.ui.profile.discussions

import android.support.text.emoji.widget.EmojiTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.rest.model.ResponseFullGroup
import com.talnodex.geekchat.core.utils.DateUtils
import com.talnodex.geekchat.core.utils.ImageHelper
import com.facebook.drawee.view.SimpleDraweeView

class UserDiscussionsAdapter(val discussions: ArrayList<ResponseFullGroup>,
                             val onUserDiscussionClickListener: OnUserDiscussionClickListener)
    : RecyclerView.Adapter<UserDiscussionsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return discussions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.user_discussion_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = discussions[position]
        holder.discussionName.text = item.name
        holder.discussionTime.text = DateUtils.timeDiffBetweenNow(item.lastMessageDate)
        ImageHelper.displayGroupImageThumb(item.id, holder.discussionImage)
    }

    fun replaceItems(list: List<ResponseFullGroup>) {
        // The list is refilled in place because the field is a val also read by click handlers.
        // notifyDataSetChanged rebinds every row, since no finer change set is computed.
        discussions.clear()
        discussions.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * Inner so the click handler can read the adapter's list and listener.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val discussionImage: SimpleDraweeView = view.findViewById(R.id.discussion_image) as SimpleDraweeView
        val discussionName: TextView = view.findViewById(R.id.discussion_name) as EmojiTextView
        val discussionTime: TextView = view.findViewById(R.id.discussion_time) as TextView
        val discussionContainer: LinearLayout = view.findViewById(R.id.user_discussion_container) as LinearLayout

        init {
            discussionContainer.setOnClickListener{ v ->
                val position = adapterPosition
                // adapterPosition is NO_POSITION while the row is being removed or laid out again.
                // The size check skips stale taps, e.g. position 4 after the list shrank to 3
                // items.
                if (position != RecyclerView.NO_POSITION && position < discussions.size) {
                    onUserDiscussionClickListener.onUserDiscussionClick(discussions[position])
                }
            }
        }
    }
}
