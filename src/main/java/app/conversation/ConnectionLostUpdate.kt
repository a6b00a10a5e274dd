package app.conversation

import app.conversation.ConversationThreadListViewModel.ConnectionStatus

fun ConversationThreadListViewModel.markConnectionLost() {
    // Unlike the transport update, this calls r even if the status is already CONNECTION_LOST.
    connectionStatus.r(ConnectionStatus.CONNECTION_LOST)
}
