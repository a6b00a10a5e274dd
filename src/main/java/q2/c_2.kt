package q2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import androidx.annotation.GuardedBy
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import r2.d_2
import r2.g_2
import r2.h_2
import r2.l_2

class c_2<T>(
    private val fileName: String,
    private val serializer: l_2<T>,
    private val c: s2.b_2<T>?,
    private val produceMigrations: (Context) -> List<d_2<T>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, g_2<T>> {

    @GuardedBy("lock")
    @Volatile
    private var g: g_2<T>? = null

    private val lock = Any()

    /**
     * Double-checked locking: the volatile read skips the lock once g is set. The second check
     * stops two threads from each building a value. The application context is used rather than
     * the receiver.
     */
    public override fun getValue(thisRef: Context, property: KProperty<*>): g_2<T> {
        return g ?: synchronized(lock) {
            if (g == null) {
                val applicationContext = thisRef.applicationContext
                g = h_2.a.b(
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
