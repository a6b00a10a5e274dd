/*
 * Runs the backup screen, where the user picks a Google account, turns the daily Drive backup on
 * or off and starts a manual backup through a bound BackupRestoreService. onCreate inflates the
 * views, starts and binds the service and attaches the switch listener; binding must be set before
 * any other method runs, and backupService stays null until the service connects. Account choice
 * goes from GoogleAccountPicker to onAccountSelected, then to a sign-in intent whose result
 * onActivityResult routes by request code to restore, backup or a retried Drive check. The daily
 * choice is stored in PreferenceStore as frequency -1 or 1, and updateScheduleLabel copies it back
 * into the label and switch.
 */
package com.selmetro.signalmessenger.ui.activities

import app.call.status.ChatHelper.Companion.logFirebaseEvent
import android.accounts.Account
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.services.drive.Drive
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.backupManagerUI.BackupManagerActivity
import com.selmetro.signalmessenger.backup.model.BackupGoogleAccount
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import app.ui.binding.BackupLayoutBinding
import app.dialog.BackupFrequencyDialog
import app.dialog.GoogleAccountPicker
import drive.DriveServiceHelper
import java.util.Locale
import kotlinx.coroutines.launch
import app.backup3.BackupScheduler
import app.backup3.BackupSettings
import app.backup3.PreferenceStore
import app.backup.DataHelper
import app.backup.DialogHelper
import app.backup.showShortToast
import app.conversation.BackupViewModel

/**
 * Implements both dialog listener interfaces, so the account picker and frequency dialog call back
 * into onAccountSelected, onAddAccount, onCancelled and onFrequencySelected here.
 */
class BackupActivity : ChatActivity(),
    GoogleAccountPicker.GoogleAccountListener,
    BackupFrequencyDialog.FrequencyListener {

    /**
     * Public, with a single View parameter, which is the shape a layout onClick attribute can bind
     * to; it only opens BackupManagerActivity.
     */
    fun onOpenBackupManagerClick(view: View) {
        openBackupManager()
    }

    private fun openBackupManager() {
        startActivity(Intent(this, BackupManagerActivity::class.java))
    }

    companion object {
        const val TAG = "BackupActivity"

        /**
         * Request codes tag the sign-in and consent intents; on RESULT_OK, DRIVE_PERMISSION and
         * DAILY_SIGN_IN lead to startRestore, CONNECT_ACCOUNT and CHECK_DRIVE lead to
         * resumeBackupAfterSignIn, and RESOLVE_AUTH leads to checkDriveBackupInfo.
         */
        const val REQUEST_SIGN_IN_ACCOUNT = 147
        const val REQUEST_DAILY_SIGN_IN = 148
        const val REQUEST_CONNECT_ACCOUNT = 149
        const val REQUEST_CHECK_DRIVE = 150
        const val REQUEST_RESOLVE_AUTH = 151
        const val REQUEST_DRIVE_PERMISSION = 152
    }

    /**
     * Lazy, so ViewModelProvider is first used after the activity is attached; the ViewModel then
     * outlives configuration changes, as the lifecycle library provides.
     */
    private val driveViewModel by lazy { ViewModelProvider(this)[BackupViewModel::class.java] }
    private val progressDialog by lazy { DialogHelper(this) }

    /**
     * Account picker dialog; it receives this activity, which also implements its listener
     * interface.
     */
    private val restoreHelper by lazy { GoogleAccountPicker(this, this) }
    private val driveBackupManager by lazy { BackupFrequencyDialog(this, this) }
    /**
     * Null until onServiceConnected and again after a disconnect; every use goes through ?., so
     * calls made before binding do nothing, and requestDriveAccess treats null as no network.
     */
    private var backupService: BackupRestoreService? = null

    // Unchecks the daily backup switch without triggering its listener
    private fun setDailySwitchOff() {
        // The listener is removed first so that unchecking does not fire the sign-out and
        // onFrequencySelected(-1) path.
        binding.backupSwitch.setOnCheckedChangeListener(null)
        binding.backupSwitch.isChecked = false
        attachDailyToggleListener() // restore listener
    }

    /**
     * Assigned in setupViewBinding from onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BackupLayoutBinding

    private fun clearDailyToggleListener() {
        binding.backupSwitch.setOnCheckedChangeListener(null)
    }



    /**
     * Checking calls requestDriveAccess, which turns the switch straight back off, so the switch
     * stays on only once updateScheduleLabel sees a stored frequency of 1; unchecking signs out
     * and stores frequency -1.
     */
    private fun attachDailyToggleListener(){
        binding.backupSwitch.setOnCheckedChangeListener { _,isChecked ->
            if (isChecked) {
                requestDriveAccess(REQUEST_DAILY_SIGN_IN)
            } else {
                signOutGoogleAccount()
                onFrequencySelected(-1)
            }
        }
    }
    /**
     * Returns true only when there is a signed-in account and checkAccess completes without
     * throwing. A recoverable auth error launches the consent intent with requestCode, so
     * onActivityResult can resume the flow; any other error dismisses the progress dialog and
     * shows a toast. Callers run it from the IO scope.
     */
    private suspend fun ensureDriveAccess(requestCode: Int = REQUEST_CHECK_DRIVE): Boolean {
        val account = GoogleSignIn.getLastSignedInAccount(this) ?: return false

        return try {
            buildDriveService(account).checkAccess()
            true
        } catch (e: com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
            // startActivityForResult and the dialog and toast calls below are switched to the main
            // scope because this suspend function runs on the IO scope.
            getMainScope().launch {
                startActivityForResult(e.intent, requestCode)
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            getMainScope().launch {
                progressDialog.dismissProgressDialog()
                showShortToast(this@BackupActivity, getString(R.string.something_went_wrong))
            }
            false
        }
    }


    /**
     * Starting the service as well as binding it means it can keep running after this activity
     * unbinds; the bind gives the binder used for progress and for starting runs.
     */
    private fun startBackupService() {
        Intent(
            this, BackupRestoreService::class.java
        ).also {
            startService(it)
            bindService(it, backupServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Must run before any step that touches binding, which is why onCreate calls it first.
     */
    private fun setupViewBinding() {
        binding = BackupLayoutBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setupToolbar()

        binding.backupButton.setOnClickListener {
            startBackup()

            val application = application as MyApp
            logFirebaseEvent(
                application,
                "",
                "backup",
                getString(R.string.firebase_event_registration_backup_manual_backup),
                "",
                "select_content"
            )
        }
        // The test and sign-out buttons are hidden, though the sign-out button still gets its
        // listener.
        binding.testButton.isVisible = false
        binding.signOutButton.isVisible = false
        binding.signOutButton.setOnClickListener {
            signOutGoogleAccount()
        }
        // Fills the last backup time and size, the account email and the schedule label from
        // stored state.
        refreshBackupUi()
    }
    private val backupServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast assumes the service returns its LocalBinder; syncServiceProgress then
            // rebuilds the progress view if a backup was already running, for example after the
            // activity is recreated.
            backupService = (service as BackupRestoreService.LocalBinder).getService()
            syncServiceProgress()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            backupService = null
        }
    }

    /**
     * Does nothing unless the service reports a running operation; then it registers the callback
     * and rebuilds the progress view from the last value. Example: 42 gives a determinate bar at
     * 42 and "42%"; 100 shows the saving message; null or 0 leaves the bar indeterminate.
     */
    private fun syncServiceProgress() {
        backupService?.let { service ->
            if (service.isOperationRunning() == false) return

            service.setBackupListener(backupCallback)
            binding.backupButton.isEnabled = false
            binding.backupButton.isVisible = false

            binding.backupProgressContainer.isVisible = true

            val lastProgress = service.getLastRestoreProgress()
            if (lastProgress != null && lastProgress > 0) {
                binding.backupProgressBar.isIndeterminate = false
                binding.backupProgressBar.progress = lastProgress
                binding.backupProgressText.text =
                    lastProgress.toString() + "%"

                if (lastProgress >= 100) {
                    binding.backupProgressText.text =
                        getString(R.string.saving_backup_msg)
                }
            } else {
                binding.backupProgressBar.isIndeterminate = true
            }
        }
    }

    private val uiHandler = Handler()

    /**
     * Service callbacks may arrive off the main thread, so every view change is posted to
     * uiHandler. That handler was created on the thread that constructed the activity.
     */
    private val backupCallback = object : BackupRestoreService.BackupListener {
        // Hides the backup button and shows an indeterminate bar, the same state
        // syncServiceProgress builds for a running job with no progress yet.
        override fun onStart() {
            uiHandler.post {
                binding.backupProgressContainer.isVisible = true
                binding.backupProgressBar.isIndeterminate = true
                binding.backupButton.isEnabled = false
                binding.backupButton.isVisible = false
            }
        }

        // Values of 0 or less are ignored, so the bar stays indeterminate until real progress
        // arrives. Example: 57 sets the bar to 57 and the text to "57%"; 100 or more replaces the
        // text with the saving message.
        override fun onProgress(progress: Int) {
            uiHandler.post {
                if (progress > 0) {
                    binding.backupProgressBar.isIndeterminate = progress <= 0

                        binding.backupProgressBar.progress = progress
                        binding.backupProgressText.text = progress.toString() + "%"
                    if (progress >= 100) {
                        binding.backupProgressText.text = getString(R.string.saving_backup_msg)
                    }


                }
            }
        }

        // Restores the button and calls refreshBackupUi so the new last backup time and size are
        // shown.
        override fun onSuccess() {
            uiHandler.post {
                binding.backupProgressContainer.isVisible = false
                binding.backupButton.isEnabled = true
                binding.backupButton.isVisible = true
                refreshBackupUi()
            }
        }

        // Shows a toast and brings the button back but leaves the displayed backup info unchanged.
        override fun onFailure() {
            uiHandler.post {
                binding.backupProgressContainer.isVisible = false
                Toast.makeText(this@BackupActivity, "Failed to backup!", Toast.LENGTH_SHORT)
                    .show()
                binding.backupButton.isEnabled = true
                binding.backupButton.isVisible = true
            }
        }
    }

    /**
     * With no account or an empty email, the prompt text is shown and the info block is hidden
     * with isInvisible, which keeps its layout space.
     */
    private fun updateBackupEmailLabel() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        val email = account?.email

        if (account == null || email.isNullOrEmpty()) {
            binding.googleAccountTitle.text = getString(R.string.set_backup_email)
            binding.backupInfoLayout.isInvisible = true
            return
        }

        binding.googleAccountTitle.text = email
        binding.backupInfoLayout.isVisible = true
    }

    /**
     * Handles -1 and 1 only; any other value is ignored. Option 1 needs a signed-in account,
     * otherwise it shows a toast and returns without saving anything.
     */
    override fun onFrequencySelected(option: Int) {
        when (option) {

            -1 -> {
                // The settings are written before the scheduler refresh and the label update,
                // which both run after the new value is stored.
                PreferenceStore(this).backupTestSettings = BackupSettings(backupFrequency = -1)

                showScheduleDialog()

                // For -1 this calls setDailySwitchOff, which unchecks the switch without firing
                // this path again.
                updateScheduleLabel()

                val application = application as MyApp
                logFirebaseEvent(
                    application,
                    "",
                    "backup",
                    getString(R.string.firebase_event_registration_backup_set_never),
                    "",
                    "select_content"
                )
            }

            1 -> {
                if (GoogleSignIn.getLastSignedInAccount(this) == null) {
                    val msg = getString(R.string.please_choose_a_backup_email_first)

                    showShortToast(this, msg)

                    return
                }
                showShortToast(this, getString(R.string.daily_backup_enabled_message))

                PreferenceStore(this).backupTestSettings = BackupSettings(backupFrequency = 1)
                showScheduleDialog()
                updateScheduleLabel()

                val application = application as MyApp
                logFirebaseEvent(
                    application,
                    "",
                    "backup",
                    getString(R.string.firebase_event_registration_backup_set_daily),
                    "",
                    "select_content"
                )

            }
        }
    }
    /**
     * Only when the activity was launched with this action string, it runs a Drive access check on
     * the IO scope, which may open the consent screen.
     */
    private fun checkDrivePermissionAction() {
        if (intent.action == "allow_drive_permission_action") {
            getIoScope().launch {
                ensureDriveAccess()
            }
        }
    }
    /**
     * Dismissing the account picker leaves the daily switch off.
     */
    override fun onCancelled() {
        setDailySwitchOff()
    }



    /**
     * Always unchecks the switch first, since only a confirmed daily setting turns it on later. If
     * the service is not bound or reports no network, it shows a toast and the picker does not
     * open.
     */
    private fun requestDriveAccess(requestCode: Int) {
        setDailySwitchOff()
        val isConnected = backupService?.isNetworkAvailable() ?: false
        if (!isConnected) {
            Toast.makeText(
                this,
                getString(R.string.internet_connection_checking),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        restoreHelper.showDialog(requestCode)
    }

    fun showFrequencyDialog() {
        driveBackupManager.showDialog()
    }



    /**
     * The switch is turned off before the system add-account screen opens, since no account has
     * been chosen yet.
     */
    override fun onAddAccount() {
        setDailySwitchOff()
        openAddAccountSettings()
    }




    /**
     * FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
     */
    private fun openAddAccountSettings() {
        val intent = Intent(android.provider.Settings.ACTION_ADD_ACCOUNT)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Only show Google accounts
        intent.putExtra(android.provider.Settings.EXTRA_ACCOUNT_TYPES, arrayOf("com.google"))

        startActivity(intent)
    }


    /**
     * Shows a non-cancelable progress dialog. If someone is already signed in, they are signed out
     * first so the picked account takes their place; if sign-out fails, only the dialog is
     * dismissed and no sign-in starts.
     */
    override fun onAccountSelected(
        account: BackupGoogleAccount,
        requestCode: Int
    ) {
        progressDialog.showProgressWithCancelable(false, getString(R.string.saving_changes))

        if (GoogleSignIn.getLastSignedInAccount(this) != null) {

            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build()

            GoogleSignIn.getClient(this, options)
                .signOut()
                .addOnSuccessListener {
                    /**
                     * Now ask user again to login with the account they preferred
                     */

                    startGoogleSignIn(account.email, requestCode = requestCode)
                }
                .addOnFailureListener { e ->
                    e.printStackTrace()
                    progressDialog.dismissProgressDialog()
                }
        } else {
            startGoogleSignIn(account.email, requestCode = requestCode)
        }
    }

    /**
     * setAccountName preselects the picked account and requestServerAuthCode asks for a server
     * auth code for the configured client ID; the result comes back to onActivityResult under
     * requestCode.
     */
    private fun startGoogleSignIn(email: String,requestCode: Int) {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .setAccountName(email)
            .requestEmail()
            .requestServerAuthCode(getString(R.string.google_sign_in_server_client_id))
            .build()

        val signhnInClient = GoogleSignIn.getClient(this, signInOptions)
        startActivityForResult(signhnInClient.signInIntent,requestCode)


    }

    /**
     * The back arrow finishes the activity.
     */
    private fun setupToolbar() {
        binding.appScreensToolbar.toolbar.title = getString(R.string.backup)

        setSupportActionBar(binding.appScreensToolbar.toolbar)
        binding.appScreensToolbar.toolbar.navigationIcon =
            androidx.core.content.ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.appScreensToolbar.toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Runs backup info first, then email, then schedule; both the email step and a stored
     * frequency of -1 can hide the info block.
     */
    private fun refreshBackupUi() {
        updateBackupInfo()
        updateBackupEmailLabel()
        updateScheduleLabel()
    }
    private fun showScheduleDialog() {
        BackupScheduler(this).refreshSchedule()
    }


    /**
     * After Drive access is confirmed on the IO scope, it refreshes the schedule, loads Drive
     * backup info for the email and starts a backup; if access fails, ensureDriveAccess has
     * already shown a consent screen or an error.
     */
    private fun resumeBackupAfterSignIn() {
        getIoScope().launch {
            if (ensureDriveAccess(REQUEST_CHECK_DRIVE)) {
                showScheduleDialog()
                GoogleSignIn.getLastSignedInAccount(this@BackupActivity)?.email
                    ?.let { email ->
                        loadBackupForEmailOnUiThread(email)
                        startBackup()
                    }
            }
        }
    }


    /**
     * Returns the Android account of the last signed-in Google user, if any.
     * */
    private fun getGoogleAccount(): Account? {
        // startBackup treats a null result as having no connected account.
        val signedInAccount = GoogleSignIn.getLastSignedInAccount(this)
        return signedInAccount?.account
    }

    /**
     * The credential is limited to the Drive appdata scope; the root URL can be overridden with
     * the system property comm.drive.url and otherwise is Drive.DEFAULT_ROOT_URL.
     */
    private fun buildDriveService(googleSignInAccount: GoogleSignInAccount): DriveServiceHelper {
        val credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
            this,
            setOf("https://www.googleapis.com/auth/drive.appdata")
        )
        credential.setSelectedAccount(googleSignInAccount.account)
        val drive = Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), com.google.api.client.json.gson.GsonFactory(), credential)
            .setApplicationName("com.ccp.comm")
            .setRootUrl(System.getProperty("comm.drive.url", Drive.DEFAULT_ROOT_URL))
            .build()
        return DriveServiceHelper(drive, null, null)
    }

    /**
     * If no settings are stored, the label and switch are left as they are. -1 shows "never",
     * unchecks the switch and hides the info block; 1 shows "daily" and checks the switch with the
     * listener detached, so the check does not start requestDriveAccess.
     */
    private fun updateScheduleLabel() {
        val settings =
            PreferenceStore(this).backupTestSettings

        if (settings == null) return

        when (settings.backupFrequency) {

            -1 -> {
                binding.driveBackupFrequency.text =
                    getString(R.string.never)
                setDailySwitchOff()
                binding.backupInfoLayout.isInvisible = true
            }

            1 -> {
                binding.driveBackupFrequency.text =
                    getString(R.string.daily)
                clearDailyToggleListener()
                binding.backupSwitch.isChecked = true
                attachDailyToggleListener()
            }
        }
    }
    /**
     * Callers run on the IO scope, while LiveData observe and the dialog need the main thread.
     */
    private fun loadBackupForEmailOnUiThread(email: String) {
        runOnUiThread {
            loadBackupForEmail(email)
        }
    }

    /**
     * Shows a cancelable progress dialog; each emission of the updateEmail LiveData calls
     * checkDriveBackupInfo, which dismisses the dialog on success or failure.
     */
    private fun loadBackupForEmail(email: String) {
        progressDialog.showProgressWithCancelable(true, getString(R.string.saving_changes))
        driveViewModel.updateEmail(email)
            .observe(this) {
                checkDriveBackupInfo()
            }
    }



    /**
     * A null result from storage leaves the labels unchanged. A total size of 0 shows "no backup
     * found" in both labels; otherwise the date and size are formatted with the default locale.
     */
    private fun updateBackupInfo() {
        val backupInfo = storage.getBackupInfo() ?: return

        val totalSize = backupInfo.totalBackupSize
        val timeMillis = backupInfo.lastBackupTime

        if (totalSize == 0L) {
            binding.lastBackupTime.text = getString(R.string.no_backup_found)
            binding.lastBackupSize.text = getString(R.string.no_backup_found)
            binding.lastBackupSize.isVisible = true
        } else {
            binding.lastBackupTime.isVisible = true
            binding.lastBackupSize.isVisible = true

            val formattedDate = DataHelper.formatDate(timeMillis, Locale.getDefault())
            val formattedSize = DataHelper.formatFileSize(totalSize, Locale.getDefault())

            binding.lastBackupTime.text = formattedDate
            binding.lastBackupSize.text =
                getString(R.string.backup_size_text, formattedSize)
        }
    }


    /**
     * After access is confirmed, it loads Drive info for the email and moves a "never" schedule to
     * daily; with no email it only hides the info block.
     */
    private fun startRestore() {
        getIoScope().launch {
            if (ensureDriveAccess(REQUEST_DRIVE_PERMISSION)) {
                showScheduleDialog()
                val email = GoogleSignIn.getLastSignedInAccount(this@BackupActivity)?.email
                email?.let {
                    loadBackupForEmailOnUiThread(it)
                    resetBackupSchedule()
                }?: run {
                    runOnUiThread {
                        binding.backupInfoLayout.isInvisible = true
                    }
                }
            }
        }
    }

    /**
     * Only signs out; callers update the switch and schedule themselves.
     */
    fun signOutGoogleAccount() {
        GoogleSignIn.getLastSignedInAccount(this)

        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
        val client = GoogleSignIn.getClient(this, options)

        client.signOut()
            .addOnSuccessListener { }
            .addOnFailureListener { it.printStackTrace() }
    }

    /** Start Backup */

    private fun startBackup() {
        // With no account it opens the picker under REQUEST_CONNECT_ACCOUNT; on RESULT_OK,
        // resumeBackupAfterSignIn runs and calls this method again.
        if (getGoogleAccount() != null) {
            runOnUiThread {
                progressDialog.showProgress(
                    getString(R.string.please_wait)
                )
            }
            getIoScope().launch {
                val hasAccess = ensureDriveAccess(REQUEST_CHECK_DRIVE)
                if (hasAccess) {
                    // The wait dialog is dismissed whether or not access was granted.
                    dismissProgressAfterDriveCheck()
                    // The callback is registered before the running check, so progress reaches the
                    // UI even when a backup is already under way.
                    backupService?.setBackupListener(backupCallback)
                    // A run starts only when the service is bound and idle; a null service leads
                    // to nothing.
                    if (backupService?.isOperationRunning()?.not() == true) {
                        (application as MyApp).database.run {
                            // A full WAL checkpoint writes pending write-ahead log pages into the
                            // main SQLite file, so a copy of the database file includes recent
                            // writes.
                            this.getRawCountDao().rawCount(androidx.sqlite.db.SimpleSQLiteQuery( "pragma wal_checkpoint(full)"))
                        }
                        backupService?.scheduleBackupWork()
                        backupService?.runBackup()

                        // A manual backup moves a "never" schedule to daily.
                        resetBackupSchedule()
                    }

                } else {
                    dismissProgressAfterDriveCheck()
                }
            }

        } else {
            requestDriveAccess(REQUEST_CONNECT_ACCOUNT)
        }
    }
    /**
     * Returns early when nobody is signed in. On failure it shows a toast, and a recoverable auth
     * error opens the consent screen under REQUEST_RESOLVE_AUTH, whose RESULT_OK calls this method
     * again; other Resource states are ignored.
     */
    private fun checkDriveBackupInfo() {
        val account = GoogleSignIn.getLastSignedInAccount(this) ?: return

        driveViewModel.fetchBackupInfoFromDrive(
            buildDriveService(account),
            account.email
        ).observe(this) { result ->
            when (result) {
                is Resource.Success -> {
                    progressDialog.dismissProgressDialog()
                    refreshBackupUi()
                }
                is Resource.Failure -> {
                    progressDialog.dismissProgressDialog()
                    showShortToast(this, getString(R.string.something_went_wrong))
                    val exception = result.exception
                    exception.printStackTrace()

                    if (exception is com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
                        startActivityForResult(
                            exception.intent,
                            REQUEST_RESOLVE_AUTH
                        )
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Only a stored frequency of -1 is changed, to 1; null or 1 leaves the settings alone. It runs
     * on the UI thread because it updates the label and switch.
     */
    private fun resetBackupSchedule() {
        runOnUiThread {
            val preferences = PreferenceStore(this)
            val settings =
                preferences.backupTestSettings

            when (settings?.backupFrequency) {
                -1 -> {
                    preferences.backupTestSettings = BackupSettings(backupFrequency = 1)
                    showScheduleDialog()
                    updateScheduleLabel()
                }

                else -> {}
            }
        }
    }

    /**
     * Callers run on the IO scope, so the dismissal is moved to the main scope.
     */
    private fun dismissProgressAfterDriveCheck() {
        getMainScope().launch {
            progressDialog.dismissProgressDialog()
        }
    }

    /**
     * On a result other than RESULT_OK, the four sign-in and access codes sign the user out and
     * store "never" when an account is signed in, so no account stays attached after a cancelled
     * step; the progress dialog is dismissed for any such result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                REQUEST_DRIVE_PERMISSION -> {
                    startRestore()
                }
                REQUEST_RESOLVE_AUTH -> {
                    checkDriveBackupInfo()
                }
                REQUEST_CONNECT_ACCOUNT -> {
                    resumeBackupAfterSignIn()
                }

                REQUEST_DAILY_SIGN_IN -> {
                    startRestore()
                }

                REQUEST_CHECK_DRIVE -> {

                   resumeBackupAfterSignIn()

                }
            }
        }
    else {
            when (requestCode) {
                REQUEST_DRIVE_PERMISSION,
                REQUEST_DAILY_SIGN_IN, REQUEST_CONNECT_ACCOUNT, REQUEST_CHECK_DRIVE -> {
                    if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                        signOutGoogleAccount()
                        onFrequencySelected(option = -1)
                    }
                }
            }
            progressDialog.dismissProgressDialog()
        }
    }


    /**
     * setupViewBinding must come first because every later step touches binding; the switch
     * listener is attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViewBinding()
        startBackupService()
        checkDrivePermissionAction()
        attachDailyToggleListener()
    }

    @Suppress("DEPRECATION")
    override fun onDestroy() {
        try {
            // unbindService throws if the connection was never bound, hence the catch; a started
            // service keeps running after the unbind.
            unbindService(backupServiceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
