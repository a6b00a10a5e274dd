/*
 * Cache factory that returns no FileLogger: every call yields null.
 */
package app.conversation

import app.logging.FileLogger

object EmptyCacheFactory: () -> FileLogger? {
    override fun invoke(): FileLogger? {
        return null
    }
}
