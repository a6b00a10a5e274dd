package app.conversation

import app.conversation.ConversationThreadListViewModel.ConnectionStatus

fun ConversationThreadListViewModel.markConnectionLost() {
    // Unlike the transport update, this posts even if the status is already CONNECTION_LOST.
    connectionStatus.postValue(ConnectionStatus.CONNECTION_LOST)
}
