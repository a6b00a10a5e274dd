/*
 * Records read and delivered acknowledgements for the owner, then reloads the conversation and
 * rebuilds the displayed message list. The acknowledgement writes come first, so the data fetched
 * afterwards is read only after those quotes are saved. The function writes the view model's
 * conversation and messages properties. It then posts the finished list to messagesLiveData, which
 * is safe to call from a background coroutine.
 */
package app.conversation

import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import app.chat.message.MessageBuilder

/**
 * A read acknowledgement is saved only when the read id is non-empty, differs from the delivered
 * id, and has no ACK_READ record yet. For example, read "m1" with delivered "m1" skips step 1, so
 * only the delivered acknowledgement is written. Calling this twice with the same ids writes no
 * duplicates because of the count checks.
 */
internal suspend fun ConversationViewModel.LoadConversationsSuspend(
        readMessageId: String,
        deliveredMessageId: String,
) {
    // 1. Mark the message as read in the database

    if (readMessageId.isNotEmpty() && deliveredMessageId != readMessageId &&
            reactionRepository.countStatus(
                readMessageId,
                storage.ownerLinkId,
                ConversationStatusEnum.ACK_READ.name) < 1) {
        // If no thread info exists for the read message, the let block is skipped and no read
        // acknowledgement is stored.
        threadRepository.getThreadInfoMessage(readMessageId)?.let { readThread ->
            reactionRepository.saveQuote(
                    Quotes(
                            storage.ownerLinkId,
                            readMessageId,
                            ConversationStatusEnum.ACK_READ.name,
                            null,
                            readThread.id,
                            0))
        }
    }

// 2. If delivered ack is not saved for this message, store it
    if (reactionRepository.countStatus(
            deliveredMessageId,
            storage.ownerLinkId,
            ConversationStatusEnum.ACK_DELIVERED.name) < 1) {
        // Unlike step 1, this step requires thread info for the delivered message. If it is
        // missing, the !! throws, and none of the steps that follow run.
        val quoteReceive: ConversationThread = threadRepository.getThreadInfoMessage(deliveredMessageId)!!
        val quotes =
                Quotes(
                        storage.ownerLinkId,
                        deliveredMessageId,
                        ConversationStatusEnum.ACK_DELIVERED.name,
                        null,
                        quoteReceive.id,
                        0)
        reactionRepository.saveQuote(quotes)
    }

// 3. Fetch conversation from repository
    conversation = threadRepository.getConversationByMsgId(deliveredMessageId)

// 4. Build reaction list
    val reactions = fetchReactions(conversations)

// 5. Build reply count list
    val replyCountMap = fetchReplyCounts(conversations)

// 6. Build quote list
    val quotes = fetchQuotes(conversations)

// 7. Build final message list using MessageBuilder

    val userId = currentUser?.userId ?: ""
    //threadId will be parent thread's if message is from a thread
    val threadId = parentThread?.messageThreadId
    // The freshly fetched conversation is passed as firstUnreadConv. When the message comes from a
    // thread, threadId carries the parent thread's id, and it is null when there is no parent.
    messages =
            MessageBuilder.buildMessageArrayList(
                    context = app,
                    backupStore = storage,
                    conversationList = conversations,
                    ownerLinkId = userId,
                    users = getUserRepository(),
                    user_list = users,
                    user_map = usersById,
                    thread = conversationThread,
                    chatService = cacheStore,
                    includeDayInfo = true,
                    reactionList = reactions,
                    firstUnreadConv = conversation,
                    messageReplyCountList = replyCountMap,
                    quoteList = quotes,
                    threadId
            )

// 8. Push message list to UI LiveData
    messagesLiveData.postValue(messages)
}
