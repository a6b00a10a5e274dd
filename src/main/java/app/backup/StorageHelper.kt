/*
 * Manages per-user backup and restore folders under the app's external cache directory.
 * writeBackupJson serializes a Backup with Gson to <backupIdentifier>.json and then writes
 * <backupIdentifier>_media_info.json. That second file lists the media paths parsed from each
 * conversation's localContentUrls JSON array. zipBackup gathers the same paths and passes them to
 * ZipHelper to build <backupIdentifier>.zip. The folder getters create their directories as a side
 * effect, and the delete methods empty those folders.
 */
package app.backup

import android.content.Context
import android.os.Environment
import com.selmetro.signalmessenger.backup.model.Backup
import com.selmetro.signalmessenger.backup.model.BackupMediaPaths
import com.google.gson.Gson
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import org.json.JSONArray

class StorageHelper(private val context: Context) {

    companion object {
        private const val TAG = "StorageHelper"
    }

    fun getExternalStorage(): File {
        // Returns the shared external storage root through a deprecated platform call.
        return Environment.getExternalStorageDirectory();
    }

    fun getContext(): Context {
        return this.context
    }

    /*  Not used anymore. Backup data is saved inside cache folder
    * */
    @Deprecated("Not used anymore. Backup data is saved inside cache folder")
    fun getLegacyBackupFolder(userIdentifier: String): String? {
        // Builds external root/com.example.messenger/backup/<userIdentifier>. It returns null only
        // when the folder is missing and cannot be created.
        val folder =
            getExternalStorage().absolutePath + File.separator +
                    "com.example.messenger" + File.separator +
                    "backup" + File.separator +
                    userIdentifier

        val dir = File(folder)
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null
            }
        }

        return folder
    }

    fun getBackupFolder(userIdentifier: String): String {
        // If the external cache directory is null, java.io.File uses the child path alone,
        // relative to the working directory.
        val folder = File(getContext().getExternalCacheDir(), "backup" + File.separator + userIdentifier)
        if (!folder.exists()) {
            folder.mkdirs()
        }

        return folder.absolutePath
    }

    fun getRestoreFolder(userIdentifier: String): String {
        val folder = File(getContext().getExternalCacheDir(), "restore" + File.separator + userIdentifier)
        if (!folder.exists()) {
            folder.mkdirs()
        }

        return folder.absolutePath
    }

    fun writeBackupJson(backup: Backup, userIdentifier: String, backupIdentifier: String) {
        // FileWriter truncates any existing file, so writing the same backupIdentifier again
        // replaces the earlier JSON.
        val jsonData = Gson().toJson(backup)
        val pathFile = getBackupFolder(userIdentifier) + File.separator + "$backupIdentifier.json"
        val file = File(pathFile)
        val fileWritter = FileWriter(file)
        val bufferedWriter = BufferedWriter(fileWritter)

        bufferedWriter.write(jsonData)
        bufferedWriter.close()

        // The media info file is written only after the main JSON has been written and closed.
        writeMediaInfo(backup, userIdentifier, backupIdentifier)
    }

    fun readBackupFile(backupFilePath: String): String? {
        val file = File(backupFilePath)
        if (file.exists()) {
            // readText decodes the file as UTF-8 by default. null means only that the file does
            // not exist.
            return file.readText()
        }

        return null
    }

    /**
     * Only files directly inside the folder are deleted, and File.delete fails on a non-empty
     * directory. A nested folder therefore stays, and so do the user folder and the parent.
     */
    fun deleteBackup(userIdentifier: String) {
        val path = getBackupFolder(userIdentifier)
        val backupFolder = File(path)
        backupFolder.listFiles()?.let { files ->
            files.forEach {
                it?.delete()
            }
            backupFolder.delete()
        }

        //Now try to delete the parent folder
        val parent = File(path).parent
        // The shared backup parent folder is removed only if no other user's folder remains in it.
        parent?.let {
            File(parent).delete()
        }
    }

    /**
     * Unless deleteAll is set, any file whose path contains media_info is kept. For example,
     * x_media_info.json survives while x.json is deleted, and the folder itself then stays.
     */
    fun clearRestoreFiles(userIdentifier: String, deleteAll:Boolean = false) {
        val path = getRestoreFolder(userIdentifier)
        val backupFolder = File(path)
        backupFolder.listFiles()?.let { files ->
            files.forEach {
                it?.apply {
                    if(deleteAll){
                        delete()
                    }else{
                        if(!absolutePath.contains("media_info")){
                            delete()
                        }
                    }
                }
            }
            backupFolder.delete()
        }
    }

    /**
     * Each non-empty localContentUrls string must parse as a JSON array of strings, or
     * JSONException is thrown. A null or empty string skips only that conversation. For example,
     * ["/a.jpg","/b.mp4"] adds two paths.
     */
    private fun buildMediaPaths(backup: Backup):BackupMediaPaths {
        val conversations = backup.allConversation
        val mediaPaths = mutableListOf<String>()
        conversations.forEach { conversation ->
            conversation.localContentUrls?.let {
                if(it.isEmpty()) {
                    //not null but empty
                    return@forEach
                }
                val localUrls = JSONArray(conversation.localContentUrls)
                for(index in 0 until localUrls.length()) {
                    val path = localUrls.getString(index)
                    mediaPaths.add(path)
                }
            }

        }

        return BackupMediaPaths(mediaPaths)
    }

    /**
     * The _media_info suffix is the one clearRestoreFiles matches when it keeps media info files.
     */
    private fun writeMediaInfo(backup: Backup, userIdentifier: String, backupIdentifier: String) {
        val path = getBackupFolder(userIdentifier) +
                File.separator + "${backupIdentifier}_media_info.json"
        val mediaJson = Gson().toJson(buildMediaPaths(backup))
        val file = File(path)
        val fileWritter = FileWriter(file)
        val bufferedWriter = BufferedWriter(fileWritter)

        bufferedWriter.write(mediaJson)
        bufferedWriter.close()
    }

    /**
     * Collects paths with the same rules as buildMediaPaths, so a malformed array throws here
     * before any zipping starts.
     */
    fun zipBackup(backup: Backup,userIdentifier: String, backupIdentifier: String) {
        val path = getBackupFolder(userIdentifier) +
                File.separator + "$backupIdentifier.zip"
        val conversations = backup.allConversation
        val mediaPaths = mutableListOf<String>()
        conversations.forEach { conversation ->
            conversation.localContentUrls?.let {
                if(it.isEmpty()) {
                    //not null but empty
                    return@forEach
                }
                val localUrls = JSONArray(conversation.localContentUrls)
                for(index in 0 until localUrls.length()) {
                    val mediaPath = localUrls.getString(index)
                    mediaPaths.add(mediaPath)
                }
            }

        }

        val zip = ZipHelper(getContext())
        zip.zipMediaFiles(path, mediaPaths)
    }


}
