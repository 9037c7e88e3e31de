/*
 * Sends a text message through the default SmsManager after asking for the SEND_SMS permission,
 * and does nothing if the permission is not granted. The message is split into parts and sent as
 * one multipart message with a sent-status intent for each part. Devices without a phone radio are
 * not sent anything; they get a dialog offering a store search for an SMS app instead.
 */
package com.talnodex.geekchat.core.utils

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telephony.SmsManager
import android.telephony.TelephonyManager
import com.talnodex.geekchat.R
import rx.functions.Action1

object SmsSender {

    private const val SENT = "SMS_SENT"
    private const val DELIVERED = "SMS_DELIVERED"
    private const val GOOGLE_PLAY_SEARCH_SMS_URL = "https://play.google.com/store/search?q=SMS"

    /**
     * Fetched once when the object is first used, then reused for every send.
     */
    private val smsManager: SmsManager = SmsManager.getDefault()

    fun sendSimpleSms(phoneNumber: String, message: String, activity: Activity) {
        PermissionUtils.requestNonCriticalPermissions(activity, arrayOf(Manifest.permission.SEND_SMS), Action1 {
            if (it) {
                // A single sent PendingIntent and a single delivered PendingIntent are created
                // here, and each is reused for every part below.
                val sentPI = PendingIntent.getBroadcast(activity, 0, Intent(SENT), 0)

                val deliveredPI = PendingIntent.getBroadcast(activity, 0, Intent(DELIVERED), 0)

                val parts = smsManager.divideMessage(message)

                val sentPIs = ArrayList<PendingIntent>()
                val deliveredPIs = ArrayList<PendingIntent>()
                // The intent lists line up with the parts list, so a 3-part message gets three
                // references to sentPI.
                for (i in parts.indices) {
                    sentPIs.add(sentPI)
                    deliveredPIs.add(deliveredPI)
                }

                val telephonyManager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // PHONE_TYPE_NONE means the device has no telephony radio, so the send is skipped
                // in favour of the dialog.
                if (telephonyManager.phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                    showSMSFeatureUnsupportedDialog(activity)
                } else {
                    smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentPIs, null)
                }
            }
        }, activity.getString(R.string.please_grant_sms_permissions))
    }

    private fun showSMSFeatureUnsupportedDialog(context: Context) {
        context.showAlertDialog(R.string.talkchain_warning_title, R.string.device_does_not_support_sms, R.string.search_for_sms_app_button_label,
                {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_SEARCH_SMS_URL)))
                }, R.string.talkchain_button_cancel)
    }
}
