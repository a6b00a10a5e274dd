/*
 * Splash screen that decides where the user goes at launch. onCreate observes login status from
 * the view model. A logged-in user gets app and contact migrations, SyncService, and after 100 ms
 * a background user lookup that opens HomeActivity or UpdateProfileActivity. A logged-out user
 * first gets a stored FCM token, fetched from Firebase if missing, then opens WelcomeActivity
 * after 100 ms. Every path except a failed token fetch also starts one update check, whose result
 * code 104 clears the session, cancels notifications and opens UpdatePromptActivity.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ccp.comm.R
import com.google.firebase.messaging.FirebaseMessaging
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.UpdateMetadata
import com.selmetro.signalmessenger.service.SessionClearService
import com.selmetro.signalmessenger.service.SyncService
import kotlinx.coroutines.Dispatchers
import app.prefs.AppMigrations
import com.google.android.gms.tasks.Task
import app.auth.UpdateChecker.UpdateCallback
import app.backup.UpdateCheckController
import app.conversation.SplashViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    /**
     * Created lazily on first use in onCreate and scoped to this activity through
     * ViewModelProvider(this).
     */
    private val userViewModel: SplashViewModel by lazy {
        ViewModelProvider(this).get(SplashViewModel::class.java)
    }
    /**
     * A no-argument Handler binds to the looper of the constructing thread, here the main thread,
     * so every delayed navigation below runs on it.
     */
    private val handler = Handler()

    private val updateChecker by lazy { UpdateCheckController() }

    /**
     * Nullable so it can be dropped after its first callback; registerUpdateListener uses ?.let,
     * so any later call starts no check.
     */
    private var updateListener: UpdateCallback? = object : UpdateCallback {
        override fun onUpdateCheckFinished(resultCode: Int, metadata: UpdateMetadata?) {
            // A null metadata does nothing whatever the code, and codes other than 102 and 104 are
            // ignored; the null assignment below runs right after this launch, and the launched
            // block still uses its captured arguments.
            CoroutineScope(Dispatchers.Main).launch {
                metadata?.let {
                    when (resultCode) {
                        102 -> {
                            repository.setUpdateMetadata(it)
                            repository.setLastUpdateCheck(0L)
                        }

                        104 -> {
                            handleUpdate(it)
                        }
                    }
                }
            }
            // The listener is only used for a single update check
            updateListener = null
        }
    }

    private fun registerUpdateListener() {
        // The check starts on the IO dispatcher, and the listener is read when the coroutine runs.
        CoroutineScope(Dispatchers.IO).launch {
            updateListener?.let { updateChecker.checkForUpdate(275, it) }
        }
    }

    private fun clearSession() {
        storage.setSessionToken(null)
        storage.setSessionKey(null)
    }

    private fun cancelNotifications() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    private fun openUpdatePrompt(updateMetadata: UpdateMetadata?) {
        val intent = Intent(this, UpdatePromptActivity::class.java)
        // REORDER_TO_FRONT brings an existing UpdatePromptActivity forward instead of stacking a
        // second one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        intent.putExtra("update_metadata", updateMetadata)
        startActivity(intent)
    }

    private fun handleUpdate(updateMetadata: UpdateMetadata) {
        // Metadata is saved before the session-clearing service starts and before the prompt
        // opens.
        repository.setUpdateMetadata(updateMetadata)
        SessionClearService.start(this)
        cancelNotifications()
        openUpdatePrompt(updateMetadata)
    }

    companion object {
        const val TAG4 = "SplashActivity"

        fun startLauncher(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK is needed because the context may not be an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer follows this activity's lifecycle, and each emitted value runs the routing
        // again.
        userViewModel.checkLoginStatus().observe(this) { loggedIn ->
            onLoginStateChanged(loggedIn)
        }
    }

    private fun onLoginStateChanged(loggedIn: Boolean) {
        if (loggedIn) {
            startBackgroundServices()
            registerUpdateListener()
        } else {
            // Without a stored token, the welcome screen and the update check wait for the token
            // task's completion listener.
            if (repository.getFcmToken() == null) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task -> onFirebaseTokenReceived(task) }
            } else {
                navigateToWelcomeDelayed()
                registerUpdateListener()
            }
        }
    }

    private fun onFirebaseTokenReceived(task: Task<String>) {
        // On failure the app shows a toast and finishes after 1000 ms, with no welcome screen or
        // update check.
        if (!task.isSuccessful) {
            Toast.makeText(
                this,
                getString(R.string.failed_load_firebase_token_msg),
                Toast.LENGTH_SHORT
            ).show()
            handler.postDelayed({ finishDelayed() }, 1000)
            return
        }

        val fcmTokenId = task.result
        repository.setFcmToken(fcmTokenId)

        navigateToWelcomeDelayed()
        registerUpdateListener()
    }

    private fun startBackgroundServices() {
        // The user load is scheduled first, but it runs at least 100 ms later, after the
        // migrations and the service start below, which run at once on the main thread.
        scheduleUserLoad()
        val application: Application = this.application
        val appMigrations = AppMigrations(application)
        appMigrations.migrateAppVersion()

        appMigrations.migrateContactVersion()
        startService(Intent(this, SyncService::class.java))
    }

    private fun scheduleUserLoad() {
        handler.postDelayed({ startUserLoad() }, 100)
    }

    private fun startUserLoad() {
        // lifecycleScope cancels the lookup if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val user: User? = userViewModel.getCurrentUser()
            routeByUserName(user?.name)
        }
    }

    private fun routeByUserName(currentUserName: String?) {

        // A missing user gives a null name through user?.name, so it is routed to profile setup
        // just like an empty name.
        if (currentUserName.isNullOrEmpty()) {
            startActivity(Intent(this, UpdateProfileActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    private fun navigateToWelcomeDelayed() {
        handler.postDelayed({ navigateToWelcome() }, 100)
    }

    private fun finishDelayed() {
        finish()
    }

    private fun navigateToWelcome() {
        val intent = Intent(this, WelcomeActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }
}
