/*
 * Java-callable string helpers that capitalize text and parse HTML into styled text.
 */
package com.talnodex.geekchat.core.utils

import android.os.Build
import android.text.Html
import android.text.Spanned
import kotlin.jvm.JvmStatic

object StringUtils {

    @JvmStatic
    fun capitalizeFirstLetter(text: String): String {
        return text.capitalize()

    }

    @JvmStatic
    fun fromHtml(html: String): Spanned {
        // Below API 24 only the one-argument form exists. On newer versions, FROM_HTML_MODE_LEGACY
        // keeps the same parsing.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Html.fromHtml(html)
        } else {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        }
    }
}
