package paging

import java.util.concurrent.Executor

/**
 * @param dataSource DataSource used to load pages of content into [PagedList].
 * @param config Paging configuration.
 * @param notifyExecutor [Executor] to notify that content update has completed.
 * @param fetchExecutor [Executor] to fetch data and insert into [PagedList].
 * @param initialBoundaryKey Key where loading should start.
 * @return A [PagedList] that will load from [dataSource].
 */
@Deprecated("DataSource is deprecated and has been replaced by PagingSource")
public fun <Key : Any, Value : Any> buildPagedList(
    dataSource: DataSource<Key, Value>,
    config: PagedList.Config,
    notifyExecutor: Executor,
    fetchExecutor: Executor,
    boundaryCallback: PagedList.BoundaryCallback<Value>? = null,
    initialBoundaryKey: Key? = null,
): PagedList<Value> = PagedList.Builder(
    dataSource,
    config,
).setNotifyExecutor(
    notifyExecutor,
).setFetchExecutor(
    fetchExecutor,
).also {
    // Optional values are assigned even when null, so the builder gets exactly what the caller
    // passed.
    it.boundaryCallback = boundaryCallback
}.also {
    // initialBoundaryKey becomes the builder's initialKey, the key where loading starts.
    it.initialKey = initialBoundaryKey
}.build()
