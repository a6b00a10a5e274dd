package app.backup

import android.content.Context
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.backup.model.Backup
import com.selmetro.signalmessenger.backup.model.BackupMediaPaths
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.Dispatchers
import app.calls2.ConversationManager
import app.calls2.ConversationRepository
import app.calls2.UserRepository
import app.auth.BackupStore
import app.auth.PreferenceStorage
import com.google.gson.Gson
import com.google.gson.JsonParseException
import time.TimeSource
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope

/**
 * Writes backups of users, conversation threads and conversations from the database to local files
 * and restores the database from such files.
 */
class BackupService(app: MyApp) {
    private val TAG = "BackupService"
    private lateinit var context: Context

    /**
     * Lazy so that the first read happens after the init block has assigned context; an eager
     * initializer would run before that assignment and fail on the uninitialized lateinit.
     */
    private val helper: BackupStore by lazy { PreferenceStorage(context) }
    private val ioScope = CoroutineScope(Dispatchers.IO)
    private val defaultScope = CoroutineScope(Dispatchers.Main)
    private val conversationSource: ConversationRepository =
        ConversationRepository(app.database)
    private val mediaSource: UserRepository =
        UserRepository(app, app.database)
    private val threadSource: ConversationManager =
        ConversationManager(app.database)
    private val database = app.database

    init {
        context = app
    }

    /**
     * Restores users, threads and conversations from the backup JSON [file], then updates the
     * stored modification timestamps.
     */
    private suspend fun restoreBackupFile(file: File) {
        val backup = readBackup(file.absolutePath) ?: return

        // Order matters: timestamps are stored last, so they advance only after users, threads and
        // conversations were all restored. If a restore step throws, the stored times stay as they
        // were.
        restoreUsers(backup)
        restoreThreads(backup)
        restoreConversations(backup)
        applyBackupTimestamps(backup)
    }

    /**
     * Unzips the media of the archive at [filePath] using its media info file.
     *
     * @param filePath Zip archive to extract.
     * @return the result of unzipping, or `false` when the media info could not be read.
     */
    private fun restoreZipMedia(filePath: String): Boolean {
        val zipHelper = ZipHelper(context)
        val info = readMediaPaths(mediaInfoPath(filePath))
        // A missing or unreadable media info file makes this return false without touching the
        // zip.
        return if (info != null) zipHelper.unzipMedia(filePath, info) else false
    }

    /**
     * Returns `true` when no modification timestamps have been stored yet.
     */
    fun isQuotaEmpty(): Boolean {
        // The cast holds because context is always the MyApp passed to the constructor.
        val storage = (context as MyApp).persistenceStorage
        val u = storage.getBackupUserModifiedTime()
        val t = storage.getBackupConversationThreadModifiedTime()
        val m = storage.getBackupConversationModifiedTime()
        return u == 0L && t == 0L && m == 0L
    }

    /**
     * Writes a full backup of all users, threads and conversations.
     *
     * @param userIdentifier Identifier of the user the backup is written for.
     */
    private suspend fun backupConversations(storageHelper: StorageHelper, userIdentifier: String): Int {
        val users = conversationSource.loadAllUsers()
        val threads = conversationSource.loadAllThreads()
        val conversations = conversationSource.loadAllConversations()
        val backup = Backup(users, threads, conversations)
        val fileName = "${userIdentifier}_${TimeSource.Clock.currentTimestamp()}"
        storageHelper.writeBackupJson(backup, userIdentifier, fileName)
        storageHelper.zipBackup(backup, userIdentifier, fileName)
        return 1
    }

    /**
     * Writes a backup of the rows modified since the stored timestamps; returns 3 when nothing changed.
     *
     * @param user User the backup is written for.
     */
    private suspend fun backupUserData(storageHelper: StorageHelper, user: User): Int {
        val storage = (context as MyApp).persistenceStorage
        val lastTime = storage.getBackupUserModifiedTime()
        val lastThreadTime = storage.getBackupConversationThreadModifiedTime()
        val lastMessageTime = storage.getBackupConversationModifiedTime()

        DataHelper.formatDateWithStyle(lastTime)
        DataHelper.formatDateWithStyle(lastThreadTime)
        DataHelper.formatDateWithStyle(lastMessageTime)

        val users = conversationSource.loadUsersFor(lastTime)
        val threads = conversationSource.loadThreadsFor(lastThreadTime)
        val conversations = conversationSource.loadConversationsFor(lastMessageTime)

        users.size
        threads.size
        conversations.size

        // Nothing is written when no rows changed. The stored times are not updated anywhere in
        // this method.
        if (users.isEmpty() && threads.isEmpty() && conversations.isEmpty()) {
            return 3
        }

        threads.forEach { thread ->
            thread.name
            DataHelper.formatDateWithStyle(thread.modifiedAt)
        }

        val backup = Backup(users, threads, conversations)
        // The name has the form "<userId>_<timestamp>", the same form backupConversations uses, so
        // scanBackupFolder's name ordering follows creation time.
        val fileName = "${user.userId!!}_${TimeSource.Clock.currentTimestamp()}"
        storageHelper.writeBackupJson(backup, user.userId!!, fileName)
        storageHelper.zipBackup(backup, user.userId!!, fileName)
        return 2
    }

    private fun applyBackupTimestamps(backup: Backup) {
        val storage = (context as MyApp).persistenceStorage
        val currentUser = storage.getBackupUserModifiedTime()
        val currentConversationThread = storage.getBackupConversationThreadModifiedTime()
        val currentMessages = storage.getBackupConversationModifiedTime()

        // An empty list yields -1, which never exceeds a stored value of 0 or more, so that
        // timestamp is left unchanged.
        val userTime = backup.maxUserModifiedAt()
        val conversationThreadTime = backup.maxThreadModifiedAt()
        val messagesTime = backup.maxConversationModifiedAt()

        // Stored times only move forward. With a stored 1000 and a backup maximum of 900, the
        // value stays 1000.
        if (userTime > currentUser) {
            storage.setBackupUserModifiedTime(userTime)
        }
        if (conversationThreadTime > currentConversationThread) {
            storage.setBackupConversationThreadModifiedTime(conversationThreadTime)
        }
        if (messagesTime > currentMessages) {
            storage.setBackupConversationModifiedTime(messagesTime)
        }

        DataHelper.formatDateWithStyle(storage.getBackupUserModifiedTime())
        DataHelper.formatDateWithStyle(storage.getBackupConversationThreadModifiedTime())
        DataHelper.formatDateWithStyle(storage.getBackupConversationModifiedTime())
    }

    /**
     * Reads the backup JSON at [filePath] and updates the stored modification timestamps from it.
     *
     * @param filePath Absolute path to the backup file.
     */
    fun restoreFromPath(filePath: String) {
        val backup = readBackup(filePath) ?: return
        applyBackupTimestamps(backup)
    }

    // Returns null when the file cannot be read.
    private fun readBackup(filePath: String): Backup? {
        val json: String
        var stream: InputStream? = null
        try {
            val file = File(filePath)
            stream = FileInputStream(file)
            val bufferedReader = BufferedReader(InputStreamReader(stream))
            val builder = StringBuilder()
            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                builder.append(line)
            }
            json = builder.toString()
            // Parse errors are caught below as well, so a malformed file yields null.
            return Gson().fromJson(json, Backup::class.java)
        } catch (e: FileNotFoundException) {
            e.toString()
        } catch (e: IOException) {
            e.toString()
        } catch (e: JsonParseException) {
            e.toString()
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Example: "dir/u1_1700.zip" becomes "dir/u1_1700_media_info.json". Every ".zip" in the path
     * is replaced, not only the suffix.
     */
    private fun mediaInfoPath(zipPath: String): String = zipPath.replace(".zip", "_media_info") + ".json"

    // Returns null when the file cannot be read.
    private fun readMediaPaths(filePath: String): BackupMediaPaths? {
        val json: String
        var stream: InputStream? = null
        try {
            val file = File(filePath)
            stream = FileInputStream(file)
            val bufferedReader = BufferedReader(InputStreamReader(stream))
            val builder = StringBuilder()
            var line: String?
            while ((bufferedReader.readLine().also { line = it }) != null) {
                builder.append(line)
            }
            json = builder.toString()
            return Gson().fromJson(json, BackupMediaPaths::class.java)
        } catch (e: FileNotFoundException) {
            e.toString()
        } catch (e: IOException) {
            e.toString()
        } catch (e: JsonParseException) {
            e.toString()
        } finally {
            try {
                stream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Inserts the users of [backup] that are not in the database yet.
     *
     * @param backup Parsed backup envelope.
     */
    private suspend fun restoreUsers(backup: Backup) {
        backup.allUser.forEach {
            it.id
            it.name
            // Existing rows are never overwritten with backup data, so restoring the same file
            // twice inserts nothing new.
            val existing = database.getUserDao().getUserById(it.id)
            if (existing == null) {
                database.getUserDao().insertUser(it)
                it.name
            }
        }
    }

    private suspend fun restoreThreads(backup: Backup) {
        backup.allConversationThread.forEach {
            it.id
            val thread = threadSource.getThreadById(it.id)
            if (thread == null) {
                threadSource.insertThreadAsync(it)
            }
        }
    }

    private suspend fun restoreConversations(backup: Backup) {
        backup.allConversation.forEach {
            it.messageOrderId
            // Conversations are matched by messageOrderId, not by id. Only absent ones are passed
            // to insertOrUpdateConversation.
            val message = database.getConversationDao().getMessageByOrderId(it.messageOrderId)
            if (message == null) {
                threadSource.insertConversationIfAbsent(it)
            }
        }
    }

    private fun Backup.maxUserModifiedAt(): Long {
        var max = -1L
        for (user in allUser) {
            max = max.coerceAtLeast(user.modifiedAt)
        }
        return max
    }

    private fun Backup.maxThreadModifiedAt(): Long {
        var max = -1L
        for (thread in allConversationThread) {
            max = max.coerceAtLeast(thread.modifiedAt)
        }
        return max
    }

    private fun Backup.maxConversationModifiedAt(): Long {
        var max = -1L
        for (conversation in allConversation) {
            max = max.coerceAtLeast(conversation.modifiedAt)
        }
        return max
    }

    suspend fun backupCurrentUser(): Int {
        val user: User? = mediaSource.getOwnerUser()
        val storageHelper = StorageHelper(context)
        if (user?.userId != null) {
            val userId = user.userId
            // If no modification time has been stored yet, a full backup is written (result 1).
            // Otherwise only the rows changed since those times are written (2, or 3 when there
            // are none).
            return if (this.isQuotaEmpty()) {
                this.backupConversations(storageHelper, userId!!)
            } else {
                this.backupUserData(storageHelper, user)
            }
        }
        // -1 means no user or no userId was available, so no backup was written.
        return -1
    }

    /**
     * Whether the backup folder of [userIdentifier] contains any files.
     */
    fun hasBackupFiles(userIdentifier: String): Boolean {
        val storageHelper = StorageHelper(context)
        val folderPath = storageHelper.getBackupFolder(userIdentifier)

        if (folderPath != null) {
            val dir = File(folderPath)
            val files = dir.listFiles() ?: return false
            for (file in files) {
                file.toString()
            }
            return files.isNotEmpty() // true if files exist, false otherwise
        }
        return false
    }

    /**
     * Restores the JSON backups and extracts the zip archives in the restore folder of [identifierKey],
     * ordered by file name.
     *
     * @param identifierKey Identifier of the user whose backups are restored.
     * @return 1 when done, -2 without a restore folder, -1 when the folder cannot be listed.
     */
    suspend fun scanBackupFolder(identifierKey: String): Int {
        val storageHelper = StorageHelper(context)

        // -2 when there is no restore folder, -1 when the folder cannot be listed.
        val folderPath = storageHelper.getRestoreFolder(identifierKey) ?: return -2

        val folder = File(folderPath)
        val files = folder.listFiles() ?: return -1

        // Names are compared as plain strings. Within one "<id>_<timestamp>" prefix whose
        // timestamps have the same digit count, older files restore first.
        for (file in files.sortedWith { file1, file2 -> compareBackupFiles(file1, file2) }) {
            val backupName = file.name
            val backupPath = file.absolutePath

            // Restore JSON backup files
            if (backupName.endsWith(".json") && !backupPath.contains("media_info")) {
                restoreBackupFile(file)
            }
            // Extract all zip files
            else if (file.name.endsWith(".zip")) {
                restoreZipMedia(backupPath)
            }
        }

        return 1
    }


    private fun compareFileNames(file1: File, file2: File): Int = if (file1.name.compareTo(file2.name) > 0) 1 else -1

    private fun compareBackupFiles(file1: File, file2: File): Int = compareFileNames(file1, file2)
}
