package com.talnodex.geekchat.core.ui.settings.models

/**
 * A phone contact offered for an invite. id is the contacts provider's contact id; emails and
 * phone numbers are read only when the contact is invited. isInvited is the row's checked state.
 */
class Contact {
    var id: Long = 0
    var fullName: String? = null
    var emails: List<String> = emptyList()
    var phoneNumbers: List<String> = emptyList()
    var isInvited: Boolean = false
}
