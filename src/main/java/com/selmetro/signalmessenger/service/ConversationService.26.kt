package com.selmetro.signalmessenger.service

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Base64
import android.widget.Toast
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import callback.MqttCallback
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.models.MessageData
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mqtt.MqttDataHandler
import org.whispersystems.libsignal.SignalProtocolAddress
import relay.RelayCallback
import app.ui.ProgressView

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {
    var active2 = false


    var isInBackground = false

    var listener: MqttDataHandler? = null

    var unreadCountData: LiveData<Long>? = null

    var messageCountData: LiveData<Long>? = null

    var groupIdLive: LiveData<Long>? = null

    @Volatile
    var destroyed = false

    lateinit var toast: Toast

    val lifecycleScope: LifecycleCoroutineScope

    val dispatcher: CoroutineDispatcher

    val ioScope: CoroutineDispatcher

    val handler: Handler

    val delayedRunnable: Runnable

    val audioAttributes: AudioAttributes

    /** @suppress */
    inner class LocalBinder : Binder() {
        /** @suppress */
        fun getService(): ConversationService = this@ConversationService
    }

    val binder: LocalBinder

    suspend fun handleIncomingMessage(
        payload: String,
        lastTopic: String,
        messageId: String,
        incomingMessageId: Long
    ) {
        val owner = getOwnerUser()
        val sessionManager =
            getSessionManager(SignalProtocolAddress(owner.number, getDataStore().getDeviceId()))
        val messageData = getJsonParser().fromJson(payload, MessageData::class.java)
        val payloadDetails = getJsonParser().fromJson(payload, MessageDetails::class.java)
        if (messageData.cipherType == 0) {
            if (payloadDetails.type != "plaintext" && payloadDetails.type != "files") {
                return
            }
            saveMessage(owner, payloadDetails)
            return
        }
        if (messageData.msg == null || messageData.from == null) {
            return
        }
        val encryptedMsg = Base64.decode(messageData.msg, Base64.DEFAULT)
        val user = getUserById(messageData.from) ?: return
        val decrypted = decryptMessage(
            sessionManager,
            encryptedMsg,
            messageData.cipherType,
            user,
            messageData.sessionId,
            lastTopic
        )
        // Nothing is stored when decryption yields no text.
        if (decrypted.isEmpty()) {
            if (messageData.messageId != null) {
                if (messageData.messageId?.isNotEmpty()!! && messageData.sessionId != null) {
                    return
                }
            }
            return
        }
        val messageDetails = getJsonParser().fromJson(decrypted, MessageDetails::class.java)
        getConversationRepository().updateMessageText(incomingMessageId, decrypted)
        if (messageDetails.type == "plaintext" || messageDetails.type == "files") {
            saveMessage(owner, messageDetails)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        toast = Toast(this)

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        val sessionId = audioManager?.generateAudioSessionId()

        ringTonePlayer = MediaPlayer.create(
            this,
            R.raw.message_receiving_tone,
            audioAttributes,
            sessionId!!
        )

        mediaPlayer = MediaPlayer.create(
            this,
            R.raw.message_sending_tone,
            audioAttributes,
            sessionId
        )

        messageCountData = getQuoteStore().observeUnreadCount()

        unreadCountData = getQuoteStore().observeUnreadCount()

        groupIdLive = getConversationRepository().observeLatestTimestamp()


        if (getDataStore().getCredentials() == null) {
            isInBackground = true
        } else {
            lifecycleScope.launch(dispatcher) {
                runCatching {
                    val user = loadUser()
                    if (user != null && user.userId!!.isNotEmpty()) {
                        setUser(user)
                        withContext(Dispatchers.Main) {
                            messageCountData?.observeForever(receiveCountObserver)
                            unreadCountData?.observeForever(dismissObserver)
                        }
                    } else {
                        isInBackground = true
                    }
                }
            }
        }

        (application as MyApp).listenerRegistry.register(this)

        initialize()
    }

    fun setPersistent2(isActive: Boolean) {
        active2 = isActive
    }


    var audioManager: AudioManager? = null

    val receiveCountObserver: Observer<Long>

    var ringTonePlayer: MediaPlayer? = null

    var mediaPlayer: MediaPlayer? = null


    val dismissObserver: Observer<Long>

    override fun onDestroy() {
        destroyed = true

        handler.removeCallbacks(delayedRunnable)
        messageCountData?.removeObserver(receiveCountObserver)
        unreadCountData?.removeObserver(dismissObserver)

        stopTimer()

        listener?.stop()

        listener?.close()

        (application as MyApp).listenerRegistry.unregister()
        super.onDestroy()
    }

    companion object Companion {
        val pattern: Pattern
            get() = messagePattern()

    }

}
