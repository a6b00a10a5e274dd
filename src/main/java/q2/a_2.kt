@file:JvmName("a_2")

package q2

import android.content.Context
import gb0.k1_2
import gb0.m3_2
import gb0.s0_2
import gb0.t0_2
import kotlin.properties.ReadOnlyProperty
import r2.d_2
import r2.g_2
import r2.l_2

/**
 * By default there is no corruption handler and no migrations. The returned delegate builds its
 * value once.
 */
public fun <T> a(
    fileName: String,
    serializer: l_2<T>,
    corruptionHandler: s2.b_2<T>? = null,
    produceMigrations: (Context) -> List<d_2<T>> = { listOf() },
    scope: s0_2 = t0_2.a(k1_2.d.plus(m3_2.c(null, 1, null)))
): ReadOnlyProperty<Context, g_2<T>> {
    return c_2(fileName, serializer, corruptionHandler, produceMigrations, scope)
}
