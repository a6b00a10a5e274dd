/*
 * Applies the user's stored preferred locale before the activity's context is attached, binds to a
 * session-clearing service, and restarts the whole process when that service reports a cleared
 * session. Permission and activity results are forwarded to a PermissionFlow helper that reports
 * back through the empty listener callbacks, which subclasses can override. attachBaseContext
 * records the locale code the configuration was built with, and onResume compares it with the
 * current preference to decide whether to recreate. onCreate sets the title from the manifest
 * label and binds the service, and onDestroy cancels the main scope and unbinds.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import base.HiltBaseActivity
import com.jakewharton.processphoenix.ProcessPhoenix
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.service.SessionClearService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import app.locale.LocaleManager
import annotations.SessionRequired
import app.permission.PermissionFlow
import app.auth.BackupStore
import app.auth.PreferenceStorage

@AndroidEntryPoint
open class BaseActivity : HiltBaseActivity(), PermissionFlow.PermissionResultListener {

    private val TAG = BaseActivity::class.java.simpleName

    /**
     * Cancelled in onDestroy, so coroutines launched through getMainScope stop when the activity
     * is destroyed.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * Assigned in attachBaseContext, which runs before onCreate and onResume, so it is initialized
     * whenever onResume reads it.
     */
    lateinit var oldPrefLocaleCode: String

    protected val analytics by lazy {
        (this.application as MyApp).firebaseAnalytics
    }

    protected val repository: BackupStore by lazy {
        (this.application as MyApp).fcmStorage
    }

    protected val storage: BackupStore by lazy {
        (this.application as MyApp).persistenceStorage
    }

    protected val permissionHelper by lazy {
        PermissionFlow(this, this)
    }

    val sessionConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as SessionClearService.LocalBinder
            // Observing with the activity as lifecycle owner stops delivery once the activity is
            // destroyed, and every emission leads to onSessionCleared whatever value it carries.
            binder.getService().sessionExpired.observe(this@BaseActivity) {
                handleSessionCleared(it)
            }
        }

        private fun handleSessionCleared(sessionExpire: Long?) {
            onSessionCleared()
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }


    }

    override fun onPermissionGranted(requestCode: Int) {
    }

    override fun onPermissionDenied(requestCode: Int) {
    }

    override fun attachBaseContext(newBase: Context) {
        val preferences = PreferenceStorage(newBase)
        oldPrefLocaleCode = preferences.preferredLocale
        // The locale override has to be applied before super.attachBaseContext so that this
        // activity's resources resolve with the preferred locale.
        applyOverrideConfiguration(LocaleManager.createConfiguration(oldPrefLocaleCode))
        super.attachBaseContext(newBase)
    }


    private fun bindSessionService() {
        val appProcessInfo = ActivityManager.RunningAppProcessInfo()

        val processName = (application as MyApp).getProcessNameOrEmpty()

        // The session service is not bound in Unity processes
        if (!processName.contains(
                "unity"
            )
        ) {
            // BIND_AUTO_CREATE starts the service if it is not already running.
            bindService(
                Intent(this, SessionClearService::class.java), sessionConnection, BIND_AUTO_CREATE
            )
        }

    }

    protected fun getIoScope() = ioScope

    @SessionRequired
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the framework handling so PermissionFlow, which was given this activity
        // as its result listener, can act on the returned request code.
        permissionHelper.onActivityResult(requestCode, resultCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyActivityTitle()
        bindSessionService()

    }


    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()

        try {
            // unbindService throws IllegalArgumentException when nothing is bound, for example in
            // a process where bindSessionService skipped binding, so the exception is swallowed.
            unbindService(sessionConnection)
        } catch (e: Exception) {
            // ignored
        }

    }

    @SessionRequired
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The spread copies Array<out String> into the Array<String> that PermissionFlow takes.
        permissionHelper.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }


    override fun onResume() {
        //re-loads the selected language once the preferred language changes.
        val preferences = PreferenceStorage(this)
        val currentLocaleCode = preferences.preferredLocale

        // Example: the activity was attached with "en" and the preference is now "fr", so
        // recreate() builds a new instance whose attachBaseContext reads "fr".
        if (oldPrefLocaleCode != currentLocaleCode) {
            recreate()
            oldPrefLocaleCode = currentLocaleCode
        }

        super.onResume()
    }

    protected fun getMainScope() = mainScope

    /**
     * Subclasses can override this to react differently; the default restarts the process.
     */
    open protected fun onSessionCleared() {
        restartApp()
    }

    private fun restartApp() {
        // ProcessPhoenix ends the current process and relaunches the app, discarding all in-memory
        // state.
        ProcessPhoenix.triggerRebirth(applicationContext)
    }


    private fun applyActivityTitle() {
        try {
            val activityInfo: ActivityInfo = packageManager.getActivityInfo(
                componentName,
                PackageManager.GET_META_DATA
            )

            // A labelRes of 0 means the manifest gives no label resource, so the default title is
            // kept; a missing component is ignored for the same reason.
            if (activityInfo.labelRes != 0) {
                setTitle(activityInfo.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // ignored
        }
    }
}
