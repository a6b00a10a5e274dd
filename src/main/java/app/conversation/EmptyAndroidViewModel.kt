/*
 * View model that adds nothing to its base class beyond taking the application.
 */
package app.conversation

import android.app.Application
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

class EmptyAndroidViewModel(application: Application) : BaseAndroidViewModel(application)
