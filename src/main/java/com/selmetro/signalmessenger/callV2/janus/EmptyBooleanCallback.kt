/*
 * Shared no-op (Boolean) -> Unit callback that ignores its argument.
 */
package com.selmetro.signalmessenger.callV2.janus

internal object EmptyBooleanCallback : ((Boolean) -> Unit) {
    override operator fun invoke(p1: Boolean) {}
}
