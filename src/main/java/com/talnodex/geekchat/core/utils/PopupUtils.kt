/*
 * Shows short, centered toast messages with a custom styled label, and forces a PopupMenu to
 * display item icons. Both showPopup overloads end in the String version, which builds the label
 * view itself. setForceShowIcon works only through reflection on the menu's private popup helper
 * field.
 */
package com.talnodex.geekchat.core.utils

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.Gravity
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import com.talnodex.geekchat.R
import kotlin.jvm.JvmStatic

object PopupUtils {

    @JvmStatic
    fun showPopup(context: Context, textResId: Int) {
        val text = context.resources.getString(textResId)
        showPopup(context, text)
    }

    @JvmStatic
    fun showPopup(context: Context, text: String) {
        val resources = context.resources
        // Converts 10dp to pixels for the current density. For example, at density 2.0 this is
        // 20px, which gives 40px left and right and 20px top and bottom below.
        val padding =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
        val labelView = TextView(context)
        labelView.text = text
        labelView.gravity = Gravity.CENTER
        labelView.setBackgroundResource(R.drawable.bg_popup)
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        labelView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        labelView.setPadding(padding * 2, padding, padding * 2, padding)
        val toast = Toast(context)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = labelView
        toast.show()
    }

    // Enables menu item icons through the popup helper's hidden setter via reflection
    @JvmStatic
    fun setForceShowIcon(popupMenu: PopupMenu) {
        // Any Exception thrown while finding, opening or invoking the helper is caught and
        // ignored, so it never reaches the caller.
        try {
            val fields = popupMenu.javaClass.declaredFields
            for (field in fields) {
                // Each declared field is checked, and only the one named "mPopup" is used.
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field.get(popupMenu)
                    // The helper class is looked up by its runtime name so that getMethod can find
                    // a public setForceShowIcon(boolean) on it.
                    val classPopupHelper = Class.forName(menuPopupHelper.javaClass.name)
                    val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    setForceIcons.invoke(menuPopupHelper, true)
                }
            }
        } catch (e: Exception) {
        }

    }
}
