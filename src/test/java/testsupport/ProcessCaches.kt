package testsupport

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider

/**
 * Robolectric gives each test a new Application and data folder in one process, but two library caches
 * live for the process: lifecycle's AndroidViewModelFactory (it hands view models the first test's app)
 * and FileProvider's path roots (the first test's folders). Each test that needs them starts them afresh.
 */
fun clearProcessCaches() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
}
