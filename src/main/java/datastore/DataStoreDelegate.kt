/*
 * Gives a dataStore function that returns a property delegate on Context, which builds one
 * DataStore for the named file with the given serializer, corruption handler and migrations. The
 * default scope runs on the IO dispatcher under a SupervisorJob, so one failing child coroutine
 * does not cancel the others.
 */
package datastore

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import kotlinx.coroutines.SupervisorJob

/**
 * By default there is no corruption handler and no migrations. The returned delegate builds its
 * value once.
 */
public fun <T> dataStore(
    fileName: String,
    serializer: Serializer<T>,
    corruptionHandler: ReplaceFileCorruptionHandler<T>? = null,
    produceMigrations: (Context) -> List<DataMigration<T>> = { listOf() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))
): ReadOnlyProperty<Context, DataStore<T>> {
    return DataStoreSingletonDelegate(fileName, serializer, corruptionHandler, produceMigrations, scope)
}
