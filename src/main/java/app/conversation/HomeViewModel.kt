/*
 * Exposes two repositories over the application's shared database, each built by its provider
 * class on first property access and then reused for the view model's lifetime.
 */
package app.conversation

import android.app.Application
import app.calls2.ConversationManager
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

class HomeViewModel(
    application: Application
) : BaseAndroidViewModel(application) {
    /**
     * Kotlin's default lazy is synchronized, so each provider runs at most once even if threads
     * read the property concurrently.
     */
    private val threadRepositoryLazy =
        lazy(ThreadRepositoryProvider(application))
    private val memberRepositoryLazy =
        lazy(MemberRepositoryProvider(application))

    val threadRepository: ConversationManager by threadRepositoryLazy

    val memberRepository: UserRepository by memberRepositoryLazy


    class ThreadRepositoryProvider(private val application: Application) :
        (() -> ConversationManager) {
        override fun invoke(): ConversationManager {
            // Throws ClassCastException if the application is not a MyApp, at first property
            // access rather than at construction.
            val db = (application as MyApp).database
            return ConversationManager(db)
        }
    }

    class MemberRepositoryProvider(private val application: Application) :
        (() -> UserRepository) {
        override fun invoke(): UserRepository {
            val db = (application as MyApp).database
            return UserRepository(application, db)
        }
    }

    companion object {
        const val TAG = "HomeViewModel"
    }
}
