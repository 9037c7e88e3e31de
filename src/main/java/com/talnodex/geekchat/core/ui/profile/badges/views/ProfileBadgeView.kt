/*
 * Shows one user badge as a clickable layout and inflates its own child views on construction.
 * setData keeps the model, loads the badge image by its sku and shows or hides the selection
 * marker from the model's checked flag. setCheckedState writes the flag back into that same model
 * before updating the marker, so it does nothing until setData has run.
 */
package com.talnodex.geekchat.core.ui.profile.badges.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.profile.badges.models.UserBadgeModel
import com.talnodex.geekchat.core.utils.ImageHelper
import com.facebook.drawee.view.SimpleDraweeView

class ProfileBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    var badge: UserBadgeModel? = null

    init {
        View.inflate(context, R.layout.profile_badge_view, this)
        isClickable = true
    }

    fun setData(userBadgeModel: UserBadgeModel) {
        badge = userBadgeModel

        val sku = userBadgeModel.sku
        val badgeImage = findViewById(R.id.profile_badge_image) as SimpleDraweeView
        ImageHelper.displayBadgeFull(sku, badgeImage)
        updateSelectedState(userBadgeModel.isChecked)
    }

    fun setCheckedState(value: Boolean) {
        if (badge != null) {
            badge!!.isChecked = value
            updateSelectedState(value)
        }
    }

    private fun updateSelectedState(value: Boolean) {
        val selectedIcon = findViewById(R.id.profile_badge_selected) as ImageView
        // GONE rather than INVISIBLE, so an unchecked badge's marker takes no room in the layout.
        selectedIcon.visibility = if (value) View.VISIBLE else View.GONE
    }
}
