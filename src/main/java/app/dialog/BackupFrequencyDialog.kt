/*
 * Shows a backup frequency picker with two choices and reports the choice to a FrequencyListener
 * as 1 for daily or -1 for never. Each call to showDialog inflates the layout into a new dialog,
 * preselects a radio button from the stored backup settings, and shows it. Choosing an option
 * calls the listener and then closes the dialog. Cancel only closes it and does not call the
 * listener.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.backup3.PreferenceStore
import com.ccp.comm.R

class BackupFrequencyDialog(
          var context: Context, val listener: FrequencyListener) {

    interface FrequencyListener {
        fun onFrequencySelected(backupFrequency: Int)
    }

    private lateinit var dialog: AlertDialog
    private lateinit var header: TextView
    private lateinit var divider: View
    private lateinit var neverOption: RadioButton
    private lateinit var dailyOption: RadioButton
    private val helper: PreferenceStore by lazy {
        PreferenceStore(context)
    }

    /**
     * This reads the lateinit dialog, so it must only run after showDialog has built it at least
     * once; before that, Kotlin throws on the uninitialized property.
     */
    fun dismissDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }

    private fun buildDialog() {
        val myDialog = AlertDialog.Builder(context)
        val dialogView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.backup_frequency_dialog_layout, null, false)
        myDialog.setView(dialogView)
            .setNegativeButton(context.getString(R.string.cancel)) { _,_ ->
                handleCancel()
            }
        header = dialogView.findViewById(R.id.header)
        neverOption = dialogView.findViewById(R.id.neverOption)
        dailyOption = dialogView.findViewById(R.id.dailyOption)
        divider = dialogView.findViewById(R.id.divider)
        dialog = myDialog.create()
        // For example, no stored settings checks daily, and a stored frequency of -1 checks never.
        // A frequency of 1 checks daily, and any other value, such as 7, leaves both buttons
        // unchecked.
        val setting = helper.backupTestSettings
        // 1 stands for daily, -1 for never
        if (null == setting) {
            dailyOption.isChecked = true
        } else if (-1 != setting.backupFrequency) {
            if (1 == setting.backupFrequency) {
                dailyOption.isChecked = true
            }
        } else {
            neverOption.isChecked = true
        }
        
        dailyOption.setOnClickListener {
            handleDailySelected()
        }

        neverOption.setOnClickListener { 
            handleNeverSelected()
        }
    }
    
    fun showDialog() {
        buildDialog()
        dialog.show()
    }

    private fun handleCancel() {
        dismissDialog()
    }

    private fun handleDailySelected() {
        listener.onFrequencySelected(1)
        dismissDialog()
    }

    private fun handleNeverSelected() {
        listener.onFrequencySelected(-1)
        dismissDialog()
    }
    
}
