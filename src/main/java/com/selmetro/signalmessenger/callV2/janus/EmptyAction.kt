/*
 * Shared no-op () -> Unit; secondAsyncCoroutine installs it as the disconnect callback.
 */
package com.selmetro.signalmessenger.callV2.janus

internal object EmptyAction : (() -> Unit) {
    override operator fun invoke() {}
}
