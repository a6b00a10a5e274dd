/*
 * Creates a fresh conversation manager over the app database on each call and throws
 * ClassCastException if the application is not MyApp.
 */
package app.chat.input

import android.app.Application
import app.calls2.ConversationManager
import com.selmetro.signalmessenger.application.MyApp
import kotlin.jvm.functions.Function0

class MessageRepositoryProvider(private val application: Application) : Function0<ConversationManager?> {
    override fun invoke(): ConversationManager {
        val myApp = application as MyApp
        return ConversationManager(myApp.database)
    }
}
