package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import callback.MqttEventListener
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.UserUpdate
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import app.config.ContactSyncHelper
import retrofit2.HttpException
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.FileLogger
import logging.logToFile
import mapper.userFromContact
import app.mqtt.MqttDataHandler
import org.whispersystems.libsignal.SignalProtocolAddress
import relay.RelayCallback
import app.ui.ProgressView
import com.selmetro.signalmessenger.application.MyApp as App

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttEventListener, RelayCallback,
    ProgressView {

    private var listener: MqttDataHandler? = null

    private var mediaPlayer: MediaPlayer? = null
    private val lifecycleScope: LifecycleCoroutineScope
    private val dispatcher = Dispatchers.IO

    companion object {
        fun getPattern(): Pattern = PATTERN
    }

    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    // Refreshes the stored user, its session and linked threads after a remote profile update.
    private fun syncUserUpdate(r: String) {
        // The lock is held only while the coroutine is launched. The body runs later on the IO
        // dispatcher, after the lock is released.
        synchronized(this) {
            lifecycleScope.launch(dispatcher) {
                try {
                    val obj = jsonParser.fromJson(r, UserUpdate::class.java)
                    val result = userService.getUserDetailInfoV2(obj.user_id, true)
                    // This cast throws if the lookup did not succeed, which ends up in the catch
                    // below.
                    val contact = (result as SucceedResponse).response as ContactDetails
                    val newObj = contact.userFromContact(contactSyncHelper)

                    val user = currentUser

                    val usersToSave = ArrayList<User>()
                    if (user != null) {
                        val manager =
                            getSessionCipher(SignalProtocolAddress(user.number, getSignalSession().getDeviceId()))
                        val ru = messageService.getUserByUserId(newObj.userId!!)
                        // Changed pre-keys invalidate the existing session with that device
                        if (ru != null && ru.preKeys != newObj.preKeys) {
                            // A stored user without a device id is treated as device 0.
                            manager.deleteSession(
                                SignalProtocolAddress(
                                    ru.number,
                                    (ru.device_id?.toInt() ?: 0)
                                )
                            )
                            usersToSave.add(newObj)
                        }

                        // Threads are refreshed only when the user is already stored and has a
                        // link id. Otherwise the record is matched by phone number instead.
                        if (ru != null && newObj.linkId != null) {
                            val linkedSender = messageService.getUserByUserId(newObj.linkId!!)
                            val linkedReceiver = messageService.getUserByUserId(user.linkId!!)
                            val threads = conversationRepository.getThreadsByUserIds(
                                listOf(
                                    linkedReceiver?.id!!,
                                    linkedSender?.id!!
                                )
                            )
                            // Only the first matching thread is updated.
                            if (!threads.isNullOrEmpty()) {
                                threads[0].apply {
                                    this.picture = newObj.picture
                                    // A name from the local contacts takes precedence over the
                                    // name sent by the server.
                                    this.name = ContactSyncHelper(application).findContactName(
                                        newObj.number
                                    ) ?: newObj.name

                                    conversationRepository.updateThread(this)
                                }
                            }
                        } else {
                            messageService.resolveIds(newObj.number!!)?.apply {
                                // Only records with signedUp == 0 take the new user id and lose
                                // owner status.
                                if (this.signedUp == 0) {
                                    this.userId = newObj.userId
                                    this.isOwner = false
                                    userRepository.saveUser(this)
                                }
                            }
                        }
                    }
                    // This insert runs even when there is no current user.
                    userRepository.insertUser(newObj)
                    threadRepository.updateThreadOwner(
                        newObj.linkId.toString(),
                        newObj.picture.toString()
                    )

                    // Name, picture and announcement are copied to every user that shares this
                    // link id.
                    newObj.linkId?.let { linkId ->
                        userRepository.getLinkIds(linkId).forEach { uId ->
                            userRepository.getUserByUserId(uId)?.also { entity ->
                                entity.name = newObj.name
                                entity.picture = newObj.picture
                                entity.userAnnouncement = newObj.userAnnouncement
                                messageService.updateUser(entity)
                            }
                        }
                    }
                    // Listeners are notified only after all stores are written, then the user is
                    // relayed as USERS.
                    onPersistenceChanged(
                        newObj,
                        user,
                        contact.isMute()
                    )
                    (application as App).persistenceStorage.send(RelayMessageType.USERS, newObj)
                } catch (e: Exception) {
                    e.printStackTrace()
                    FileLogger.logToFile(e)
                }
            }
        }
    }

    override fun onMessage(
        messageId: String,
        topic: String,
        payload: String,
        qos: Int,
        retain: Boolean,
        isNonPersistent: Boolean
    ) {
        // Messages that arrive while no listener is set are dropped.
        listener?.dispatchMessage(messageId, topic, payload, qos, retain, isNonPersistent)
    }

    fun onSendError(e: Exception, messageId: String, roomId: String) {
        // A 404 on send marks the message SENT instead of leaving it failed. Other errors leave
        // the status unchanged.
        if (e is HttpException && e.a() == 404) {
            quoteStore.setMessageStatus(
                messageId,
                ConversationStatusEnum.SENT.name
            )
        }
    }

    private suspend fun sendDeliveryAcks(msgList: MutableList<String>) {
        if (msgList.isEmpty()) return
        var userCurrent = currentUser
        val threadMap = HashMap<Long, ConversationThread>()
        for (messageId in msgList) {
            val message = conversationRepository.getMessageText(messageId)

            val localThread = conversationRepository.getThreadById(message.threadId)
            // This return ends the whole batch, not just this message, so later messages in the
            // list get no ack.
            if (localThread != null && localThread.isRemoved == 1) {
                return
            }
            // Each thread is looked up once per batch, and the first one found is reused.
            if (threadMap[message.threadId] == null) {
                if (localThread != null) threadMap[message.threadId] = localThread
            }
            // The ack needs a current user. A missing link id is sent as an empty string.
            val data = MessageDetails(
                message_id = message.messageId,
                user_id = userCurrent?.userId!!,
                link_id = userCurrent?.linkId ?: "",
                typeEvent = "ack-deliver",
                sentTo = message.fromUser,
                threadId = message.messageThreadId,
            )
            val lThread = threadMap[message.threadId]
            if (lThread?.groupId!!.isNotEmpty()) {
                data.groupId = threadMap[message.threadId]?.groupId!!
            }

            if (localThread != null && !localThread.groupId.isNullOrEmpty()) {
                // A group ack is published once on the group topic. The last flag is true only for
                // the "large" category.
                listener?.publish(
                    localThread.groupId,
                    "",
                    gson.toJson(data),
                    localThread.groupCategory == "large"
                )
            } else {
                val linkId = messageService.getLinkIdByUserId(message.fromUser)
                val mIds = messageService.getLinkIds(linkId)
                // A direct ack goes to every link id of the sender, so each of its devices
                // receives it.
                mIds.forEach { l ->
                    listener?.publish(
                        l,
                        "",
                        gson.toJson(data)
                    )
                }
            }
            // The local ack is recorded only after publishing.
            sendDeliveryAck(message)
        }
    }


}
