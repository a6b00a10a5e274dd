package com.selmetro.signalmessenger.service

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder

import androidx.lifecycle.LiveData
import androidx.lifecycle.b0_2
import androidx.lifecycle.u0_2
import androidx.lifecycle.v0_2

import annotations.Keep
import app.base.ConversationServiceBase
import app.call.event.CallRoomSync
import app.call.status.ChatHelper
import app.homescreen.MessageStatusData
import app.mqtt.MqttDataHandler
import app.ui.ProgressView
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import gb0.x1_2
import java.util.regex.Pattern
import messaging.MqttCallback
import relay.RelayCallback
import net.elvilio.WebSocketClient
import tb0.a_2

@Keep
class ConversationService : ConversationServiceBase(),
        MqttCallback,
    RelayCallback,
    ProgressView {

    private var active = false
    private var currentUser: User? = null
    private var isInBackground = false

    /**
     * Volatile makes a write to destroyed visible to other threads without locking.
     */
    @Volatile
    private var destroyed = false
    private val attemptLimit: Int
    private val dismissObserver = v0_2<Long> { syncPendingConversations() }
    private val receiveCountObserver = v0_2<Long> { refreshState() }
    private val binder : ConversationService.LocalBinder
    val typingLiveData = u0_2<MessageTypingData>()
    val statusLiveData = u0_2<MessageStatusData>()
    private var isForegroundActive: Boolean = false
    private var unreadCountData: LiveData<Long>? = null

    val appRepository: Lazy<CallRoomSync>
    private val applicationHelper: Lazy<*>
    private val statusLiveData2: u0_2<Int>
    val lifecycleScope: b0_2

    private val logTag: String

    val coroutineScope: x1_2
    private val audioAttributes: AudioAttributes
    val ioScope: x1_2
    val ackMutex: a_2
    val typingMutex: a_2
    val readMutex: a_2
    val statusMutex: a_2
    val sendMutex: a_2
    var ackPublisher: WebSocketClient? = null

    private var mediaPlayer: MediaPlayer? = null

    private var ringtonePlayer: MediaPlayer? = null
    var listener: MqttDataHandler? = null

    /**
     * Each read goes through the Lazy, so the first access builds the instance and later reads
     * reuse it.
     */
    val callRoomSync: CallRoomSync
        get() = appRepository.value

    fun clearNotifications(fromUserLinkId: String, threadId: Long) {
        try {
            // Notifications are cleared only when the link id matches the signed-in session's own
            // id; any other sender leaves them untouched.
            if (fromUserLinkId == userSession().getUserLinkId()) {
                // threadId is narrowed with toInt(), so values outside the Int range wrap; for
                // example 4294967297L becomes 1.
                y0.t0_2.q(this).d(null, threadId.toInt())
                ChatHelper.cancelSummaryIfNeeded(this)
            }
        } catch (e: Throwable) {

        }
    }

    inner class LocalBinder : Binder() {
        /**
         * Returns this running service instance itself, not a copy.
         */
        fun getService(): ConversationService = this@ConversationService
    }
    companion object {

        fun getPattern(): Pattern = sharedPattern()

    }


}
