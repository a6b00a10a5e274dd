package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import androidx.lifecycle.MutableLiveData
import app.base.ConversationServiceBase
import app.call.status.ChatHelper
import app.homescreen.MessageStatusData
import dagger.hilt.android.AndroidEntryPoint
import app.mqtt.MqttCallback
import app.relay.RelayCallback
import app.ui.ProgressView
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.GroupMemberName
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import retrofit2.HttpException
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    @JvmField
    val statusLiveData = MutableLiveData<MessageStatusData>()
    @JvmField
    var mediaPlayer: MediaPlayer? = null



    companion object {
        /**
         * Matches the whole value, allowing surrounding whitespace: either "#" alone, or "<"
         * followed by an http, https or mailto link, in any case.
         */
        val pattern: Pattern = Pattern.compile(
            "^\\s*(#|<((https?://|mailto:)[a-z0-9+&@#/%?=~_|!:,.;-]*[-a-z0-9+&@#/%=~_|]))\\s*$",
            Pattern.CASE_INSENSITIVE
        )
    }

    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    override fun onMessage(topics: List<String>, payload: String) {
        try {
            // Only the last topic segment picks the handler. Topics with fewer than two segments
            // skip handling but still reach dispatch.
            if (topics.isNotEmpty() && topics.size >= 2) {
                val lastTopic = topics[topics.size - 1]
                when (lastTopic) {
                    "status" -> {
                        // A bad status payload is caught here, so dispatch below still runs for
                        // it.
                        try {
                            val data = gson.fromJson(payload, MessageStatusData::class.java)
                            statusLiveData.o(data)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    "inbox", "ginbox" -> {
                        val messageDetails = gson.fromJson(payload, MessageDetails::class.java)
                        // Edited and deleted notices are marked delivered, with empty lists,
                        // before the normal handling.
                        if (messageDetails.headerText == "Edited" ||
                            messageDetails.headerText == "Message was deleted"
                        ) {
                            conversationRepository.markDelivered(messageDetails.messageId, "[]", "[]")
                        }
                        handleIncomingPayload(payload, lastTopic, topics.toString(), messageDetails.messageId)
                    }

                    "call_events" -> processCallStatusPayload(payload)
                    "delivered", "read" -> handleReceipt(payload, lastTopic, topics.toString())
                    "events" -> {
                        val obj = JSONObject(payload)
                        // JSONObject.get throws when a key is absent, so an event must carry
                        // "type", "id" and "data" or it is dropped whole.
                        val eventType = obj.get("type") as? String
                        val eventId = obj.get("id") as? String
                        val dataObj = obj.get("data") as? JSONObject

                        if (eventType != null) {
                            when (eventType) {
                                "group_member_left", "group_member_removed" -> {
                                    dataObj?.let { handleGroupUpdate(it, eventType, eventId) }
                                }

                                "group_member_role_updated" -> {
                                    dataObj?.let { applyGroupRoleUpdate(it.toString(), eventId) }
                                }

                                "group_updated" -> {
                                    dataObj?.let {
                                        val groupUpdate = gson.fromJson(
                                            it.toString(),
                                            GroupUpdate::class.java
                                        )
                                        applyGroupUpdate(groupUpdate, eventId, eventType)
                                    }
                                }

                                "user_update" -> {
                                    dataObj?.let {
                                        // Only "user_deleted" goes to onUserUpdate. Any other or
                                        // missing action_type is synced instead.
                                        if (it.has("action_type") && it.optString("action_type") == "user_deleted") {
                                            onUserUpdate(it.toString())
                                        } else {
                                            syncUserUpdate(it.toString())
                                        }
                                    }
                                }

                                "user_preference_update" -> {
                                    dataObj?.let { applyUserPreference(it.toString(), eventId) }
                                }

                                "group_deleted" -> {
                                    dataObj?.let { deleteGroupThread(it.toString()) }
                                }
                            }
                        }
                    }

                    "typing" -> {
                        val messageDetails =
                            gson.fromJson(payload, MessageDetails::class.java)

                        publishTypingEvent(messageDetails)
                    }
                }
            }

            // This dispatch runs for every message, matched or not. An exception from any branch
            // above jumps to the catch below, so listeners never see that message.
            val application = application as MyApp
            application.listenerRegistry.dispatch(topics, payload, this)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    suspend fun handleRoleChange(
        threadId: Long,
        targetUserId: String,
        updatedByUserId: String,
        role: String,
        id: String?,
        groupMemberNameList: ArrayList<GroupMemberName>
    ) {
        // If linkId repeats, the later entry wins.
        val memberNames = HashMap<String, String>()

        groupMemberNameList.forEach {
            memberNames[it.linkId] = it.userName
        }

        val targetUser = messageService.findUserById(targetUserId)

        // The member-list fallback adds " is" itself, so "Sam" becomes "Sam is" and the text reads
        // "Sam is promoted to Owner by Lee".
        var userName = targetUser?.let { getDisplayNameWithVerb(it) } ?: ""

        if (userName.isEmpty()) {
            if (memberNames.containsKey(targetUserId)) {
                val name = memberNames[targetUserId]
                name?.let {
                    if (it.isNotEmpty()) {
                        userName = "$it is"
                    }
                }
            }
        }

        // With no name for the target, no system message is created.
        if (userName.isEmpty()) {
            return
        }

        val updatedByUser = messageService.findUserById(updatedByUserId)
        var updatedByUserName = updatedByUser?.let { getDisplayNameWithVerb(it, false) } ?: ""

        if (updatedByUserName.isEmpty()) {
            if (memberNames.containsKey(updatedByUserId)) {
                updatedByUserName = memberNames[updatedByUserId] ?: ""
            }
        }

        // With no updater name, "by" is left out, and the text may end with a trailing space.
        val updatedBy = if (updatedByUserName.isNotEmpty()) {
            "by $updatedByUserName"
        } else {
            ""
        }

        // Locale.ENGLISH keeps "ADMIN" and similar matching the same way on any device locale. An
        // unknown role returns without posting a message.
        val text = when (role.lowercase(Locale.ENGLISH)) {
            "member" -> "$userName demoted to Member $updatedBy"
            "admin" -> if (updatedByUserId == targetUserId) {
                "$userName  demoted to Admin"
            } else {
                "$userName promoted to Admin $updatedBy"
            }

            "owner" -> "$userName promoted to Owner $updatedBy"
            else -> return
        }
        ChatHelper.createConversation(
            threadId = threadId,
            displayText = text,
            conversationRepository = conversationRepository,
            context = applicationContext,
            chatId = id ?: ""
        )
    }

    suspend fun handleUserLookupError(ex: Exception, userId: String) {
        if (ex is HttpException) {
            // Only a 404 from a() leads to refreshUser. All other errors are ignored.
            if (ex.a() == 404) {
                refreshUser(userId)
            }
        }
    }
}
