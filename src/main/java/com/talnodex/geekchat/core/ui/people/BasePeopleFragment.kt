/*
 * Base for fragments that list users: each loaded page is appended to the adapter, and load errors
 * become one of two dialogs shown by the host activity.
 */
package com.talnodex.geekchat.core.ui.people

import android.content.Context
import com.talnodex.geekchat.core.rest.NoInternetException
import com.talnodex.geekchat.core.rest.model.ResponseUser
import com.talnodex.geekchat.core.rest.model.ResponseUsers
import com.talnodex.geekchat.core.ui.UPBaseListFragment

abstract class BasePeopleFragment : UPBaseListFragment<ResponseUser, ResponseUsers>() {
    protected var onShowSingleDialogListener: OnShowSingleDialogListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The safe cast gives null when the host does not implement the listener, and errors then
        // show no dialog.
        onShowSingleDialogListener = activity as? OnShowSingleDialogListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity after detaching.
        onShowSingleDialogListener = null
    }

    override fun handleResponse(fromPage: String?, data: List<ResponseUser>) {
        adapter.addAll(data)
    }

    override fun handleError(error: Throwable) {
        if (error is NoInternetException) {
            onShowSingleDialogListener?.showNoInternetDialog()
        } else {
            onShowSingleDialogListener?.showUnidentifiedErrorDialog()
        }
    }

    interface OnShowSingleDialogListener {
        fun showNoInternetDialog()
        fun showUnidentifiedErrorDialog()
    }
}
