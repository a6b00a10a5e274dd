package app.janus2

import java.util.UUID

object IdGenerator {
    /**
     * Random UUID text of 36 characters with hyphens.
     */
    fun newId(): String {
        return UUID.randomUUID().toString()
    }
}
