/*
 * Declares a view model that adds no members to BaseAndroidViewModel.
 */
package app.conversation

import android.app.Application
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

class ContactsViewModel(application: Application) : BaseAndroidViewModel(application)
