/*
 * Is the ViewModelProvider factory; the provider calls create, which ignores modelClass and always
 * builds a BluetoothViewModel.
 */
package app.bluetooth

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Creates BluetoothViewModel on the application context. */
class BluetoothViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because modelClass is never consulted.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BluetoothViewModel(context.applicationContext) as T
}
