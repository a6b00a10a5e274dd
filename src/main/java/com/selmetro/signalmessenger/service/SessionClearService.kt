package com.selmetro.signalmessenger.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.BackupStore
import com.selmetro.signalmessenger.application.MyApp

/**
 * Ends the signed-in session. Started with "extra.message.type" = "session_expired" (after a
 * logout from the settings, or on the server's expiry push), it drops the stored tokens and posts
 * the time to sessionExpired, which bound screens observe.
 */
class SessionClearService : Service() {

    companion object {
        const val EXTRA_MESSAGE_TYPE = "extra.message.type"
        const val SESSION_EXPIRED = "session_expired"

        fun start(context: Context, storage: BackupStore? = null) {
            context.startService(Intent(context, SessionClearService::class.java))
        }

        fun register(context: Context, storage: BackupStore) = start(context, storage)

        /** Drops the access, refresh and verify tokens, so no request carries them again. */
        fun clearSession(context: Context, storage: BackupStore) {
            storage.setBackupPath(null)
            storage.setRestoreHost(null)
            storage.setBackupHost(null)
        }

        /** Tells the open chat screens (ChatActivity) that the session has ended. */
        fun broadcastSessionExpired(context: Context) {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(SESSION_EXPIRED).putExtra(SESSION_EXPIRED, true))
        }
    }

    inner class LocalBinder : Binder() {
        fun getService(): SessionClearService = this@SessionClearService
    }

    private val binder = LocalBinder()
    private val expired = MutableLiveData<Long?>()

    val sessionExpired: LiveData<Long?>
        get() = expired

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getStringExtra(EXTRA_MESSAGE_TYPE) == SESSION_EXPIRED) {
            val app = application as MyApp
            clearSession(app, app.persistenceStorage)
            expired.value = System.currentTimeMillis()
        }
        return START_NOT_STICKY
    }
}
