/*
 * Backs the backup screens: it clears the stored backup change markers, downloads the owner's
 * backup info file from Google Drive and keeps a copy both in a local file and in storage, and
 * changes the account email on the server and in local records. Each async call launches on
 * ioCoroutineScope and returns a new LiveData that gets exactly one Resource through postValue, so
 * the caller should observe the returned object rather than keep an old one. The lazily built user
 * repository supplies the owner for the Drive lookup and the user record for the email update.
 */
package app.conversation

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.FileHelper
import app.backup3.PreferenceStore
import app.call.status.ChatHelper
import app.calls2.UserRepository
import app.logging.FileLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import drive.DriveServiceHelper
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.BackupInfo
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.launch
import java.io.File

class BackupViewModel(val app: Application): BaseAndroidViewModel(app) {

    private val appContext = app
    /**
     * Built on first use; the cast to MyApp throws ClassCastException if the Application is any
     * other type.
     */
    private val backupHelper by lazy {
        UserRepository(
            app,
            (app as MyApp).database
        )
    }
    private val userService = networkService.createService(UserService::class.java) as UserService

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var listener: BackupListener


    interface BackupListener {
        fun onProgress(progress: Int)
        fun onIntent(intent: Intent)
    }

    var running = false


    /**
     * Sets the user, thread and conversation modified times to 0 on the app's persistence storage,
     * then calls storage.resetBackupState, in that order.
     */
    fun resetBackupState() {

        val store = (appContext as MyApp).persistenceStorage
        store.backupUserModifiedTime = 0
        store.backupConversationThreadModifiedTime = 0
        store.backupConversationModifiedTime = 0
        storage.resetBackupState()

    }


    /**
     * Gets the owner, builds the expected file name from the owner id and storage.ownerDeviceId,
     * lists Drive files for "backup_info_<uid>" and looks for an exact name match. A match is
     * read, parsed with Gson, written locally and stored; no match stores an empty BackupInfo.
     * Both outcomes post Success(true).
     */
    fun fetchBackupInfoFromDrive(
        driveServiceHelper: DriveServiceHelper,
        axolotlDeviceId: String?
    ): LiveData<Resource<Boolean>> {
        val updateEmailStatus = MutableLiveData<Resource<Boolean>>()

        ioCoroutineScope.launch {
            try {

                val owner = backupHelper.getOwnerUser()
                owner?.let {
                    val uid = it.userId
                    val fileName = ChatHelper.buildBackupFileName(uid!!, storage.ownerDeviceId)


                    val fileList = driveServiceHelper.queryFiles("backup_info_$uid")
                    var fileExists = false
                    // The listing is checked again by exact name, so only the file for this owner
                    // and device is used.
                    for (file in fileList.files) {
                        if (file.name == fileName) {
                            fileExists = true
                            val json = ChatHelper.readStreamAsString(
                                driveServiceHelper.readFile(
                                    file.id
                                )
                            )
                            val backupInfo = Gson().fromJson(
                                json,
                                BackupInfo::class.java
                            )
                            FileLogger.log(TAG, "has info file")
                            writeBackupInfo(fileName, backupInfo)
                            storage.setBackupInfo(backupInfo)
                            // Stops at the first matching file, so any later file with the same
                            // name is ignored.
                            break
                        }
                    }
                    // When nothing matched, storage still gets a value, but no local info file is
                    // written.
                    if (!fileExists) {
                        FileLogger.log(TAG, "no info file")
                        storage.setBackupInfo(BackupInfo())
                    }

                    updateEmailStatus.postValue(Resource.Success(true))
                }?: run{
                    FileLogger.e(
                        TAG,
                        "Could not fetch backup info from drive after updating email. Owner is null"
                    )
                    updateEmailStatus.postValue(
                        Resource.Failure(
                            IllegalArgumentException(
                                "Could not fetch backup info from drive after updating email. Owner is null"
                            )
                        )
                    )
                }


            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.e(TAG, "fetch backupInfo from drive failed")
                FileLogger.e(e)
                // Any error from Drive, reading, parsing or saving posts Failure carrying the
                // original exception.
                updateEmailStatus.postValue(Resource.Failure(e))
            }
        }

        return updateEmailStatus
    }


    // Stores the backup info as JSON under <filesDir>/info/<fileName>
    private fun writeBackupInfo(
        fileName: String,
        backupInfo: BackupInfo
    ) {
        val pref = PreferenceStore(appContext)
        // Runs before the new file is written.
        pref.clearInfoFiles()
        var dir = appContext.filesDir.absolutePath
        dir = "$dir/info/"
        val dirFile = File(dir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val path = "$dir$fileName"

        FileHelper(appContext).writeToFile(path, Gson().toJson(backupInfo))

    }




    /**
     * Sends a profile update carrying only the email, then uses the userId from the response to
     * find the local user and save it with the new email. The backup email preference is set even
     * when no local user is found.
     */
    fun updateEmail(email: String): LiveData<Resource<UserDetailsResponse>> {
        val updateEmailStatus = MutableLiveData<Resource<UserDetailsResponse>>()
        ioCoroutineScope.launch {
            try {
                val request = UpdateProfileRequest(null, null, email)
                // A null response throws NullPointerException here, which the catch below turns
                // into a Failure.
                val response = userService.updateProfile(request)!!

                val updatedUser = backupHelper.getUserByUserId(response.userId)
                updatedUser?.let {
                    updatedUser.email = email
                    saveUser(updatedUser)
                }
                PreferenceStore(app.applicationContext).setBackupEmail(email);
                updateEmailStatus.postValue(Resource.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                // The caller gets a generic Failure message; the original exception goes to the
                // error reporter.
                updateEmailStatus.postValue(Resource.Failure(Exception("Something went wrong")))
                ErrorReporter.getInstance().recordException(e)
            }
        }

        return updateEmailStatus
    }


    private fun saveUser(user: User) {
        backupHelper.saveUser(user)
    }


    companion object {
        const val TAG = "BackupViewModel"
    }
}
