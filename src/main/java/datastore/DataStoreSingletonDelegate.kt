package datastore

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import androidx.annotation.GuardedBy
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler

class DataStoreSingletonDelegate<T>(
    private val fileName: String,
    private val serializer: Serializer<T>,
    private val corruptionHandler: ReplaceFileCorruptionHandler<T>?,
    private val produceMigrations: (Context) -> List<DataMigration<T>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<T>> {

    @GuardedBy("lock")
    @Volatile
    private var instance: DataStore<T>? = null

    private val lock = Any()

    /**
     * Double-checked locking: the volatile read skips the lock once instance is set. The second
     * check stops two threads from each building a value. The application context is used rather
     * than the receiver.
     */
    public override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<T> {
        return instance ?: synchronized(lock) {
            if (instance == null) {
                val applicationContext = thisRef.applicationContext
                instance = DataStoreFactory.create(
                    serializer,
                    corruptionHandler,
                    produceMigrations(applicationContext),
                    scope
                ) { DataStoreFile.dataStoreFile(applicationContext, fileName) }
            }
            instance!!
        }
    }
}
