/*
 * Implements BackupRepository on the Drive REST client. It finds or creates this device's backup
 * folder, lists that folder's files with paged queries, and uploads, downloads or deletes files
 * while it reports byte progress through the optional callbacks. Every Drive call goes through the
 * drive wrapper, which turns an authorisation failure into the domain exception. The folder name
 * is derived from settings on each call, so a saveSettings call changes which folder all later
 * calls use.
 */
package drivebackup

import android.accounts.Account
import android.content.Context
import app.backup4.BackupRepository
import app.backup5.FileInfo
import app.backup5.FilePath
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.http.FileContent
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File as DriveFile
import com.google.gson.Gson
import com.selmetro.signalmessenger.backup.model.BackupInfo
import exceptions.DrivePermissionException
import java.io.File
import java.io.IOException

/**
 * The Drive backup engine of one user and device ([settings] "userId" and "deviceId"). Each backup
 * lives in its own Drive folder named "<userId>_<deviceId>" (in the app-data folder when
 * [appDataFolder]); each file keeps the folder it came from (such as "info/") in its appProperties
 * "dir". Calls block and throw [DrivePermissionException] when the account has not granted access.
 */
class DriveBackupTask(
    context: Context,
    account: Account,
    private var settings: HashMap<String, String>,
    private var backupPaths: List<FilePath>,
    private val appDataFolder: Boolean,
    private val backupCallback: BackupTaskCallback?,
    private val restoreCallback: RestoreTaskCallback?
) : BackupRepository {

    interface BackupTaskCallback {
        fun onBackupProgress(uploaded: Long, total: Long)
        fun onBackupComplete(totalSize: Long)
        fun onBackupInfo(backup: BackupInfo)
    }

    interface RestoreTaskCallback {
        fun onRestoreStart(total: Long)
        fun onRestoreProgress(current: Long, total: Long)
    }

    /**
     * The credential asks only for the drive.appdata scope. The comm.drive.url system property can
     * override the endpoint; without it, the default Drive root URL is used.
     */
    private val drive: Drive = Drive.Builder(
        AndroidHttp.newCompatibleTransport(),
        GsonFactory(),
        GoogleAccountCredential.usingOAuth2(context, setOf(DRIVE_APPDATA_SCOPE)).setSelectedAccount(account)
    )
        .setApplicationName("com.ccp.comm")
        .setRootUrl(System.getProperty("comm.drive.url", Drive.DEFAULT_ROOT_URL))
        .build()

    /**
     * The Drive spaces value: the hidden app-data space, or the user's visible drive.
     */
    private val space get() = if (appDataFolder) APP_DATA_FOLDER else "drive"

    /**
     * A missing settings key becomes an empty string. For example, userId "42" with no deviceId
     * gives "42_".
     */
    private fun folderName(userId: String = settings["userId"] ?: "", deviceId: String = settings["deviceId"] ?: "") =
        "${userId}_$deviceId"

    /**
     * Only UserRecoverableAuthIOException is translated; every other exception propagates
     * unchanged.
     */
    private fun <T> drive(call: () -> T): T = try {
        call()
    } catch (e: UserRecoverableAuthIOException) {
        throw DrivePermissionException(e)
    }

    /**
     * One list call returns only one page, so the loop keeps following nextPageToken until it is
     * null. That is why nextPageToken is in the fields, and trashed files never match.
     */
    private fun query(q: String): List<DriveFile> = drive {
        val found = ArrayList<DriveFile>()
        var pageToken: String? = null
        do {
            val page = drive.files().list().setSpaces(space).setQ("$q and trashed = false")
                .setFields("nextPageToken, files(id, name, size, parents, appProperties, md5Checksum)")
                .setPageToken(pageToken).execute()
            found.addAll(page.files)
            pageToken = page.nextPageToken
        } while (pageToken != null)
        found
    }

    /**
     * Makes a Drive query string literal: O'Brien becomes 'O\'Brien'.
     */
    private fun quoted(value: String) = "'" + value.replace("'", "\\'") + "'"

    /**
     * If several folders share the name, the first match is used. With create set, a missing
     * folder is created (under the app-data folder when that flag is set).
     */
    private fun backupFolder(create: Boolean, name: String = folderName()): DriveFile? =
        query("name = ${quoted(name)} and mimeType = ${quoted(FOLDER_TYPE)}").firstOrNull()
            ?: if (!create) null else drive {
                val folder = DriveFile().setName(name).setMimeType(FOLDER_TYPE)
                if (appDataFolder) folder.parents = listOf(APP_DATA_FOLDER)
                drive.files().create(folder).setFields("id, name").execute()
            }

    /**
     * Lists only the folder's direct children.
     */
    private fun filesOf(folder: DriveFile) = query("${quoted(folder.id)} in parents")

    /**
     * A file that has no "dir" property gets "", so its path is its name alone.
     */
    private fun dirOf(file: DriveFile) = file.appProperties?.get("dir") ?: ""

    /** Each backup's info file (backup_info_<userId>_<deviceId>.json) read as a [BackupInfo]. */
    override fun listBackups(userId: String, deviceId: String): List<BackupInfo> =
        query("name contains ${quoted("backup_info_${userId}_")}").filter { it.name.endsWith(".json") }.map { file ->
            val text = drive { drive.files().get(file.id).executeMediaAsInputStream().use { String(it.readBytes()) } }
            Gson().fromJson(text, BackupInfo::class.java).also { backupCallback?.onBackupInfo(it) }
        }

    /**
     * Downloads this backup's files into [filesPath]: those named in [include] (all when empty),
     * less those whose name or folder is in [exclude].
     */
    @Throws(IOException::class)
    override fun restoreBackup(include: List<String>, exclude: List<String>, filesPath: FilePath) {
        // The folder comes from the current settings.
        val folder = backupFolder(false) ?: throw IOException("No backup ${folderName()} on Drive")
        // Example: with include empty and exclude ["info/"], every file whose dir is "info/" is
        // dropped.
        val files = filesOf(folder).filter { file ->
            (include.isEmpty() || file.name in include) && file.name !in exclude && dirOf(file) !in exclude
        }
        // A file without a reported size counts as 0 bytes in both the total and the progress.
        val total = files.sumOf { it.getSize() ?: 0L }
        restoreCallback?.onRestoreStart(total)
        // storagePath and dataDir are joined without adding a separator.
        val target = File(filesPath.storagePath + filesPath.dataDir)
        target.mkdirs()
        var done = 0L
        for (file in files) {
            // Each file is written flat into the target by its name, replacing any local file of
            // that name; its dir is not recreated.
            drive { File(target, file.name).outputStream().use { drive.files().get(file.id).executeMediaAndDownloadTo(it) } }
            done += file.getSize() ?: 0L
            restoreCallback?.onRestoreProgress(done, total)
        }
    }

    override fun saveSettings(selectedFolder: HashMap<String, String>) {
        // From here on, folderName() and so every later call use the new userId and deviceId.
        settings = selectedFolder
    }

    /** Deletes the remote file [backupPath] (a file id), as the backup list's delete button asks. */
    override fun setBackupPath(backupPath: String) {
        // The argument is used as a Drive file id.
        drive { drive.files().delete(backupPath).execute() }
    }

    /** This backup's files, with the folder each came from as its path. */
    override fun getBackupItems(displayIntraTree: Boolean): List<FileInfo> {
        // When no backup folder exists, the result is an empty list rather than an error.
        val folder = backupFolder(false) ?: return emptyList()
        return filesOf(folder).map { FileInfo(it.id, it.name, dirOf(it) + it.name, folder.name, it.md5Checksum ?: "", it.getSize() ?: 0L) }
    }

    /** Deletes this user's and device's backup folder with all its files. */
    override fun clearBackups() {
        val folder = backupFolder(false) ?: return
        for (file in filesOf(folder)) drive { drive.files().delete(file.id).execute() }
        // The folder is deleted after its files have been deleted one by one.
        drive { drive.files().delete(folder.id).execute() }
    }

    /** Uploads the files under each folder of [backupItemList], replacing the copies already on Drive. */
    override fun saveBackupItems(backupItemList: List<FilePath>) {
        backupPaths = backupItemList
        // With create set to true, backupFolder returns a folder or throws, so the !! holds.
        val folder = backupFolder(true)!!
        // The key is dir plus name, the same form in which files are stored, so "info/" + "a.json"
        // finds the remote copy.
        val existing = filesOf(folder).associateBy { dirOf(it) + it.name }
        // Takes only the regular files directly in each dataDir. A missing or unreadable folder
        // gives null from listFiles and contributes no files.
        val local = backupItemList.flatMap { path ->
            (File(path.storagePath + path.dataDir).listFiles() ?: emptyArray()).filter { it.isFile }.map { path.dataDir to it }
        }
        val total = local.sumOf { it.second.length() }
        var uploaded = 0L
        for ((dir, file) in local) {
            val content = FileContent("application/octet-stream", file)
            val old = existing[dir + file.name]
            drive {
                if (old != null) {
                    // An update with empty metadata replaces only the content, so the file keeps
                    // its name, parent and dir property.
                    drive.files().update(old.id, DriveFile(), content).execute()
                } else {
                    val meta = DriveFile().setName(file.name).setParents(listOf(folder.id)).setAppProperties(mapOf("dir" to dir))
                    drive.files().create(meta, content).setFields("id").execute()
                }
            }
            // Progress counts local file lengths, matching the total computed above.
            uploaded += file.length()
            backupCallback?.onBackupProgress(uploaded, total)
        }
        // onBackupComplete is called even when there were no files, with a total of 0.
        backupCallback?.onBackupComplete(total)
    }

    /** Deletes this backup's remote files whose name or folder starts with one of [fileIds]. */
    @Throws(IOException::class)
    override fun deleteBackups(fileIds: List<String>) {
        val folder = backupFolder(false) ?: return
        for (file in filesOf(folder)) {
            val path = dirOf(file) + file.name
            // Matching is by prefix: "info/" deletes every file in that folder, and "a" matches
            // "a.json" and "abc.db" alike.
            if (fileIds.any { path.startsWith(it) }) drive { drive.files().delete(file.id).execute() }
        }
    }

    companion object {
        const val DRIVE_APPDATA_SCOPE = "https://www.googleapis.com/auth/drive.appdata"
        const val APP_DATA_FOLDER = "appDataFolder"
        const val FOLDER_TYPE = "application/vnd.google-apps.folder"
    }
}
