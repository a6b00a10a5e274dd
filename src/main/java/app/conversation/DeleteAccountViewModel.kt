/*
 * Handles account removal for the signed-in owner. requestAccountDeletion calls the user service
 * on the base class's IO scope and publishes success or failure through deleteResult.
 * deleteSession wipes local state: the Room database, the stored backup email, the pending backup
 * and stored files, and then it signs out of Google. The service and repository are created lazily
 * on first use, and currentUserLiveData is taken from the repository while the view model is being
 * constructed.
 */
package app.conversation

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup3.PreferenceStore
import app.call.status.ErrorLogger
import app.calls2.UserRepository
import app.logging.FileLogger
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.selmetro.encryption.impls.FileStorage
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.responses.AccountDeleteResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeleteAccountViewModel(val app: Application) : BaseAndroidViewModel(app) {

    val userServiceLazy: Lazy<UserService> = lazy { networkService.createService(UserService::class.java) as UserService }
    val repositoryLazy: Lazy<UserRepository> = lazy { UserRepository(app, (app as MyApp).database) }

    private val resultData: MutableLiveData<Resource<AccountDeleteResponse>> = MutableLiveData()

    lateinit var currentUser : User
    val deleteResult: LiveData<Resource<AccountDeleteResponse>>
        get() = resultData

    /**
     * Reads repository during construction, which works only because repositoryLazy is declared
     * above and its delegate is already set.
     */
    val currentUserLiveData: LiveData<User> = repository.observeOwnerUser()

    val repository: UserRepository
        get() = repositoryLazy.value

    val userService: UserService
        get() = userServiceLazy.value

    fun deleteSession(){
        // The table clear is launched without being awaited, so the cleanup steps below and the
        // Google sign-out run without waiting for it to finish.
        CoroutineScope(Dispatchers.IO).launch {
            (app as MyApp).database.clearAllTables()
        }

        val preferenceStore = PreferenceStore(app)
        preferenceStore.setBackupEmail("")
        storage.clearPendingBackup()
        FileStorage.deleteStoredFiles(app)

        signOutGoogle(app)
    }

    fun requestAccountDeletion(){

        ioCoroutineScope.launch {
            try {
                val response = userService.deleteAccountV2()
                // postValue is used because this runs off the main thread; a null response makes
                // !! throw, and the catch turns that into a Failure.
                resultData.postValue(Resource.Success(response!!))
            } catch (e: Exception) {
                resultData.postValue(Resource.Failure(e))
                e.printStackTrace()
                ErrorLogger.log(FileLogger.Companion, e)
            }
        }
    }

    private fun signOutGoogle(context: Context){
        // Default sign-in options are enough to get a client for signing out; the outcome is only
        // logged and is never reported to callers.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
        val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(context, gso)

        val signOutTask = googleSignInClient.signOut()
        signOutTask.addOnSuccessListener { FileLogger.Companion.d("Google_SignOut", "signout success") }
            .addOnFailureListener {FileLogger.Companion.d("Google_SignOut", "signout failure") }

    }

    companion object {
        const val TAG = "DeleteAccountViewModel"

    }
}
