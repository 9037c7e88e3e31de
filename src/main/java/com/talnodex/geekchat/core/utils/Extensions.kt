/*
 * Extension helpers for views and contexts: dp-to-pixel conversion, an after-text-change callback,
 * click throttling, and a single call that builds and shows a themed alert dialog with optional
 * title and buttons.
 */
package com.talnodex.geekchat.core.utils

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.talnodex.geekchat.R
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

fun Context.dpToPx(dp: Int): Int {
    // Multiplies by the screen density and truncates, so at density 1.5, 10 dp gives 15 px and 3
    // dp gives 4.5, which becomes 4.
    val px = (dp * resources.displayMetrics.density).toInt()
    return px
}

// EditText Text changed extension
fun EditText.afterTextChanged(changedText: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // s is nullable, and toString on a null value yields the text "null".
            changedText(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    })
}

// throttleOnClick
fun View.halfSecondThrottleOnClick(action: () -> Unit) {
    // throttleFirst passes the first click in each 500 ms window and drops the rest, so a rapid
    // double tap runs action once.
    RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe({action.invoke()})
}

// AlertDialog theme and shower with one purpose
fun Context.showAlertDialog(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes positiveActionTextRes: Int = R.string.talkchain_button_ok,
        positiveAction: () -> Unit,
        @StringRes negativeActionTextRes: Int = R.string.cancel,
        negativeAction: (() -> Unit)? = null,
        cancelable: Boolean = true
) : AlertDialog {
    val alertDialogBuilder = AlertDialog.Builder(this, R.style.TalkChainUP_DialogStyle)
    // A title resource of 0 means no title is set.
    if (titleRes != 0) alertDialogBuilder.setTitle(titleRes)

    // negativeAction button
    if (negativeActionTextRes != 0)
        // A negative text resource of 0 leaves out this button; otherwise the optional action runs
        // first, then the dialog is cancelled.
        alertDialogBuilder.setNegativeButton(
                negativeActionTextRes,
                {di, _ ->
                    negativeAction?.invoke()
                    di.cancel()})

    // show() builds and displays the dialog, so the returned dialog is already visible.
    // A positiveActionTextRes of 0 leaves out the positive button.
    if (positiveActionTextRes != 0)
        alertDialogBuilder.setPositiveButton(positiveActionTextRes, {dialog, _ -> positiveAction.invoke();dialog.cancel()})
    // cancelable controls whether the back key can dismiss the dialog.
    val dialog = alertDialogBuilder.setMessage(messageRes)
            .setCancelable(cancelable)
            .show()
    return dialog
}
