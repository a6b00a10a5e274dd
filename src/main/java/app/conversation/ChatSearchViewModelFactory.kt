/*
 * The factory ignores the requested class and always builds a MessageThreadViewModel from the
 * application and the optional thread, with an unchecked cast to T.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selmetro.signalmessenger.database.entities.ConversationThread

class ChatSearchViewModelFactory(val application: Application, val thread: ConversationThread?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MessageThreadViewModel(application, thread) as T
    }

}
