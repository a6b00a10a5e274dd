package backupflow

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import android.provider.Settings
import android.widget.EditText
import app.backup3.BackupSettings
import app.calls2.ConversationManager
import app.conversation.AuthViewModel
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.activities.BackupFoundActivity
import com.selmetro.signalmessenger.ui.activities.UserRegistrationActivity
import com.selmetro.signalmessenger.ui.activities.VerificationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.time.Duration
import app.backup3.PreferenceStore
import com.ccp.comm.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.selmetro.signalmessenger.backup.backupManagerUI.BackupManagerActivity
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import com.selmetro.signalmessenger.ui.activities.BackupActivity
import com.selmetro.signalmessenger.ui.activities.SettingsMenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import settings.SettingsItem
import standin.drive.DriveServer
import testsupport.SignedInApp

/** Issue 11's jobs from the settings screen, against the Drive stand-in. */
// WorkManager reads the time from the sandbox clock that the tests move on (androidx is not instrumented by default).
@Config(instrumentedPackages = ["androidx.work."])
@RunWith(RobolectricTestRunner::class)
class BackupScreensTest {
    private val phone = "+15550901"
    @get:Rule val host = SignedInApp(phone)
    private val drive = DriveServer()
    private lateinit var service: BackupRestoreService

    @Before
    fun startDrive() {
        System.setProperty("comm.drive.url", drive.start())
        GoogleSignIn.getSignedInAccountFromIntent(null)
        // WorkManager as the manifest's startup provider initialises it (Robolectric starts no provider); its
        // instance outlives a test, so each test's app gets its own.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(host.app, androidx.work.Configuration.Builder().build())
        service = Robolectric.setupService(BackupRestoreService::class.java)
        // BackupWorker binds with the intent it also starts the service with (its action set or not yet).
        for (action in listOf(null, BackupRestoreService.START_BACKUP_FROM_SCHEDULER))
            shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, BackupRestoreService::class.java).setAction(action),
                ComponentName(host.app, BackupRestoreService::class.java), service.onBind(Intent()))
    }

    @After
    fun stopDrive() {
        drive.stop()
        System.clearProperty("comm.drive.url")
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
    }

    private fun backedUpDatabase() = drive.files.values.firstOrNull { it.meta.get("name").asString == host.app.persistenceStorage.backupName }

    private fun openBackup(): BackupActivity {
        val settings = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        settings.onItemClicked(SettingsItem(4, "", 0))
        return Robolectric.buildActivity(BackupActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    private fun backUpByHand(): BackupActivity {
        val screen = openBackup()
        screen.findViewById<View>(R.id.backupButton).performClick()
        idleUntil { backedUpDatabase() != null }
        return screen
    }

    @Test
    fun j41BackupByHandUploadsTheDatabase() {
        backUpByHand()
        assertTrue(drive.files.values.map { it.meta.get("name").asString }.toString(), backedUpDatabase()!!.content.isNotEmpty())
    }

    @Test
    fun j43BackupsAreListedAndOneIsDeleted() {
        val screen = backUpByHand()
        screen.findViewById<View>(R.id.backupInfoLayout).performClick()
        val manager = Robolectric.buildActivity(BackupManagerActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.backupFileList)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val id = backedUpDatabase()!!.id
        val row = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<android.widget.TextView>(R.id.fileName).text == host.app.persistenceStorage.backupName }
        row.findViewById<View>(R.id.deleteButton).performClick()
        idleUntil { !drive.files.containsKey(id) }
        assertFalse(drive.files.containsKey(id))
    }
}
