/*
 * Shows an alert dialog that lists backups and reports the one the user picks to a
 * BackupRestoreListener. show() must run first: buildDialog inflates the layout and fills the
 * lateinit view fields, and only after that can loadBackups or showBackups attach an
 * AvailableBackupListAdapter and reveal the list. Pressing the restore button asks that adapter
 * for its selection, hands it to the listener and closes the dialog, or shows a toast when nothing
 * is chosen.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.showShortToast
import app.ui.adapter.AvailableBackupListAdapter
import com.ccp.comm.R
import com.selmetro.signalmessenger.backup.model.BackupInfo

class BackupRestoreDialog(var context: Context, val listener: BackupRestoreListener) {
    private lateinit var dialog: AlertDialog
    private lateinit var progressBar: ProgressBar
    private lateinit var restorePointHeader: TextView
    private lateinit var restoreButton: Button
    private lateinit var divider: View
    private lateinit var availableBackupList: RecyclerView
    private lateinit var adapter: AvailableBackupListAdapter

    /**
     * Receives the single backup chosen when the restore button is pressed while a selection
     * exists.
     */
    interface BackupRestoreListener {
        fun onRestore(backupInfo: BackupInfo)
    }

    fun loadBackups() {
        val backupInfoList = ArrayList<BackupInfo>();
        backupInfoList.add(BackupInfo("a", "a", "Device a", 1234, 1234))

        showBackups(backupInfoList);
    }

    /**
     * Throws UninitializedPropertyAccessException if called before show(), because dialog is
     * lateinit and only buildDialog assigns it.
     */
    fun dismissDialog() {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }

    private fun buildDialog() {
        val builder = AlertDialog.Builder(context)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.available_backup_dialog_layout, null, false)
        builder.setView(dialogView)

        progressBar = dialogView.findViewById(R.id.progressBar)
        restorePointHeader = dialogView.findViewById(R.id.restorePointHeader)
        restoreButton = dialogView.findViewById(R.id.restoreButton)
        availableBackupList = dialogView.findViewById(R.id.availableBackupList)
        divider = dialogView.findViewById(R.id.divider)

        dialog = builder.create()

        restoreButton.setOnClickListener { view -> onRestoreClick(view) }
    }

    private fun onRestoreClick(v: View) {
        restoreSelectedBackup()
    }

    private fun restoreSelectedBackup() {

        // The let block ends with a Unit-returning call, so the elvis branch runs only when
        // getSelectedBackup returns null, never after a successful restore.
        adapter.getSelectedBackup()?.let { selected ->
            listener.onRestore(selected)
            dismissDialog()
        } ?: showShortToast(context, context.getString(R.string.choose_restore_point_message))
    }

    fun showBackups(backupInfoList: List<BackupInfo>) {
        // A new adapter on every call drops any earlier list and selection, so a later showBackups
        // starts with nothing selected.
        adapter = AvailableBackupListAdapter(context)
        availableBackupList.layoutManager = LinearLayoutManager(context)
        availableBackupList.adapter = adapter

        adapter.addBackups(backupInfoList)

        // Once data is in, the list, header, divider and button are revealed and the progress bar
        // is removed from layout.
        availableBackupList.visibility = View.VISIBLE
        restorePointHeader.visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
        restoreButton.visibility = View.VISIBLE
        progressBar.visibility = View.GONE

    }

    fun show() {
        buildDialog()
        dialog.show()
    }
}
