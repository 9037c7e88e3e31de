/*
 * Kotlin String helpers for capitalizing and bolding text, exposed to Java under the
 * StringExtensionsKt class name.
 */
@file:JvmName("StringExtensionsKt")

package com.talnodex.geekchat.core.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan

/**
 * Blank strings, including whitespace-only ones, come back unchanged. Otherwise the first
 * character is upper-cased with the default locale, so "hello" becomes "Hello".
 */
fun String.capitalizeFirstLetter() = if (isBlank()) {
    this
} else StringBuilder().apply {
    append(substring(0, 1).toUpperCase())
    append(substring(1))
}.toString()


fun String.applyBoldSpan(start: Int, end: Int): SpannableString {
    val spannableСontent = SpannableString(this)
    spannableСontent.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableСontent
}

/**
 * Applies the same bold span but returns an editable builder. start and end must lie within the
 * string, with start not past end, or setSpan throws.
 */
fun String.applyAnotherSpan(start: Int, end: Int): SpannableStringBuilder {
    val spannableStringBuilder = SpannableStringBuilder(this)
    spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableStringBuilder
}
