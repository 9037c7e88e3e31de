/*
 * Adapts TextWatcher so that, on every text change, a listener receives the full current text as a
 * String together with the EditText it came from; the before and after callbacks do nothing.
 */
package com.talnodex.geekchat.core.ui.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class TextWatcherAdapter(private val view: EditText,
                         private val listener: TextWatcherListener) : TextWatcher {

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        listener.onTextChanged(view, s.toString())
    }

    interface TextWatcherListener {
        fun onTextChanged(view: EditText, text: String)
    }
}
