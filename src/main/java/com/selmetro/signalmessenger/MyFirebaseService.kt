/*
 * Routes incoming push messages to background services by their "type" data field, and uploads
 * refreshed push tokens. onMessageReceived checks the type in a fixed order. A session expiry for
 * the matching user starts SessionClearService from an IO coroutine. Inbox, relay, ping, other
 * typed payloads and huddle messages go to ConversationService through ServiceLauncher. onNewToken
 * stores the token and then sends it in a profile update. The stores, repository and network
 * service all come lazily from the MyApp application.
 */
package com.selmetro.signalmessenger

import android.content.Intent
import app.auth.BackupStore
import app.auth.PreferenceStorage
import app.calls2.UserRepository
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.responses.SessionExpireData
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.SessionClearService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.logError
import timber.log.Timber

class MyFirebaseService : FirebaseMessagingService() {
    val appName = "firebase-app"
    /**
     * Each lazy property casts application to MyApp on first use, so it must not be read before
     * the service is attached to its application.
     */
    private val sessionStore: BackupStore by lazy {
        (application as MyApp).fcmStorage
    }
    private val userProfile: BackupStore by lazy {
        (application as MyApp).persistenceStorage
    }
    /**
     * A new UserRepository is built over the app database the first time onNewToken needs the
     * owner user.
     */
    private val messageRepository by lazy {
        UserRepository(application, (application as MyApp).database)
    }
    private val networkService: NetworkService by lazy {
        (application as MyApp).networkService
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data["type"] != null) {
            if (remoteMessage.data["type"] == "session_expired") {
                CoroutineScope(Dispatchers.IO).launch {
                    // Only clear the session when the expiry targets the signed-in user
                    userProfile.backupKey?.let {
                        val data = remoteMessage.data["data"]
                        // The "data" field holds JSON that Gson parses into SessionExpireData;
                        // only its userId is compared against backupKey.
                        val sessionExpireData = Gson().fromJson(data, SessionExpireData::class.java)
                        if (sessionExpireData.userId == it) {
                            startService(Intent(this@MyFirebaseService, SessionClearService::class.java).apply {
                                putExtra("extra.message.type", remoteMessage.data["type"]!!)
                            })
                        }
                    }
                }
            } else if (remoteMessage.data["type"] != null &&
                ((remoteMessage.data["type"] == "fcm_inbox" ||
                    remoteMessage.data["type"] == "fcm_relay") ||
                    remoteMessage.data["type"] == "fcm_ping")
            ) {
                val intent = Intent(this, ConversationService::class.java)
                // Only pings are marked with the extra.fcm.ping extra; inbox and relay start
                // ConversationService with no payload.
                if (remoteMessage.data["type"] == "fcm_ping")
                    intent.putExtra("extra.fcm.ping", "extra.fcm.ping.type")
                ServiceLauncher.launch(this, intent, ServiceLauncher.ServiceType.ConversationService)
            } else if (remoteMessage.data["type"] != null && remoteMessage.data["data"] != null) {
                val intent = Intent(this, ConversationService::class.java).apply {
                    putExtra("extra.message.type", remoteMessage.data["type"]!!)
                    putExtra("extra.payload", remoteMessage.data["data"]!!)
                }
                ServiceLauncher.launch(this, intent, ServiceLauncher.ServiceType.ConversationService)
            } else if (remoteMessage.data["type"] != null && remoteMessage.data["message"] != null &&
                remoteMessage.data["type"] == "fcm_huddle"
            ) {
                val intent = Intent(this, ConversationService::class.java).apply {
                    putExtra("extra.message.type", remoteMessage.data["type"]!!)
                    putExtra("extra.payload", remoteMessage.data["message"]!!)
                }
                ServiceLauncher.launch(this, intent, ServiceLauncher.ServiceType.ConversationService)
            }
        }
    }

    override fun onNewToken(token: String) {
        // The token is saved before any checks, so it is kept locally even when no login exists
        // and nothing is uploaded.
        sessionStore.fcmToken = token
        if (sessionStore.loginToken != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // Push the new token to the server when a user session exists
                messageRepository.getOwnerUser()?.let {
                    if (userProfile.backupToken != null) {
                        val userService = networkService.createService(UserService::class.java) as UserService
                        try {
                            // Only the last field of UpdateProfileRequest is set. The nulls leave
                            // the request's other three fields empty.
                            userService.updateProfile(UpdateProfileRequest(null, null, null, token))
                            // The outcome of the upload is recorded: false after a successful
                            // update, true when updateProfile throws.
                            sessionStore.setBackupOverWifiOnly(false)
                        } catch (e: Exception) {
                            sessionStore.setBackupOverWifiOnly(true)
                            e.printStackTrace()
                            Timber.logError(e)
                        }
                    }
                }
            }
        }
    }
}
