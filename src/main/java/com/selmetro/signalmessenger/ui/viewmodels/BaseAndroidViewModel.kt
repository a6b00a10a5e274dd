/*
 * Gives view models three coroutine scopes (Main, Default, IO) that share one SupervisorJob, and
 * lazily reads the network service and two backup stores from the application object. Session
 * managers for a Signal address come from the application's getOrCreateSession. Clearing the view
 * model cancels the shared job, which cancels coroutines launched in all three scopes.
 */
package com.selmetro.signalmessenger.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import dagger.hilt.android.lifecycle.HiltViewModel
import org.whispersystems.libsignal.SignalProtocolAddress
import app.auth.BackupStore
import app.signal.SessionManager
import kotlinx.coroutines.SupervisorJob

@HiltViewModel
open class BaseAndroidViewModel @javax.inject.Inject constructor(application: Application) : AndroidViewModel(application) {
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling its siblings in the other
     * scopes.
     */
    private val viewModelJob = SupervisorJob()
    private val myApp = application as MyApp
    val uiCoroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)
    val defaultCoroutineScope = CoroutineScope(Dispatchers.Default + viewModelJob)
    val ioCoroutineScope = CoroutineScope(Dispatchers.IO + viewModelJob)
    /**
     * Each lazy delegate casts the application to MyApp only on its first access.
     */
    private val networkServiceDelegate = lazy() { (application as MyApp).networkService }
    private val storageDelegate = lazy() { (application as MyApp).persistenceStorage }
    private val fcmStorageDelegate = lazy() { (application as MyApp).fcmStorage }

    val networkService: NetworkService by networkServiceDelegate
    val storage: BackupStore by storageDelegate
    val fcmStorage: BackupStore by fcmStorageDelegate

    fun getSessionManager(address: SignalProtocolAddress): SessionManager {
        return myApp.getOrCreateSession(address)
    }

    // Cancels every coroutine started in the view model's scopes.
    override fun onCleared() {
        viewModelJob.cancel()
    }
}
