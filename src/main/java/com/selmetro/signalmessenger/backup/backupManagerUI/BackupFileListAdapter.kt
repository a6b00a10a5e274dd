/*
 * Shows backup file records in a RecyclerView, one row per FileInfo with its name, path, parent
 * and formatted size. The owner replaces the whole list through setBackupList. A tap on a row's
 * delete icon is passed to the FileActionListener given to the constructor, so the owning screen
 * decides what deleting means.
 */
package com.selmetro.signalmessenger.backup.backupManagerUI

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup5.FileInfo
import app.backup.DataHelper
import com.ccp.comm.R

class BackupFileListAdapter(
    private val context: Context,
    private val listener: FileActionListener
) : RecyclerView.Adapter<BackupFileListAdapter.BackupFileViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Owned by the adapter; setBackupList copies the entries in, so later changes to the caller's
     * list are not seen here.
     */
    private var fileList: MutableList<FileInfo> = ArrayList()

    override fun getItemCount(): Int {
        return fileList.size
    }

    /**
     * Clearing first makes the new list replace the old one rather than append to it, and
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun setBackupList(availableBackupList: List<FileInfo>) {
        clearBackupList()
        fileList.addAll(availableBackupList)
        notifyDataSetChanged()
    }

    /**
     * Does not notify the RecyclerView, so any caller other than setBackupList must notify the
     * adapter itself or the rows on screen go stale.
     */
    fun clearBackupList() {
        fileList.clear()
    }

    override fun onBindViewHolder(holderItem: BackupFileViewHolder, position: Int) {
        val file = fileList[position]
        holderItem.fileNameView.text = file.name
        holderItem.filePathView.text = "Path : ${file.path}"
        holderItem.parentView.text = "Parent : ${file.parent}"
        // The formatter's result is turned into a string for the size label.
        holderItem.fileSizeView.text = DataHelper.formatFileSize(file.size).toString()
        holderItem.itemView.setOnClickListener {
            onItemClick(it)
        }
        // Set again on every bind so that a recycled row reports the file now at its position, not
        // the one it first showed.
        holderItem.deleteButton.setOnClickListener {
            onDeleteButtonClick(file, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackupFileViewHolder {
        val rowItemView = inflater.inflate(R.layout.backup_file_item_layout, parent, false)
        return BackupFileViewHolder(rowItemView)
    }

    private fun onDeleteButtonClick(file: FileInfo, view: View) {
        listener.onDeleteClick(file)
    }

    class BackupFileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val fileNameView: TextView = itemView.findViewById(R.id.fileName)
        val filePathView: TextView = itemView.findViewById(R.id.filePathText)
        val parentView: TextView = itemView.findViewById(R.id.parentText)
        val fileSizeView: TextView = itemView.findViewById(R.id.fileSizeView)
        val deleteButton: ImageView = itemView.findViewById(R.id.deleteButton)
    }

    /**
     * Implemented by the host screen.
     */
    interface FileActionListener {
        fun onDeleteClick(file: FileInfo)
    }

    companion object {
        const val TAG = "BackupFileListAdapter"
        private fun onItemClick(view: View) {}
    }

}
