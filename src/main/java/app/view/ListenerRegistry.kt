/*
 * Keeps ViewDetachListener objects in insertion order and calls onViewDetached on each, newest
 * first.
 */
package app.view

internal class ListenerRegistry {
    private val listeners = ArrayList<ViewDetachListener>()

    fun addListener(listener: ViewDetachListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ViewDetachListener) {
        // Removes only the first equal entry; addListener accepts duplicates.
        listeners.remove(listener)
    }

    fun notifyListeners() {
        // Notify in reverse insertion order
        for (i in listeners.lastIndex downTo 0) {
            val listener = listeners[i]
            listener.onViewDetached()
        }
    }
}
