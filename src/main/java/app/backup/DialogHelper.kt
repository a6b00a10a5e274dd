/*
 * Wraps the platform progress dialog and appcompat alert dialogs so screens can show progress,
 * yes/no, three-button, retry, skip and warning prompts from one context. Three fields hold the
 * dialogs: one progress dialog reused by every progress call, alertDialog for choice, message and
 * retry prompts, and warningDialog for warning prompts. Each show method builds a new dialog,
 * stores it in its field and shows it. Button handlers call the listener or callback first and
 * then the matching dismiss method. The dismiss methods and setOnWarningDismissListener read the
 * lateinit fields, so they need an earlier show of that kind.
 */
package app.backup

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ccp.comm.R

class DialogHelper(val context: Context) {
    /**
     * Built once with the helper and reused by every progress call, so a message or cancelable
     * setting applied earlier stays until a later call changes it.
     */
    var progressDialog: ProgressDialog = ProgressDialog(context)

    /**
     * Assigned by each choice, message or retry prompt and holds only the latest one, so an
     * earlier prompt can no longer be reached through it.
     */
    lateinit var alertDialog: AlertDialog
    lateinit var warningDialog: AlertDialog


    /**
     * While the dialog is already showing, the new message is dropped. The cancelable flag stays
     * as a previous call left it.
     */
    fun showProgress(message: String) {
        if (progressDialog.isShowing)
            return

        progressDialog.setMessage(message)
        progressDialog.show()
    }

    fun showProgressNotCancelable(message: String) {
        if (progressDialog.isShowing)
            return

        progressDialog.setMessage(message)
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    fun showProgressWithCancelable(cancelable: Boolean, message: String) {
        if (progressDialog.isShowing)
            return

        progressDialog.setMessage(message)
        progressDialog.setCancelable(cancelable)
        progressDialog.show()
    }

    /**
     * Yes/no prompt. A blank title leaves the title unset, and highlightNegative greys the
     * negative button's text. With a null listener the buttons only close the dialog.
     */
    fun showAlertDialog(
        message: String,
        listener: ThreeChoiceListener?,
        title: String = "",
        positiveButtonText: String = context.getString(R.string.yes),
        negativeButtonText: String = context.getString(R.string.no),
        highlightNegative: Boolean = false,
        extraFlag: Boolean = false
    ) {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveButtonText) { dialog, which ->
                listener?.onPositive()
                dismissAlertDialog()
            }
            .setNegativeButton(negativeButtonText) { dialog, which ->
                listener?.onNegative()
                dismissAlertDialog()
            }

        if (title.isNotEmpty())
            builder.setTitle(title)

        alertDialog = builder.create()
        alertDialog.show()

        // getButton is read only after show(), because the buttons are created when the dialog is
        // shown.
        if (highlightNegative) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.logout_dialog_button_gray))
        }
    }

    /**
     * Three buttons: positive and neutral as given, negative cancels. The cancel button is grey
     * on a light theme, as the highlighted negative of the dialog above.
     */
    fun showAlertDialog(
        message: String,
        listener: ThreeChoiceListener?,
        positiveText: String,
        neutralText: String,
        cancelable: Boolean,
        isDarkTheme: Boolean
    ) {
        alertDialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positiveText) { _, _ -> listener?.onPositive(); dismissAlertDialog() }
            .setNeutralButton(neutralText) { _, _ -> listener?.onNeutral(); dismissAlertDialog() }
            .setNegativeButton(context.getString(R.string.cancel)) { _, _ -> listener?.onNegative(); dismissAlertDialog() }
            .create()
        alertDialog.show()
        // With isDarkTheme false the Cancel button turns grey. On a dark theme it keeps the theme
        // colour.
        if (!isDarkTheme) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(context, R.color.logout_dialog_button_gray))
        }
    }

    /**
     * Stored in warningDialog rather than alertDialog, so it does not replace a choice prompt.
     * Only Yes runs the callback, and No just closes the dialog.
     */
    fun showWarningWithConfirm(message: String, title: String = "", positiveCallback: () -> Unit) {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                positiveCallback()
                dismissWarningDialog()
            }
            .setNegativeButton(context.getString(R.string.no)) { _, _ ->
                dismissWarningDialog()
            }

        warningDialog = builder.create()
        warningDialog.show()
    }

    fun showWarningDialog(message: String, title: String = "") {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setTitle(title)
            .setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                dismissWarningDialog()
            }

        warningDialog = builder.create()
        warningDialog.show()
    }

    fun showMessageDialog(
        message: String,
        listener: SingleChoiceListener?,
        title: String = "",
        buttonText: String = context.getString(R.string.yes)
    ) {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(buttonText) { _, _ ->
                listener?.onConfirm()
                dismissAlertDialog()
            }

        if (title.isNotEmpty())
            builder.setTitle(title)

        alertDialog = builder.create()
        alertDialog.show()
    }

    fun dismissProgressDialog() {
        if (progressDialog.isShowing)
            progressDialog.dismiss()
    }

    /**
     * Needs an earlier show that assigned alertDialog, or the lateinit read throws. It closes
     * whichever prompt was stored last.
     */
    fun dismissAlertDialog() {
        if (alertDialog.isShowing)
            alertDialog.dismiss()
    }

    fun dismissWarningDialog() {
        if (warningDialog.isShowing)
            warningDialog.dismiss()
    }

    /**
     * Attaches to the warning dialog stored at this moment. A later warning show replaces it, so
     * the listener must be set again after each one.
     */
    fun setOnWarningDismissListener(callBack:()-> Unit)
    {
        warningDialog.setOnDismissListener {
            callBack()
        }
    }


    /**
     * Retry reports onNegative and Skip reports onPositive, so a listener treats onNegative as
     * retry and onPositive as skip.
     */
    fun showRetryOrSkipDialog(message: String, listener: TwoChoiceListener) {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.retry)) { _, _ ->
                listener.onNegative()
                dismissAlertDialog()
            }
            .setNegativeButton(context.getString(R.string.skip)) { _, _ ->
                listener.onPositive()
                dismissAlertDialog()
            }

        alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Not cancelable, so back or an outside tap leaves it open, and only the Retry button closes
     * it.
     */
    fun showRetryDialog(
        message: String,
        positiveCallback: () -> Unit,
    ) {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.retry)) { _, _ ->
                positiveCallback()
                dismissAlertDialog()
            }
            .setCancelable(false)

        alertDialog = builder.create()
        alertDialog.show()
    }

    /** A short message at the bottom of the activity that this helper was made with. */
    fun showSnackbar(message: String) {
        // The context must be an Activity, or the cast throws. The bar attaches to its content
        // view.
        val root = (context as android.app.Activity).findViewById<android.view.View>(android.R.id.content)
        com.google.android.material.snackbar.Snackbar.make(root, message, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
    }

    /**
     * Confirm prompt stored in warningDialog. The skip-restore button runs the callback, and
     * Cancel only closes the dialog.
     */
    fun showWarningWithSkip(message: String, positiveCallback: () -> Unit) {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.skip_restore)) { _, _ ->
                positiveCallback()
                dismissWarningDialog()
            }
            .setNegativeButton(context.getString(R.string.cancel)) { _, _ ->
                dismissWarningDialog()
            }

        warningDialog = builder.create()
        warningDialog.show()
    }

    /**
     * Listener for both showAlertDialog versions. The two-button version never calls onNeutral.
     */
    interface ThreeChoiceListener {
        fun onPositive()
        fun onNeutral()
        fun onNegative()
    }

    interface TwoChoiceListener {
        fun onPositive()
        fun onNegative()
    }

    interface SingleChoiceListener {
        fun onConfirm()
    }
}
