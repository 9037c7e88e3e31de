/*
 * Reports whether any network known to the ConnectivityManager is in the CONNECTED state. On
 * Lollipop and later it looks up each Network one by one, and on older versions it reads the
 * all-network-info list.
 */
package com.talnodex.geekchat.core.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import kotlin.jvm.JvmStatic

object ConnectivityUtils {

    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (network in connectivityManager.allNetworks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                    return true
                }
            }
        } else {
            // filterNotNull drops null entries, so the loop can read state without null checks.
            val networkInfoList = connectivityManager.allNetworkInfo.filterNotNull()
            for (networkInfo in networkInfoList) {
                if (networkInfo.state == NetworkInfo.State.CONNECTED) return true
            }
        }
        // Also reached when no networks are listed at all.
        return false
    }
}
