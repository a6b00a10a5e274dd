/*
 * Reloads threads and acks the conversations only when refresh is true, and in every case attaches
 * idObserver to idLiveData if it is present.
 */
package app.conversation

import com.selmetro.signalmessenger.database.entities.Conversation

fun ConversationViewModel.refreshConversations(
    refresh: Boolean,
    conversations: List<Conversation>
) {
    if (refresh) {
        loadThreads()
        sendAcks(conversations)
    }

    idLiveData?.observeForever(idObserver)
}
