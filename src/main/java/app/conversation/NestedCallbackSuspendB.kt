/*
 * A suspend wrapper that invokes the given callback once and returns its result.
 */
package app.conversation

internal suspend fun NestedCallbackSuspendB(callback: () -> Unit) = callback()
