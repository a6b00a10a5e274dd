/*
 * Looks in a Google Drive app data folder for backup files belonging to one user, downloads them
 * into a local restore folder, and hands that folder to a backup service, reporting each stage
 * through a listener. handleIntent must set userId before the check or restore runs, and listener
 * must be assigned first, since both are lateinit. launchBackupCheck saves the ids of matching
 * files as pending restore info in storage. syncBackupToDrive later downloads the files and drops
 * each downloaded id from that pending list. Drive and file work runs on the IO scope, and
 * listener callbacks are posted on the UI scope.
 */
package app.conversation

import android.app.Application
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.backup.BackupService
import app.backup.StorageHelper
import app.backup3.PreferenceStore
import app.calls2.UserRepository
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.BackupInfo
import com.selmetro.signalmessenger.backup.model.RestoreInfo
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.launch
import java.io.FileOutputStream

class BackupFoundViewModel(val app: Application) : BaseAndroidViewModel(app) {
    /**
     * Created lazily, so the database is reached only on first use; the cast needs the Application
     * to be a MyApp.
     */
    private val localStorage: UserRepository by lazy {
        UserRepository(app, (app as MyApp).database)
    }
    lateinit var listener: BackupListener
    lateinit var chosenBackupInfo: BackupInfo
    lateinit var userPhoneNumber: String
    lateinit var userId: String

    private val userService = networkService.createService(UserService::class.java) as UserService

    val defaultBackupInfo: BackupInfo by lazy { BackupInfo() }

    /**
     * Copies only the extras that are present. The bare reads that follow throw if either property
     * is still uninitialised, so a null intent or a missing extra with no earlier value fails here
     * rather than later in a coroutine.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra("extra.phone.no")) {
                userPhoneNumber = intent.getStringExtra("extra.phone.no")!!
            }
            if (intent.hasExtra("extra.user.id")) {
                userId = intent.getStringExtra("extra.user.id")!!
            }
        }
        userPhoneNumber
        userId
    }

    interface BackupListener {
        fun onBackupFilesFound(status: Int)

        fun onUserRecoveryRequired(recoveryIntent: Intent)

        fun onRestoreStatus(status: Int)
    }

    /**
     * Result codes reach the listener as 1 when files were found, -2 when none were found or any
     * other error occurred, and -3 when the user must grant Drive access.
     */
    fun launchBackupCheck(driveService: Drive) {
        ioCoroutineScope.launch {
            val res = findBackupFiles(driveService)
            uiCoroutineScope.launch {
                listener.onBackupFilesFound(res)
            }
        }
    }

    private suspend fun findBackupFiles(finalDriveService: Drive): Int {
        try {
            val files = finalDriveService.files()
            // The search uses only the first 20 characters of userId. A userId shorter than 20
            // throws in substring, which the generic catch turns into -2.
            val fileList =
                files.list().setQ("name contains '${userId.substring(0, 20)}'")
                    .setSpaces("appDataFolder").execute()
            val backups = fileList.files
            val fileIds: ArrayList<String> = ArrayList<String>()
            backups.size
            for (file in backups) {
                // Narrows the broad search to names that begin with the full userId, so names
                // containing only the 20-character prefix are dropped.
                if (file != null && file.id != null && file.name.startsWith(userId)) {
                    file.name
                    fileIds.add(file.id)
                }
            }
            if (fileIds.size > 0) {
                val restoreInfo = RestoreInfo(fileIds)
                // Stores every matching id as pending, for restorePendingFiles to remove one by
                // one.
                storage.setRestoreInfo(restoreInfo)
                restoreInfo.toString()
                return 1
            }
            return -2
        } catch (e: UserRecoverableAuthIOException) {
            uiCoroutineScope.launch {
                listener.onUserRecoveryRequired(e.intent)
            }
            e.message
            return -3
        } catch (ex: Exception) {
            ex.printStackTrace()
            return -2
        }
    }

    private suspend fun restorePendingFiles(finalDriveService: Drive): Boolean {
        val files = finalDriveService.files()
        val fileList =
            files.list().setSpaces("appDataFolder").setQ("name contains '${userId.substring(0, 20)}' ")
                .execute()
        val backups = fileList.files
        backups.size
        // Works on a mutable copy. Each successful download removes its id and saves the list
        // again, so if work stops partway, only the ids still undownloaded remain stored.
        val pendingFilesToRestore = storage.getRestoreInfo().pendingFilesToRestore.toMutableList()
        // Sort by file name
        backups.sortWith { f1, f2 ->
            compareFileNames(f1, f2)
        }
        // Restore the matching backup files
        var index = 0
        var allRestored = true
        while (index < backups.size) {
            val file = backups[index]
            // Files that are not .json or not named with the full userId are skipped and do not
            // affect the result.
            if (file.name.endsWith(".json") && file.name.startsWith(userId)) {
                file.name
                if (downloadFile(finalDriveService, file.id, file.name, userId)) {
                    pendingFilesToRestore.remove(file.id)
                    storage.setRestoreInfo(RestoreInfo(pendingFilesToRestore))
                } else {
                    allRestored = false
                }
            } else {
                file.name
            }
            index++
            file.toString()
        }
        // True only when every matching file downloaded, and also true when nothing matched.
        return index == backups.size && allRestored
    }

    /**
     * A null or empty id returns false without touching disk. Otherwise the file is written under
     * its Drive name in the user's restore folder, replacing a same-named file. Any exception
     * returns false.
     */
    private fun downloadFile(drive: Drive, fileId: String?, fileName: String, userId: String): Boolean {
        if (fileId == null || fileId.isEmpty()) return false
        try {
            val folder =
                java.io.File(StorageHelper(app).getRestoreFolder(userId))
            val file = java.io.File(folder, fileName)
            FileOutputStream(file).use { fos ->
                drive.files().get(fileId).executeMediaAndDownloadTo(fos)
            }
            file.absolutePath
        } catch (e: Exception) {
            e.message
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * sortWith uses only the sign, so -11 works as "less than". For example, "a.json" against
     * "b.json" gives -11.
     */
    private fun compareFileNames(file1: File, file2: File): Int {
        val fileName1 = file1.name
        val fileName2 = file2.name
        return if (fileName1.compareTo(fileName2) > 0)
            1
        else if (fileName1 == fileName2)
            0
        else
            -11
    }

    fun syncBackupToDrive(finalDriveService: Drive) {
        val backupService = BackupService(app as MyApp)
        ioCoroutineScope.launch {
            val res = restorePendingFiles(finalDriveService)
            val restoreInfo = storage.getRestoreInfo()
            restoreInfo.toString()
            if (res) {
                // Only status 1 clears the restore files and notifies the listener; any other scan
                // status sends no callback.
                val status: Int = backupService.scanBackupFolder(userId)
                if (status == 1) {
                    StorageHelper(app).clearRestoreFiles(userId)
                    uiCoroutineScope.launch {
                        listener.onRestoreStatus(status)
                    }
                }
            } else {
                // A file that did not download ends the restore as failed.
                uiCoroutineScope.launch { listener.onRestoreStatus(-1) }
            }
        }
    }

    /**
     * Returns the LiveData at once and fills it later through postValue from the IO coroutine.
     */
    fun updateUserEmail(email: String): LiveData<Resource<UserDetailsResponse>> {
        val data = MutableLiveData<Resource<UserDetailsResponse>>()
        ioCoroutineScope.launch {
            try {
                val request = UpdateProfileRequest(null, null, email)
                // A null response throws here and is reported as a Failure.
                val userResponse = userService.updateProfile(request)!!
                val user = localStorage.getUserByUserId(userResponse.userId)
                // The local user is updated only if one is stored; the backup email preference is
                // set either way.
                if (null != user) {
                    user.email = email
                    saveUser(user)
                }
                val prefs = PreferenceStore(app.applicationContext)
                prefs.setBackupEmail(email)
                data.postValue(Resource.Success(userResponse))
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
                // The caller sees only a generic message, while the original exception goes to the
                // error reporter.
                val failure = Exception("Something went wrong")
                data.postValue(Resource.Failure(failure))
                ErrorReporter.getInstance().recordException(e)
            }
        }
        return data
    }

    private fun saveUser(user: User) {
        localStorage.saveUser(user)
    }

    companion object {
        const val TAG: String = "BackupFoundViewModel"
    }
}
