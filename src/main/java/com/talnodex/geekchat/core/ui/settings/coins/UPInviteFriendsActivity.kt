/*
 * Lists device contacts that have not been invited yet, lets the user check some, and on submit
 * invites each one by email through the API and by SMS, then raises the user's coin balance.
 * onCreate fills the adapter from listContacts and fetches the user's swags to find the "coin"
 * entry, keeping its id and quantity. The submit flow needs those two fields to be set first. For
 * each checked contact, the email addresses and phone numbers are read from the contacts provider
 * into the Contact before sending. InviteManager keeps the invited ids so that listContacts leaves
 * them out next time.
 */
package com.talnodex.geekchat.core.ui.settings.coins

import android.Manifest
import android.os.Bundle
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.InviteManager
import com.talnodex.geekchat.core.ui.UPBaseActivity
import com.talnodex.geekchat.core.ui.adapter.InviteAdapter
import com.talnodex.geekchat.core.ui.settings.models.Contact
import com.talnodex.geekchat.core.utils.ConnectivityUtils
import com.talnodex.geekchat.core.utils.DialogFactory
import com.talnodex.geekchat.core.utils.PermissionUtils
import com.talnodex.geekchat.core.utils.SmsSender
import com.talnodex.geekchat.core.utils.showAlertDialog
import kotlinx.android.synthetic.main.activity_invite_friends.*

class UPInviteFriendsActivity : UPBaseActivity() {

    private lateinit var inviteManager: InviteManager
    private lateinit var inviteAdapter: InviteAdapter
    // Set only when the swag request in onCreate succeeds; inviteSelectedContacts reads it for the
    // balance update, so the response must have arrived before a submit reaches that call.
    private lateinit var userCoinsSwagId: String
    // Stays -1 until the swag response supplies the real coin quantity.
    private var userBalance: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before listContacts is read below, because its getter calls
        // inviteManager.isContactInvited.
        inviteManager = InviteManager(appPreferences)

        val contactsList = listContacts
        inviteAdapter = InviteAdapter(contactsList)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = inviteAdapter

        submitButton.setOnClickListener { inviteSelectedContacts() }

        showLoader()
        apiService.getUsersSwags(appPreferences.mainUserId)
                .doAfterTerminate { hideLoader() }
                .subscribe({
                    // Takes the first swag whose sku is "coin" and keeps its quantity as the
                    // current balance and its id for the later update.
                    val swag = it.filter { it.swag.sku == "coin" }.first()
                    userBalance = swag.quantity
                    userCoinsSwagId = swag.id
                }, {
                    logger.e(TAG, it)
                    // The dialog's button callback closes the activity, so a failed balance fetch
                    // leaves the screen.
                    showAlertDialog(R.string.talkchain_geeking_label,
                            R.string.talkchain_warning_msg_unidentified_server_error,
                            R.string.talkchain_button_ok,
                            { finish() })
                })
    }

    private fun inviteSelectedContacts() {
        // The callback gets whether SEND_SMS was granted; if it was refused, nothing is sent or
        // recorded.
        PermissionUtils.requestNonCriticalPermissions(this, arrayOf(Manifest.permission.SEND_SMS), {
            if (!it) {
                return@requestNonCriticalPermissions
            }

            val checkedContacts = inviteAdapter.getCheckedContacts()

            if (checkedContacts.isNotEmpty()) {
                if (!ConnectivityUtils.isConnected(this)) {
                    DialogFactory.getErrorDialog(this, R.string.no_internet_connection_on_request).show()
                } else {
                    var invitedContactsCount = 0
                    for (selectedContact in checkedContacts) {
                        // Each contact gets an email request for every address it has and an SMS
                        // for every phone number it has; a contact with neither sends nothing.
                        inviteContactViaEmail(selectedContact)
                        inviteContactViaSMS(selectedContact)

                        // The id is recorded before canInviteContact is checked, so the count only
                        // grows for contacts where the manager still allows an invite after this
                        // one was added.
                        inviteManager.addInvitedContactId(selectedContact.id)
                        if (inviteManager.canInviteContact()) {
                            invitedContactsCount++
                        }
                    }

                    // Interactions are logged only when at least one contact was counted.
                    if (invitedContactsCount != 0) {
                        realmManager.addInviteInteraction(invitedContactsCount)
                    }

                    inviteAdapter.removeInvitedContacts()
                    // The new balance is the fetched quantity plus the counted invites, for
                    // example 10 coins and 3 counted contacts gives 13. On success the activity
                    // closes.
                    apiService.updateUsersSwag(appPreferences.mainUserId, userCoinsSwagId, userBalance + invitedContactsCount)
                            .subscribe({ finish() }, {
                                // The error dialog is shown only while the activity is still live,
                                // since the response can arrive after the screen is gone.
                                if (isLive) {
                                    DialogFactory.getErrorDialog(this, R.string.failed_to_invite_friends_err_msg).show()
                                }
                            })
                }
            } else {
                DialogFactory.getErrorDialog(this, R.string.no_friend_checked_to_invite_err_msg).show()
            }
        }, getString(R.string.please_grant_sms_permissions))
    }

    fun inviteContactViaEmail(contact: Contact) {
        // Reads every email row for this contact, with the id passed as a bound selection
        // argument.
        val emailCur = contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", arrayOf(contact.id.toString()), null)

        val emailList = arrayListOf<String>()
        emailCur?.let {
            while (emailCur.moveToNext()) {

                val email = emailCur.getString(
                        emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                emailList.add(email)
            }
            emailCur.close()
        }

        contact.emails = emailList

        sendEmail(contact)
    }

    fun inviteContactViaSMS(contact: Contact) {
        // The selection is built by adding the numeric contact id to the string, so no selection
        // arguments are passed.
        val phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contact.id, null, null)

        val phoneNumbers = arrayListOf<String>()
        phones?.let {
            while (phones.moveToNext()) {
                val phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                phoneNumbers.add(phoneNumber)
            }

            phones.close()
        }

        contact.phoneNumbers = phoneNumbers

        sendSMS(contact)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_invite_friends
    }

    private fun sendEmail(contact: Contact) {
        // When a contact has no email address, no API request is made.
        if (contact.emails.isNotEmpty()) {
            val nameEmailPairs = arrayListOf<Pair<String?, String>>()
            for (email in contact.emails) {
                val nameEmailPair = Pair(contact.fullName, email)
                nameEmailPairs.add(nameEmailPair)
            }

            // A failed invite request is only logged, and the batch loop does not learn about it.
            apiService.sendInvites(nameEmailPairs).subscribe({}, { logger.e(TAG, it) })
        }
    }

    private fun sendSMS(contact: Contact) {
        // The SMS permission is checked again for each contact, and every number gets the same
        // message built from the community's name and download URL.
        if (!contact.phoneNumbers.isNullOrEmpty()) {
            PermissionUtils.requestNonCriticalPermissions(this, arrayOf(Manifest.permission.SEND_SMS), {
                if (!it) {
                    return@requestNonCriticalPermissions
                }

                val community = appPreferences.community
                for (phone in contact.phoneNumbers) {
                    val defMessage = getString(R.string.talkchain_share_email_sms_default, community.name, community.downloadUrl)
                    SmsSender.sendSimpleSms(phone, defMessage, this)
                }
            }, getString(R.string.please_grant_sms_permissions))
        }
    }

    // Named contacts that have not been invited yet
    private val listContacts: ArrayList<Contact>
        get() {
            val list = arrayListOf<Contact>()
            val cr = contentResolver
            // The projection puts _ID at index 0 and DISPLAY_NAME at index 1, which getString(0)
            // and getString(1) rely on. Rows come back sorted by name in ascending order.
            val cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME), null, null,
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC")
            cur?.let {
                while (cur.moveToNext()) {
                    val contactId = java.lang.Long.parseLong(cur.getString(0))
                    if (!inviteManager.isContactInvited(contactId)) {
                        val contact = Contact()
                        contact.id = java.lang.Long.parseLong(cur.getString(0))
                        contact.fullName = cur.getString(1)

                        // Contacts with a null or empty display name are dropped, even if they
                        // have not been invited.
                        if (!contact.fullName.isNullOrEmpty()) {
                            list.add(contact)
                        }
                    }
                }
            }
            // The cursor is closed after the loop, and the safe call skips this when the query
            // returned null.
            cur?.close()
            return list
        }
}
