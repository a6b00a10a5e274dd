package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceUpdate
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.base.ConversationServiceBase
import app.calls2.CallRoomManager
import app.call.status.ChatHelper
import app.logging.FileLogger
import app.signal.SessionManager
import app.ui.ProgressView
import dagger.hilt.android.AndroidEntryPoint
import mqtt.MqttCallback
import relay.RelayCallback
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.whispersystems.libsignal.IdentityKey
import org.whispersystems.libsignal.InvalidKeyException
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.UntrustedIdentityException
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.ecc.ECPublicKey
import org.whispersystems.libsignal.state.PreKeyBundle

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    var ringtonePlayer: MediaPlayer? = null

    val callRoomManager: CallRoomManager
        get() = messageDaoHolder.value


    val applicationHelper: Lazy<*>

    val messageDaoHolder = inject<CallRoomManager>()

    val lifecycleScope: LifecycleCoroutineScope

    val dispatcher: ExecutorCoroutineDispatcher

    var messageCountData: LiveData<Long>? = null


    companion object {

        val pattern: Pattern
            get() = sharedPattern()
    }

    val badgeCount: MutableLiveData<Int>
    var unreadCountData: LiveData<Long>? = null

    /**
     * Lets bound clients in the same process reach this service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService {
            return this@ConversationService
        }
    }

    var groupIdLive: LiveData<Long>? = null

    var isInBackground = false

    /**
     * Parsing and dispatch run on the given dispatcher, so the caller returns at once.
     */
    fun handlePreferenceUpdate(payload: String, eventId: String) {

        lifecycleScope.launch(dispatcher) {
            val userPreferencePayload = gson.fromJson(payload, UserPreferenceUpdate::class.java)

            // Payloads lacking a target type or id are dropped.
            if (userPreferencePayload.targetType == null || userPreferencePayload.targetId == null) {
                return@launch
            }

            if (userPreferencePayload.targetType == "user") {
                applyEventPreference(userPreferencePayload, eventId)
            } else if (userPreferencePayload.targetType == "thread") {
                updateUserPreferenceRemote(userPreferencePayload)
            } else {
                applyUserPreferenceUpdate(userPreferencePayload)
            }
        }
    }


    /**
     * Adds the sender to the message's readUsers JSON list at most once, then stores it.
     */
    suspend fun markReadReceipt(messageDetails: MessageDetails) {
        val conversation = conversationRepository.getConversationByMsgId(messageDetails.messageId)
        if (conversation == null) {
            FileLogger.i("Message not found")
            return
        }

        if (!TextUtils.isEmpty(messageDetails.groupId)) {
            val thread =
                conversationRepository.getThreadByGroupId(messageDetails.groupId)
            // Any failure here, including unparsable readUsers, is printed and the stored
            // readUsers stay as they were.
            try {
                val listType = object : TypeToken<List<String?>?>() {}.type
                val readUserList: MutableList<String?> = ArrayList()
                readUserList.addAll(gson.fromJson(conversation.readUsers, listType))

                if (!readUserList.contains(messageDetails.from)) {
                    readUserList.add(messageDetails.from)
                }

                conversation.readUsers = gson.toJson(readUserList)
                conversationRepository.updateReadStatus(
                    conversation.messageId,
                    conversation.readUsers
                )

                // Runs 100 ms later on the main looper, after the database write above.
                handler.postDelayed({
                    onReadUsersUpdated(
                        readUserList,
                        thread,
                        messageDetails
                    )
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val listType = object : TypeToken<List<String?>?>() {}.type
            val readUserList: MutableList<String?> = ArrayList()
            // An empty or missing list is treated as no readers yet instead of being parsed.
            if (!conversation.readUsers.isNullOrEmpty()) {
                readUserList.addAll(
                    gson.fromJson(
                        conversation.readUsers,
                        listType
                    )
                )
            }

            if (!readUserList.contains(messageDetails.from)) {
                readUserList.add(messageDetails.from)
            }

            conversation.readUsers = gson.toJson(readUserList)
            conversationRepository.updateReadStatus(
                conversation.messageId,
                conversation.readUsers
            )
            // Only one-to-one messages get their send attempt set to 3; group messages keep
            // theirs.
            conversationRepository.updateSendAttempt(messageDetails.messageId, 3)
        }
    }


    suspend fun deleteQuoteMessage(messageId: String) {
        quoteStore.deleteMessage(messageId)

        FileLogger.d("msg Deleted messageId=$messageId", "DeleteQuoteMessageLiveData")
    }


    suspend fun syncUserContactState(userId: String) {

        val user = messageService.getUserByUserId(userId)

        if (user == null) {
            return
        }

        // The user is removed whether or not they were a contact. The unread count is reset only
        // when they were.
        messageService.removeUserByLinkId(userId)
        if (user.hasInContact == 1) {
            dataStore.resetUnreadCount(0L)
        }
    }


    @Throws(UntrustedIdentityException::class, InvalidKeyException::class)
    fun createSessionCipher(
        sessionManager: SessionManager,
        toUser: User
    ): SessionCipher {
        // Throws a NullPointerException when the user has no device id; the same holds for regId
        // and signedPrekeyId below.
        val address =
            SignalProtocolAddress(toUser.number, toUser.device_id!!)

        // An existing session is reused, so the stored keys below are read only for the first
        // message to this address.
        if (sessionManager.hasSession(address)) {
            FileLogger.d("returning existing cipher", "signalManager")
            return sessionManager.getCipher(address)
        }


        // The one-time pre-key is optional. Without one the bundle carries id -1 and a null key.
        var preKey: ECPublicKey? = null
        var preKeyId = -1
        if (toUser.preKeys != null) {
            // The first four bytes hold the pre-key id, the rest is the public key.
            val preKeyBytes =
                Base64.decode(toUser.preKeys!!, Base64.DEFAULT)

            preKeyId = readIntFromBytes(
                preKeyBytes.copyOfRange(0, 4)
            )
            // Offset 0 because the key bytes start right after the four id bytes already cut away.
            preKey = Curve.decodePoint(preKeyBytes.copyOfRange(4, preKeyBytes.size), 0)
        }

        val signedPreKeyBytes =
            Base64.decode(toUser.signedPreKey, Base64.DEFAULT)
        val signedPreKey: ECPublicKey =
            Curve.decodePoint(signedPreKeyBytes, 0)

        val signedPrekeySignatureBytes =
            Base64.decode(toUser.signedPreKeySignature, Base64.DEFAULT)

        val identityKey = IdentityKey(Base64.decode(toUser.identityPublicKey, 0), 0)

        FileLogger.d("Creating new cipher for " + toUser.number, "signalManager")

        val bundle = PreKeyBundle(
            toUser.regId!!,
            address.deviceId,
            preKeyId,
            preKey,
            toUser.signedPrekeyId!!,
            signedPreKey,
            signedPrekeySignatureBytes,
            identityKey
        )


        return sessionManager.createCipher(address, bundle)
    }

    suspend fun syncArchiveState(archiveFromResponse: Int, archiveFromDB: Int, threadId: Long) {

        // The thread is written only when the server value differs from the stored one.
        if (archiveFromResponse == archiveFromDB)
            FileLogger.d(
                "nothing to do archiveFromResponse: $archiveFromResponse, archiveFromDB: $archiveFromDB",
                "UserBlockExceptionLiveData"
            )
        else {
            threadLookup.markThreadRead(threadId, archiveFromResponse)
        }
    }


    fun initializeConversationState() {

        FileLogger.d("onCreate", "Lifecycle")
        // All three fields observe the same repository query.
        messageCountData = conversationRepository.observeLatestTimestamp()
        unreadCountData = conversationRepository.observeLatestTimestamp()
        groupIdLive = conversationRepository.observeLatestTimestamp()

        // Without a session token, or without a user with a non-empty id, setup is skipped and the
        // service is marked as in the background.
        if (dataStore.getSessionToken() != null) {

            lifecycleScope.launch(dispatcher) {
                val user = getCurrentUser()
                FileLogger.d("got current user $user", "Lifecycle")

                if (user != null && user.userId!!.isNotEmpty()) {
                    FileLogger.d(
                        "is setting up user",
                        "Lifecycle"
                    )

                    setupUser(user)

                    // Observers are attached on the main thread, as LiveData requires.
                    withContext(Dispatchers.Main) {
                        observeConversationCounts()
                    }
                } else {
                    isInBackground = true
                }
            }
        } else {
            isInBackground = true
        }

        ((application as MyApp).listenerRegistry.register(this))
    }






    /**
     * Records a block or unblock notice in the thread, then saves the user's new blocked flag.
     */
    suspend fun setUserBlocked(
        targetUser: User,
        blockFromResponse: Int,
        threadId: Long,
        eventId: String?

    ) {
        targetUser.apply { blocked = blockFromResponse }
        val blockAdditionalInfo =
            if (blockFromResponse == 1) "You blocked ${targetUser.name}" else "You unblocked ${targetUser.name}"
        ChatHelper.createConversationFromContext(
            this, threadId, blockAdditionalInfo,

            conversationRepository, eventId ?: UUID.randomUUID().toString()
        )
        messageService.updateUser(targetUser)

    }





}
