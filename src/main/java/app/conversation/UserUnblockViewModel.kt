/*
 * Lists contacts and unblocks them. unblockUser first asks the preference service to set blocked
 * to false for the user. Only on a confirmed success does it clear the local isBlocked flag and
 * save the user through the repository. Each call reports through its own LiveData. The
 * database-backed repositories and the network service are created lazily from the application,
 * and users is read from the repository at construction. sendUnblockNotice posts a note into the
 * first existing thread between the current user's linked user and the given user.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.DataHelper
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.util.UUID
import kotlinx.coroutines.launch

class UserUnblockViewModel(application: Application) : BaseAndroidViewModel(application) {

    val appLazy: Lazy<MyApp> = lazy { application as MyApp }
    val repositoryLazy: Lazy<UserRepository> = lazy { UserRepository(application, (application as MyApp).database) }
    val threadRepositoryLazy: Lazy<ConversationManager> =
        lazy { ConversationManager((application as MyApp).database) }

    /**
     * Depends on repositoryLazy being initialized above, since repository reads it during
     * construction.
     */
    private val usersLiveData: LiveData<List<User>> = repository.observeContacts()
    val unblockResult: LiveData<Resource<Int>> = MutableLiveData()
    val preferenceServiceLazy =
        lazy { networkService.createService(UserPreferenceService::class.java) as UserPreferenceService }

    /*
        Properties
     */

    val app: MyApp
        get() = appLazy.value

    val repository: UserRepository
        get() = repositoryLazy.value

    val threadRepository: ConversationManager
        get() = threadRepositoryLazy.value

    /*
        Services
     */

    private val preferenceService: UserPreferenceService
        get() = preferenceServiceLazy.value


    val users: LiveData<List<User>>
        get() = usersLiveData


    fun noOp() {

    }

    /**
     * Returns a new LiveData on every call rather than unblockResult, so observers must use the
     * returned instance.
     */
    fun unblockUser(user: User) : LiveData<Resource<Int>>{
        val result: MutableLiveData<Resource<Int>> = MutableLiveData()

        ioCoroutineScope.launch {
            // A user without a userId ends the coroutine before anything is posted, so the
            // returned LiveData never emits.
            val userId = user.userId ?: return@launch

            val success = updateUserPreference(userId)

            if (success){
                user.isBlocked = 0
                repository.upsertUserWithLinkSync(user)
                result.postValue(Resource.Success(1))
            } else {
                result.postValue(Resource.Failure(Exception("Something went wrong!!")))
            }
        }

        return result
    }


    private suspend fun updateUserPreference(targetId: String): Boolean{
        val userPreferenceRequestBody = UserPreferenceRequestBody(
            UserPreferenceData(
                blocked = false
            )
        )

        var success:Boolean= false

        try {
            val response = preferenceService.updateUserPreference(
                UserPreferenceTargetType.USER,
                targetId,
                userPreferenceRequestBody
            )

            // Success requires an exact match with the server message; any other message, or an
            // exception caught below, leaves success false.
            success = response.userPreferenceSuccessInfo.message == "User preferences updated successfully"

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return success
    }

    private suspend fun sendUnblockNotice(user: User){
        val adminId = repository.getCurrentUser().linkId
        // The sender is the user found by the current user's linkId; a null linkId makes !! throw.
        val sender = repository.getUserByUserId(adminId!!)
        val participants = arrayListOf<User>().apply {
            add(user)
        }
        val threadUserIds = DataHelper.getUserIds(sender, participants)
        val threads = threadRepository.getThreadsByUserIds(threadUserIds)
        // With no matching thread nothing is sent; otherwise only the first thread gets the
        // message, under a fresh random id.
        if (threads.isNotEmpty()) {
            //send unblock message
            val msg = "You unblocked ${user.name}"
            ChatHelper.createConversation(threads[0].id, msg, threadRepository, app, UUID.randomUUID().toString())
        }
    }
}
