package app.auth

import okhttp3.logging.HttpLoggingInterceptor

class NetworkLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        // translation payloads are kept out of the log
        if (message.contains("originalMessage") || message.contains("translatedMessages"))
            return
    }
}
