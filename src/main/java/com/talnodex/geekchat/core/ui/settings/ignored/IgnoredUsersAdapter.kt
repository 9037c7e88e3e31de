/*
 * Binds a list of users to rows that show an avatar and a name, and turns taps into callbacks. The
 * adapter stores the ArrayList it is given as-is and changes it in place. It has three update
 * paths: a full replace guarded by an id comparison, an append that notifies only the new range,
 * and a single-item removal. Click handlers are throttled to half a second, and each looks up its
 * row when the tap happens.
 */
package com.talnodex.geekchat.core.ui.settings.ignored

import android.support.text.emoji.widget.EmojiTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.utils.halfSecondThrottleOnClick
import com.talnodex.geekchat.core.utils.ImageHelper
import com.talnodex.geekchat.core.viewmodel.models.VMUser
import com.facebook.drawee.view.SimpleDraweeView

class IgnoredUsersAdapter(val ignoredUsers: ArrayList<VMUser>,
                          val onUserAvatarClickListener: ((VMUser) -> Unit)? = null,
                          val onStopIgnoreClickListener: ((VMUser, Int) -> Unit)? = null,
                          val onUserNameClickListener: ((VMUser) -> Unit)? = null) : RecyclerView.Adapter<IgnoredUsersAdapter.IgnoredUserViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IgnoredUserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ignored_user_item, parent, false)

        return IgnoredUserViewHolder(view)
    }

    /**
     * Compares the two lists as sets of ids, so a reordering, duplicate ids or changed fields on
     * the same ids leave the list untouched. For example, [a,b] against [b,a] does nothing, while
     * [a] against [a,b] replaces everything.
     */
    fun replaceAll(usersToReplace: List<VMUser>) {
        val currentIds = ignoredUsers.map { it.id }.toSet()
        val newIds = usersToReplace.map { it.id }.toSet()
        if (currentIds != newIds) {
            ignoredUsers.clear()
            ignoredUsers.addAll(usersToReplace)
            notifyDataSetChanged()
        }
    }

    fun addAll(usersToAdd: List<VMUser>) {
        // The start position is read before appending. With 20 rows and 10 new users, rows 20 to
        // 29 are reported as inserted, and an empty list reports zero rows.
        val positionStart = ignoredUsers.size
        ignoredUsers.addAll(usersToAdd)
        notifyItemRangeInserted(positionStart, usersToAdd.size)
    }

    override fun getItemCount() = ignoredUsers.size

    override fun onBindViewHolder(ignoredUserViewHolder: IgnoredUserViewHolder, position: Int) {
        val iUser = ignoredUsers[position]

        ImageHelper.displayImageThumb(iUser.id, ignoredUserViewHolder.avatar)
        // capitalize() changes only the first character of the name.
        ignoredUserViewHolder.ignoredUserName.text = iUser.username.capitalize()
    }

    /**
     * The first equal item is removed and its own current row is notified. If no equal item is
     * left, nothing changes.
     */
    fun remove(vmUser: VMUser, position: Int) {
        val index = ignoredUsers.indexOf(vmUser)
        if (index != -1) {
            ignoredUsers.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Declared inner so the click handlers can read the adapter's list and listeners.
     */
    inner class IgnoredUserViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val avatar: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.ignoredUserAvatar)
        val ignoredUserName: TextView = view.findViewById<EmojiTextView>(R.id.ignoredUserName)
        private val stopIgnoreButton: ImageView = view.findViewById(R.id.stopIgnoreUser)


        /**
         * Listeners are set once, when the holder is created. Holders are recycled, so each
         * handler reads adapterPosition when the tap happens.
         */
        init {
            avatar.halfSecondThrottleOnClick {
                val adapterPosition = adapterPosition
                // NO_POSITION is skipped, and so is any position at or past itemCount after the
                // list has shrunk. For example, a tap at position 5 on a 5-row list calls nothing.
                if (adapterPosition < itemCount && adapterPosition != RecyclerView.NO_POSITION) {
                    onUserAvatarClickListener?.invoke(ignoredUsers[adapterPosition])
                }
            }

            stopIgnoreButton.halfSecondThrottleOnClick {
                val adapterPosition = adapterPosition
                if (adapterPosition < itemCount && adapterPosition != RecyclerView.NO_POSITION) {
                    // The position is passed along with the user to the listener.
                    onStopIgnoreClickListener?.invoke(ignoredUsers[adapterPosition], adapterPosition)
                }
            }

            // A tap on the row outside the avatar and the button reaches the listener named for
            // user-name clicks.
            view.halfSecondThrottleOnClick {
                val adapterPosition = adapterPosition
                if (adapterPosition < itemCount && adapterPosition != RecyclerView.NO_POSITION) {
                    onUserNameClickListener?.invoke(ignoredUsers[adapterPosition])
                }
            }
        }
    }
}
