package app.conversation

import android.net.NetworkCapabilities
import app.conversation.ConversationThreadListViewModel.ConnectionStatus

/**
 * Wi-Fi is checked first, so a network that also has cellular is reported as Wi-Fi. Any other
 * transport counts as cellular.
 */
fun ConversationThreadListViewModel.updateTransportStatus(networkCapabilities: NetworkCapabilities) {
    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
        // r is only called when f reports a different status.
        if (connectionStatus.f() != ConnectionStatus.CONNECTED_TO_WIFI) {
            connectionStatus.r(ConnectionStatus.CONNECTED_TO_WIFI)
        }
    } else {
        if (connectionStatus.f() != ConnectionStatus.CONNECTED_TO_CELLULAR) {
            connectionStatus.r(ConnectionStatus.CONNECTED_TO_CELLULAR)
        }
    }
}
