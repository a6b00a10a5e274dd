/*
 * Holds in-memory lists of queued and processed message IDs for the process lifetime, shared by
 * every caller. The lists keep duplicates, each unmark call removes only the first match, and
 * lookups scan the list linearly.
 */
package app.prefs

object MessageIdTracker {
    private val queuedMessageIds = arrayListOf<String>()
    private val processedMessageIds = arrayListOf<String>()

    fun markQueued(msgid: String) {
        queuedMessageIds.add(msgid)
    }

    fun markProcessed(msgid: String) {
        processedMessageIds.add(msgid)
    }

    fun clearAll() {
        queuedMessageIds.clear()
        processedMessageIds.clear()
    }

    fun isQueued(msgid: String): Boolean {
        return queuedMessageIds.contains(msgid)
    }

    fun isProcessed(msgid: String): Boolean {
        return processedMessageIds.contains(msgid)
    }

    fun unmarkQueued(msgid: String) {
        queuedMessageIds.remove(msgid)
    }

    fun unmarkProcessed(msgid: String) {
        processedMessageIds.remove(msgid)
    }
}
