/*
 * Runs the restore-from-backup step of registration: it starts and binds the backup/restore
 * service, summarizes the backups passed in the launching intent, and lets the user restore or
 * skip. Restoring goes through Google sign-in with the Drive app-data scope, loads the backup list
 * from the bound service into a dialog, and, once the dialog reports a chosen backup, registers a
 * listener on the service and asks it to restore that device's database. Service callbacks are
 * posted through a Handler before they touch views. Success, skip and no-backup paths end in
 * navigateToRegistration, which opens registration with the phone number and finishes this
 * activity.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.firebase.analytics.FirebaseAnalytics
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.BackupInfo
import com.selmetro.signalmessenger.backup.services.RestoreService
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import app.call.status.ChatHelper.Companion.buildDatabaseName as getDatabaseFileName
import app.call.status.ChatHelper.Companion.logFirebaseEvent
import app.call.status.ChatHelper.Companion.trackPermissionSelect
import app.ui.binding.BackupFoundBinding
import app.dialog.BackupRestoreDialog
import app.backup3.GoogleSignInHelper
import app.backup.DialogHelper
import app.backup.DataHelper.formatDateWithStyle
import app.backup.DataHelper.formatFileSize
import app.backup.showShortToast
import app.conversation.BackupFoundViewModel
import java.util.Locale

class BackupFoundActivity : BaseActivity(),
    BackupFoundViewModel.BackupListener, BackupRestoreDialog.BackupRestoreListener {

    companion object {

        const val TAG: String = "BackupFoundActivity"

    }

    /**
     * Assigned in initLayout, so any access before onCreate reaches that point throws.
     */
    lateinit var binding: BackupFoundBinding

    /**
     * Holds the userId, phone number and chosenBackupInfo used by the restore and navigation
     * paths; its handleIntent runs in initLayout before any button can be pressed.
     */
    private val viewModel: BackupFoundViewModel by lazy {

        ViewModelProvider(this).get(BackupFoundViewModel::class.java)

    }

    /**
     * Created with this activity as its listener, so the backup the user picks comes back through
     * onRestore.
     */
    private val restoreDialog: BackupRestoreDialog by lazy {

        BackupRestoreDialog(this@BackupFoundActivity, this)

    }

    /**
     * Initialized in onCreate; onBackupFilesFound dereferences its drive with !!, which throws if
     * it is still null.
     */
    private val googleSignInHelper by lazy {

        GoogleSignInHelper(this)

    }

    /**
     * Built during construction on the main thread, so it uses the main looper and posted blocks
     * can update views.
     */
    private val handler: Handler = Handler()

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every ?. call on it does
     * nothing outside that window, so pressing restore before binding completes opens the dialog
     * with no list.
     */
    private var backupRestoreService: BackupRestoreService? = null

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {

            // The cast only succeeds when the service returns its LocalBinder, that is, when it
            // runs in this process.
            val binder = service as BackupRestoreService.LocalBinder

            backupRestoreService = binder.getService()

        }

        override fun onServiceDisconnected(name: ComponentName) {

            backupRestoreService = null

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Starting the service before binding keeps it alive after onDestroy unbinds, so a running
        // restore can finish.
        val intent = Intent(this, BackupRestoreService::class.java)

        startService(intent)

        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)

        initLayout()

        googleSignInHelper.initialize()

    }

    override fun onDestroy() {

        // A restore still running keeps its listener, whose onSuccess applies the restored
        // database and then clears it.
        if (backupRestoreService?.isOperationRunning() == false) backupRestoreService?.setBackupListener(null)

        // unbindService throws if the connection is not bound, so the failure is only logged.
        try {

            unbindService(serviceConnection)

        } catch (e: Exception) {

            e.printStackTrace()

        }

        super.onDestroy()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // 147 is the code ensureGoogleAccount uses for sign-in and 26 the one
        // onUserRecoveryRequired uses. Results that are not RESULT_OK are ignored, so a cancelled
        // sign-in leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 147) {

            handleSignInIntent(data)

        } else if (resultCode == Activity.RESULT_OK && requestCode == 26) {

            checkAccountAndRestore()

        }

    }

    override fun onUserRecoveryRequired(intent: Intent) {

        // A RESULT_OK result for code 26 retries checkAccountAndRestore from onActivityResult.
        startActivityForResult(intent, 26)

    }

    override fun onBackupFilesFound(foundBackupsCount: Int) {

        // A count of -2 shows the no-backup toast and leaves for registration. Any other value,
        // including 0, shows the progress view and syncs to Drive.
        if (foundBackupsCount == -2) {

            val message: String = getString(R.string.no_backup_found_msg)

            showShortToast(this@BackupFoundActivity, message)

            navigateToRegistration()

        } else {

            showRestoreProgress()

            viewModel.syncBackupToDrive(googleSignInHelper.drive!!)

        }

    }

    override fun onPermissionGranted(requestCode: Int) {

        // Only request code 10 is handled; other codes are ignored.
        if (requestCode == 10) {

            checkAccountAndRestore()

            val firebaseEventMessage: String =

                getString(R.string.firebase_event_permission_storage_allowed)

            trackPermissionSelect(application as MyApp, firebaseEventMessage)

        }

    }

    override fun onPermissionDenied(requestCode: Int) {

        if (requestCode == 10) {

            val firebaseEventMessage: String =

                getString(R.string.firebase_event_permission_storage_denied)

            trackPermissionSelect(

                application as MyApp,

                firebaseEventMessage

            )

        }

    }

    /**
     * Stores the chosen backup so retryRestore can reuse its deviceId; the restore starts before
     * the info views are filled.
     */
    override fun onRestore(info: BackupInfo) {

        viewModel.chosenBackupInfo = info

        startRestore(viewModel.userId, info.deviceId)

        bindBackupInfo(info)

    }

    override fun onRestoreStatus(status: Int) {

        var eventMessage =  getString(R.string.restore_completed)

        // -1 shows the failure text and 1 logs the completion event. Any other status keeps the
        // default completed text without logging, and every status then starts RestoreService and
        // leaves for registration.
        when (status) {

            -1 -> {

                eventMessage =

                    getString(R.string.restore_failed)

            }

            1 -> {

                eventMessage =

                    getString(R.string.restore_completed)

                logFirebaseEvent(

                    application as MyApp,

                    "",

                    "restore",

                    getString(R.string.firebase_event_registration_restore_complete),

                    "",

                    FirebaseAnalytics.Event.SELECT_CONTENT

                )

            }

        }

        showShortToast(this@BackupFoundActivity, eventMessage)

        startRestoreService()

        navigateToRegistration()

    }

    private fun initLayout() {

        // The binding must be set as content before setupToolbar and the click listeners touch its
        // views.
        binding = BackupFoundBinding.inflate(LayoutInflater.from(this))

        setContentView(binding.rootView)

        setupToolbar()

        viewModel.handleIntent(intent)

        binding.restoreButton.setOnClickListener { checkAccountAndRestore() }

        binding.skipButton.setOnClickListener { showSkipWarning() }

        binding.retryRestoreButton.setOnClickListener { retryRestore() }

        showBackupInfo()

    }

    private fun navigateToRegistration() {

        // finish() removes this screen, so back from registration does not return here.
        val intent = Intent(this, UserRegistrationActivity::class.java)

        intent.putExtra("extra.phone.no", viewModel.userPhoneNumber)

        startActivity(intent)

        finish()

    }

    private fun skipRestore() {

        // finish() only schedules the close, so the analytics event below is still logged.
        navigateToRegistration()

        val message =

            getString(R.string.firebase_event_registration_restore_skipped)

        logFirebaseEvent(

            application as MyApp,

            "",

            "restore",

            message,

            "",

            FirebaseAnalytics.Event.SELECT_CONTENT

        )

    }

    // Returns the signed-in account, or starts the Google sign-in flow and returns null.
    private fun ensureGoogleAccount(): GoogleSignInAccount? {

        var account: GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(this)

        if (account == null) {

            // The drive.appdata scope grants access to the app's hidden app-data folder in the
            // user's Drive, where backups are listed and read.
            val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

                .requestEmail()

                .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))

                .build()

            val googleSignInClient = GoogleSignIn.getClient(this, signInOptions)

            startActivityForResult(googleSignInClient.signInIntent, 147)

            account = null

        }

        return account

    }

    private fun handleSignInIntent(data: Intent?) {

        val task = GoogleSignIn.getSignedInAccountFromIntent(data)

        // Only an account with an email continues; checkAccountAndRestore then picks it up through
        // getLastSignedInAccount. A failed task shows the permission toast instead.
        task.addOnSuccessListener {

            if (it.email != null) checkAccountAndRestore()

        }.addOnFailureListener {

            Toast.makeText(this, "Google account permission is required", Toast.LENGTH_LONG).show()

        }

    }

    private fun startRestore(userId: String, deviceId: String) {

        // Each call replaces the service's listener, so the latest userId and deviceId are the
        // ones captured by onSuccess.
        backupRestoreService?.setBackupListener(object : BackupRestoreService.BackupListener {

            override fun onStart() {

                handler.post { showRestoreProgress() }

            }

            override fun onSuccess() {

                // Runs on the thread that invokes the callback, not through the handler. The
                // listener is cleared before leaving so later callbacks do not reach this
                // activity, and navigation waits 500 ms.
                backupRestoreService?.applyRestoredDatabase(userId, deviceId)

                backupRestoreService?.setBackupListener(null)

                handler.postDelayed({ navigateToRegistration() }, 500)

            }

            override fun onFailure() {

                handler.post {

                    Toast.makeText(

                        this@BackupFoundActivity,

                        "Failed to restore!",

                        Toast.LENGTH_SHORT

                    ).show()

                    showRestoreFailed()

                }

            }

            override fun onProgress(progress: Int) {

            }

        })

        // Only start a restore when the service is not already busy
        if (backupRestoreService?.isOperationRunning() == false) {

            // The database file name is derived from the same userId and deviceId passed to
            // restoreDatabase.
            val filename = getDatabaseFileName(userId, deviceId)

            backupRestoreService?.restoreDatabase(userId, deviceId, filename)

        }

    }

    private fun retryRestore() {

        // Resets the failed-state widgets to the in-progress layout before the same backup is
        // restored again.
        showRestoreInProgress()

        startRestore(viewModel.userId, viewModel.chosenBackupInfo.deviceId)

    }

    private fun showBackupInfo() {

        if (intent.hasExtra("extra.backup.info.list")) {

            val backups: ArrayList<BackupInfo> =

                intent.getParcelableArrayListExtra("extra.backup.info.list")!!

            // Example: two backups of 10 MB and 5 MB give the plural device string with 2 and a
            // formatted 15 MB total.
            val deviceCount: Int = backups.size

            var totalSize: Long = 0

            for (info in backups) {

                totalSize += info.totalBackupSize

            }

            val chatInfoMessage = when {

                // With an empty list the device text is empty but the size sentence is still
                // shown.
                deviceCount == 1 -> getString(R.string.num_device, deviceCount)

                deviceCount > 1 -> getString(R.string.num_device_plural, deviceCount)

                else -> ""

            }

            // API 24 and up use the framework call in compact mode; older versions use HtmlCompat
            // with flag 0, its legacy mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                binding.backupInfoText.text = Html.fromHtml(

                    getString(

                        R.string.backup_info_message,

                        chatInfoMessage, formatFileSize(totalSize, Locale.getDefault())

                    ),

                    Html.FROM_HTML_MODE_COMPACT

                )

            } else {

                binding.backupInfoText.text = HtmlCompat.fromHtml(

                    getString(

                        R.string.backup_info_message,

                        chatInfoMessage, formatFileSize(totalSize, Locale.getDefault())

                    ),

                    0

                )

            }

        }

    }

    private fun setupToolbar() {

        binding.appScreensToolbar.toolbar.title = getString(R.string.restore_backup)

        setSupportActionBar(binding.appScreensToolbar.toolbar)

    }

    private fun bindBackupInfo(info: BackupInfo) {

        binding.lastBackupTime.text = getString(

            R.string.last_backup_time,

            formatDateWithStyle(info.lastBackupTime, false)

        )

        binding.totalBackupSize.text = getString(

            R.string.last_backup_size,

            formatFileSize(info.totalBackupSize, Locale.getDefault())

        )

        // The email row is hidden when there is no signed-in account or it carries no email.
        val account = GoogleSignIn.getLastSignedInAccount(this)

        val email = account?.email

        if (email != null) {

            binding.backupEmailView.text = getString(R.string.backup_email, email)

        } else binding.backupEmailView.visibility = View.GONE

    }

    /**
     * The mirror image of showRestoreFailed; the two toggle the same five views.
     */
    private fun showRestoreInProgress() {

        binding.progressBar.isVisible = true

        binding.restoreBackupMessage.isVisible = true

        binding.restoreFailedIcon.isVisible = false

        binding.restoreFailedMsg.isVisible = false

        binding.retryRestoreButton.isVisible = false

    }

    private fun showRestoreFailed() {

        binding.progressBar.isVisible = false

        binding.restoreBackupMessage.isVisible = false

        binding.restoreFailedIcon.isVisible = true

        binding.restoreFailedMsg.isVisible = true

        binding.retryRestoreButton.isVisible = true

    }

    private fun showSkipWarning() {

        val message = getString(R.string.restore_skip_warning_msg)

        // skipRestore runs only when the user confirms the warning.
        DialogHelper(this).showWarningWithSkip(message) { skipRestore() }

    }

    private fun checkAccountAndRestore() {

        val account = ensureGoogleAccount()

        // A null account means sign-in was launched; the flow resumes in onActivityResult with
        // code 147.
        if (account != null && account.email != null) {

            loadBackupList()

        }

    }

    private fun loadBackupList() {

        restoreDialog.show()

        // The observer follows this activity's lifecycle; each non-null list refreshes the dialog
        // and null emissions are ignored.
        backupRestoreService?.getBackupList(viewModel.userId)?.observe(this) {

            if (it != null) {

                restoreDialog.showBackups(it)

            }

        }

    }

    private fun startRestoreService() {

        // Started after every restore status, whatever the outcome.
        val serviceIntent = Intent(this, RestoreService::class.java)

        startService(serviceIntent)

    }

    private fun updateEmail(email: String) {

        restoreDialog.show()

        // The dialog opens first; onUpdateEmailResult decides whether the list loads.
        viewModel.updateUserEmail(email).observe(this) { onUpdateEmailResult(it) }

    }

    private fun onUpdateEmailResult(result: Resource<*>?) {

        // Any result other than Success, including null, shows the generic error toast instead of
        // loading the list.
        val success = result is Resource.Success<*>

        if (success) {

            loadBackupList()

        } else {

            val message = getString(R.string.something_went_wrong)

            showShortToast(this, message)

        }

    }

    private fun showRestoreProgress() {

        // Swaps the restore prompt for the progress view; showRestoreInProgress and
        // showRestoreFailed only toggle views inside the progress area.
        binding.restoreBackupView.isVisible = false

        binding.restoreBackupProgressView.isVisible = true

    }

}
