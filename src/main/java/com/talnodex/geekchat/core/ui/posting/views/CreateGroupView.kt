/*
 * Adds a full-width submit button below the content of the base group form, and sends its clicks
 * to the base presenter's submit handler. The presenter changes how the button looks through
 * setSubmitButtonState. That call only swaps the button's background and leaves it clickable.
 */
package com.talnodex.geekchat.core.ui.posting.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talnodex.geekchat.core.utils.dpToPx

class CreateGroupView: BaseGroupView {

    /**
     * Created in init(), so reading it before init() has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var groupSubmitView: GroupSubmitView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs:AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr)

    override fun init() {
        // The base setup runs first, and the button is added to viewContainer afterwards.
        super.init()
        groupSubmitView = GroupSubmitView(context);
        // The button fills the container width and is 50 dp tall, with 16 dp margins at the sides
        // and bottom and 10 dp at the top.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.dpToPx(50))
        layoutParams.leftMargin = context.dpToPx(16)
        layoutParams.topMargin = context.dpToPx(10)
        layoutParams.rightMargin = context.dpToPx(16)
        layoutParams.bottomMargin = context.dpToPx(16)
        groupSubmitView.layoutParams = layoutParams
        viewContainer.addView(groupSubmitView)
        groupSubmitView.setOnClickListener { baseGroupPresenter.onSubmitButtonClick() }
    }

    override fun setSubmitButtonState(isAvailable: Boolean) {
        groupSubmitView.setSubmitState(isAvailable)
    }


}
