/*
 * Thread list model that takes both its observable thread list and its one-shot home screen list
 * from threadListLoader.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import app.homescreen.HomeScreenThread
import com.selmetro.signalmessenger.database.entities.ConversationThread

class ThreadListViewModel(application: Application) :
    ConversationThreadListViewModel(application) {

    /**
     * Observable source of ConversationThread lists, supplied by the loader's LiveData.
     */
    override fun loadThreadsLiveData(): LiveData<List<ConversationThread>> {
        return threadListLoader.observeThreads()
    }

    /**
     * Suspends for a single fetch of the owner's threads as HomeScreenThread items.
     */
    override suspend fun loadThreads(): List<HomeScreenThread> {
        return threadListLoader.fetchThreadsForOwner()
    }
}
