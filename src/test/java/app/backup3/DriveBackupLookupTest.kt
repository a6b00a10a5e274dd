/*
 * Checks the Drive backup lookup against a local DriveServer whose address goes into
 * comm.drive.url before each test and is cleared after it. The first test takes the Drive client
 * of the signed-in account through GoogleSignInHelper and writes three backup_info JSON files, two
 * for user u1 and one for u2, into the app data folder. AuthViewModel.loadBackups for u1 must then
 * return exactly devices d1 and d2. The second test signs out and expects the helper to report no
 * account and no Drive.
 */
package app.backup3

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.conversation.AuthViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.model.File
import com.google.gson.Gson
import com.selmetro.signalmessenger.backup.model.BackupInfo
import com.selmetro.signalmessenger.netutils.responses.Resource
import drive.DriveServiceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.drive.DriveServer

/** At sign-in, the signed-in Google account's Drive is searched for the backups of the verified user. */
@RunWith(RobolectricTestRunner::class)
class DriveBackupLookupTest {
    private val server = DriveServer()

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
    fun signedInAccountFindsItsBackupsAtSignIn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val helper = GoogleSignInHelper(app)
        helper.initialize()
        assertTrue(helper.isSignedIn())
        // !! fails the test if a signed-in helper exposes no Drive client.
        val drive = helper.drive!!
        for ((name, info) in listOf("backup_info_u1_d1.json" to BackupInfo(userId = "u1", deviceId = "d1"),
                "backup_info_u1_d2.json" to BackupInfo(userId = "u1", deviceId = "d2"),
                "backup_info_u2_d1.json" to BackupInfo(userId = "u2", deviceId = "d1"))) {
            // Each file sits in the app data folder and holds its BackupInfo as JSON.
            val meta = File().setName(name).setParents(listOf(DriveServiceHelper.APP_DATA_FOLDER))
            drive.files().create(meta, ByteArrayContent("application/json", Gson().toJson(info).toByteArray())).execute()
        }

        val backups = AuthViewModel(app).loadBackups("u1", DriveServiceHelper(drive, null, null))
        shadowOf(Looper.getMainLooper()).idle()
        var result = backups.value
        // The LiveData fills later: the loop idles the main looper and checks again every 50 ms,
        // at most 100 times, about five seconds.
        for (i in 0 until 100) { if (result != null) break; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); result = backups.value }

        // Sorting makes the check independent of the listing order; the u2 file must not appear.
        assertEquals(listOf("d1", "d2"), (result as Resource.Success).data.map { it.deviceId }.sorted())
    }

    @Test
    fun noDriveWithoutSignedInAccount() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Signing out first means initialize finds no account.
        GoogleSignIn.getClient(context, com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        try {
            val helper = GoogleSignInHelper(context)
            helper.initialize()
            assertFalse(helper.isSignedIn())
            assertNull(helper.drive)
        } finally {
            GoogleSignIn.getSignedInAccountFromIntent(null)
        }
    }
}
