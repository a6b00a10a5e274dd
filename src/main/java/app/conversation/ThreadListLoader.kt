package app.conversation

import androidx.lifecycle.u0_2

suspend fun ConversationThreadListViewModel.loadThreadList(liveData: u0_2<Int>) {
    // Passes threadRepository and threadList as they are at call time, then hands the loaded
    // result to liveData.o.
    liveData.o(threadListLoader.load(threadRepository, threadList))
}
