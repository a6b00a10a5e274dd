/*
 * Runs DriveBackupTask against a local DriveServer, whose address is passed through the
 * comm.drive.url property. The backup sources sit in a temporary folder as info/ and temp_db/, and
 * the user and device map matches the names of the files written there. The test backs up twice
 * and lists the backups for u1/d1. It then restores only the database file into a new folder and
 * lists the items. Finally it narrows the listing with setBackupPath and clears everything,
 * expecting the server to hold no files.
 */
package drivebackup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.backup5.FilePath
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.Gson
import com.selmetro.signalmessenger.backup.model.BackupInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.drive.DriveServer
import java.io.File

/**
 * The backup engine as BackupRestoreService builds it (account, user and device, info/ and
 * temp_db/): back up, list the backups, restore the database only, list and delete items.
 */
@RunWith(RobolectricTestRunner::class)
class DriveBackupTaskTest {
    /**
     * The temporary folder and everything written into it are removed after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private val server = DriveServer()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        System.setProperty("comm.drive.url", server.start())
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("comm.drive.url")
    }

    @Test
    fun backupIsListedRestoredAndDeleted() {
        val root = tmp.root.path + "/"
        // The info file holds a BackupInfo for u1/d1, serialised with Gson.
        File(tmp.newFolder("info"), "backup_info_u1_d1.json").writeText(Gson().toJson(BackupInfo(userId = "u1", deviceId = "d1", totalBackupSize = 7)))
        File(tmp.newFolder("temp_db"), "u1-d1.db").writeText("rows")
        val paths = listOf(FilePath(root, "info/"), FilePath(root, "temp_db/"))
        val progress = ArrayList<Long>()
        val callback = object : DriveBackupTask.BackupTaskCallback {
            override fun onBackupProgress(uploaded: Long, total: Long) { progress.add(uploaded) }
            // Completion is stored as a negative total, so it stays distinct from upload counts in
            // the same list.
            override fun onBackupComplete(totalSize: Long) { progress.add(-totalSize) }
            override fun onBackupInfo(backup: BackupInfo) {}
        }
        // Needs a signed-in account under Robolectric; the !! throws if there is none.
        val account = GoogleSignIn.getLastSignedInAccount(context)!!.account
        val task = DriveBackupTask(context, account, hashMapOf("userId" to "u1", "deviceId" to "d1"), paths, true, callback, null)

        task.saveBackupItems(paths)
        task.saveBackupItems(paths)   // a second run replaces the copies

        // The two runs give six progress and completion entries in total.
        assertEquals(6, progress.size)
        assertEquals(listOf("d1"), task.listBackups("u1", "d1").map { it.deviceId })
        val restored = tmp.newFolder("restored").path + "/"
        // Restores the one database file, with an empty second list, into restored/temp_db/; only
        // that file should appear there, with its text unchanged.
        task.restoreBackup(listOf("u1-d1.db"), emptyList(), FilePath(restored, "temp_db/"))
        assertEquals(listOf("u1-d1.db"), File(restored, "temp_db").list()!!.toList())
        assertEquals("rows", File(restored, "temp_db/u1-d1.db").readText())

        val items = task.getBackupItems(true)
        // Items are matched by folder-relative path, so the set holds one entry per source folder.
        assertEquals(setOf("info/backup_info_u1_d1.json", "temp_db/u1-d1.db"), items.map { it.path }.toSet())
        // After setBackupPath is given the database item's id, the listing shows only the info
        // file.
        task.setBackupPath(items.first { it.name == "u1-d1.db" }.id)
        assertEquals(listOf("backup_info_u1_d1.json"), task.getBackupItems(true).map { it.name })
        task.clearBackups()
        // clearBackups leaves no files on the server.
        assertEquals(0, server.files.size)
    }
}
