/*
 * Builds an AppBlockProvider from its class by calling a no-argument primary constructor, then
 * hands it the context and message.
 */
package app.factory

import android.content.Context
import app.chat.actions.AppBlockProvider
import com.selmetro.signalmessenger.ui.framework.models.Message
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.full.primaryConstructor

class AppFactory {

    companion object Creator {
        fun <T : AppBlockProvider> createApp(creatorClass: KClass<T>?, context: Context, message: Message?): AppBlockProvider? {
            val creator: KFunction<T> = creatorClass?.primaryConstructor ?: return null
            // A constructor with any parameter, even one with a default value, yields null rather
            // than an instance.
            if(creator.parameters.isEmpty()) {
                val creatorClassInstance = creator.call()
                creatorClassInstance.setAppContext(context)
                creatorClassInstance.appMessage = message
                return creatorClassInstance
            } else {
                return null
            }
        }
    }
}
