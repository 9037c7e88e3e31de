/*
 * A styled submit button that shows whether it is available only through its background drawable.
 * setSubmitState never changes isEnabled or clickability, so a click listener still fires in
 * either state.
 */
package com.talnodex.geekchat.core.ui.posting.views

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet
import android.view.Gravity
import com.talnodex.geekchat.R

class GroupSubmitView : AppCompatButton {

    companion object {
        /**
         * Used with the textSize setter, which reads the value as scaled pixels (sp).
         */
        private const val buttonTextSize = 20f
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        setSubmitState(false)
        // The initial background is the regular purple one, replacing the one set by setSubmitState(false)
        setBackgroundResource(R.drawable.bg_button_purple)
        setTextColor(Color.WHITE)
        text = context.getString(R.string.posting_activity_submit_button_text)
        gravity = Gravity.CENTER
        textSize = buttonTextSize
    }

    /**
     * True picks bg_button_purple and false picks purple_button_with_round_corners. The parameter
     * name shadows View.isEnabled, but only the background changes.
     */
    fun setSubmitState(isEnabled: Boolean) {
        val backgroundDrawable = if (isEnabled) R.drawable.bg_button_purple else R.drawable.purple_button_with_round_corners
        setBackgroundResource(backgroundDrawable)
    }

}
