/*
 * Custom layout that shows one badge category as a title above a RecyclerView of badges. The
 * constructor inflates the layout and attaches an empty BadgesAdapter. setUp then fills the title
 * and list from a BadgeCategoryModel, and setBadgeListener hands taps on to the adapter's
 * listener.
 */
package com.talnodex.geekchat.core.ui.settings.badges.views

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.settings.badges.adapters.BadgesAdapter
import com.talnodex.geekchat.core.ui.settings.badges.interfaces.OnBadgeClickListener
import com.talnodex.geekchat.core.ui.settings.badges.models.BadgeCategoryModel

class BadgeCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var categoryTextView : TextView
    private lateinit var badgesRecyclerView : RecyclerView
    private lateinit var badgesAdapter : BadgesAdapter
    /**
     * Assigned only by setUp, so reading it before the first setUp call throws, because it is
     * lateinit.
     */
    lateinit var viewModel : BadgeCategoryModel

    init {
        // Takes the parent's full width and only as much height as its content needs.
        this.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.badge_category_view, this)
        categoryTextView = findViewById(R.id.badge_category_title)

        badgesRecyclerView = findViewById(R.id.badge_category_recycler_view)

        // Starts empty so the list has an adapter before any data arrives; setUp later replaces
        // its items.
        badgesAdapter = BadgesAdapter(ArrayList())
        badgesRecyclerView.adapter = badgesAdapter
    }

    fun setUp(badgeCategoryModel: BadgeCategoryModel) {
        viewModel = badgeCategoryModel
        categoryTextView.text = viewModel.category
        badgesAdapter.replaceItems(viewModel.badges)
    }

    fun setBadgeListener(listener: OnBadgeClickListener){
        badgesAdapter.onBadgeClickListener = listener
    }
}
