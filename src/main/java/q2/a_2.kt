@file:JvmName("a_2")

package q2

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import r2.d_2
import r2.g_2
import r2.l_2
import kotlinx.coroutines.SupervisorJob

/**
 * By default there is no corruption handler and no migrations. The returned delegate builds its
 * value once.
 */
public fun <T> a(
    fileName: String,
    serializer: l_2<T>,
    corruptionHandler: s2.b_2<T>? = null,
    produceMigrations: (Context) -> List<d_2<T>> = { listOf() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))
): ReadOnlyProperty<Context, g_2<T>> {
    return c_2(fileName, serializer, corruptionHandler, produceMigrations, scope)
}
