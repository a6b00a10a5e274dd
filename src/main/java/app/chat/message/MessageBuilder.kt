package app.chat.message

import android.content.Context
import android.text.SpannableString
import androidx.core.content.ContextCompat
import app.auth.BackupStore
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.call.status.ChatHelper
import app.config.ContactSyncHelper
import app.factory.MessageFactory
import app.prefs.DateUtils
import com.ccp.comm.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContactContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount
import com.selmetro.signalmessenger.ui.framework.models.MessageType
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import com.selmetro.signalmessenger.ui.framework.models.WebLinkContentJson
import java.util.Date
import java.util.UUID

/**
 * MessageBuilder class is responsible for building message objects.
 * It provides methods to construct individual messages, combine them into lists,
 * and process message metadata.
 */
object MessageBuilder {

    /**
     * Builds a complete message object with all its components.
     * This method handles the core message construction logic including:
     * - Quote processing
     * - Reaction handling
     * - Reply counting
     * - Content type determination
     * - User information association
     * - Content and attachment processing
     * - Mention handling and formatting
     * - Translation support
     * - Special message types (separators, info messages, etc.)
     *
     * Separator messages are added to the message list before the message is returned.
     *
     * @return Message The fully constructed message object with all its properties set
     */
    private suspend fun buildMessageAsync(
        previousConversation: Conversation?,
        conv: Conversation,
        ownerLinkId: String,
        context: Context,
        users: UserRepository,
        messageList: MutableList<IMessage>,
        user_map: HashMap<String?, User?>,
        user_list: List<User>,
        backupStore: BackupStore?,
        includeDayInfo: Boolean,
        firstUnreadConv: Conversation?,
        reactionList: List<Reaction>?,
        messageReplyCountList: List<MessageReplyCount>?,
        quoteList: List<Quotes>?,
        fromThreadId: String?,
        ownerLinkIdParam: String,
        threadMemberCount: Int
    ): Message {
        val quotes = quoteList?.filter {
            it.sourceMessageId == conv.messageId
        }
        // Callers pass backupStore.backupLocation here, so a message counts as the owner's when
        // its fromUserLinkId matches that value, even though the flag is named "incoming".
        val incoming = conv.fromUserLinkId == ownerLinkIdParam
        val quoteResult = ChatHelper.buildQuotesInfo(
            quotes,
            ownerLinkIdParam,
            incoming,
            threadMemberCount
        )
        val incomingMessageStatus = quoteResult.imcomingMessageStatus
        val readCounts = quoteResult.readCount
        val status = quoteResult.dispatchState
        // The checks run in order. The owner's own message is always Outgoing. An empty fromUser
        // with messageType -1 falls through to NewMessage, and an empty fromUser with any other
        // type becomes Info.
        val messageType = if (incoming) {
            MessageType.Outgoing
        } else if (conv.fromUser.isEmpty() && conv.messageType != -1) {
            MessageType.Info
        } else if (conv.messageType == -1) {
            MessageType.NewMessage
        } else {
            MessageType.Incoming
        }
        // The readCounts passed here are replaced further down by countReadUsers(conv.readUsers).
        // The quote-based count only lasts until that point.
        val message = MessageFactory.builder.createMessageWithId(
            conv.messageId,
            conv.fromUserLinkId,
            conv.threadId,
            status,
            messageType,
            conv.message,
            incomingMessageStatus,
            readCounts
        )

        // Process reactions for the message
        val reactions = reactionList?.filter {
            it.sourceMessageId == conv.messageId
        }

        // A null reactionList leaves the factory's default in place. A non-null list with no match
        // sets an empty list.
        if (reactions != null) {
            message.reactionList = reactions
        }

        // Set reply count for the message
        messageReplyCountList?.forEach {
            // Every entry is scanned without stopping, so if several entries share this messageId,
            // the last one wins.
            if (it.messageId == conv.messageId) {
                message.replyCount = it.replyCount
            }
        }

        // Configure message timing and progress
        message.timestamp = conv.createdAt
        conv.attachProgress?.let { message.contentAsyncProgress = it }
        message.modifyTime = conv.modifiedAt
        message.translatedMessageText = conv.translatedMessage
        message.translationLanguageCode = conv.translationLanguage
        // This runs outside the try block. A readUsers string that is not a JSON array makes Gson
        // throw, and the whole build fails instead of logging.
        message.readCounts = countReadUsers(conv.readUsers)

        // Handle user information and avatar association
        if (conv.fromUser.isNotEmpty()) {
            if (conv.fromUser != ownerLinkId) {
                // Sender is another user
                if (user_map.containsKey(conv.fromUser).not()) {
                    // A lookup happens only when the key is absent. When the repository returns
                    // null, nothing is stored, so the same sender is looked up again for the next
                    // message.
                    users.getUserByUserId(conv.fromUser)?.let { user ->
                        user_map[conv.fromUser] = user
                    }
                }
                // With no cached user, senderName and senderAvatar keep whatever values the
                // factory gave them.
                user_map[conv.fromUser]?.let { user ->
                    message.senderName = user.name
                    message.senderAvatar = user.picture
                }
            } else {
                // User is the local user
                if (user_map.containsKey(conv.fromUser).not()) {
                    users.getUserByUserId(conv.fromUser)?.let { user ->
                        user_map[conv.fromUser] = user
                    }
                }
                // The local user is shown with the fixed name "You", but the avatar still comes
                // from the stored user record.
                user_map[conv.fromUser]?.let { user ->
                    message.senderName = "You"
                    message.senderAvatar = user.picture
                }
            }
        }

        // Any exception in this block is only logged. Every step after the failing one is skipped,
        // and its fields keep their defaults, while separators and the return still happen.
        try {
            // Process content type and associated content
            if (conv.contentType?.isNotEmpty() == true) {
                try {
                    // An empty or missing contentType keeps the default. A name that is not a
                    // ContentType constant becomes Unsupported instead of failing.
                    message.contentType = ContentType.valueOf(conv.contentType!!)
                } catch (e: Exception) {
                    message.contentType = ContentType.Unsupported
                }
            }

            // Handle content JSON based on content type
            if (conv.contentJson?.isNotEmpty() == true) {
                // This must run after contentType is set, because the concrete JSON class is
                // chosen from it. For example, "Call" is parsed as CallContentJson.
                message.setContentJson(when (message.contentType) {
                    ContentType.Call -> Gson().fromJson(
                        conv.contentJson,
                        CallContentJson::class.java
                    )
                    ContentType.Contact -> Gson().fromJson(
                        conv.contentJson,
                        ContactContentJson::class.java
                    )
                    ContentType.WebLink -> Gson().fromJson(
                        conv.contentJson,
                        WebLinkContentJson::class.java
                    )
                    else -> Gson().fromJson(conv.contentJson, ContentJson::class.java)
                })
            }

            // Process quote information if present
            if (conv.quoteJson?.isNotEmpty() == true) {
                // The quoted sender's name is resolved from user_list, not user_map. If there is
                // no match, or the user has a null name, the name from the JSON stays.
                message.quoteJson = Gson().fromJson(conv.quoteJson, QuoteJson::class.java)
                message.quoteJson?.let {
                    if (it.sourceUserId.isNullOrEmpty().not()) {
                        if (it.sourceUserId != ownerLinkId) {
                            val userName = user_list.find { u ->
                                u.userId == it.sourceUserId
                            }
                            userName?.let { user ->
                                user.name?.let { name -> it.sourceUserName = name }
                            }
                        } else {
                            it.sourceUserName = "You"
                        }
                    }
                }
                // This plain copy survives only if the block stops before the quote mention
                // decoding below. That decoding overwrites it, even with null.
                message.quoteJson?.let {
                    it.decodedSourceMessageText = it.sourceMessageText?.let { it1 ->
                        SpannableString(
                            it1
                        )
                    }
                }
            }

            // Configure message header information
            message.headerText = conv.headerText
            message.headerIcon = conv.headerIconStr

            // Process content URLs and thumbnails
            if (conv.contentUrls?.isNotEmpty() == true) {
                val contentUrls: List<String?> = Gson().fromJson(
                    conv.contentUrls,
                    object : TypeToken<List<String?>?>() {}.type
                )
                // Only the first URL is kept. If contentJson is null because no content JSON was
                // stored, the URL is dropped.
                if (contentUrls.isNotEmpty()) {
                    message.contentJson?.contentUrl = contentUrls[0]
                }
            }

            // This runs after the remote URLs, so a stored local path takes precedence. For
            // example, remote ["r"] and local ["l"] leave contentUrl = "l".
            if (conv.localContentUrls?.isNotEmpty() == true) {
                val contentUrls: List<String?> =
                    Gson().fromJson(conv.localContentUrls, object : TypeToken<List<String?>?>() {}.type)
                if (contentUrls.isNotEmpty()) {
                    message.contentJson?.contentUrl = contentUrls[0]
                }
            }

            if (conv.thumbUrls?.isNotEmpty() == true) {
                val thumbUrls: List<String?> =
                    Gson().fromJson(conv.thumbUrls, object : TypeToken<List<String?>?>() {}.type)
                if (thumbUrls.isNotEmpty()) {
                    message.contentJson?.thumbUrl = thumbUrls[0]
                }
            }
            // Local thumbnails also override remote ones, because this assignment comes last.
            if (conv.localThumbUrls?.isNotEmpty() == true) {
                val thumbUrls: List<String?> =
                    Gson().fromJson(conv.localThumbUrls, object : TypeToken<List<String?>?>() {}.type)
                if (thumbUrls.isNotEmpty()) {
                    message.contentJson?.thumbUrl = thumbUrls[0]
                }
            }
            if (conv.quoteThumbUrl != null) {
                message.quoteThumbUrl = conv.quoteThumbUrl
            }
            // A non-empty local quote thumbnail wins over the remote one. An empty local value
            // leaves the remote one in place.
            if (conv.quoteLocalThumbUrl?.isNotEmpty() == true) {
                message.quoteThumbUrl = conv.quoteLocalThumbUrl
            }

            // Process async status information
            if (conv.contentAsyncStatus?.isNotEmpty() == true && conv.contentAsyncStatus!! != "null") {
                // The literal text "null" is excluded above. Any other name that is not a
                // FileAsyncStatus constant throws here, which skips mention colors and mention
                // decoding.
                message.contentAsyncStatus = FileAsyncStatus.valueOf(conv.contentAsyncStatus!!)
            }

            // Handle mention colors for incoming/outgoing messages
            if (message.senderId != ownerLinkId) {
                // Colors are chosen by comparing the sender with ownerLinkId, not with the value
                // used for the Outgoing check above.
                message.mentionColor = ContextCompat.getColor(context, R.color.message_mention_color_incoming)
                message.mentionBackGroundColor = ContextCompat.getColor(context, R.color.message_mention_color_incoming_with_opacity)
            } else {
                message.mentionColor = ContextCompat.getColor(context, R.color.message_mention_color_outgoing)
                message.mentionBackGroundColor = ContextCompat.getColor(context, R.color.message_mention_color_outgoing_with_opacity)
            }

            // Pick the mention color for the quoted text
            val quoteMentionColor: Int
            // Quoted text gets its own color set, so mentions inside a quote look different from
            // mentions in the message body.
            if (message.senderId != ownerLinkId) {
                quoteMentionColor = ContextCompat.getColor(
                    context, R.color.message_mention_color_incoming_quote
                )
            } else {
                quoteMentionColor = ContextCompat.getColor(
                    context, R.color.message_mention_color_outgoing_quote
                )
            }

            // Decode and process message mentions
            val decodedResult = ChatHelper.replaceMentionPattern(
                message.messageText,
                ChatHelper.MENTION_PATTERN,
                users,
                conv.mentionUsers,
                message.mentionColor
            )
            // If decoding returns null, both fields are set to null. They do not fall back to the
            // raw text.
            message.decodedMessageText = decodedResult?.decodedText
            message.mentionedUserList = decodedResult?.mentionList

            // Process translated message mentions if available
            if (message.translatedMessageText != null
                && message.translatedMessageText?.isNotEmpty() == true
            ) {
                // Translated text is decoded only when it is non-empty, and it uses the same
                // mention users and color as the original.
                val translatedDecodedResult = ChatHelper.replaceMentionPattern(
                    message.translatedMessageText,
                    ChatHelper.MENTION_PATTERN,
                    users,
                    conv.mentionUsers,
                    message.mentionColor
                )
                message.decodedTranslatedMessageText = translatedDecodedResult?.decodedText
            }

            // Set translation failure status
            message.isTranslationFailed = conv.isTranslationFailed == 1

            // Process quote mentions if quote exists
            if (message.quoteJson != null) {
                // This uses the quote color picked above and replaces the plain SpannableString
                // set earlier.
                val decodedQuoteResult = ChatHelper.replaceMentionPattern(
                    message.quoteJson!!.sourceMessageText,
                    ChatHelper.MENTION_PATTERN,
                    users,
                    conv.mentionUsers,
                    quoteMentionColor
                )
                message.quoteJson!!.decodedSourceMessageText = decodedQuoteResult?.decodedText
            }
        } catch (e: Exception) {
            // Handle exceptions during message construction
            e.printStackTrace()
        }

        // Add reply separator after the message the thread starts from
        if (previousConversation != null && previousConversation.messageId == fromThreadId) {
            // The separator is placed when the previous record is the message the thread started
            // from, so it lands just above the first reply. It gets a random id and an empty
            // sender.
            val replyMessage = MessageFactory.builder.createMessageWithId(
                UUID.randomUUID().toString(),
                "",
                conv.threadId,
                toDispatchState(conv.status),
                MessageType.Reply,
                context.getString(R.string.thread_reply_separetor),
                conv.status,
                countReadUsers(conv.readUsers)
            )
            replyMessage.timestamp = conv.createdAt
            messageList.add(replyMessage)
        }

        // Add new message separator if applicable
        if (firstUnreadConv?.messageOrderId == conv.messageOrderId) {
            // The "new messages" marker is matched by messageOrderId. It goes in after the reply
            // separator and before any day separator.
            val newMsgSeparatorMessage = MessageFactory.builder.createMessageWithId(
                UUID.randomUUID().toString(),
                "",
                conv.threadId,
                toDispatchState(conv.status),
                MessageType.NewMessage,
                context.getString(R.string.new_message_str),
                conv.status,
                countReadUsers(conv.readUsers)
            )
            newMsgSeparatorMessage.timestamp = conv.createdAt
            messageList.add(newMsgSeparatorMessage)
        }

        // Add day separator if needed
        if (!includeDayInfo) {
            // The separators added above are already in messageList. The caller appends this
            // message after them, so they appear above it.
            return message
        }

        // Handle day separators between messages
        if (previousConversation != null) {
            // A day header appears only when the calendar day changes between neighbours. For
            // example, 23:50 followed by 00:10 the next day adds one.
            if (!DateUtils.isSameDay(Date(conv.createdAt), Date(previousConversation.createdAt))) {
                val infoMessage = MessageFactory.builder.createMessageWithId(
                    UUID.randomUUID().toString(),
                    "",
                    conv.threadId,
                    toDispatchState(conv.status),
                    MessageType.Info,
                    DateUtils.getRelativeDay(context, Date(conv.createdAt)),
                    conv.status,
                    countReadUsers(conv.readUsers)
                )
                infoMessage.timestamp = conv.createdAt
                messageList.add(infoMessage)
            }
        } else {
            // Add initial day info message at the start of conversation
            val infoMessage = MessageFactory.builder.createMessageWithId(
                UUID.randomUUID().toString(),
                "",
                conv.threadId,
                toDispatchState(conv.status),
                MessageType.Info,
                DateUtils.getRelativeDay(context, Date(conv.createdAt)),
                conv.status,
                countReadUsers(conv.readUsers)
            )
            // With no previous record, because this is index 0 or the previous entry is null, a
            // day header is always added before the message.
            infoMessage.timestamp = conv.createdAt
            messageList.add(infoMessage)
        }
        return message
    }

    /**
     * Builds a list of messages, starting from a specified index.
     * Processes conversations from startIndex until the end of the collection.
     * Indices no longer in the list and null entries are skipped.
     *
     * @param context Context used for colors and separator texts
     * @param backupStore Provides the owner's link id
     * @param conversationList Conversation records to convert
     * @param startIndex Index to start building messages from
     * @param ownerLinkIdParam ID of the local user, used to tell own messages from others
     * @param users Repository used to look up senders and mentioned users
     * @param user_list Users used to resolve quoted sender names
     * @param user_map Map of user IDs to user objects for quick lookup
     * @param thread Current conversation thread; supplies the member count
     * @param chatService Not used here
     * @param includeDayInfo Whether to include day separator info in messages
     * @param firstUnreadConv First unread conversation in the thread
     * @param quotesRepository Not used here
     * @param reactionList List of reactions on messages
     * @param messageReplyCountList Reply count information for messages
     * @param quoteList List of quotes (if any)
     * @param sharedOwnerLinkId ID of the message after which a reply separator is added
     * @return List<IMessage> The constructed list of messages
     */
    suspend fun buildMessageList(
        context: Context,
        backupStore: BackupStore,
        conversationList: List<Conversation?>,
        startIndex: Int,
        ownerLinkIdParam: String,
        users: UserRepository,
        user_list: List<User>,
        user_map: HashMap<String?, User?>,
        thread: ConversationThread,
        chatService: ContactSyncHelper?,
        includeDayInfo: Boolean = true,
        firstUnreadConv: Conversation? = null,
        quotesRepository: QuotesRepository,
        reactionList: List<Reaction>?,
        messageReplyCountList: List<MessageReplyCount>?,
        quoteList: List<Quotes>?,
        sharedOwnerLinkId: String? = null
    ): List<IMessage> {
        // This value is passed on as the owner id used for the Outgoing check and for quote
        // status. The ownerLinkIdParam argument is used for sender names and colors.
        val senderLinkId = backupStore.backupLocation
        val messageList = ArrayList<IMessage>()
        // A startIndex at or past the end gives an empty list.
        for (i in startIndex until conversationList.size) {
            if (i < conversationList.size) {
                val conv = conversationList[i]
                if (conv != null) {
                    // When startIndex > 0, the record just before it still serves as the
                    // neighbour. So the first built message gets a day header only if the day
                    // changed, and a reply separator only if that record is the thread source.
                    val prevConv = if (i > 0) conversationList[i - 1] else null
                    // buildMessageAsync appends its separators to messageList before returning.
                    // Evaluating it inside add() therefore puts the separators ahead of the
                    // message.
                    messageList.add(
                        buildMessageAsync(prevConv,
                            conv,
                            ownerLinkIdParam,
                            context,
                            users,
                            messageList,
                            user_map,
                            user_list,
                            backupStore,
                            includeDayInfo,
                            firstUnreadConv,
                            reactionList,
                            messageReplyCountList,
                            quoteList,
                            sharedOwnerLinkId,
                            senderLinkId,
                            thread.memberCount
                        )
                    )
                }
            }
        }
        return messageList
    }

    /**
     * Builds a list of messages by looping through from index 0 to the specified limit.
     * Similar to buildMessageList but processes from the beginning up to a specified point.
     * Indices no longer in the list and null entries are skipped.
     *
     * @param context Context used for colors and separator texts
     * @param backupStore Provides the owner's link id
     * @param conversationList Conversation records to convert
     * @param limit Upper limit index for processing (inclusive)
     * @param ownerLinkId ID of the local user, used to tell own messages from others
     * @param users Repository used to look up senders and mentioned users
     * @param user_list Users used to resolve quoted sender names
     * @param user_map Map of user IDs to user objects for quick lookup
     * @param thread Current conversation thread; supplies the member count
     * @param chatService Not used here
     * @param includeDayInfo Whether to include day separator info in messages
     * @param firstUnreadConv First unread conversation in the thread
     * @param quotesRepository Not used here
     * @param reactionList List of reactions on messages
     * @param messageReplyCountList Reply count information for messages
     * @param quoteList List of quotes (if any)
     * @param ownerLinkIdParam ID of the message after which a reply separator is added
     * @return List<IMessage> The constructed list of messages
     */
    suspend fun buildMessageListLoop(
        context: Context,
        backupStore: BackupStore,
        conversationList: List<Conversation?>,
        limit: Int,
        ownerLinkId: String,
        users: UserRepository,
        user_list: List<User>,
        user_map: HashMap<String?, User?>,
        thread: ConversationThread,
        chatService: ContactSyncHelper?,
        includeDayInfo: Boolean = true,
        firstUnreadConv: Conversation? = null,
        quotesRepository: QuotesRepository,
        reactionList: List<Reaction>?,
        messageReplyCountList: List<MessageReplyCount>?,
        quoteList: List<Quotes>?,
        ownerLinkIdParam: String? = null
    ): List<IMessage> {
        val senderLinkId = backupStore.backupLocation
        val messageList = ArrayList<IMessage>()
        // A negative limit builds nothing.
        if (limit >= 0) {
            // The limit is inclusive and clipped to the list. For example, limit 5 on a list of 3
            // processes indices 0 to 2.
            for (i in 0..limit) {
                if (i < conversationList.size) {
                    val conv = conversationList[i]
                    if (conv != null) {
                        val prevConv = if (i > 0) conversationList[i - 1] else null
                        messageList.add(
                            buildMessageAsync(prevConv,
                                conv,
                                ownerLinkId,
                                context,
                                users,
                                messageList,
                                user_map,
                                user_list,
                                backupStore,
                                includeDayInfo,
                                firstUnreadConv,
                                reactionList,
                                messageReplyCountList,
                                quoteList,
                                ownerLinkIdParam,
                                senderLinkId,
                                thread.memberCount
                            )
                        )
                    }
                }
            }
        }
        return messageList
    }

    /**
     * Builds a complete ArrayList of messages from a list of conversation records.
     * Processes all conversations from start to end; null entries are skipped.
     *
     * @param context Context used for colors and separator texts
     * @param backupStore Provides the owner's link id
     * @param conversationList Conversation records to convert
     * @param ownerLinkId ID of the local user, used to tell own messages from others
     * @param users Repository used to look up senders and mentioned users
     * @param user_list Users used to resolve quoted sender names
     * @param user_map Map of user IDs to user objects for quick lookup
     * @param thread Current conversation thread; supplies the member count
     * @param chatService Not used here
     * @param includeDayInfo Whether to include day separator info in messages
     * @param reactionList List of reactions on messages or empty list as default
     * @param firstUnreadConv First unread conversation in the thread
     * @param messageReplyCountList Reply count information for messages
     * @param quoteList List of quotes (if any)
     * @param ownerLinkIdParam ID of the message after which a reply separator is added
     * @return ArrayList<IMessage> The constructed list of messages
     */
    suspend fun buildMessageArrayList(
        context: Context,
        backupStore: BackupStore,
        conversationList: List<Conversation?>,
        ownerLinkId: String,
        users: UserRepository,
        user_list: List<User>,
        user_map: HashMap<String?, User?>,
        thread: ConversationThread,
        chatService: ContactSyncHelper?,
        includeDayInfo: Boolean = true,
        reactionList: List<Reaction>? = listOf(),
        firstUnreadConv: Conversation? = null,
        messageReplyCountList: List<MessageReplyCount>? = null,
        quoteList: List<Quotes>? = null,
        ownerLinkIdParam: String? = null
    ): ArrayList<IMessage> {
        val senderLinkId = backupStore.backupLocation
        val messageList: ArrayList<IMessage> = ArrayList()
        // Null entries are skipped, but they still count as the neighbour of the next entry. That
        // entry then gets an initial day header as if it were first.
        for (i in 0 until conversationList.size) {
            if (i < conversationList.size) {
                val conv = conversationList[i]
                if (conv != null) {
                    val prevConv = if (i > 0) conversationList[i - 1] else null
                    messageList.add(
                        buildMessageAsync(prevConv,
                            conv,
                            ownerLinkId,
                            context,
                            users,
                            messageList,
                            user_map,
                            user_list,
                            backupStore,
                            includeDayInfo,
                            firstUnreadConv,
                            reactionList,
                            messageReplyCountList,
                            quoteList,
                            ownerLinkIdParam,
                            senderLinkId,
                            thread.memberCount
                        )
                    )
                }
            }
        }
        return messageList
    }

    /**
     * Counts the users who have read a message.
     * Parses a JSON array of user IDs and returns the number of entries.
     *
     * @param readUsers JSON string containing an array of user IDs who have read the message
     * @return Int The number of entries in the array, 0 for an empty string
     */
    fun countReadUsers(readUsers: String): Int {
        // The type token lets Gson build a List<String?> instead of raw objects.
        val listType = object : TypeToken<List<String?>?>() {}.type
        val readUserList = ArrayList<String?>()
        if (readUsers.isNotEmpty()) {
            // For example, "[\"a\",\"b\",null]" gives 3, because null entries are counted. An
            // empty string gives 0, and malformed JSON makes Gson throw.
            readUserList.addAll(Gson().fromJson(readUsers, listType))
        }
        return readUserList.size
    }

    /**
     * Converts a status code to the corresponding DispatchState.
     * Maps numeric status codes to enums representing the message's delivery state.
     *
     * @param status Integer status code (1=Transit, 2=Delivered, 3=Read, 6=Cached, others=Pending)
     * @return DispatchState The corresponding message dispatch state
     */
    fun toDispatchState(status: Int): DispatchState {
        // Codes 0, 4, 5 and any other value not listed map to Pending.
        return when (status) {
            1 -> DispatchState.Transit
            2 -> DispatchState.Delivered
            3 -> DispatchState.Read
            6 -> DispatchState.Cached
            else -> DispatchState.Pending
        }
    }
}
