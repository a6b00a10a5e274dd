/*
 * Hands out random UUID strings as ids through one shared object.
 */
package app.janus2

import java.util.UUID

object IdGenerator {
    val instance: IdGenerator get() = this

    fun newId(): String {
        return UUID.randomUUID().toString()
    }
}
