/*
 * Factory that ignores the requested class and always creates a ThreadPagerViewModel from the
 * application.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProfileViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ThreadPagerViewModel(application) as T
    }
}
