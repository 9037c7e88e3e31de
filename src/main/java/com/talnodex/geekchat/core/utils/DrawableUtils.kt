/*
 * Loads tab icons as drawables with fixed bounds, sized for use beside member and message counts.
 * Both public getters pass a drawable resource plus width and height dimension resources to one
 * private helper, which loads the drawable and sets its bounds to that size.
 */
package com.talnodex.geekchat.core.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import com.talnodex.geekchat.R
import kotlin.jvm.JvmStatic

object DrawableUtils {

    @JvmStatic
    fun getMembersCountDrawable(context: Context): Drawable? {
        // getDimension returns the dimension already converted to pixels for the current display,
        // as a Float.
        return getCompoundDrawable(
                context,
                R.drawable.ic_tab_people_selected,
                context.resources.getDimension(R.dimen.people_count_compound_drawable_width),
                context.resources.getDimension(R.dimen.people_count_compound_drawable_height)
        )
    }

    @JvmStatic
    fun getMessageCountDrawable(context: Context): Drawable? {
        return getCompoundDrawable(
                context,
                R.drawable.ic_tab_explore_selected,
                context.resources.getDimension(R.dimen.message_count_compound_drawable_width),
                context.resources.getDimension(R.dimen.message_count_compound_drawable_height)
        )
    }

    private fun getCompoundDrawable(context: Context, @DrawableRes resId: Int,
                                    width: Float, height: Float): Drawable? {
        val drawable = ContextCompat.getDrawable(context, resId)
        // toInt truncates, so a width of 23.6 px becomes 23; if getDrawable returns null, the
        // bounds step is skipped and null is returned.
        drawable?.setBounds(0, 0, width.toInt(), height.toInt())
        return drawable
    }
}
