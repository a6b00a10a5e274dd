package app.backup3

import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.model.File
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
import standin.drive.DriveServer

/** J42: the signed-in Google account's Drive, as GoogleSignInHelper builds it, finds this user's backup info. */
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
    fun signedInAccountFindsItsBackupInfoOnDrive() {
        val helper = GoogleSignInHelper(ApplicationProvider.getApplicationContext())
        helper.initialize()
        assertTrue(helper.isSignedIn())
        val drive = helper.drive!!
        for ((name, text) in listOf("backup_info_u1_d1.json" to "{\"userId\":\"u1\"}", "backup_info_u2_d1.json" to "{}")) {
            val meta = File().setName(name).setParents(listOf(DriveServiceHelper.APP_DATA_FOLDER))
            drive.files().create(meta, ByteArrayContent("application/json", text.toByteArray())).execute()
        }

        val found = DriveServiceHelper(drive, null, null).queryFiles("backup_info_u1").files

        assertEquals(listOf("backup_info_u1_d1.json"), found.map { it.name })
        val content = DriveServiceHelper(drive, null, null).readFile(found[0].id).readBytes()
        assertEquals("{\"userId\":\"u1\"}", String(content))
    }

    @Test
    fun noDriveWithoutSignedInAccount() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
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
