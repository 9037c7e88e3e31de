/*
 * The post composer view inflates view_create_post, then keeps a character counter and the submit
 * button's look in step with the text field. Each text change is first passed to the presenter,
 * then the counter and button are refreshed. A click calls createPost only when the text is not
 * blank. Every presenter call is null-safe, so changes made before setPresenter are dropped and
 * not replayed.
 */
package com.talnodex.geekchat.core.ui.posting.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.talnodex.geekchat.R
import com.talnodex.geekchat.core.ui.posting.interfaces.post.PostPresenter
import com.talnodex.geekchat.core.ui.posting.interfaces.post.PostViewInterface
import com.talnodex.geekchat.core.utils.MultilineDoneEditText
import com.talnodex.geekchat.core.utils.afterTextChanged

class PostView : RelativeLayout, PostViewInterface {

    /**
     * Stays null until setPresenter is called, and any presenter call made before then does
     * nothing.
     */
    private var postPresenter: PostPresenter? = null
    private lateinit var postText: MultilineDoneEditText
    private lateinit var submitButton: Button
    private lateinit var textCharCounter: TextView

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.view_create_post, this)
        postText = findViewById(R.id.postEditText)
        submitButton = findViewById(R.id.postSubmitButton)
        textCharCounter = findViewById(R.id.postCharCounter)
        // The blank check keeps a click from creating a post even when the button is still
        // clickable.
        submitButton.setOnClickListener { if (!postText.text.isNullOrBlank()) postPresenter?.createPost() }
        postText.setLines(6)
        postText.afterTextChanged { postTextChanged(it) }
        // Refreshing here shows a count of 0 and the unavailable button style before any typing
        // happens.
        updateCounterText()
        updateButtonState()
    }

    private fun postTextChanged(changedText: String) {
        postPresenter?.onPostTextChanged(changedText)
        updateCounterText()
        updateButtonState()
    }

    override fun setPostText(charSequence: String?) {
        postText.setText(charSequence)
    }

    fun setPresenter(presenter: PostPresenter?) {
        postPresenter = presenter
    }

    private fun updateCounterText() {
        val postText = findViewById<MultilineDoneEditText>(R.id.postEditText)
        val counterText = context.getString(R.string.posting_post_chars_counter, postText.text.length)
        // With 123 characters the count has 3 digits, so bold starts at index 3 + 1 = 4 and runs
        // to the end of the string. This assumes the resource puts the count first, followed by
        // one separator character.
        val formattedText = SpannableString(counterText)
        // Bold everything after the character count and the following separator
        formattedText.setSpan(StyleSpan(Typeface.BOLD),
                postText.text.length.toString().length + 1,
                formattedText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textCharCounter.text = formattedText
    }

    private fun updateButtonState() {
        // Blank means empty or whitespace only, so text made only of spaces keeps the button
        // unavailable.
        val isButtonEnabled = !postText.text.isBlank()
        submitButton.setBackgroundResource(if (isButtonEnabled) R.drawable.bg_button_purple else R.drawable.bg_button_purple_light_round_corners)
        // Only clickability and the background change here. isEnabled stays true.
        submitButton.isClickable = isButtonEnabled
    }
}
