package app.view

/**
 * Registered on a view with [addDetachListener]; called when [notifyViewDetached] reaches that view.
 */
fun interface ViewDetachListener {
    fun onViewDetached()
}
