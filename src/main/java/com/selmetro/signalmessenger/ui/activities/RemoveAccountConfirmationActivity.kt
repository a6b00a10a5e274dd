/*
 * Runs the account deletion screen: the delete button shows a blocking progress dialog and asks
 * DeleteAccountViewModel to delete the account, and deleteResult drives what follows. On Success
 * the activity binds and starts BackupRestoreService, and once connected it registers a
 * BackupResultHandler. That handler's callbacks end the flow either by clearing the session and
 * restarting at WelcomeActivity, or by reporting failure and finishing. On Failure the dialog is
 * dismissed and the error is shown on this screen. Separately, onResume and onPause move
 * ConversationService between foreground and background modes while an owner id is stored.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.backup.DialogHelper
import app.backup.showShortToast
import app.conversation.DeleteAccountViewModel
import app.logging.FileLogger
import app.ui.binding.RemoveConfirmationBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher

class RemoveAccountConfirmationActivity : BaseActivity() {
    lateinit var binding: RemoveConfirmationBinding
    /**
     * Created by showProgressDialog on the first tap and reused after that; null until then.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Set when BackupServiceConnection connects and cleared on disconnect, so it stays null unless
     * deletion has succeeded.
     */
    var backupService: BackupRestoreService? = null

    val viewModel: DeleteAccountViewModel by lazy {
        ViewModelProvider(this).get(DeleteAccountViewModel::class.java)
    }

    private val snackbarHelper: DialogHelper by lazy { DialogHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: it assigns the lateinit binding that the click listener and the
        // deleteResult observer use.
        initContent()
        observeDeleteResult()
        observeUser()

        binding.btnDelete.setOnClickListener {
            showProgressDialog()
            binding.btnDelete.startLoading()
            viewModel.requestAccountDeletion()
        }
    }

    override fun onDestroy() {
        try {
            // Unbinding a connection that was never bound, as when deletion never reached Success,
            // throws IllegalArgumentException; the catch absorbs it, and the dismiss call after it
            // is then skipped.
            unbindService(connection)
            dismissProgressDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    // Switch the conversation service to background mode
    override fun onPause() {
        super.onPause()
        startBackgroundConversationService()
    }

    /**
     * Paired with onPause: each resume schedules the foreground switch that the next pause
     * reverses.
     */
    override fun onResume() {
        super.onResume()
        scheduleForegroundConversationService()
    }

    private fun observeUser() {
        // Null emissions are ignored, so currentUser keeps its last non-null value.
        viewModel.currentUserLiveData.observe(this) { user ->
            user?.let { viewModel.currentUser = it }
        }
    }

    private fun navigateToWelcome() {
        val intent = Intent(this, WelcomeActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to screens of the
        // deleted account.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    private fun bindBackupService() {
        val intent = Intent(this, BackupRestoreService::class.java)
        intent.action = "backup_delete_action"
        // BIND_AUTO_CREATE creates the service for the binding, and the extra startService makes
        // it a started service that keeps running after onDestroy unbinds.
        bindService(intent, connection, Context.BIND_AUTO_CREATE)
        startService(intent)
    }

    private fun observeDeleteResult() {
        viewModel.deleteResult.observe(this) {
            it?.let {
                when (it) {
                    is Resource.Success -> {
                        // Deletion is not finished here: the progress dialog stays up until
                        // BackupResultHandler is called.
                        bindBackupService()
                        binding.btnDelete.showSuccess()
                    }

                    is Resource.Failure -> {
                        // The Failure contents are not shown; the snackbar always uses a fixed
                        // string resource.
                        dismissProgressDialog()
                        val message =
                            resources.getString(R.string.account_delete_confirmation_msg)
                        snackbarHelper.showSnackbar(message)
                        binding.btnDelete.showError()
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Nested rather than inner, so it reaches the activity only through the constructor argument;
     * it is registered with the service in onServiceConnected.
     */
    class BackupResultHandler(private val activity: RemoveAccountConfirmationActivity) :
        BackupRestoreService.BackupClearListener {
        override fun onClearSuccess() {
            activity.dismissProgressDialog()
            activity.viewModel.deleteSession()
            activity.navigateToWelcome()
        }

        override fun onClearFailure() {
            activity.dismissProgressDialog()
            showShortToast(activity, "Account delete failed, Please try again")
            // On failure the user returns to the previous screen in the stack rather than staying
            // here.
            activity.finish()
        }
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    fun showProgressDialog() {
        try {
            // Built once, indeterminate and non-cancelable, so Back cannot dismiss it while
            // deletion runs; later calls only reset the message and show it again.
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this).apply {
                    isIndeterminate = true
                }
                progressDialog?.setCancelable(false)
            }
            progressDialog?.setMessage("Deleting your account! \nPlease wait...")
            progressDialog?.show()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A single instance, so onDestroy unbinds the same connection object that bindBackupService
     * registered.
     */
    private val connection = BackupServiceConnection()

    private inner class BackupServiceConnection : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            // The cast requires the binder to be the service's LocalBinder, which holds for a
            // same-process binding.
            backupService = (binder as BackupRestoreService.LocalBinder).getService()

            backupService?.setClearListener(BackupResultHandler(this@RemoveAccountConfirmationActivity))
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            backupService = null
        }
    }

    fun initContent() {
        binding = RemoveConfirmationBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setupToolbar()
    }

    private fun setupToolbar() {
        binding.includeAppScreensToolbar.toolbar.title = getString(R.string.delete_my_account)
        setSupportActionBar(binding.includeAppScreensToolbar.toolbar)
        val drawable = ContextCompat.getDrawable(this, R.drawable.arrow_back_white_24)
        binding.includeAppScreensToolbar.toolbar.navigationIcon = drawable
        binding.includeAppScreensToolbar.toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * The no-argument constructor ties it to the looper of the constructing thread, the main
     * thread here.
     */
    val handler = Handler()

    // Start the conversation service in foreground mode after a short delay
    private fun scheduleForegroundConversationService() {
        // Without a stored owner id nothing is started, here and in the background counterpart.
        if (storage.ownerId != null) {
            // Runs 200 ms later; startService can throw IllegalStateException if the app is no
            // longer in the foreground by then, and the catch logs this class name.
            handler.postDelayed({
                try {
                    val intent = Intent(this, ConversationService::class.java)
                    intent.putExtra("extra_foreground_action", true)
                    this@RemoveAccountConfirmationActivity.startService(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    FileLogger.i(RemoveAccountConfirmationActivity::class.java.name)
                }
            }, 200)
        }
    }

    //background mode
    fun startBackgroundConversationService() {
        if (storage.ownerId != null) {
            val intent = Intent(this, ConversationService::class.java)
            intent.putExtra("extra_foreground_action", false)
            // Unlike the foreground path, this runs at once and goes through ServiceLauncher with
            // the ConversationService type instead of calling startService directly.
            ServiceLauncher.Launcher.launch(
                this,
                intent,
                ServiceLauncher.ServiceType.ConversationService
            )
        }
    }
}
