package testsupport

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.WorkManagerImpl

/**
 * Robolectric gives each test a new Application and data folder in one process, but some library caches
 * live for the process: lifecycle's AndroidViewModelFactory (it hands view models the first test's app),
 * FileProvider's path roots (the first test's folders) and WorkManager's instance (the first test's app and
 * work database). Each test that needs them starts them afresh.
 */
fun clearProcessCaches() {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    WorkManagerImpl.setDelegate(null)
}
