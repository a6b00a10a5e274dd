/*
 * Shows backup entries in a RecyclerView and keeps a single selection among them. Entries arrive
 * through addBackups, and each bind fills one row with the device name, a locale-formatted size
 * and date, and a selection overlay. A click runs selectBackup, which stores the choice on the
 * BackupInfo objects themselves, so getSelectedBackup reads it back by scanning the list for that
 * flag.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import com.ccp.comm.R
import com.selmetro.signalmessenger.backup.model.BackupInfo
import java.util.Locale

class AvailableBackupListAdapter(private val context: Context) :
    RecyclerView.Adapter<AvailableBackupListAdapter.BackupViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var backups: MutableList<BackupInfo> = ArrayList()
    companion object {
        private const val TAG = "AvailableBackupListAdap"
    }

    override fun getItemCount(): Int {
        return backups.size
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each entry twice.
     */
    fun addBackups(availableBackupList: List<BackupInfo>) {
        backups.addAll(availableBackupList)
        notifyDataSetChanged()
    }

    fun clearBackups() {
        backups.clear()
    }

    /**
     * Returns the first entry whose flag is set, or null when nothing is flagged or the list is
     * empty.
     */
    fun getSelectedBackup(): BackupInfo? {
        for (backupInfo in backups) {
            if(backupInfo.selected) {
                return backupInfo
            }
        }
        return null
    }

    override fun onBindViewHolder(
        holder: BackupViewHolder,
        position: Int
    ) {
        val item = backups[position]
        holder.deviceName.text = item.deviceName
        val totalBackupSize = item.totalBackupSize
        holder.totalBackupSize.text = context.getString(
            R.string.total_backup_size,
            DataHelper.formatFileSize(totalBackupSize, Locale.getDefault())
        )
        val lastBackupTime = item.lastBackupTime
        holder.lastBackupTime.text = context.getString(
            R.string.last_backup_time_placeholder,
            DataHelper.formatDate(lastBackupTime, locale = Locale.getDefault())
        )
        // Each bind reassigns the listener, so a recycled row always selects the entry from its
        // latest bind.
        holder.itemView.setOnClickListener { v -> onBackupClicked(item, v) }
        // The overlay follows the flag, so it only changes on screen after a notify rebinds the
        // row.
        holder.selectionForeground.visibility = if(item.selected) View.VISIBLE else View.GONE

    }

    private fun onBackupClicked(backupInfo: BackupInfo, v: View) {
        selectBackup(backupInfo)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BackupViewHolder {
        val itemLayout = inflater.inflate(R.layout.available_backup_item_layout, parent, false)
        return BackupViewHolder(itemLayout)
    }

    /**
     * Flags the given entry and unflags every other entry not equal to it. With A, B and C where B
     * was selected, selecting C leaves only C flagged. A full notify redraws all overlays, since
     * two rows change at once.
     */
    fun selectBackup(backupInfo: BackupInfo) {
        backupInfo.selected = true
        val size = backups.size
        for (index in 0..<size) {
            val backupInfo1 = backups[index]
            if(backupInfo1 != backupInfo) {
                backupInfo1.selected = false
            }
        }
        notifyDataSetChanged()
    }


    class BackupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val deviceName: TextView = itemView.findViewById(R.id.deviceName) as TextView
        val totalBackupSize: TextView = itemView.findViewById(R.id.totalBackupSize) as TextView
        val lastBackupTime: TextView = itemView.findViewById(R.id.lastBackupTime) as TextView
        val deviceIcon: ImageView = itemView.findViewById(R.id.deviceIcon) as ImageView
        val selectionForeground: RelativeLayout =
            itemView.findViewById(R.id.selectionForeground) as RelativeLayout
    }
}
