/*
 * Base screen for chat activities that ties ConversationService and the login session to the
 * activity lifecycle. From onStart to onStop it holds a binding to ConversationService and exposes
 * the service through getConversationService. From onResume to onPause it listens for the local
 * "session_expired" broadcast. While a login token is stored, resuming starts the conversation
 * service in foreground mode plus contact sync after a short delay, and pausing sends the
 * conversation service a non-foreground start. With no token, or on session expiry, restartApp
 * clears the session and opens login.
 */
package com.selmetro.signalmessenger.ui.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import annotations.SessionRequired
import com.selmetro.signalmessenger.service.ContactSyncService
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.SessionClearService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import app.logging.FileLogger
import androidx.annotation.Keep
import receiver.SessionExpiredReceiver

@Keep
open class ChatActivity : BaseActivity(), SessionExpiredReceiver.SessionExpiredListener {
    private val logTag = "ChatActivity"
    /**
     * Created on the activity's thread, so the delayed start posted in onResume runs there;
     * onPause clears every queued callback on it.
     */
    private val handler = Handler()
    private val sessionReceiver = SessionExpiredReceiver()
    /**
     * Null until onServiceConnected runs, and again after onServiceDisconnected.
     */
    private var conversationService: ConversationService? = null

    private fun registerSessionReceiver() {
        sessionReceiver.listener = this
        LocalBroadcastManager.getInstance(this).registerReceiver(
            sessionReceiver,
            IntentFilter("session_expired")
        )
    }

    override fun onSessionExpired() {
        restartApp()
    }

    private fun unregisterSessionReceiver() {
        try {
            // The listener is cleared before unregistering, so a late broadcast cannot reach
            // restartApp; any exception is swallowed so onPause always continues.
            sessionReceiver.listener = null
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver)
        } catch (ignored: Exception) {

        }
    }

    override fun onPause() {
        // Drops the 200 ms start posted by onResume if the activity pauses before it fires, so a
        // foreground start cannot arrive after the background one sent below.
        handler.removeCallbacksAndMessages(null)
        unregisterSessionReceiver()

        if (storage.loginToken != null) {
            val intent = Intent(this, ConversationService::class.java)
            intent.putExtra("extra_foreground_action", false)
            ServiceLauncher.launch(this, intent, ServiceLauncher.ServiceType.ConversationService)
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        registerSessionReceiver()

        if (storage.loginToken != null) {
            // The two service starts run 200 ms after onResume; a failure in either is printed and
            // written to the file log instead of being thrown.
            handler.postDelayed({
                try {
                    val conversationService = Intent(this, ConversationService::class.java)
                    conversationService.putExtra("extra_foreground_action", true)
                    startService(conversationService)

                    val contactService = Intent(this, ContactSyncService::class.java)
                    startService(contactService)
                } catch (e: Exception) {
                    e.printStackTrace()
                    FileLogger.logError(e)
                }
            }, 200)
        } else {
            restartApp()
        }
    }

    override fun onStart() {
        super.onStart()
        bindConversationService()
    }

    override fun onStop() {
        super.onStop()
        unbindConversationService()
    }

    @SessionRequired
    open fun restartApp() {
        SessionClearService.clearSession(this, storage)

        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so back cannot
        // return to this chat.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun bindConversationService() {
        bindService(
            Intent(this, ConversationService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun unbindConversationService() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound; that
            // is caught and only printed.
            unbindService(serviceConnection)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hook for subclasses, called after the service is stored, so getConversationService is
     * non-null inside it.
     */
    protected open fun onConversationConnected() {}

    fun getConversationService(): ConversationService? {
        return conversationService
    }

    private fun setConversationService(conversationService: ConversationService?) {
        this.conversationService = conversationService
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // A binder of any other type makes this cast throw ClassCastException.
            val binder = service as ConversationService.LocalBinder
            setConversationService(binder.getService())
            onConversationConnected()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            setConversationService(null)
        }
    }
}
