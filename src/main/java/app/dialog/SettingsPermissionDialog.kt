/*
 * Asks the user to open this app's page in the system settings, with Settings and Not now buttons.
 * Settings closes the dialog and opens the app details screen, for a result when a request code
 * was given. Not now and cancellation run the optional callback, and Settings does not.
 */
package app.dialog

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ccp.comm.R
import androidx.annotation.StringRes

/**
 * The dialog which deep links the user to the app settings.
 * Also has not now option for canceling the dialog.
 */
class SettingsPermissionDialog(val activity: AppCompatActivity,
                               @StringRes messageText: Int,
                               val requestCode: Int? = null,
                               private val callback: (() -> Unit)? = null) {
    private val dialog: AlertDialog

    init {
        val myDialog = MaterialAlertDialogBuilder(activity, 0)
        myDialog.setMessage(myDialog.context.getString(messageText))
        myDialog.setPositiveButton(myDialog.context.getString(R.string.settings)) { dialog, _ ->
            handleSettings(dialog)
        }
        myDialog.setNegativeButton(myDialog.context.getString(R.string.not_now)) { dialog, which ->
            handleNotNow(dialog)
        }
        myDialog.setOnCancelListener {
            handleCancel(it)
        }
        // With cancelling turned off, back presses and touches outside the dialog are ignored, so
        // the cancel listener runs only when the dialog is cancelled from code.
        myDialog.setCancelable(false)
        dialog = myDialog.create()

    }

    private fun handleSettings(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
        openAppSettings()
    }

    private fun handleNotNow(dialogInterface: DialogInterface) {
        callback?.invoke()
        dialogInterface.dismiss()
    }

    private fun handleCancel(dialogInterface: DialogInterface) {
        callback?.invoke()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

    fun openAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Builds a package: URI for this app so that the settings screen opens on its details
        // page.
        intent.data =
            Uri.fromParts("package", activity.applicationContext.packageName, null)
        // When a request code is given, the activity receives it in onActivityResult after the
        // user comes back.
        if (null == requestCode) {
            activity.startActivity(intent)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    fun isDialogShowing(): Boolean {
        return dialog.isShowing
    }

    fun showDialog() {
        if (activity.isFinishing) return
        dialog.show()
    }
}
