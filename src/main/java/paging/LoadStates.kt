package paging

import androidx.annotation.RestrictTo

/**
 * Holds the [LoadState] of each [LoadType]: [refresh], [prepend] and [append].
 */
data class LoadStates(
    val refresh: LoadState,
    val prepend: LoadState,
    val append: LoadState,
) {
    /**
     * Convenience function to perform operations on all three [LoadState].
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    fun forEachState(operation: (LoadType, LoadState) -> Unit) {
        // The operation is always called in REFRESH, PREPEND, APPEND order.
        operation(LoadType.REFRESH, refresh)
        operation(LoadType.PREPEND, prepend)
        operation(LoadType.APPEND, append)
    }

    /**
     * The when is exhaustive, so a new LoadType won't compile until it is mapped here.
     */
    public operator fun get(loadType: LoadType): LoadState = when (loadType) {
        LoadType.APPEND -> append
        LoadType.PREPEND -> prepend
        LoadType.REFRESH -> refresh
    }

    /**
     * Returns a copy with one state replaced. The receiver and the other two states are unchanged.
     */
    fun modify(loadType: LoadType, newState: LoadState): LoadStates = when (loadType) {
        LoadType.APPEND -> copy(append = newState)
        LoadType.PREPEND -> copy(prepend = newState)
        LoadType.REFRESH -> copy(refresh = newState)
    }

    companion object Factory {
        /**
         * [LoadStates] with [Incomplete][LoadState.NotLoading.Incomplete] set for each [LoadType].
         */
        val Empty: LoadStates = LoadStates(
            refresh = LoadState.NotLoading.Incomplete,
            prepend = LoadState.NotLoading.Incomplete,
            append = LoadState.NotLoading.Incomplete,
        )
    }
}
