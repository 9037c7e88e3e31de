/*
 * Compound like control that inflates a heart icon and a count label and exposes its liked state
 * through Checkable. The count lives only in the label's text and is parsed back when needed.
 * Checking the view swaps the icon to the filled heart and disables the view, while unchecking
 * restores the outline and enables it again. like() raises the shown count by one, pulses the view
 * and then checks it.
 */
package com.talnodex.geekchat.core.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.widget.PulseViewAnimator
import com.talnodex.geekchat.core.utils.logs.L

class LikeView : LinearLayout, Checkable {

    companion object {
        private val TAG = LikeView::class.java.simpleName
    }

    private var mLiked: Boolean = false
    private var mLikeCount: TextView
    private var mLikeIcon: ImageView

    constructor(context: Context) : super(context) {}

    /**
     * Kotlin runs this block after the super call of every constructor, so all three constructors
     * get the inflated layout and both child views.
     */
    init {
        LinearLayout.inflate(context, R.layout.view_like, this)

        mLikeCount = findViewById(R.id.likeCount)
        mLikeIcon = findViewById(R.id.likeIcon)

        isClickable = true
        isChecked = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun setUp(totalLikes: Int, isUserLiked: Boolean) {
        setTotalLikes(totalLikes)
        isChecked = isUserLiked
    }

    /**
     * The count is read back from the label text, so a failed parse is logged and yields 0; like()
     * would then show 1.
     */
    fun getTotalLikes(): Int {
        return try {
            Integer.parseInt(mLikeCount.text.toString())
        } catch (e: Exception) {
            L.e(TAG, e)
            0
        }
    }

    fun setTotalLikes(totalLikes: Int) {
        mLikeCount.text = totalLikes.toString()
    }

    override fun isChecked(): Boolean {
        return mLiked
    }

    override fun setChecked(checked: Boolean) {
        mLiked = checked

        if (mLiked) {
            mLikeIcon.setImageResource(R.drawable.ic_heart_filled)
        } else {
            mLikeIcon.setImageResource(R.drawable.ic_heart_outline)
        }

        isEnabled = !mLiked
    }

    fun like() {
        isEnabled = false

        setTotalLikes(getTotalLikes() + 1)
        PulseViewAnimator.animate(this)
        // Checking last re-derives enabled from the liked state, which leaves the view disabled.
        isChecked = true
    }

    override fun toggle() {
        isChecked = !mLiked
    }
}
