/*
 * Runs the phone-number verification screen: the user types a six-digit code or has it filled in
 * from an SMS, can ask for a resend by SMS or by call, and submits the code through AuthViewModel.
 * A countdown observed from the view model locks the resend controls, and canResend records
 * whether that countdown is still running. Before submitting, verifyCode asks for the contact
 * permission; when that request does not return true at once, the permission callbacks chain on to
 * the notification request and submit from there. A successful result stores backup settings,
 * resets the app database and tries Google sign-in, which queries Drive for backups and opens
 * BackupFoundActivity when any exist, or UserRegistrationActivity otherwise or on failure.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.permission.PermissionFlow
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.Drive
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.BackupInfo
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.VerifyResponse

import java.util.Collections

import app.backup.DeviceIdProvider
import app.backup.DialogHelper
import app.backup.SmsRetrieverUtil
import app.backup.showShortToast
import app.backup3.BackupSettings
import app.backup3.PreferenceStore
import app.call.status.ChatHelper
import app.conversation.AuthViewModel
import app.logging.FileLogger
import app.ui.binding.ActivityVerificationBinding
import drive.DriveServiceHelper
import receiver.SmsRetrieverReceiver

/**
 * Implements TextWatcher itself, so the code field can start verification as soon as six
 * characters are present.
 */
class VerificationActivity : BaseActivity(), TextWatcher {

    /**
     * Created lazily and scoped to this activity by ViewModelProvider, so the timer and
     * sessionToken it holds outlive configuration changes.
     */
    val viewModel: AuthViewModel by lazy { ViewModelProvider(this)[AuthViewModel::class.java] }
    lateinit var binding: ActivityVerificationBinding
    private val TAG6 = "VerificationActivity"
    private var resendTimer: CountDownTimer? = null
    /**
     * A single instance is kept so that onDestroy unregisters the same object that onCreate
     * registered.
     */
    private val smsReceiver = SmsRetrieverReceiver()
    /**
     * True while a resend countdown is running. The countdown observer clears it on finish, and
     * onResume reads it to restore the locked state of the resend controls.
     */
    private var canResend = true

    companion object {
        /**
         * Request codes for the interactive Google sign-in. Both lead to checkDriveBackup when the
         * result is OK and to registration when it is not.
         */
        const val REQUEST_CODE_BACKUP_SELECT  = 100
        const val REQUEST_CODE_BACKUP_CREATE = 101
    }

    /**
     * showPhoneNumberMessage must run before linkifyText, because linkifyText searches the message
     * text for the wrong-number phrase and needs the formatted message to be in place first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerificationBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupListeners()
        showPhoneNumberMessage()
        // This placeholder is replaced straight away by startCountDown with the localized text.
        setDefaultResendText()
        startCountDown()
        // The listener passed here is empty; the span's own onClick still sends the user to the
        // sign-in screen after running it.
        linkifyText(
            binding.verifyNumberMessage,
            Pair(
                resources.getString(R.string.wrong_number),
                View.OnClickListener { }
            )
        )
        // Only senders that hold the given permission can deliver the SMS_RETRIEVED broadcast to
        // this receiver. The broadcast comes from outside the app, so the receiver is registered
        // as exported.
        ContextCompat.registerReceiver(
            this,
            smsReceiver,
            IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Cancels the view-model timer so it stops ticking once the screen is gone, then unregisters
     * both SMS receivers.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (viewModel.timer != null) {
            viewModel.timer?.cancel()
        }
        unregisterReceiver(smsReceiver)
        SmsRetrieverUtil.unregisterReceiver()
    }


    /**
     * Each action has a text view and an icon that behave the same. The code field is re-enabled
     * before a resend because verifyCode disables it while a submission is pending.
     */
    private fun setupListeners() {
        observeSmsCode()

        binding.verifyCodeTxt.addTextChangedListener(this)

        binding.verifyCodeTxt.setEditorActionCallback {
            verifyCode()
        }

        binding.nextBtn.setOnClickListener {
            verifyCode()
        }

        binding.ivSendSms.setOnClickListener {
            binding.verifyCodeTxt.isEnabled = true
            resendOtp()
        }

        binding.tvSendSms.setOnClickListener {
            binding.verifyCodeTxt.isEnabled = true
            resendOtp()
        }

        binding.ivCallMe.setOnClickListener {
            binding.verifyCodeTxt.isEnabled = true
            resendCall()
        }

        binding.tvCallMe.setOnClickListener {
            binding.verifyCodeTxt.isEnabled = true
            resendCall()
        }
    }

    // Runs the callback when the keyboard's "done" action is pressed.
    fun EditText.setEditorActionCallback(callback: () -> Unit) {
        // Returning false leaves the event unconsumed, so the default handling of the IME action
        // still takes place after the callback runs.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callback()
            }
            false
        }
    }

    /**
     * Writing the code into the field triggers afterTextChanged, so a six-character SMS code is
     * submitted without a tap. resendOtp calls this again before each SMS resend.
     */
    private fun observeSmsCode() {
        SmsRetrieverUtil.requestSmsRetriever(this).observe(this) { verifyCode ->
            binding.verifyCodeTxt.setText(verifyCode)
        }
    }

    private fun hasContactPermission (): Boolean {
        // Request code 50 is matched in onPermissionGranted and onPermissionDenied. A true return
        // lets verifyCode submit at once.
        return permissionHelper.startRequest(PermissionFlow.REQUEST_CONTACT_FNF, 50)
    }

    private fun hasPhonePermission() : Boolean {
        // Request code 60 is handled in both permission callbacks by submitting the code.
        return permissionHelper.startRequest(PermissionFlow.REQUEST_NOTIFICATIONS, 60)
    }

    /**
     * A denial does not block verification. For code 50 the flow still moves on to request 60 and
     * submits if that returns true, then logs the contact-denied event; for code 60 it submits
     * anyway.
     */
    override fun onPermissionDenied(requestCode: Int) {
        when (requestCode)
        {
            50 -> {
                if (hasPhonePermission()) {
                    submitOtpAfterPermission()
                }
                (application as MyApp).let {
                    ChatHelper.trackPermissionSelect(
                        it,
                        getString(R.string.firebase_event_permission_contact_denied)
                    )
                }
            }
            60 -> {
                submitOtpAfterPermission()
            }
        }


    }

    /**
     * Mirrors onPermissionDenied; the only difference is the event logged for code 50.
     */
    override fun onPermissionGranted(requestCode: Int) {
        when (requestCode) {
            50 -> {
                if (hasPhonePermission()) {
                    submitOtpAfterPermission()
                }
                (application as MyApp).let {
                    ChatHelper.trackPermissionSelect(
                        it,
                        getString(R.string.firebase_event_permission_contact_allowed)
                    )
                }
            }
            60 -> {
                submitOtpAfterPermission()
            }
        }
    }
    private fun showPhoneNumberMessage() {
        // Runs only when the launching intent carries the phone extra. The number is prefixed with
        // "+", so the extra "15551234567" is shown as "+15551234567".
        if (intent.hasExtra("extra.phone.no")) {

            val phoneNumber = "+" + intent.getStringExtra("extra.phone.no")

            binding.setupScreenToolbar.toolbarTitle.text = getString(R.string.verify_number_toolbar_title_1)
            binding.setupScreenToolbar.toolbarTitle.gravity = Gravity.CENTER_HORIZONTAL
            // Html.fromHtml with a flags argument is available from API 24; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.verifyNumberMessage.setText(
                    Html.fromHtml(
                        getString(R.string.verify_number_message, phoneNumber), Html.FROM_HTML_MODE_COMPACT
                    )
                )
            } else {
                binding.verifyNumberMessage.setText(Html.fromHtml(getString(R.string.verify_number_message, phoneNumber)))
            }
        }
    }

    /**
     * First shows "01:00", built by formatting 1 and 0 with two digits each. If the view model
     * returns null, no observer is attached and the text stays at that value.
     */
    fun startCountDown() {
        binding.resendTimerTxt.text = getString(
            R.string.resend_in, String.format(
                "%02d:%02d",
                1,
                0
            )
        )

        viewModel.startCountDown()?.observe(this) { countDown ->
            if (countDown.finish) {
                // The canResend check makes the finish handling run once per countdown: it unlocks
                // the resend controls, hides the timer and clears the flag.
                if (canResend) {
                    setVerifyControlsEnabled(true)
                    binding.resendTimerTxt.visibility = View.GONE
                    canResend = false
                }
            } else {
                // Each tick shows two-digit minutes and seconds, so minutes 0 and seconds 7 give
                // "00:07".
                binding.resendTimerTxt.text = getString(
                    R.string.resend_in, String.format(
                        "%02d:%02d",
                        countDown.minutes,
                        countDown.seconds
                    )
                )
            }
        }

    }

    /**
     * Empty input shows a toast and leaves the field editable. Non-empty input shows loading and
     * locks the field against repeated submissions. If permission is not granted immediately, the
     * loading state is undone here, and submitOtpAfterPermission shows it again when the callbacks
     * submit.
     */
    private fun verifyCode() {
        if (binding.verifyCodeTxt.text.isNotEmpty()) {
            binding.nextBtn.showLoading()
            binding.verifyCodeTxt.isEnabled = false
            if (hasContactPermission()) {
                submitOtp()
            } else {
                binding.nextBtn.hideLoading()
                binding.verifyCodeTxt.isEnabled = true
            }
        } else {
            binding.verifyCodeTxt.isEnabled = true
            binding.nextBtn.hideLoading()
            Toast.makeText(this, getString(R.string.otp_field_error), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The observer reacts only to Failure and ignores every other result.
     */
    private fun resendOtp() {
        observeSmsCode()

        viewModel.resendOtp().observe(this){ response ->
            when (response) {
                is Resource.Failure -> {
                    // A failed resend unlocks the controls and hides the timer so the user can
                    // retry right away. IllegalAccessException also sends the user back to the
                    // login screen.
                    binding.nextBtn.hideLoading()
                    Toast.makeText(this, response.exception.message, Toast.LENGTH_LONG).show()
                    canResend = false
                    setVerifyControlsEnabled(true)
                    binding.resendTimerTxt.visibility = View.GONE
                    if (response.exception is IllegalAccessException) {
                        navigateToSignInScreen()
                    }
                }
                else -> {}
            }
        }
        // This runs right after the observer is attached, before any result arrives: it puts the
        // screen into countdown state and restarts the view-model timer, and the startCountDown
        // observer unlocks the controls when the timer finishes.
        canResend = true
        setVerifyControlsEnabled(false)
        binding.resendTimerTxt.visibility = View.VISIBLE
        if (viewModel.timer != null) {
            viewModel.timer?.start()
        }

        (application as MyApp).let {
            // Logs the resend event after every request, whatever its result.
            ChatHelper.logFirebaseEvent(
                it,
                "",
                "registrations",
                getString(R.string.firebase_event_registration_otp_input_resend),
                "",
                "select_content"
            )
        }
    }

    /**
     * Works like resendOtp but calls resendOtpWithFlag and does not re-observe the SMS retriever.
     * It logs the same resend event.
     */
    private fun resendCall() {
        viewModel.resendOtpWithFlag().observe(this) { response ->
            when (response) {
                is Resource.Failure -> {
                    binding.nextBtn.hideLoading()
                    Toast.makeText(
                        this,
                        response.exception.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    canResend = false
                    setVerifyControlsEnabled(true)
                    binding.resendTimerTxt.visibility = View.GONE
                    if (response.exception is IllegalAccessException) {
                        navigateToSignInScreen()
                    }
                }
                else -> {}
            }
        }
        canResend = true
        setVerifyControlsEnabled(false)
        binding.resendTimerTxt.visibility = View.VISIBLE
        if (viewModel.timer != null) {
            viewModel.timer?.start()
        }

        (application as MyApp).let {
            ChatHelper.logFirebaseEvent(
                it,
                "",
                "registrations",
                getString(R.string.firebase_event_registration_otp_input_resend),
                "",
                "select_content"
            )
        }
    }

    private fun setDefaultResendText() {
        val resendString = "Resend in 01:00"
        binding.resendTimerTxt.text = resendString
    }

    /**
     * Switches the SMS and call controls together, updating both the enabled state and the colours
     * or icons. The resend options row is shown when enabling but not hidden when disabling, so
     * once it has appeared it stays visible with greyed-out controls.
     */
    private fun setVerifyControlsEnabled(enabled: Boolean) {
        binding.tvSendSms.isEnabled = enabled
        binding.ivSendSms.isEnabled = enabled
        binding.tvCallMe.isEnabled = enabled
        binding.ivCallMe.isEnabled = enabled

        if (enabled) {
            binding.tvSendSms.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.verification_icon_color_enabled
                )
            )
            binding.tvCallMe.setTextColor(ContextCompat.getColor(this, R.color.verification_icon_color_enabled))
            binding.ivSendSms.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_message))
            binding.ivCallMe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_phone_enabled))
            binding.llResendOptions.visibility = View.VISIBLE
        } else {
            binding.tvSendSms.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.verification_icon_color_disabled
                )
            )
            binding.tvCallMe.setTextColor(ContextCompat.getColor(this, R.color.verification_icon_color_disabled))
            binding.ivSendSms.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_message_disabled))
            binding.ivCallMe.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_phone_disabled))
        }
    }

    /**
     * Makes a spannable copy of the message and puts a clickable span over the first occurrence of
     * each link phrase, as long as the phrase.
     */
    private fun linkifyText(
        textView: TextView,
        vararg links: Pair<String, View.OnClickListener>
    ) {
        val spannableString = SpannableString(binding.verifyNumberMessage.text)
        for (link in links) {
            val clickableSpan = LinkClickSpan(link, this)
            val startIndexOfLink = textView.text.toString().indexOf(link.first)
            spannableString.setSpan(
                clickableSpan, startIndexOfLink, startIndexOfLink + link.first.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod is what passes taps on the text view to ClickableSpan.onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    /**
     * A nested class rather than an inner one, so it holds the activity through an explicit
     * reference.
     */
    private class LinkClickSpan(
        private val link: Pair<String, View.OnClickListener>,
        private val activity: VerificationActivity
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Collapsing the selection to 0 and redrawing removes the highlight the tap leaves.
            // The link's listener then runs, and every linked phrase ends on the sign-in screen.
            Selection.setSelection((widget as TextView).text as Spannable, 0)
            widget.invalidate()
            link.second.onClick(widget)
            activity.navigateToSignInScreen()
        }
    }

    private fun navigateToSignInScreen() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        // finish removes this screen, so pressing back from the login screen does not come back
        // here.
        finish()
    }

    private fun submitOtpAfterPermission() {
        // Called after a permission callback — show loading indicator first
        binding.nextBtn.showLoading()
        submitOtp()
    }

    private fun submitOtp() {
        // Sends the current field text. Every result goes through resendObserver to
        // handleRegistrationResult, and each call attaches that observer to the LiveData returned
        // by verifyOtp.
        viewModel.verifyOtp(binding.verifyCodeTxt.text.toString()).observe(this, resendObserver)
    }

    private fun handleRegistrationResult(response: Resource<VerifyResponse>) {
        when (response) {
            is Resource.Success -> {
                // On success, stores user_id as the restore status, linkId as the backup directory
                // and the device id as the backup name, and turns backup notifications on.
                storage.setRestoreStatus(response.data.user_id)
                storage.setBackupDirectory(response.data.linkId)
                val deviceId = DeviceIdProvider().getDeviceId(this)
                storage.setBackupName(deviceId)
                storage.setBackupNotifications(true)
                FileLogger.d(TAG6, "restoreStatus = true")
                // The backup description is built from both user_id and the device id.
                val backupDescription = ChatHelper.buildDatabaseName(response.data.user_id, deviceId)
                storage.setBackupDescription(backupDescription)
                (application as MyApp).let { app ->
                    app.clearDatabase()
                    app.initDatabase()
                }
                // Must be set before resolveBackupAccount, because checkDriveBackup reads
                // sessionToken and falls back to registration when it is null.
                viewModel.sessionToken = response.data.user_id
                resolveBackupAccount(response.data.user_id)
                (application as MyApp).let {
                    ChatHelper.logFirebaseEvent(
                        it,
                        "",
                        "registrations",
                        getString(R.string.firebase_event_registration_otp_input_valid),
                        "",
                        "select_content"
                    )
                }

            }
            is Resource.Failure -> {
                binding.nextBtn.hideLoading()
                binding.verifyCodeTxt.isEnabled = true
                // A failed verify leaves canResend as the countdown set it, so onResume keeps the
                // resend controls in step with the timer.
                Toast.makeText(this, response.exception.message, Toast.LENGTH_LONG).show()
                if (response.exception is IllegalAccessException) {
                    navigateToSignInScreen()
                }
                // Exact message matches choose which analytics event is logged; any other message
                // only produces the toast.
                if (response.exception.message.equals("Invalid otp")) {
                    (application as MyApp).let {
                        ChatHelper.logFirebaseEvent(
                            it,
                            "",
                            "registrations",
                            getString(R.string.firebase_event_registration_otp_input_invalid),
                            "",
                            "select_content"
                        )
                    }
                } else if (response.exception.message.equals("Something went wrong 429")) {
                    (application as MyApp).let {
                        ChatHelper.logFirebaseEvent(
                            it,
                            "",
                            "registrations",
                            getString(R.string.firebase_event_registration_otp_input_user_locked),
                            "",
                            "select_content"
                        )
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Entry point after the OTP is verified.
     * Looks up the stored backup e-mail; if none is stored, skips Drive and goes
     * straight to registration.
     */
    private fun resolveBackupAccount(userId: String) {
        val email = PreferenceStore(this).getBackupEmail()
        if (email.isNullOrEmpty()) {
            FileLogger.d(TAG6, "No backup email stored — skipping backup flow")
            // Writes -1, the same value onSignInFailure writes; a successful silent sign-in writes
            // 1 instead.
            PreferenceStore(this).backupTestSettings =
                BackupSettings(
                    isInternalBackupSuccess = -1
                )
            navigateToRegistration()
            return
        }
        signInForBackup(email, REQUEST_CODE_BACKUP_SELECT)
    }

    /**
     * A single Observer instance is reused for every submission.
     */
    private val resendObserver: Observer<Resource<VerifyResponse>> =
        Observer { result ->
            handleRegistrationResult(result)
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled sign-in leads to registration for REQUEST_CODE_BACKUP_SELECT and
        // REQUEST_CODE_BACKUP_CREATE.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_BACKUP_SELECT || requestCode == REQUEST_CODE_BACKUP_CREATE) {
                val email = PreferenceStore(this).getBackupEmail()
                FileLogger.d(TAG6, "Backup Google sign-in canceled")
                showShortToast(this, "Could not sign in to $email for available backup.")
                navigateToRegistration()
            }
            return
        }

        when (requestCode) {
            // On success, checkDriveBackup reads the last signed-in account rather than the
            // returned Intent.
            REQUEST_CODE_BACKUP_SELECT, REQUEST_CODE_BACKUP_CREATE -> checkDriveBackup()
        }
    }

    fun showSilentSignInFailed(email: String) {
        val dialogHelper = DialogHelper(this)
        val message = getString(R.string.silent_signin_failed_message, email)
        // Positive skips the backup and goes to registration. Negative retries: with no signed-in
        // account it starts the interactive sign-in under REQUEST_CODE_BACKUP_CREATE, otherwise it
        // tries silent sign-in again.
        dialogHelper.showRetryOrSkipDialog(message, object : DialogHelper.TwoChoiceListener {
            override fun onPositive() {
                navigateToRegistration()
            }
            override fun onNegative() {
                if (GoogleSignIn.getLastSignedInAccount(this@VerificationActivity) == null) {
                    launchSignInIntent(email, REQUEST_CODE_BACKUP_CREATE)
                } else {
                    signInForBackup(email, REQUEST_CODE_BACKUP_SELECT)
                }
            }
        })
    }

    private fun signInForBackup(email: String, requestCode: Int) {
        // Silent sign-in for the stored e-mail account. It requests the e-mail, a server auth code
        // and the Drive appdata scope, the same scope checkDriveBackup later uses for its
        // credential.
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .setAccountName(email)
                .requestEmail()
                .requestServerAuthCode(getString(R.string.google_sign_in_server_client_id))
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build()
        val client = GoogleSignIn.getClient(this, signInOptions)
        client.silentSignIn()
            .addOnSuccessListener { account ->
                checkDriveBackup()
                PreferenceStore(this).backupTestSettings =
                    BackupSettings(
                        isInternalBackupSuccess = 1
                    )
            }
            .addOnFailureListener { e ->
                onSignInFailure(e)
            }
    }

    /**
     * With a stored e-mail the user is offered retry or skip; without one, a toast appears and
     * registration opens. In both cases the backup settings are then set to -1.
     */
    private fun onSignInFailure(e: Exception) {
        val email = PreferenceStore(this).getBackupEmail()
        FileLogger.d(TAG6, "Sign-in failed for backup $e")
        if (email != null) {
            showSilentSignInFailed(email)
        } else {
            showShortToast(
                this,
                "Could not sign in to $email for available backup."
            )
            navigateToRegistration()
        }
        PreferenceStore(this).backupTestSettings =
            BackupSettings(
                isInternalBackupSuccess = -1
            )
    }

    private fun checkDriveBackup() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        val userId = viewModel.sessionToken

        // Both a signed-in account and the sessionToken set after verification are required;
        // without either, Drive is skipped.
        if (account == null || userId == null) {
            navigateToRegistration()
            FileLogger.d(TAG6, "checkDriveBackup: no account or user_id, going to registration")
            return
        }

        val credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
            this,
            Collections.singleton("https://www.googleapis.com/auth/drive.appdata")
        )
        // The credential uses only the Drive appdata scope for the signed-in account.
        credential.setSelectedAccount(account.account)

        val googleDriveService = Drive.Builder(
            com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
            com.google.api.client.json.gson.GsonFactory(),
            credential
        )
            .setApplicationName("com.ccp.comm")
            .setRootUrl(System.getProperty("comm.drive.url", Drive.DEFAULT_ROOT_URL))
            .build()

        val request = DriveServiceHelper(googleDriveService, null, null)
        viewModel.loadBackups(userId, request).observe(this) { result ->
            onBackupQueryResult(userId, account, result)
        }
    }

    /**
     * A non-empty Success opens the backup screen with one entry per device, an empty one goes to
     * registration, and Failure is handled like a failed sign-in. Null or any other state does
     * nothing.
     */
    fun onBackupQueryResult(userId: String, account: GoogleSignInAccount, result: Resource<List<BackupInfo>>?) {
        when (result) {
            is Resource.Success -> {
                if (result.data.isNotEmpty()) {
                    // Show one entry per device: the latest backup per device id
                    val latestPerDevice = latestBackupPerDevice(result.data)
                    FileLogger.d(TAG6, "onBackupQueryResult: found ${result.data.size} backups across ${latestPerDevice.size} devices, opening BackupFoundActivity")
                    openBackupFoundScreen(userId, latestPerDevice)
                } else {
                    FileLogger.d(TAG6, "onBackupQueryResult: no backups found on Drive, going to registration")
                    navigateToRegistration()
                }
            }
            is Resource.Failure -> {
                val email = PreferenceStore(this).getBackupEmail()

                if (email != null) {
                    showSilentSignInFailed(email)
                } else {
                    showShortToast(
                        this,
                        "Could not sign in to $email for available backup."
                    )
                    navigateToRegistration()
                }
            }
            else -> Unit
        }
    }

    /**
     * For each device id return only the backup entry with the highest lastBackupTime.
     * Ties keep the first entry in the list. Entries with an empty device id are skipped.
     */
    fun latestBackupPerDevice(availableBackups: List<BackupInfo>): List<BackupInfo> {
        val latestPerDevice = ArrayList<BackupInfo>()
        // Groups keep the order in which each device id first appears. For example, A(dev1, time
        // 5), B(dev1, time 9) and C(empty id, time 3) give [B], and one log line is written for
        // the empty-id group.
        for ((deviceId, entries) in availableBackups.groupBy { it.deviceId }) {
            val latest = entries.maxByOrNull { it.lastBackupTime }
            if (deviceId.isNotEmpty() && latest != null) {
                latestPerDevice.add(latest)
            } else {
                FileLogger.d(TAG6, "latestBackupPerDevice: skipping entry without device id")
            }
        }
        return latestPerDevice
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // unused
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // unused
    }

    /**
     * Only a length of exactly six triggers verification, whether the code was typed or filled in
     * from SMS. verifyCode then locks the field, which stops further edits while the submission is
     * pending.
     */
    override fun afterTextChanged(s: Editable?) {
        if (binding.verifyCodeTxt.length() == 6) {
            verifyCode()
        }
    }

    override fun onResume() {
        super.onResume()
        // Puts back the locked controls and the visible timer while a countdown is running; when
        // canResend is false, the current state is left as it is.
        if (canResend) {
            setVerifyControlsEnabled(false)
            binding.resendTimerTxt.visibility = View.VISIBLE
        }
    }

    private fun navigateToRegistration() {
        val intent = Intent(this, UserRegistrationActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the back stack, so registration becomes the
        // root of the task. The phone number is passed on.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("extra.phone.no", getIntent().getStringExtra("extra.phone.no"))
        startActivity(intent)
        finish()
    }

    private fun openBackupFoundScreen(userId: String, backupInfoList: List<BackupInfo>) {
        val intent = Intent(this, BackupFoundActivity::class.java).apply {
            putExtra("extra.phone.no", getIntent().getStringExtra("extra.phone.no"))
            putExtra("extra.user.id", userId)
            // The cast holds for the only caller, because latestBackupPerDevice returns an
            // ArrayList.
            putParcelableArrayListExtra("extra.backup.info.list", backupInfoList as ArrayList<BackupInfo>)
        }
        startActivity(intent)
        finish()
    }

    private fun launchSignInIntent(email: String, requestCode: Int) {
        val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .setAccountName(email)
                .requestEmail()
                .requestServerAuthCode(getString(R.string.google_sign_in_server_client_id))
                .requestScopes(Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build()
        val googleSignInClient = GoogleSignIn.getClient(this, signInOptions)
        // The result comes back to onActivityResult with the given request code.
        startActivityForResult(googleSignInClient.signInIntent, requestCode)
    }


}
