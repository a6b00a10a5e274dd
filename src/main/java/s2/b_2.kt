package s2

import java.io.IOException

/**
 * Passes each input straight to the supplied function; its exceptions propagate unchanged.
 */
internal class b_2<T>(private val produceNewData: (r2.a_2) -> T) : r2.b_2<T> {
    @Throws(IOException::class)
    override suspend fun a(input: r2.a_2): T = produceNewData(input)
}
