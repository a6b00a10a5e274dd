/*
 * Builds ConversationViewModel instances for a ViewModelProvider from a thread, an optional
 * existing thread and the application.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selmetro.signalmessenger.database.entities.ConversationThread

class ConversationViewModelFactory(
    val thread: ConversationThread,
    val existingThread: ConversationThread?,
    val application: Application
) : ViewModelProvider.Factory {
    /**
     * modelClass is not consulted, and each call builds a new ConversationViewModel from the three
     * constructor values.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ConversationViewModel(thread, existingThread, application) as T
    }
}
