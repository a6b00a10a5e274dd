/*
 * Declares an application-scoped view model with no members of its own besides a companion log
 * tag.
 */
package app.backup2

import android.app.Application
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

class BackupManagerViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        const val TAG = "BackupManagerViewModel"
    }
}
