package com.selmetro.signalmessenger.service

import androidx.core.content.ContextCompat
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.provider.ContactsContract
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.config.ContactSyncHelper
import app.base.BaseService

/**
 * Contact Sync Service
 *
 * Syncs the device contacts when the service is created and again whenever they change,
 * as long as the READ_CONTACTS permission is granted.
 */
class ContactSyncService : BaseService() {

    /**
     * Sync work runs off the main thread on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Lazy-initialised reference to the UserRepository.
     */
    private val storeLazy = lazy { UserRepository(application,(application as MyApp).database) }

    /**
     * Lazy-initialised reference to the ConversationManager.
     */
    private val syncSourceLazy = lazy { ConversationManager(database) }

    /**
     * Lazy-initialised reference to the ContactSyncHelper.
     */
    private val readerLazy = lazy { ContactSyncHelper(application) }

    /**
     * Lazy-initialised reference to the UserService.
     */
    private val userServiceLazy = lazy { networkService.createService(UserService::class.java) as UserService }

    private var syncJob: Job? = null

    /**
     * Built with no Handler, so change callbacks are not posted to the main thread.
     */
    inner class ContactsChangeObserver : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Schedule sync when change occurs
            if (hasContactsPermission()) {
                scheduleSync()
            }
        }
    }

    companion object ContactSyncCompanion {
        private const val LOG_TAG = "ContactSyncService"
    }

    /**
     * Flag indicating if contacts permission is denied.
     */
    private var permissionDenied = false

    /**
     * Contacts change observer
     */
    private val contactsObserver = ContactsChangeObserver()

    /**
     * @return  Lazy-initialised reference to ContactSyncHelper.
     */
    fun getContactReader(): ContactSyncHelper = readerLazy.value

    /**
     * @return  Lazy reference to the ConversationManager.
     */
    fun getSyncSource(): ConversationManager = syncSourceLazy.value

    /**
     * @return  Lazy instance of the UserRepository.
     */
    fun getContactStore(): UserRepository = storeLazy.value

    /**
     * @return  Lazy instance of the UserService.
     */
    fun getUserService(): UserService = userServiceLazy.value

    fun hasContactsPermission(): Boolean {
        // Before M, permissions are granted at install, so the check always passes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }

    /**
     * Cancels any earlier job before launching a new one. After a burst of change notifications,
     * only the newest sync remains the tracked job.
     */
    fun scheduleSync() {
        // Cancel existing lookup
        if (syncJob != null) {
            syncJob?.cancel()
        }

        // Schedule the sync to run in the service scope
        syncJob = scope.launch {
            // Fetch and match the local contacts
            getContactReader().fetchAndMatchContacts()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Check for the READ_CONTACTS
        if (hasContactsPermission()) {
            // Sync local contacts
            scheduleSync()
            // Observe for changes
            contentResolver.registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactsObserver)
        } else {
            // No observer is registered in this case. The flag makes onStartCommand stop the
            // service.
            permissionDenied = true
        }
    }

    override fun onDestroy() {
        try {
            // Also reached when no observer was registered. Any exception is printed, and
            // super.onDestroy still runs.
            contentResolver.unregisterContentObserver(contactsObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        scope.cancel()

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Stop the service if the contacts permission was denied
        if (permissionDenied) {
            // stopSelf does not return early here; the superclass result is still returned.
            stopSelf()
        }

        return super.onStartCommand(intent, flags, startId)
    }

}
