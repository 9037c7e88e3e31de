/*
 * Checks username, email and password input against length and format rules.
 */
package com.talnodex.geekchat.core.utils

import android.util.Patterns
import kotlin.jvm.JvmStatic

object ValidatorUtils {

    @JvmStatic
    fun isUsernameValid(username: CharSequence?): Boolean {
        // Bounds are inclusive: usernames of 3 to 30 characters pass, and null fails.
        return (username != null && username.length >= 3 && username.length <= 30)
    }

    @JvmStatic
    fun isEmailValid(email: CharSequence): Boolean {
        return !email.isBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    @JvmStatic
    fun isPasswordValid(password: CharSequence?): Boolean {
        // Passwords of 4 to 25 characters inclusive pass.
        return (password != null && password.length >= 4 && password.length <= 25)
    }

}
