/*
 * Profile model that exposes the owner User as LiveData and holds a ConversationManager; both are
 * built lazily over the MyApp database.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import app.calls2.ConversationManager
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel

class ProfileViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        const val TAG = "ProfileViewModel"
    }

    /**
     * This is created only when first read, so building the model does not create it.
     */
    val profileDao: ConversationManager by lazy {
        val database = (application as MyApp).database
        ConversationManager(database)
    }

    val repository: UserRepository by lazy {
        val database = (application as MyApp).database
        UserRepository(application, database)
    }

    /**
     * This forces repository creation at construction, so an Application that is not MyApp fails
     * as soon as the model is built.
     */
    val userLiveData: LiveData<User> = repository.observeOwnerUser()
}
