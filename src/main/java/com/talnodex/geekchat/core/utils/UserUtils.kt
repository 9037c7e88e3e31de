/*
 * Holds user identity helpers: device id lookup, guest username generation and checks against the
 * main user stored in AppPreferences.
 */
package com.talnodex.geekchat.core.utils

import android.content.Context
import android.provider.Settings
import com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel
import java.util.UUID
import kotlin.jvm.JvmStatic

object UserUtils {
    const val AFTY_DEFAULT_PASSWORD = "password"
    const val GUEST_USERNAME_PREFIX = "guest_"

    @JvmStatic
    fun getDeviceID(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @JvmStatic
    fun generateGuestUsername(): String {
        //Generate a Unique username using
        //the UUID generator
        val uuid = UUID.randomUUID().toString()
        //remove the dashes
        //and append the "guest_" prefix
        var guestUsername = GUEST_USERNAME_PREFIX + uuid.replace("-", "")
        //Make sure the username is less than 30 characters
        guestUsername = guestUsername.substring(0, 29)

        return guestUsername
    }

    @JvmStatic
    fun isMainUser(appPreferences: AppPreferences, userId: String) = appPreferences.mainUserId == userId

    @JvmStatic
    fun isUserGroup(groupId: String?): Boolean {
        // Reads the singleton AppPreferences rather than a passed-in instance, and group ids match
        // ignoring case.
        val groupList = AppPreferences.getInstance().mainUser.groups

        if (groupList != null && groupId != null) {
            return groupList.filter { groupId.equals(it.id,true)}.isNotEmpty()
        }

        return false
    }

    @JvmStatic
    fun isBadgeChanged(appPreferences: AppPreferences, selectedBadge: UserBadgeModel?): Boolean {
        val savedBadge = appPreferences.userBadge

        // Changed when a badge is picked and differs by id from the saved one, or when none is
        // picked but one was saved; both null counts as unchanged.
        return if (selectedBadge != null) {
            savedBadge == null || savedBadge.id != selectedBadge.id
        } else {
            savedBadge != null
        }
    }

    @JvmStatic
    fun isGuest(appPreferences: AppPreferences): Boolean {
        val mainUserName = appPreferences.mainUser?.username

        // A missing or empty username counts as non-guest, and the prefix check is case-sensitive.
        return if (mainUserName.isNullOrEmpty()) {
            false
        } else {
            mainUserName!!.startsWith(GUEST_USERNAME_PREFIX)
        }
    }
}
