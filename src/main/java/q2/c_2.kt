package q2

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

class c_2<T>(
    private val fileName: String,
    private val serializer: Serializer<T>,
    private val c: ReplaceFileCorruptionHandler<T>?,
    private val produceMigrations: (Context) -> List<DataMigration<T>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<T>> {

    @GuardedBy("lock")
    @Volatile
    private var g: DataStore<T>? = null

    private val lock = Any()

    /**
     * Double-checked locking: the volatile read skips the lock once g is set. The second check
     * stops two threads from each building a value. The application context is used rather than
     * the receiver.
     */
    public override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<T> {
        return g ?: synchronized(lock) {
            if (g == null) {
                val applicationContext = thisRef.applicationContext
                g = DataStoreFactory.create(
                    serializer,
                    c,
                    produceMigrations(applicationContext),
                    scope
                ) { b_2.a(applicationContext, fileName) }
            }
            g!!
        }
    }
}
