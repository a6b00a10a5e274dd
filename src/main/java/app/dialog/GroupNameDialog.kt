/*
 * Asks for a group name in a custom-layout dialog and hands it to listener when Create is tapped.
 * Names longer than 50 characters get a toast, and the dialog stays open for editing. Each
 * showDialog call builds a new dialog.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.backup.showShortToast
import com.ccp.comm.R

class GroupNameDialog(var context: Context) {
    interface GroupNameListener{
        fun onNameEntered(name: String)
    }
    /**
     * Must be assigned before Create is tapped, or onCreateClicked throws an
     * uninitialized-property error.
     */
    lateinit var listener: GroupNameListener
    private lateinit var dialog: AlertDialog

    private fun createDialog() {
        val builder = AlertDialog.Builder(context)
        val dialogView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.group_chat_name_dialog,
            null,
            false
        )
        builder.setView(dialogView)
        val cancel = dialogView.findViewById<TextView>(R.id.cancelCreateGroupButton)
        val create = dialogView.findViewById<TextView>(R.id.createGroupButton)
        val groupName = dialogView.findViewById<TextView>(R.id.groupNameField)
        cancel.setOnClickListener { dismissDialog() }
        create.setOnClickListener { onCreateClicked(groupName) }
        dialog = builder.create()
    }

    /**
     * Only the length is checked: 51 characters shows the toast and keeps the dialog open, while
     * an empty name of length 0 is passed on.
     */
    private fun onCreateClicked(groupName: TextView) {
        val name = groupName.text.toString()
        // Group names are limited to 50 characters
        if(name.length > 50) {
            context.showShortToast(context.getString(R.string.max_group_name_length_msg))
        } else {
            listener.onNameEntered(name)
            dismissDialog()
        }
    }

    /**
     * Guard so that dismissing a dialog that is already hidden does nothing.
     */
    private fun dismissDialog() {
        if(dialog.isShowing) {
            dialog.dismiss()
        }
    }

    fun showDialog() {
        createDialog()
        dialog.show()
    }

}
