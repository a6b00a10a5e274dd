/*
 * Registers the user as soon as the screen opens. While a request runs it shows a progress view,
 * and it reports failures with a toast and a retry button. A successful registration starts
 * SyncService, runs the application's post-login setup and opens the profile screen with user type
 * 2. The restore path first needs storage permission (code 7). It then either restores the
 * text-message backup and registers once the view model signals the restore finished, or registers
 * directly when the phone number is invalid. Permission results for codes 7 and 50 are reported to
 * the application's tracking.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.conversation.UserRegistrationViewModel
import app.permission.PermissionFlow
import app.ui.binding.UserRegistrationBinding
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.SyncService

class UserRegistrationActivity : BaseActivity() {
    private val tag = "RestoreFromBackupActivi"

    /**
     * Lazy, so the provider is only reached after the activity exists; the provider keeps one view
     * model per activity across configuration changes.
     */
    private val viewModel: UserRegistrationViewModel by lazy {
        ViewModelProvider(this).get(UserRegistrationViewModel::class.java)
    }

    /**
     * Set in initLayout, which must run before anything touches the views.
     */
    lateinit var binding: UserRegistrationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }

    private fun initialize() {
        // The layout must be inflated first, because the retry listener and registerUser both use
        // binding.
        initLayout()
        viewModel.loadPhoneNumberFromIntent(intent)
        binding.retryBtn.setOnClickListener(::onRetryClick)
        // Registration starts right away, not on a button press.
        registerUser()
    }

    private fun initLayout() {
        binding = UserRegistrationBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.rootView)
        setupLoadingView()
        setupClickListeners()
    }

    private fun onRetryClick(view: View) {
        registerUser()
    }

    private fun setupClickListeners() {
        binding.skipRestoreBackupButton.setOnClickListener(::onSignUpClick)
        binding.restoreBackupButton.setOnClickListener(::onRestoreClick)
    }

    private fun onSignUpClick(view: View) {
        registerUser()
    }

    private fun onRestoreClick(view: View) {
        restoreBackup()
    }

    private fun setupLoadingView() {
        binding
                .setupScreenToolbar
                .toolbarTitle
                .text = getString(R.string.please_wait)

        binding.setupScreenToolbar.toolbarTitle.gravity = Gravity.CENTER_HORIZONTAL
    }

    private fun registerUser() {
        // The buttons stay disabled after a failure; only the retry button comes back through
        // showError.
        disableButtons()
        binding.retryBtn.visibility = View.INVISIBLE
        showProgress()
        showStatus(getString(R.string.registering_user_info))

        // Only Success and Failure results are acted on, so any other state leaves the progress
        // view showing.
        viewModel.startRegistration().observe(this) { res ->
            if (res is Resource.Success) {
                startService(Intent(this, SyncService::class.java))
                initAppAfterLogin()
                // Finishing after starting the profile screen removes this screen from the back
                // stack.
                navigateToUpdateProfile(2)
            } else if (res is Resource.Failure) {
                showError(res.exception.message)
            }
        }
    }

    private fun disableButtons() {
        binding.skipRestoreBackupButton.isEnabled = false
        binding.restoreBackupButton.isEnabled = false
    }

    private fun initAppAfterLogin() {
        // Post-login setup is skipped when the application is not a MyApp.
        if (application is MyApp) {
            val app = (application as MyApp)
            app.initAfterLogin()
        }
    }

    private fun navigateToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    private fun navigateToUpdateProfile(userType: Int) {
        val i = Intent(this, UpdateProfileActivity::class.java)
        i.putExtra("userType", userType)
        startActivity(i)
        finish()
    }

    private fun showStatus(message: String) {
        binding.setupProgressMessage.text = message
    }

    private fun showProgress() {
        binding.setupProgressView.visibility = View.VISIBLE
        binding.setupProgressBar.visibility = View.VISIBLE
    }

    private fun showError(msg: String?) {
        binding.retryBtn.visibility = View.VISIBLE
        binding.setupProgressBar.visibility = View.INVISIBLE
        // A null exception message falls back to the generic service error text.
        val errorMessage = msg ?: getString(R.string.login_error_service)
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
    }

    private fun restoreBackup() {
        // request code 7 is the storage permission request for restoring a backup
        if (permissionHelper.startRequest(PermissionFlow.REQUEST_STORAGE_BACKUP, 7)) {
            // If the permission is not yet held, nothing happens here; a later grant for code 7
            // calls restoreBackup again.
            disableButtons()
            showProgress()
            if (viewModel.isPhoneNumberValid()) {
                showStatus(getString(R.string.restoring_backup_data))
                // The observer is attached before the restore starts, and a true value from
                // getRegisteredState leads to registration.
                observeBackupState()
                viewModel.restoreTextMessagesBackup()
            } else {
                // Without a valid number no restore is tried, and plain registration runs instead.
                Toast.makeText(this, getString(R.string.no_backup_found_msg), Toast.LENGTH_LONG)
                        .show()
                registerUser()
            }
        }
    }

    /**
     * Registers the user once the backup restore reports that it has finished
     */
    private fun observeBackupState() {
        val that = this
        viewModel.getRegisteredState().observe(this) { finished ->
            if (finished) {
                that.registerUser()
            }
        }
    }

    /**
     * Code 50 comes from requestContactPermission and code 7 from restoreBackup; a grant re-runs
     * the action that asked for it and then records the choice.
     */
    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            // contacts permission
            50 -> {
                registerUser()
                (application as MyApp).trackPermissionSelect(
                        getString(R.string.firebase_event_permission_contact_allowed)
                )
            }
            // storage permission
            7 -> {
                restoreBackup()
                (application as MyApp).trackPermissionSelect(
                        getString(R.string.firebase_event_permission_storage_allowed)
                )
            }
        }
    }

    /**
     * A denial only records the event; restoreBackup did not disable the buttons on this path, so
     * they stay usable.
     */
    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode) {
            7 -> {
                (application as MyApp).trackPermissionSelect(
                        getString(R.string.firebase_event_permission_storage_denied)
                )
            }
            50 -> {
                (application as MyApp).trackPermissionSelect(
                        getString(R.string.firebase_event_permission_contact_denied)
                )
            }
        }
    }

    private fun requestContactPermission(): Boolean {
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CONTACT_FNF, 50)
    }
}
