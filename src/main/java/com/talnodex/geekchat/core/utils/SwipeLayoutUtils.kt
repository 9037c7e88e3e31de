/*
 * Null-tolerant helpers that drive a SwipeRefreshLayout's refresh spinner and colours.
 */
package com.talnodex.geekchat.core.utils

import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import kotlin.jvm.JvmStatic

object SwipeLayoutUtils {
    @JvmStatic
    fun setRefreshing(swipeLayout: SwipeRefreshLayout?, show: Boolean) {
        swipeLayout?.let {
            // Only showing forces the layout visible; hiding leaves visibility as it is.
            if (show) swipeLayout.visibility = View.VISIBLE
            // Posted so the change runs later on the view's UI thread message queue.
            swipeLayout.post { swipeLayout.isRefreshing = show }
        }
    }

    @JvmStatic
    fun setColors(swipeLayout: SwipeRefreshLayout?) {
        swipeLayout?.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)
    }
}
