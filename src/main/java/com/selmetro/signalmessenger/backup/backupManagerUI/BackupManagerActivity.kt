/*
 * Lists the remote backups held by BackupRestoreService and lets the user remove one. onCreate
 * inflates the binding, sets up the toolbar, starts and binds the service, and attaches the
 * adapter. The list is requested only once the service connects, because every service call goes
 * through the nullable backupService. A delete tap shows a progress dialog; when the delete's
 * LiveData emits, the dialog is dismissed and the list is fetched again.
 */
package com.selmetro.signalmessenger.backup.backupManagerUI

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.backup5.FileInfo
import app.ui.binding.BackupManagerBinding
import app.backup.DialogHelper
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService

class BackupManagerActivity: AppCompatActivity() {

    lateinit var binding: BackupManagerBinding

    /**
     * Lazy so the adapter is built on first use in setupViews, after fileActionListener, declared
     * below, has been initialized; an eager initializer here would run first and receive null.
     */
    private val adapter: BackupFileListAdapter by lazy {
        BackupFileListAdapter(this,fileActionListener)
    }

    private val viewModel: DialogHelper by lazy {
        DialogHelper(this)
    }

    /**
     * Null until onServiceConnected and again after a disconnect; while it is null, every call
     * made through ?. is skipped.
     */
    private var backupService: BackupRestoreService? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder)     {
            // The cast holds only for the local binder that this service returns to clients in the
            // same process.
            backupService = (service as BackupRestoreService.LocalBinder).getService()
            observeBackupList()
        }
        override fun onServiceDisconnected(name: ComponentName) {
            backupService = null
        }
    }

    private val fileActionListener = object : BackupFileListAdapter.FileActionListener {
        override fun onDeleteClick(fileInfo: FileInfo) {
            restoreFromFile(fileInfo.id)
        }
    }

    /**
     * Kept in a field so the same Observer instance is registered for each delete.
     */
    private val refreshObserver = Observer<Boolean> {
        onRefreshChanged(it)
    }

    /**
     * Every emitted value, true or false, dismisses the progress dialog and reloads the list.
     */
    private fun onRefreshChanged(isRefreshing: Boolean) {
        viewModel.dismissProgressDialog()
        observeBackupList()
    }

    private fun onBackupListLoaded(fileList: List<FileInfo>) {
        // Hides the loading indicator once a list arrives.
        binding.backupLoadingProgress.visibility = View.GONE
        adapter.setBackupList(fileList)
    }

    private fun onNavigationClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BackupManagerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        setupViews()
    }

    private fun restoreFromFile(fileId: String) {
        viewModel.showProgress(getString(com.ccp.comm.R.string.please_wait))
        // If the service is not connected yet, nothing is requested and the progress dialog stays
        // up, because only refreshObserver dismisses it.
        backupService?.deleteRemoteFile(fileId)?.observe(this,refreshObserver)
    }

    private fun observeBackupList() {
        // Each call registers another observer tied to this activity's lifecycle, so delivery
        // stops once the activity is destroyed.
        backupService?.listRemoteBackups()?.observe(this, Observer<List<FileInfo>> {
            onBackupListLoaded(it)
        })
    }

    private fun setupViews() {
        setupToolbar()
        bindBackupService()
        binding.backupFileList.layoutManager = LinearLayoutManager(this)
        binding.backupFileList.adapter = adapter
    }

    private fun bindBackupService() {
        val intent = Intent(this, BackupRestoreService::class.java)
        // Starting the service as well as binding it keeps it running after this activity unbinds,
        // until it is stopped.
        startService(intent)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun setupToolbar() {
        binding.toolbar.toolbar.title = "Backup List"
        setSupportActionBar(binding.toolbar.toolbar)
        binding.toolbar.toolbar.navigationIcon = getDrawable(com.ccp.comm.R.drawable.arrow_back_white_24)
        binding.toolbar.toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }


    companion object {
        const val TAG = "BackupManagerActivity"
    }

}
