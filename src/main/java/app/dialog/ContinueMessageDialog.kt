package app.dialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ccp.comm.R
import androidx.annotation.StringRes

/**
 * The dialog for firing ok button click one-time callback.
 * Used in cases where just a message has to displayed to the user, and
 * an ok click action can be performed
 */
class ContinueMessageDialog(val activity: AppCompatActivity,
                            @StringRes messageText: Int,
                            private val continueCallback: () -> Unit) {
    private val dialog: AlertDialog

    /**
     * Only an OK button is added, so the callback fires only when OK is clicked.
     */
    init {
        val myDialog = MaterialAlertDialogBuilder(activity, 0)
        myDialog.setMessage(myDialog.context.getString(messageText))
        myDialog.setPositiveButton(myDialog.context.getString(R.string.ok)) { dialog, _ ->
            handleOkClicked(dialog)
        }
        myDialog.setCancelable(false)
        dialog = myDialog.create()
    }

    /**
     * Dismissing first lets the callback open another dialog or finish the activity.
     */
    private fun handleOkClicked(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
        continueCallback()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

    fun isDialogShowing(): Boolean {
        return dialog.isShowing
    }

    fun showDialog() {
        // When the activity is finishing, nothing is shown and the callback never fires.
        if (activity.isFinishing) return
        dialog.show()
    }
}
