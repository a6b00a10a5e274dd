package viewmodels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.call.join.JoinCallInfo
import app.conversation.ConversationThreadListViewModel
import app.conversation.loadThreadList
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import models.PinResult

/**
 * The home chat list's view model: the thread list's model with the selection flags, pinning,
 * hiding and the call join that waits on a permission.
 */
class ConversationListViewModel(app: Application) : ConversationThreadListViewModel(app) {
    private var selectionActive = false
    private var vrCallBlocked = false
    private var pendingJoinCallInfo: JoinCallInfo? = null

    fun isSelectionActive(): Boolean = selectionActive

    fun setSelectionActive(active: Boolean) {
        selectionActive = active
    }

    fun isVrCallBlocked(): Boolean = vrCallBlocked

    fun setVrCallBlocked(blocked: Boolean) {
        vrCallBlocked = blocked
    }

    fun setJoinCallInfo(joinCallInfo: JoinCallInfo) {
        pendingJoinCallInfo = joinCallInfo
    }

    fun getPendingJoinCallInfo(): JoinCallInfo? = pendingJoinCallInfo

    /** The stored user changed: names and pictures in the list are reloaded. */
    fun onUserChanged(user: User?) {
        selectedUser = user
        refreshThreadsSafely()
    }

    fun getUserFlow(): Flow<User?> = flow { emit(threadRepository.getOwnerUser()) }

    fun areSelectedPinned(): Boolean = threadList.all { it.isPinned == 1 }

    /** Unpins the selection when all of it is pinned (action 0), else pins it (action 1). */
    fun togglePin(): LiveData<PinResult> {
        val result = MutableLiveData<PinResult>()
        ioCoroutineScope.launch {
            val pin = if (areSelectedPinned()) 0 else 1
            var count = 0
            for (thread in threadList) {
                if (conversationRepository.updateThreadPinnedStatus(thread.id, pin) > 0) {
                    count++
                }
            }
            result.postValue(PinResult(pin, count))
            refreshThreadsSafely()
        }
        return result
    }

    /** Archives the selected threads; the result is how many were hidden. */
    fun hideSelectedThreads(): LiveData<Int> {
        val result = MutableLiveData<Int>()
        ioCoroutineScope.launch {
            loadThreadList(result)
        }
        return result
    }

    fun getHiddenChatCount(): LiveData<Int> {
        val result = MutableLiveData<Int>()
        ioCoroutineScope.launch {
            result.postValue(conversationRepository.getArchivedThreadIds().size)
        }
        return result
    }
}
