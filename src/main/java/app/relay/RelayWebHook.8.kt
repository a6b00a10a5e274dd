package app.relay

import android.content.SharedPreferences
import com.ccp.comm.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import app.common.AppStorage
import app.common.logWithPrefix
import app.prefs.MessageSequenceStore
import app.logging.FileLogger
import app.call.status.ChatHelper
import app.backup.DataHelper
import app.listeners.RelayListener
import app.callbacks.RelayCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex

/**
 * Relay webhook: receives relay messages and saves them to the local database.
 */
class RelayWebHook : RelayListener {
    companion object {
        private const val TAG = "RelayWebHook"
        const val PREFERENCES_NAME = "relay_pref"
    }

    private var listener: RelayCallback? = null
    private val myApp: MyApp
    private val chatViewModel: NewChatViewModel
    private val storage: AppStorage
    private val relayScheduler: RelayWorkScheduler

    private val prefs: SharedPreferences
    private val editor: SharedPreferences.Editor
    private val job: ExecutorCoroutineDispatcher
    private val scope: CoroutineScope
    private val jsonParser: Gson
    private val identifier: String
    private val lock: Mutex

    private inner class CallbackRunnable(private val callback: RelayCallback?) : Runnable {
        override fun run() {
            // The pending flag is cleared before the callback runs, so the callback reads the
            // already-cleared state.
            setPending(false)
            callback?.onResult(pending)
        }
    }

    private suspend fun saveReceivedMessage(
        postDelivery: Boolean,
        signalAci: String,
        details: String,
        callback: RelayCallback?
    ) {

        val messageDetails = jsonParser.fromJson(details, MessageDetails::class.java)
        var myUser: User? = ChatHelper.resolveUser(
            signalAci,
            userRepository,
            userService,
            conversationRepository,
            cacheRepository
        )
        var thread: ConversationThread? = null


        FileLogger.peekInstance()?.let { logWithPrefix("group id: ", messageDetails.groupId, it, TAG) }


        // An empty groupId means a one-to-one message, and anything else is a group message.
        if (!DataHelper.isNotEmpty(messageDetails.groupId)) {
            FileLogger.peekInstance()?.i(TAG, "incoming message, for single user")
            val user = userRepository!!.createUser()
            myUser = userRepository!!.getUserByUserId(myUser?.linkId ?: "")

            val user1 = userRepository!!.getUserByUserId(user.linkId ?: "")!!
            // A one-to-one thread is identified by this pair of user ids.
            val ids = listOf(user1.id, myUser?.id!!)

            // The blocked check runs after lookup but before any thread is created, so a blocked
            // user never gets a new thread.
            val threads =
                conversationRepository!!.getThreadsByUserIds(ids)
            //blocking
            if (myUser!!.blocked!! == 1) {
                FileLogger.peekInstance()?.i(TAG, myUser.name + " is blocked, doing nothing")
                FileLogger.peekInstance()?.i(TAG, "saveReceivedMsgInDb: NotSavingAsUserIsBlocked")
                return;
            }

            if (threads.isNotEmpty()) {
                thread = threads.get(0)
            } else {
                val newThread = ConversationThread(myUser?.name, myUser?.picture, ids)

                newThread.id = conversationRepository!!.insertThreadWithMembers(newThread)
                thread = newThread
                // Reads the inserted thread back so showNotification is set on the stored row,
                // with 0 for a muted user. If it cannot be read back, thread becomes null and the
                // message is dropped below.
                val savedThread = conversationRepository!!.getThreadById(newThread.id)
                if (savedThread != null) {
                    savedThread.showNotification = if (myUser!!.muted == 1) 0 else 1
                    conversationRepository!!.updateThread(savedThread)
                } else {
                    thread = null
                }
            }
        } else {
            FileLogger.peekInstance()?.let {
                logWithPrefix(
                    "incoming group message, group id: ",
                    messageDetails.groupId,
                    it,
                    TAG
                )
            }

            //check existence of group
            thread = conversationRepository!!.getThreadByGroupId(messageDetails.groupId)
            // An unknown group triggers one full group sync, then a single retry of the lookup.
            if (thread == null) {
                FileLogger.peekInstance()?.i(TAG, "group information not found, fetching from server")
                ChatHelper.syncGroups(groupService, userRepository!!, userService, cacheRepository!!, conversationRepository!!)
                FileLogger.peekInstance()?.i(TAG, "group information fetched successfully")
                thread = conversationRepository!!.getThreadByGroupId(messageDetails.groupId)
                thread?.let { FileLogger.peekInstance()?.let { logger -> logWithPrefix("group name ", it.name, logger, TAG) } }

            }
            val userIDs = thread!!.userIds
            // The message is accepted only if the local user is among the group's members.
            val mentionedUsers = userRepository.loadUsersByIds(userIDs)

            // only accept the message if we are a member of the group
            if (!mentionedUsers.contains(userRepository.createUser())) {
                return
            }
        }
        // Covers a one-to-one thread that could not be read back after insert.
        if (thread == null) {
            return
        }

        if (messageDetails.messageThreadId != null) {
            ChatHelper.copyThreadFromDetails(
                thread,
                messageDetails,
                conversationRepository
            )
        }




        //create conversation in localDB...
        var conversation: Conversation? =
            conversationRepository!!.getConversationByMsgId(messageDetails.messageId)


        //existing conversation
        var isEdited = false;
        if (conversation == null) {

            conversation = Conversation(
                thread.id,
                messageDetails.from,
                messageDetails.messageId,
                messageDetails.msg,
                ""
            )
            // The owner link id is stored here, and the bad-encryption branch later compares it
            // with the local user's link id.
            conversation.fromUserLinkId = storage.ownerLinkId

            FileLogger.peekInstance()?.let { logWithPrefix("new message from ", messageDetails.from, it, TAG) }

        } else {

            // An existing row with this messageId is treated as an edit, and only its original
            // sender may edit it; a different sender is logged and dropped so the stored message
            // is never overwritten.
            if (conversation.fromUser != messageDetails.from) {
                FileLogger.peekInstance()
                    ?.let { logWithPrefix("edit from different sender ignored ", messageDetails.messageId, it, TAG) }
                return
            }

            FileLogger.peekInstance()
                ?.let { logWithPrefix("edited message from ", messageDetails.from, it, TAG) }

            isEdited = true;


        }

        ChatHelper.fetchMentionedUsers(messageDetails, userRepository, userService, cacheRepository, TAG)
        ChatHelper.updateContentUrls(messageDetails, conversation, conversationRepository)
        ChatHelper.updateThumbUrls(messageDetails, conversation, conversationRepository)

        conversation.translatedMessage = messageDetails.translatedText ?: ""
        conversation.translationLanguage = messageDetails.translationLanguage ?: ""
        conversation.fromUser = messageDetails.from
        conversation.message = messageDetails.msg
        // 1 marks a message saved after delivery, and 0 one saved before it.
        conversation.status = if (postDelivery) 1 else 0
        conversation.contentType = messageDetails.contentType
        conversation.senderName = messageDetails.senderName
        conversation.senderAvatar = messageDetails.senderAvatar
        conversation.mentionUsers = jsonParser.toJson(messageDetails.mentionUsers)
        conversation.target = jsonParser.toJson(messageDetails.target)
        // An empty or missing list keeps the previously stored ids instead of clearing them.
        if (!messageDetails.contentRemoteFileIds.isNullOrEmpty()) {
            conversation.contentRemoteFileIds =
                Gson().toJson(messageDetails.contentRemoteFileIds)
        }
        if (!messageDetails.thumbRemoteFileIds.isNullOrEmpty()) {
            conversation.thumbRemoteFileIds =
                Gson().toJson(messageDetails.thumbRemoteFileIds)
        }


        // Error messages are kept but hidden.
        if (conversation.contentType == ContentType.Error.toString()) {
            conversation.hidden = 1
        }

        if (messageDetails.contentUrls != null) {
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                // Compares the stored JSON with freshly serialized JSON, so a resend of the same
                // URL list keeps the current status, and any change sends it back to Pending for
                // another download.
                if (conversation.contentUrls != Gson().toJson(messageDetails.contentUrls)) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
            }
            conversation.contentUrls =
                Gson().toJson(messageDetails.contentUrls)
        } else {
            conversation.contentUrls = null
            // remote content removed: clear the local copy
            if (!conversation.localContentUrls.isNullOrEmpty()) {
                // Only the first local path is deleted, and only when queryLinked finds no other
                // message using it. The local field is cleared either way.
                val listType = object : TypeToken<List<String?>?>() {}.type
                val list: List<String> = Gson().fromJson(
                    conversation.localContentUrls,
                    listType
                )

                if (list.isNotEmpty()) {
                    val item = list[0]
                    if (!queryLinked(item, conversation.messageId)) {
                        ChatHelper.deleteFile(list[0])
                    }
                }
                conversation.localContentUrls = null
            }
        }

        conversation.attachAlgo = messageDetails.attachmentAlgorithm
        conversation.attachSharedKey = messageDetails.attachmentKey
        conversation.attachSharedIV = messageDetails.attachmentIV

        if (messageDetails.thumbUrls != null) {
            // Thumbnails share contentAsyncStatus with the content, so a thumbnail change alone
            // also sets the whole message back to Pending.
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                if (conversation.thumbUrls != Gson().toJson(messageDetails.thumbUrls)) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
            }
            conversation.thumbUrls =
                Gson().toJson(messageDetails.thumbUrls)
        } else {
            conversation.thumbUrls = null

            // remote thumbnail removed: clear the local copy
            if (!conversation.localThumbUrls.isNullOrEmpty()) {
                val listType = object : TypeToken<List<String?>?>() {}.type
                val list: List<String> = Gson().fromJson(
                    conversation.localThumbUrls,
                    listType
                )

                if (list.isNotEmpty()) {
                    val item = list[0]
                    if (!queryLinked(item, conversation.messageId)) {
                        ChatHelper.deleteFile(list[0])
                    }
                }

                conversation.localThumbUrls = null
            }
        }


        conversation.contentJson = messageDetails.contentJson

        conversation.quoteJson = messageDetails.quoteJson
        conversation.messageThreadId = messageDetails.messageThreadId

        if (messageDetails.quoteThumbUrl != null) {
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                // A changed quote thumbnail also resets the shared status to Pending.
                if (conversation.quoteThumbUrl != messageDetails.quoteThumbUrl) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
            }

        }

        conversation.quoteThumbUrl = messageDetails.quoteThumbUrl

        // When the quote no longer has a remote thumbnail, its local copy is deleted unless
        // another message links it.
        if (conversation.quoteThumbUrl == null) {
            if (conversation.quoteLocalThumbUrl != null) {
                if (!queryLinked(conversation.quoteLocalThumbUrl ?: "", conversation.messageId)) {
                    ChatHelper.deleteFile(conversation.quoteLocalThumbUrl ?: "")
                }
                conversation.quoteLocalThumbUrl = null
            }
        }

        conversation.headerText = messageDetails.headerText
        conversation.headerIconStr = messageDetails.headerIconStr

        // Messages in large groups are always stored as plain.
        if (thread.groupCategory == "large") {
            conversation.encryptionType = "plain"
        }


        if (!isEdited) {
            val self = userRepository!!.createUser()
            if (messageDetails.contentType == ContentType.Reaction.toString()) {

                // For a new reaction, a quote is stored only when it replies to a known source
                // message. isSelf marks reactions sent from the local user's own id.
                val json = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
                val reactTo = json.sourceMessageId
                val isReactionFromMyUser: Boolean =
                    (messageDetails.from == self.userId)
                if (reactTo != null && json.quoteType == QuoteType.Replied)
                    quoteRepository!!.saveQuote(
                        Quotes(
                            messageDetails.from,
                            messageDetails.messageId,
                            reactTo,
                            messageDetails.contentType,
                            messageDetails.msg,
                            isSelf = isReactionFromMyUser
                        )
                    )
            }

        } else {


            // Edits are written here with saveConversation. New messages are written later with
            // insertConversation, which also takes the create and modify timestamps.
            conversationRepository!!.saveConversation(conversation)
            FileLogger.peekInstance()
                ?.let { logWithPrefix("message saved to db ", messageDetails.messageId, it, TAG) }

            //soft deletion, update delete reaction in existing conversation
            val json = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
            // For an Edited or Deleted quote, the quotes stored for this message are removed, then
            // rebuilt for the thread.
            if (json.quoteType == QuoteType.Edited || json.quoteType == QuoteType.Deleted) {
                quoteRepository?.deleteMessage(conversation.messageId)
                saveQuotesForThread(messageDetails, thread)
            }

            // A deleted reaction is archived against the message it reacted to, and only when that
            // source id is present.
            if (messageDetails.contentType == ContentType.Reaction.toString() && json.quoteType == QuoteType.Deleted) {

                val cmd = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
                val reactTo = cmd.sourceMessageId
                if (reactTo != null) {
                    FileLogger.peekInstance()?.let {
                        logWithPrefix("deleting quote relay: ", conversation.messageId, it, "comm.reaction")
                    }
                    quoteRepository!!.archiveConversation(conversation.messageId!!, reactTo)
                }
            }


        }

        // Order is only assigned to new messages, so an edit keeps its original place. With a
        // sequenceId the order comes from createAt plus that sequence, and the sequence is
        // persisted. Otherwise ChatHelper assigns it from createAt.
        if (!isEdited) {
            if (messageDetails.sequenceId != null) {
                val sequenceStore = MessageSequenceStore()
                conversation.messageSequenceId = messageDetails.sequenceId!!
                conversation.messageOrderId = (sequenceStore.computeOrderId(
                    messageDetails.createAt,
                    conversation.messageSequenceId
                ))
                sequenceStore.saveSequenceId(myApp!!.applicationContext, conversation.messageSequenceId)
            } else {
                conversation = ChatHelper.assignMessageOrder(myApp!!.applicationContext, messageDetails.createAt, conversation)
            }



            conversationRepository!!.insertConversation(
                conversation,
                messageDetails.createAt,
                messageDetails.modifyAt
            )


            // Thread quotes are rebuilt only for messages saved before delivery.
            if (!postDelivery) {
                saveQuotesForThread(messageDetails, thread)
            }

            FileLogger.peekInstance()
                ?.let { logWithPrefix("message saved to db ", messageDetails.messageId, it, TAG) }
        }

        // Runs for both new and edited messages whenever a callback is supplied.
        callback?.let {
            launchConversation(RelayMessageType.INBOX, "", conversation!!, it)
        }

        // a reply to a message that could not be decrypted: mark the original message as edited
        if (conversation.contentType == ContentType.Error.toString() && conversation.quoteJson != null) {
            FileLogger.peekInstance()
                ?.let { logWithPrefix("bad-encryption got reply ", conversation.messageId, it, TAG) }

            val user = userRepository.createUser()
            val isMine = conversation.fromUserLinkId == user.linkId
            val message = ChatHelper.toMessage(conversation, user, isMine)
            val prevMessage =
                conversationRepository.getConversationByMsgId(message.contentJson?.resendMessageId ?: "")
            if (prevMessage == null || prevMessage.fromUser != user.userId) {
                FileLogger.peekInstance()?.let {
                    logWithPrefix(
                        "bad-encryption prev message not found ",
                        message.contentJson?.resendMessageId,
                        it,
                        TAG
                    )
                }
                return
            }
            FileLogger.peekInstance()
                ?.let { logWithPrefix("bad-encryption prev message found ", prevMessage.messageId, it, TAG) }

            ChatHelper.fetchUser(
                message.senderId,
                userRepository,
                userService,
                conversationRepository,
                cacheRepository
            )

            var quoteJson = QuoteJson(QuoteType.Edited)
            // Keeps every existing quote field of the original and changes only its type. An empty
            // quote gets a new Edited quote.
            if (!prevMessage.quoteJson.isNullOrEmpty()) {
                quoteJson = Gson().fromJson(
                    prevMessage.quoteJson,
                    QuoteJson::class.java
                )
                quoteJson.quoteType = QuoteType.Edited
            }
            prevMessage.headerText = "Edited"
            // Stores the resource name rather than its numeric id, because ids are not stable
            // across builds.
            prevMessage.headerIconStr = myApp.resources?.getResourceName(R.drawable.ic_icon_edit)
            prevMessage.quoteJson = Gson().toJson(quoteJson)
            prevMessage.status = 0
            conversationRepository.saveConversation(prevMessage)
            FileLogger.peekInstance()
                ?.let { logWithPrefix("bad-encryption prev message updated ", prevMessage.messageId, it, TAG) }
        }

    }

}
