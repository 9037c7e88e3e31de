/*
 * Wraps a Facebook app events logger bound to one activity and forwards plain event names to it.
 */
package com.talnodex.geekchat.core.utils.logs

import android.app.Activity
import com.facebook.appevents.AppEventsLogger

class UPEventLogger(activity: Activity) {

    val facebookEventLogger: AppEventsLogger = AppEventsLogger.newLogger(activity)

    fun logEvent(event: String) {
        facebookEventLogger.logEvent(event)
    }
}
