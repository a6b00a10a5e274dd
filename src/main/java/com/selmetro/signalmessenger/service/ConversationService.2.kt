package com.selmetro.signalmessenger.service

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import app.call.event.CallRoomSync
import app.call.status.ChatHelper
import app.homescreen.MessageStatusData
import app.mqtt.MqttDataHandler
import app.ui.ProgressView
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.regex.Pattern
import messaging.MqttCallback
import relay.RelayCallback
import net.elvilio.WebSocketClient
import kotlinx.coroutines.sync.Mutex

@AndroidEntryPoint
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
    private val dismissObserver = Observer<Long> { syncPendingConversations() }
    private val receiveCountObserver = Observer<Long> { refreshState() }
    private val binder : ConversationService.LocalBinder
    val typingLiveData = MutableLiveData<MessageTypingData>()
    val statusLiveData = MutableLiveData<MessageStatusData>()
    private var isForegroundActive: Boolean = false
    private var unreadCountData: LiveData<Long>? = null

    val appRepository: Lazy<CallRoomSync>
    private val applicationHelper: Lazy<*>
    private val statusLiveData2: MutableLiveData<Int>
    val lifecycleScope: LifecycleCoroutineScope

    private val logTag: String

    val coroutineScope: ExecutorCoroutineDispatcher
    private val audioAttributes: AudioAttributes
    val ioScope: ExecutorCoroutineDispatcher
    val ackMutex: Mutex
    val typingMutex: Mutex
    val readMutex: Mutex
    val statusMutex: Mutex
    val sendMutex: Mutex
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
                androidx.core.app.NotificationManagerCompat.from(this).d(null, threadId.toInt())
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
