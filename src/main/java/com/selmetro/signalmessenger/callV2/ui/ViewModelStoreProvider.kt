/*
 * Lazily returns the activity's ViewModelStore each time the provider is invoked.
 */
package com.selmetro.signalmessenger.callV2.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        activity.viewModelStore
}
