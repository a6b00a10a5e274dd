package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.responses.GroupInfoList
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.UserUpdate
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import errors.logError
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import app.logging.FileLogger
import messaging.MqttCallback
import app.mqtt.MqttDataHandler
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import r70.r1_2
import relay.RelayCallback
import net.elvilio.WebSocketClient
import app.ui.ProgressView

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback,
    ProgressView {

    private val lifecycleScope = ProcessLifecycleOwner.get().lifecycleScope
    private val dispatcher: ExecutorCoroutineDispatcher = get()
    /**
     * Resolved on first use through getGroupService().
     */
    private val groupService: Lazy<GroupService> = inject()
    private val gsonLazy: Lazy<Gson> = inject()
    private var ackPublisher: WebSocketClient? = null
    private var listener: MqttDataHandler? = null

    companion object {
        fun getPattern(): Pattern = compilePattern()
    }

    // Requests pages until one comes back empty; null when any request fails.
    private suspend fun fetchAllGroups(): List<GroupInfoResponseV2Success>? {
        val list = mutableListOf<GroupInfoResponseV2Success>()
        var page = 0
        try {
            do {
                // Incremented before the first request, so paging starts at 1.
                page++
                val resp = getGroupService().getGroupListV2("all", page) as SucceedResponse
                val data = resp.response as GroupInfoList?
                val arr = data?.groupInfoList
                // A null response body or list counts as an empty page and ends the loop.
                if (!arr.isNullOrEmpty()) list.addAll(arr)
                FileLogger.d("Data size ${arr?.size}")
            } while (!arr.isNullOrEmpty())
            return list
        } catch (e: Exception) {
            FileLogger.d("Exception GroupListV2 $e")
            return null
        }
    }

    fun handleIncomingPayload(payload: String, lastTopicLevel: String, topics: String, messageId : String) {
        // Any stored message with this id is deleted before the insert; a failed delete is
        // swallowed, so the insert always runs.
        runCatching {
            if (messageId.isNotEmpty()) getConversationRepository().deleteMessageById(messageId)
        }
        getConversationRepository().insertIncoming(payload, lastTopicLevel, topics, messageId)
        FileLogger.d(" Received: ${payload}")
        processMessagesAndRefresh()
    }

    suspend fun resubscribeGroupTopics() {
        try {
            // These casts throw if the repository returns another List type; the catch logs it and
            // nothing is subscribed.
            val threadIds: ArrayList<String> = getConversationRepository().getThreadIdsList() as ArrayList<String>
            val alt :ArrayList<String> = getConversationRepository().getThreadIdsAlt() as ArrayList<String>
            listener?.subscribeGroupTopics(threadIds,alt)
        } catch (e: Exception) {
            FileLogger.d("Exception trackGroupTopicsList ${e.message}")
        }
    }

    private suspend fun editMessage(conversation: Conversation) {
        // Only Error-typed conversations that carry a quote are treated as edit notices;
        // everything else is left untouched.
        if (conversation.contentType != ContentType.Error.toString() || conversation.quoteJson == null) return
        FileLogger.d(" --------------------Type Edited---------------> ")
        val me = getCurrentUser()
        val m = toMessage(conversation, me)
        // A missing resend id is looked up as an empty string rather than skipping the lookup.
        val prevConversation = getConversationRepository().getConversationByMsgId(m.contentJson?.resendMessageId ?: "")
        // Only the sender's own original message may be marked as edited.
        if (prevConversation == null || prevConversation.fromUser != me.userId) {
            FileLogger.d(" --------------------Type Edited mismatch---------------> ")
            return
        }
        FileLogger.d(" --------------------Type Edited Matched ------------------> ")
        fetchUserDetails(m.senderId)

        var json = QuoteJson(QuoteType.Edited)
        // An existing quote keeps its content and only has its type switched to Edited; a fresh
        // Edited quote is used only when none is stored.
        if (!prevConversation.quoteJson.isNullOrEmpty()) {
            json = getGson().fromJson(prevConversation.quoteJson, QuoteJson::class.java).apply {
                quoteType = QuoteType.Edited
            }
        }
        prevConversation.apply {
            headerText = "Edited"
            headerIconStr = getResources()?.getResourceName(com.ccp.comm.R.drawable.ic_icon_edit)
            quoteJson = getGson().toJson(json)
            status = 0
        }
        getConversationRepository().saveConversation(prevConversation)
        FileLogger.d(" --------------------Type Edited Updated ---------------> ")
    }

    private fun getGroupService(): GroupService = groupService.value
    private suspend fun syncGroupSubscriptions() {
        try {
            val all: ArrayList<String> =  getConversationRepository().getThreadIdsAll() as ArrayList<String>
            val page: ArrayList<String> = getConversationRepository().getThreadIds() as ArrayList<String>
            // With no listener set, this is a no-op.
            listener?.subscribeGroupSets(all.toMutableSet(), page.toMutableSet())
        } catch (t: Exception) {
            FileLogger.d("Exception syncGroupSubscriptions ${t.message}")
        }
    }

    // An empty group id counts as 1; otherwise 1 if a thread exists for it, else 0.
    private suspend fun threadCountForGroup(groupId: String): Long {
        if (groupId.isEmpty()) return 1L
        return if (getThreadLookup().getThreadIdByAddress(groupId) != 0L) 1L else 0L
    }

    private fun getGson(): Gson = gsonLazy.value

    fun onUserUpdate(msg: String) {
        // Runs on the injected dispatcher in the process lifecycle scope; malformed JSON or a
        // failed refresh is logged and dropped.
        lifecycleScope.launch(dispatcher) {
            try {
                val userUpdate =
                    getGson().fromJson(msg, UserUpdate::class.java)
                refreshUser(userUpdate.user_id)
            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.logError(e)
            }
        }
    }

    @Throws(r1_2::class)
    fun sendAck(groupId: String) {
        // For group "42" the topic is "comm-ack_42"; nothing happens while ackPublisher is null.
        val topic = "comm-ack_$groupId"
        ackPublisher?.subscribe(topic)
    }

    inner class LocalBinder : Binder() {
        /**
         * Hands the running service instance to in-process clients.
         */
        fun getService(): ConversationService = this@ConversationService
    }
}
