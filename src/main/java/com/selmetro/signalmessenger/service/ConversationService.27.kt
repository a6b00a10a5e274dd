package com.selmetro.signalmessenger.service

import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CreateRoomHuddleDetailsData
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.call.status.ChatHelper
import app.call.status.ErrorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.FileLogger
import mqtt.MqttCallback
import app.mqtt.MqttDataHandler
import app.backup.ForegroundServiceNotificationHelper
import relay.RelayCallback
import requests.FacereconRequest
import app.signal.SessionManager
import sp.i_2
import time.TimeSource
import app.ui.ProgressView
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import org.whispersystems.libsignal.DuplicateMessageException
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.protocol.CiphertextMessage
import org.whispersystems.libsignal.protocol.PreKeySignalMessage
import org.whispersystems.libsignal.protocol.SignalMessage

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    /**
     * Hands bound clients this service instance directly, so they call its methods without any
     * IPC.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    lateinit var badgeCountLiveData: MutableLiveData<Int>

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // stopSelf() does not return early; the rest of this intent is still handled below.
        if (isInBackground) {
            stopSelf()
        }

        // Because of START_STICKY, the system can restart the service with a null intent, so
        // nothing below runs then.
        if (intent != null) {
            // Absent extras read as -1, so only a positive id replaces the current thread id.
            if (intent.getLongExtra("extra.current.thread.id", -1) > 0)
                currentThreadId = intent.getLongExtra("extra.current.thread.id", -1)
            // The pong is sent even when disconnected; only handleFcmPing needs a live connection.
            if (intent.getStringExtra("extra.fcm.ping") == "extra.fcm.ping.type") {
                sendPong(createPong())
                if (isConnected)
                    handleFcmPing()
            } else if (intent.getStringExtra("message_read_action") == "message_read") {
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                // The id list extra is required here; without it the !! throws.
                val messageIds: ArrayList<String> =
                    intent.getStringArrayListExtra("extra.message.id_list")!!
                publishMessagesRead(threadId, messageIds)
            } else if (intent.getStringExtra("message_typing_action") == "message_typing") {
                val receiverId =
                    intent.getStringExtra("extra.current.message.thread.id")
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                publishTyping(threadId, receiverId)
            } else if (intent.getStringExtra("message_user_status_action_subscribe") == "message_user_status_subscribe") {
                // The extra must be present: casting a missing (null) list to List<String> throws.
                val userId =
                    intent.getStringArrayListExtra("extra.remote_single_userid") as List<String>
                subscribeUserStatus(userId, false)
            } else if (intent.getStringExtra("message_user_status_action_unsubscribe") == "message_user_status_unsubscribe") {
                val userId =
                    intent.getStringArrayListExtra("extra.remote_single_userid") as List<String>
                listener?.unsubscribeStatusTopics(userId)
            } else if (intent.getStringExtra("message_read_relay_action") == "message_read_relay") {
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                publishThreadRead(threadId)
                // Thread-level read and relay typing both clear the current thread id afterwards.
                currentThreadId = -1
            } else if (intent.getStringExtra("message_typing_relay_action") == "message_typing_relay") {
                val receiverId =
                    intent.getStringExtra("extra.current.message.thread.id")
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                publishTyping(threadId, receiverId)
                currentThreadId = -1
            } else if (intent.getBooleanExtra("stopService", false)) {
                stopSelf()
            } else if (intent.getBooleanExtra("stopCall", false)) {
                stopCall()
            } else if (intent.getStringExtra("extra.message.type") == "incoming_call") {
                // Parsing and handling run on the dispatcher rather than the thread that delivered
                // the intent. A missing payload is skipped.
                CoroutineScope(dispatcher).launch {
                    val payload =
                        intent.getStringExtra("extra.payload")
                    payload?.let {
                        handleIncomingMessage(
                            payload, "inbox", "fcm/inbox",
                            gson.fromJson(payload, MessageDetails::class.java).messageId
                        )


                    }
                }
            } else if (intent.getStringExtra("extra.message.type") == "fcm_huddle") {
                CoroutineScope(dispatcher).launch {
                    val payload = intent.getStringExtra("extra.payload") ?: return@launch
                    // A malformed payload fails here, outside runCatching, so only processHuddle
                    // failures are swallowed.
                    val huddleDetails = gson.fromJson(payload, CreateRoomHuddleDetailsData::class.java)
                    runCatching {
                        processHuddle(
                            huddleDetails.group_id,
                            huddleDetails.owner
                        )
                    }
                }
            } else if (intent.action == "extra_translate_action") {
                translateMessage(intent.getStringExtra("extra.message.id"))
            } else if (intent.action == "action.update.facecon") {
                val url = intent.getStringExtra("extra.profile.url")
                if (url != null && url.isNotEmpty()) {
                    listener?.apply {
                        val topic =
                            "communicator/0/" + dataStore.getUserId() + "/calbeza/request"
                        val updatedv2Model = gson.toJson(FacereconRequest(url))
                        publish("", topic, updatedv2Model, 1, false, false)

                    }
                }
            } else if (intent.action == "action.start.convo.foreground.service") {
                // From API R on, the foreground type is passed explicitly; both branches use
                // notification id 12096, which stopForeground(true) removes.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    startForeground(
                        12096,
                        ForegroundServiceNotificationHelper(this).buildNotification(
                            getString(R.string.app_name),
                            "${getString(R.string.app_name)} ${getString(R.string.app_is_running)}"
                        ),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                } else {
                    startForeground(
                        12096,
                        ForegroundServiceNotificationHelper(this).buildNotification(
                            getString(R.string.app_name),
                            "${getString(R.string.app_name)} ${getString(R.string.app_is_running)}"
                        )
                    )

                }
                ChatHelper.showMeetingSummaryNotification(this);
            } else if (intent.action == "action.stop.convo.foreground.service") {
                stopForeground(true);
            } else if (intent.action == "is.in.background.action") {
                // Defaults to 0 when the extra is absent.
                backgroundFlag = intent.getIntExtra("is.in.background", 0)
            } else if (intent.action == "action.subscribe.blenzy.group") {
                val blenzyGroupId = intent.getStringExtra("extra.blenzy.group.id")
                if (blenzyGroupId != null) {
                    subscribeBlenzyGroup(blenzyGroupId)
                }
            } else if (intent.action == "settings_mqtt_enable"){
                enableMqtt()
            } else if (intent.action == "settings_mqtt_disable"){
                listener?.disconnectThread()
            }else if(intent.action == "subscribe_for_ack_enabled_disabled"){
                // Defaults to 1 when the extra is absent; nothing is done without a group id.
                val messageAckEnable=intent.getIntExtra("ack_sub_enabled",1)
                val gpid=intent.getStringExtra("group.id")
                if (gpid!=null){
                    subscribeForAck(gpid,messageAckEnable)
                }
            }
            else if(intent.action == "connect_to_web_socket_for_ack_enabled_disabled"){
                val webSocketConnectDisconnect=intent.getIntExtra("web_socket_connect_disconnect_flag",1)
                val gpid=intent.getStringExtra("group.id")
                if (gpid!=null){
                    connectWebSocketForAck(gpid,webSocketConnectDisconnect)
                }
            }
            // Checked for every intent, whatever action it carried. Removing the pending task
            // first means a burst of these intents within 500 ms runs cleanupTask once, after the
            // last.
            if (intent.hasExtra("extra_foreground_action")) {
                active = intent.getBooleanExtra("extra_foreground_action", false)
                handler.removeCallbacks(cleanupTask)
                handler.postDelayed(cleanupTask, 500)
            }
        }

        return START_STICKY // Indicates how the system should restart the service if it's killed
    }


    lateinit var dispatcher: ExecutorCoroutineDispatcher
    lateinit var handler: Handler
    /**
     * Volatile so a write on one thread is seen by readers on others.
     */
    @Volatile
    var isConnected: Boolean = false

    override fun publishConnected() {
        badgeCountLiveData.o(1)
    }

    lateinit var ioScope: ExecutorCoroutineDispatcher


    /**
     * The entry is removed even if cancel throws, so a group id never stays mapped to a stale job.
     */
    fun closeGroupSession(groupId: String) {
        try {
            groupSessions[groupId]?.let { job ->
                job.cancel()
                groupSessions.remove(groupId)
            }
        } catch (e: Exception) {
            groupSessions.remove(groupId)
        }
    }

    lateinit var cleanupTask: Runnable
    var backgroundFlag: Int = 0


    /**
     * Returns the plaintext, or "" when sessionId is null or decryption fails for any reason other
     * than a duplicate.
     */
    fun decryptMessage(
        sessionManager: SessionManager,
        response: ByteArray,
        cipherType: Int,
        toUser: User,
        sessionId: Int?,
        lastTopic: String
    ): String {
        try {
            if (sessionId != null) {
                val sessionCipher = sessionManager.getSessionCipher(
                    SignalProtocolAddress(
                        toUser.number,
                        sessionId
                    )
                )

                // Only PREKEY_TYPE is parsed as a PreKeySignalMessage; every other type is treated
                // as a plain SignalMessage.
                val plainText = when (cipherType) {
                    CiphertextMessage.PREKEY_TYPE -> {
                        sessionCipher.decrypt(PreKeySignalMessage(response))
                    }

                    else -> {
                        sessionCipher.decrypt(SignalMessage(response))
                    }
                }

                // Decoded with the platform default charset, UTF-8 on Android.
                val messageBody = String(plainText)
                return messageBody
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            i_2.d().g(ex)

            // Empty signature session should trigger clear process
            if (sessionManager.getRegistrationId() == 0) {

                // Posted to the handler so handleEmptySession runs outside this decrypt call.
                handler.post { handleEmptySession() }
                val filesList = filesDir.list()

                i_2.d().n("timestamp", TimeSource.Clock.currentTimestamp())
                i_2.d().f("empty session on decryption: ${sessionManager.getLocalAddress().name}:${sessionManager.getLocalAddress().deviceId}) file count: ${filesList?.size?.toString() ?: "null"}")
                if(filesList!=null) {
                    i_2.d().f("file list: ${filesList.toList()}")
                }
                i_2.d().g(IllegalArgumentException("local session not found"))

                SessionClearService.clearSession(this, dataStore)
                SessionClearService.broadcastSessionExpired(this)


            }
        } catch (e: DuplicateMessageException) {
            e.printStackTrace()
            i_2.d().g(e)

            // Rethrown so callers can tell duplicates apart from other failures. The new exception
            // has an empty message and drops the original stack.
            throw DuplicateMessageException("");
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.logError(FileLogger, e)
        }
        return ""
    }

    val groupSessions: ConcurrentHashMap<String, Job> = ConcurrentHashMap()
    var active: Boolean = false
    var mediaPlayer: MediaPlayer? = null
    var currentThreadId: Long = -1
    var isInBackground: Boolean = false
    var listener: MqttDataHandler? = null

    companion object {
        /**
         * Matches text starting with '~', ' ' or '@' and captures that first character as group 1.
         */
        val pattern: Pattern = Pattern.compile("^([~ @])")
    }

}
