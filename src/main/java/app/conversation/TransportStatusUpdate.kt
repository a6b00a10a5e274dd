/*
 * Sets the connection status from the network's transport, posting only when the status changes.
 */
package app.conversation

import android.net.NetworkCapabilities
import app.conversation.ConversationThreadListViewModel.ConnectionStatus

fun ConversationThreadListViewModel.updateTransportStatus(networkCapabilities: NetworkCapabilities) {
    // Only Wi-Fi counts as CONNECTED_TO_WIFI; any other transport, for example a capability set
    // with just cellular, gives CONNECTED_TO_CELLULAR.
    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
        // A status is posted only when it differs from the current one.
        if (connectionStatus.value != ConnectionStatus.CONNECTED_TO_WIFI) {
            connectionStatus.postValue(ConnectionStatus.CONNECTED_TO_WIFI)
        }
    } else {
        if (connectionStatus.value != ConnectionStatus.CONNECTED_TO_CELLULAR) {
            connectionStatus.postValue(ConnectionStatus.CONNECTED_TO_CELLULAR)
        }
    }
}
