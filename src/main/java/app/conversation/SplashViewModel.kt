/*
 * Decides at launch whether the app is logged in and publishes the answer through loginStatus.
 * Checks run on ioCoroutineScope, so callers observe the returned LiveData rather than getting a
 * direct result. A successful check also starts a reset of stale send and file states, which runs
 * as its own coroutine and so may still be running when true is posted.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.prefs.MessageIdTracker
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.MessageRoutingService
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.launch

class SplashViewModel(val app: Application) : BaseAndroidViewModel(app) {

    /**
     * Built on first use; the cast throws ClassCastException if the Application is not MyApp.
     */
    private val fileDao: ConversationManager by lazy {
        ConversationManager((app as MyApp).database)
    }

    private val userRepo: UserRepository by lazy {
        UserRepository(app, (app as MyApp).database)
    }

    private val messageRouting by lazy {
        networkService.createService(MessageRoutingService::class.java) as MessageRoutingService
    }

    companion object {
        const val TAG = "SplashViewModel"
    }

    /**
     * Holds no value until a check posts one; postValue hands values to the main thread, where
     * rapid posts can collapse to the latest.
     */
    val loginStatus = MutableLiveData<Boolean>()

    private val conversationDao: QuotesRepository by lazy {
        QuotesRepository((app as MyApp).database)
    }

    /**
     * Receipts still marked PUBLISH (in flight) go back to PENDING, and files still Started become Cancelled.
     */
    fun resetConversationStatus() {
        ioCoroutineScope.launch {
            // All three steps share one coroutine, so they run in this order.
            MessageIdTracker.clearAll()
            conversationDao.replaceStatus(ConversationStatusEnum.PENDING.name, ConversationStatusEnum.PUBLISH.name)
            fileDao.updateFileStatusPair(FileAsyncStatus.Started, FileAsyncStatus.Cancelled)
        }
    }

    suspend fun getCurrentUser(): User? {
        return userRepo.getOwnerUser()
    }

    /**
     * Each call launches a fresh check but returns the same LiveData instance.
     */
    fun checkLoginStatus(): LiveData<Boolean> {
        ioCoroutineScope.launch {
            val user = getCurrentUser()
            // Logged in only when a user with an id and a stored login token both exist
            if (user?.userId == null || storage.getLoginToken() == null) {
                loginStatus.postValue(false)
            } else {
                resetConversationStatus()
                loginStatus.postValue(true)
            }

        }
        return loginStatus
    }
}
