/*
 * Bound service that exposes a UserDataApi binder to clients in other processes. Clients register
 * UserDataCallback objects on it. Each bind points PayloadPublisher at a listener that forwards
 * payloads to the first registered callback. Clients can also read the owner user's id through a
 * lazily built UserRepository, or ask NotificationService to run a notification action for a
 * thread.
 */
package com.selmetro.signalmessenger.dataprovider

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.RemoteCallbackList
import callstatus.UserDataApi
import callstatus.UserDataCallback
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.service.NotificationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import publisher.PayloadListener
import publisher.PayloadPublisher

class UserDataService : Service() {
    private val handler = Handler()
    /**
     * Holds the remote client callbacks and drops any whose process dies.
     */
    private val callbacks = RemoteCallbackList<UserDataCallback>()

    /**
     * Built on first use, which is the first requestUserId call, so the application context and
     * database exist by then.
     */
    private val helperLazy: UserRepository by lazy {
        val app = applicationContext as MyApp
        val database = (applicationContext as MyApp).database
        UserRepository(app, database)
    }

    companion object {
        private const val TAG = "UserDataService"
        var sharedCounter = 0
        val NOT_SENT_MESSAGE="Not sent!"
    }

    private val binder: UserDataApi.Stub = object : UserDataApi.Stub() {
        override fun sendNotificationAction(idFromSignal: Long) {
            // The thread id and an action code of 1 travel as extras under these keys.
            val ints = Intent(baseContext, NotificationService::class.java)
            ints.putExtra("extra.current.thread.id", idFromSignal)
            ints.putExtra("notification_action", 1)
            ServiceLauncher.launch(baseContext, ints, ServiceLauncher.ServiceType.NotificationService)
        }

        override fun unregisterCallback(callback: UserDataCallback?) {
            callbacks.unregister(callback)
        }

        override fun registerCallback(callback: UserDataCallback?) {
            callbacks.register(callback)
        }

        override fun broadcastPayload(ans: String?, toneDecibel: String?) {
            // Only item 0 is ever notified, so at most one client gets each payload.
            // finishBroadcast sits outside the try so every beginBroadcast is paired with it even
            // when the call fails.
            callbacks.beginBroadcast()
            try {
                callbacks.getBroadcastItem(0).onPayload(ans, toneDecibel)
            } catch (e: Exception) {
                // a missing or failing callback is ignored
            }
            callbacks.finishBroadcast()
        }

        // Returns an empty string when there is no owner user or it has no userId.
        override fun requestUserId(): String {
            (applicationContext as MyApp).getProcessNameOrEmpty()
            val user = helperLazy.getOwnerUser()?.userId
            return user ?: ""
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        // Reassigned on every bind, replacing any earlier listener. payload and groupId reach
        // clients as ans and toneDecibel.
        PayloadPublisher.listener = object : PayloadListener {
            override fun onPayload(payload: String, groupId: String) {
                binder.broadcastPayload(payload, groupId)
            }
        }
        return binder
    }
}
