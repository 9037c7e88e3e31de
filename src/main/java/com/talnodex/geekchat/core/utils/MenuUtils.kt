/*
 * Shows numeric badges on menu items whose action view is a counter layout. setMenuItemCounterView
 * installs that layout and forwards its clicks to the activity. The count setters then find the
 * badge TextView by id inside it, so the layout must be installed first and must contain the
 * matching id.
 */
package com.talnodex.geekchat.core.utils

import android.app.Activity
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.talnodex.geekchat.R
import kotlin.jvm.JvmStatic

object MenuUtils {

    @JvmStatic
    fun setNotificationCount(menuItem: MenuItem, notificationCount: Int) {
        setMenuItemCount(menuItem, notificationCount, R.id.talkchain_notification_count)
    }

    @JvmStatic
    fun setFiltersCount(menuItem: MenuItem, count: Int) {
        setMenuItemCount(menuItem, count, R.id.filters_count)
    }


    private fun setMenuItemCount(item: MenuItem, count: Int, @IdRes countFieldId: Int) {
        val view = item.actionView.findViewById<TextView>(countFieldId)

        // A count of zero or below hides the badge instead of showing a number.
        if (count > 0) {
            view.visibility = View.VISIBLE
            view.text = AppUtils.getUnreadCount(count)
        } else {
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    fun setMenuItemCounterView(activity: Activity, menuItem: MenuItem, @LayoutRes layoutId: Int) {
        menuItem.setActionView(layoutId)
        menuItem.actionView.setOnClickListener { activity.onMenuItemSelected(0, menuItem) }
    }
}
