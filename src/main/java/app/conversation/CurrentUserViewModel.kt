/*
 * Base view model that exposes the owner User as LiveData, read through a UserRepository built
 * lazily over the MyApp database.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

open class CurrentUserViewModel(application: Application) : BaseAndroidViewModel(application) {
    lateinit var currentUser: User

    val repository: UserRepository by lazy {
        // The Application must be MyApp, or this cast throws on first access.
        val database = (application as MyApp).database
        UserRepository(application, database)
    }

    /**
     * Reading repository here creates it while the model is constructed.
     */
    val userLiveData: LiveData<User> = repository.observeOwnerUser()
}
