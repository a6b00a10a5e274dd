/*
 * Sets up automatic Drive backup. The user picks a Google account and signs in, then the code
 * checks access to the Drive app-data folder, stores the email, refreshes the backup schedule and
 * opens the home screen. The button opens the picker dialog, and onAccountSelected signs out any
 * previous account before it launches sign-in. onActivityResult then routes each request code: a
 * successful pick or consent runs verifyBackupAndProceed, which may ask for consent again. The
 * steps are linked only through GoogleSignIn's last signed-in account, and one shared progress
 * dialog is shown and dismissed across these callbacks.
 */
package com.selmetro.signalmessenger.ui.activities

import app.backup3.BackupScheduler
import app.backup3.BackupSettings
import app.backup3.PreferenceStore
import app.ui.binding.AutoBackupLayoutBinding
import app.dialog.GoogleAccountPicker
import drive.DriveServiceHelper
import app.backup.DialogHelper
import app.backup.showShortToast
import app.conversation.BackupViewModel
import androidx.lifecycle.ViewModelProvider
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.api.services.drive.Drive
import com.selmetro.signalmessenger.backup.model.BackupGoogleAccount
import com.selmetro.signalmessenger.netutils.responses.Resource
import kotlinx.coroutines.launch
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import java.util.Collections

class AutoBackupActivity : BaseActivity(), GoogleAccountPicker.GoogleAccountListener {

    lateinit var binding: AutoBackupLayoutBinding

    /**
     * Each of these is built lazily on first use, so it is created only after the activity exists;
     * ViewModelProvider keeps one BackupViewModel per activity across configuration changes.
     */
    private val progressDialog: DialogHelper by lazy { DialogHelper(this) }
    private val presenter: GoogleAccountPicker by lazy { GoogleAccountPicker(this, this) }
    private val viewModel: BackupViewModel by lazy { ViewModelProvider(this).get(BackupViewModel::class.java) }

    companion object {
        const val TAG = "AutoBackupActivity"
        /**
         * onActivityResult dispatches on these values, so each must stay distinct.
         */
        const val REQUEST_CODE_ACCOUNT_PICK = 148
        const val REQUEST_CODE_ACCOUNT_ADD = 151
        const val REQUEST_CODE_DRIVE_AUTH = 152
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AutoBackupLayoutBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.turnOnBackupBtn.setOnClickListener { requestAccountPicker(REQUEST_CODE_ACCOUNT_PICK) }
        binding.tvSkip.setOnClickListener { navigateToHome() }
    }

    /**
     * The request code goes through the picker and comes back as selectedRequestCode in
     * onAccountSelected, which uses it to launch sign-in.
     */
    private fun requestAccountPicker(requestCode: Int) = presenter.showDialog(requestCode)

    // Returns true when the signed-in account can reach Drive; otherwise asks the user for consent.
    private suspend fun ensureDriveAccess(requestCode: Int = REQUEST_CODE_DRIVE_AUTH): Boolean {

        // Without a signed-in account this returns false and shows no consent screen.
        val account = GoogleSignIn.getLastSignedInAccount(this) ?: return false

        try {
            // Callers run this on the IO scope so the Drive call stays off the main thread; any
            // exception it throws is handled below.
            createDriveService(account).checkAccess()
            return true
        } catch (e: com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
            getMainScope().launch {
                startActivityForResult(e.intent, requestCode)
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            getMainScope().launch {
                showShortToast(getString(R.string.something_went_wrong))
            }
        }
        return false
    }

    private fun refreshDriveState() {

        val account = GoogleSignIn.getLastSignedInAccount(this) ?: return

        val service = createDriveService(account)

        // Observed with this activity as lifecycle owner; any emission that is neither Success nor
        // Failure is ignored.
        viewModel.fetchBackupInfoFromDrive(service, account.email).observe(this@AutoBackupActivity) {
            when (it) {
                is Resource.Success -> {
                    progressDialog.dismissProgressDialog()
                }

                is Resource.Failure -> {

                    progressDialog.dismissProgressDialog()

                    showShortToast(getString(R.string.something_went_wrong))

                    val error = it.exception
                    error.printStackTrace()

                    // Consent here is launched with REQUEST_CODE_ACCOUNT_ADD, and its RESULT_OK
                    // runs refreshDriveState again, which repeats the fetch.
                    if (error is com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException) {
                        val intent = error.intent
                        @Suppress("DEPRECATION")
                        startActivityForResult(intent, REQUEST_CODE_ACCOUNT_ADD)
                    }

                }

                else -> {

                }
            }
        }

    }

    /**
     * The client is limited to the drive.appdata scope. The root URL comes from the system
     * property comm.drive.url when it is set, and Drive.DEFAULT_ROOT_URL otherwise.
     */
    private fun createDriveService(account: GoogleSignInAccount): DriveServiceHelper {
        val credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
            this,
            Collections.singleton("https://www.googleapis.com/auth/drive.appdata")
        )

        credential.setSelectedAccount(account.account);

        val drive = Drive.Builder(
            com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
            com.google.api.client.json.gson.GsonFactory(),
            credential
        ).setApplicationName("com.ccp.comm")
            .setRootUrl(System.getProperty("comm.drive.url", Drive.DEFAULT_ROOT_URL)).build()

        return DriveServiceHelper(drive, null, null)
    }

    /**
     * Signs out the current Google account and only logs a failure.
     */
    private fun startDriveAuth(){
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .build()

        val client = GoogleSignIn.getClient(this, gso)
        client.signOut().addOnSuccessListener {

        }.addOnFailureListener {
            it.printStackTrace()

        }
    }

    override fun onAccountSelected(account: BackupGoogleAccount, selectedRequestCode: Int) {

        // The dialog cannot be cancelled. It is dismissed in the sign-out success path, or later
        // by onActivityResult or refreshDriveState.
        progressDialog.showProgressWithCancelable(false, getString(R.string.saving_changes))
        val lastAccount = GoogleSignIn.getLastSignedInAccount(this)

        // With a previous account, the new sign-in starts only from the success callback of
        // client.signOut(). A failure there is only logged.
        if (lastAccount != null) {

            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build()

            val client = GoogleSignIn.getClient(this, gso)
            client.signOut().addOnSuccessListener {
                progressDialog.dismissProgressDialog()
                startGoogleSignIn(account.email, selectedRequestCode)

            }.addOnFailureListener {
                it.printStackTrace()
            }
        } else {
            startGoogleSignIn(account.email, selectedRequestCode)
        }
    }

    override fun onAddAccount() {
        openAddAccountSettings()
    }

    private fun openAddAccountSettings() {

        // FLAG_ACTIVITY_NEW_TASK opens the system screen in its own task, so no result comes back
        // here.
        val intent = Intent(Settings.ACTION_ADD_ACCOUNT)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only Google account types are offered on the add-account screen.
        intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, arrayOf("com.google"))
        startActivity(intent)
    }

    /**
     * setAccountName preselects the chosen account, and the server auth code is requested for the
     * server client id in resources. The result reaches onActivityResult with the given request
     * code.
     */
    private fun startGoogleSignIn(email: String, requestCode: Int) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .setAccountName(email)
            .requestEmail()
            .requestServerAuthCode(getString(R.string.google_sign_in_server_client_id))
            .build()

        val signInClient = GoogleSignIn.getClient(this, gso)

        @Suppress("DEPRECATION")
        startActivityForResult(signInClient.signInIntent, requestCode)
    }

    private fun verifyBackupAndProceed() {
        // Runs on the IO scope because ensureDriveAccess makes a Drive call. With access, the
        // steps run in this order: refresh the schedule, save the email, check the stored
        // settings, open home.
        getIoScope().launch {
            if (ensureDriveAccess(REQUEST_CODE_DRIVE_AUTH)) {
                showUserDialog()
                val signInAccount = GoogleSignIn.getLastSignedInAccount(this@AutoBackupActivity)
                val accountEmail = signInAccount?.email
                if (accountEmail != null) {
                    saveAccountEmail(accountEmail)
                    checkAvailability()
                    navigateToHome()
                }
            }
        }
    }

    /**
     * Only a stored backupFrequency of -1 is changed. It becomes BackupSettings(backupFrequency =
     * 1) and the schedule is refreshed again, while null settings or a frequency such as 7 are
     * left unchanged.
     */
    private fun checkAvailability() {
        val store = PreferenceStore(this)
        val previousTestSettings = store.backupTestSettings
        val frequency = previousTestSettings?.backupFrequency
        if (frequency != null && frequency == -1) {
            store.backupTestSettings = BackupSettings(backupFrequency = 1)
            showUserDialog()
        }
    }

    private fun saveAccountEmail(email: String) {
        // Called from the IO coroutine, and LiveData can only be observed on the main thread. The
        // progress dialog is shown only while the activity is alive.
        runOnUiThread {
            if (!isDestroyed && !isFinishing) {
                progressDialog.showProgress(getString(R.string.saving_changes))
            }

            // Each emission of the email update starts refreshDriveState, whose Success or Failure
            // dismisses the dialog shown above.
            viewModel.updateEmail(email).observe(this) { refreshDriveState() }
        }
    }

    /**
     * Only asks BackupScheduler to refresh its schedule; no dialog is shown here.
     */
    private fun showUserDialog() {
        val scheduler = BackupScheduler(this)
        scheduler.refreshSchedule()
    }

    private fun navigateToHome() {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Dispatch goes first on the result code and then on the request code; an OK result with
        // any other request code is ignored.
        when (resultCode) {

            Activity.RESULT_OK -> {

                when (requestCode) {

                    REQUEST_CODE_ACCOUNT_ADD -> {
                        refreshDriveState()
                    }

                    REQUEST_CODE_DRIVE_AUTH -> {
                        verifyBackupAndProceed()
                    }

                    REQUEST_CODE_ACCOUNT_PICK -> {
                        verifyBackupAndProceed()
                    }

                }

            }

            else -> {
                // After a cancelled pick or consent, a still signed-in account is signed out so
                // the next attempt starts from a clean sign-in. The dialog is dismissed for every
                // result that is not OK.
                if (requestCode == REQUEST_CODE_ACCOUNT_PICK || requestCode == REQUEST_CODE_DRIVE_AUTH) {
                    if (GoogleSignIn.getLastSignedInAccount(this) != null) {
                        startDriveAuth()
                    }
                }
                progressDialog.dismissProgressDialog()
            }

        }
    }

    /**
     * Cancelling the picker leaves the screen as it is.
     */
    override fun onCancelled() {

    }
}
