/*
 * Wraps a non-cancelable Material alert dialog with a single continue button. Tapping that button
 * dismisses the dialog and then invokes the supplied callback. The show call does nothing while
 * the activity is finishing.
 */
package dialog

import android.app.Activity
import android.content.DialogInterface

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.ccp.comm.R

class ConfirmDialog
constructor(
    val activity: Activity,
    messageText: String,
    private val callback: ContinueCallback,
) {

    // The message is set once here at construction, so it stays fixed for the life of this
    // wrapper.
    private val dialog = MaterialAlertDialogBuilder(activity, 0).apply {
        setMessage(messageText)
        setPositiveButton(context.getString(R.string.continue_label), ::onContinueClick)
        setCancelable(false)
    }.create()

    fun onContinueClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        callback.onContinue()
    }

    fun isShowing() = dialog.isShowing

    fun show() {
        if (!activity.isFinishing) dialog.show() else return
    }

    fun dismiss() {
        dialog.dismiss()
    }

    interface ContinueCallback {
        fun onContinue()
    }
}
