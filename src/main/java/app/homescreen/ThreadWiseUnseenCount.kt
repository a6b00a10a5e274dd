package app.homescreen

/** One thread's count of unseen rows, read from a GROUP BY thread_id query. */
data class ThreadWiseUnseenCount(
    var threadId: Long,
    var unseenCount: Int
)
