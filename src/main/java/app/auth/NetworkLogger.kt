package app.auth

import oc0.a_2

class NetworkLogger : a_2.b_2 {
    override fun m(message: String) {
        // translation payloads are kept out of the log
        if (message.contains("originalMessage") || message.contains("translatedMessages"))
            return
    }
}
