/*
 * Lists contacts with one checkbox each and keeps the checked state in the Contact objects
 * themselves, so the list passed in is both the data source and the selection store. Binding
 * copies isInvited into the checkbox, and the holder's listener writes user changes back.
 * getCheckedContacts reads the current selection, and removeInvitedContacts drops those entries
 * from the same list and redraws the rows.
 */
package com.talnodex.geekchat.core.ui.adapter

import android.support.text.emoji.widget.EmojiTextView
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.settings.models.Contact

class InviteAdapter(private val contactList: ArrayList<Contact>)
    : RecyclerView.Adapter<InviteAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_invite_contact, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = contactList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contactItem = contactList[position]
        holder.apply {
            // Setting isChecked here can fire the holder's change listener, which writes the value
            // back to the contact at the holder's position.
            checkBox.isChecked = contactItem.isInvited
            contactName.text = contactItem.fullName
        }
    }

    fun getCheckedContacts(): List<Contact> = contactList.filter { it.isInvited }

    fun removeInvitedContacts() {
        // This mutates the list given to the constructor, so the caller's list shrinks too;
        // notifyDataSetChanged rebinds every row because positions shift after removal.
        contactList.removeAll { it.isInvited }
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contactName: TextView = itemView.findViewById<EmojiTextView>(R.id.invite_contact_name)
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.invite_checkbox)
        val inviteFriendContainer: LinearLayout = itemView.findViewById(R.id.invite_friend_container)

        init {
            // A tap anywhere on the row toggles the box, so the change goes through the same
            // listener as a direct tap on the checkbox.
            inviteFriendContainer.setOnClickListener { checkBox.toggle() }
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                val position = adapterPosition
                // adapterPosition is NO_POSITION while the holder is not bound to a current
                // position; the size check keeps a stale position from indexing past the list
                // after removals.
                if (position != RecyclerView.NO_POSITION && position < itemCount) {
                    contactList[position].isInvited = isChecked
                }
            }
        }
    }

}
