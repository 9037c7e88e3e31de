/*
 * Contract for receiving a direct message from the API model.
 */
package com.talnodex.geekchat.core.ui.profile

import com.talnodex.geekchat.core.rest.model.ResponseDirectMessage

interface UserProfileListener {
    fun onMessageReceived(message: ResponseDirectMessage)
}
