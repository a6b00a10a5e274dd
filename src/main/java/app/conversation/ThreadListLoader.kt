/*
 * Refreshes the conversation list and posts the resulting Int to the given LiveData.
 */
package app.conversation

import androidx.lifecycle.MutableLiveData

suspend fun ConversationThreadListViewModel.loadThreadList(liveData: MutableLiveData<Int>) {
    liveData.postValue(threadListLoader.refreshConversations(threadRepository, threadList))
}
