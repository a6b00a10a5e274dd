package backupflow

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.backup3.BackupSettings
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
import org.robolectric.shadows.ShadowDialog
import settings.SettingsItem
import standin.drive.DriveServer
import testsupport.SignedInApp

/** Issue 11's jobs from the settings screen, against the Drive stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackupScreensTest {
    private val phone = "+15550901"
    @get:Rule val host = SignedInApp(phone)
    private val drive = DriveServer()

    @Before
    fun startDrive() {
        System.setProperty("comm.drive.url", drive.start())
        GoogleSignIn.getSignedInAccountFromIntent(null)
        val service = Robolectric.setupService(BackupRestoreService::class.java)
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, BackupRestoreService::class.java),
            ComponentName(host.app, BackupRestoreService::class.java), service.onBind(Intent()))
    }

    @After
    fun stopDrive() {
        drive.stop()
        System.clearProperty("comm.drive.url")
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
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
    fun j41DailyBackupIsStoredAndScheduled() {
        // Robolectric creates no content provider by itself: the manifest's startup provider initialises WorkManager.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.ccp.comm.androidx-startup")
        // Sign-in with no backup e-mail stored leaves backup never scheduled (VerificationActivity).
        PreferenceStore(host.app).backupTestSettings = BackupSettings(isInternalBackupSuccess = -1)
        val screen = openBackup()
        shadowOf(AccountManager.get(screen)).addAccount(Account("backup.user@example.com", "com.google"))
        screen.findViewById<View>(R.id.backupSwitch).performClick()
        val accounts = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.googleAccountList)
        accounts.measure(0, 0); accounts.layout(0, 0, 1000, 1000)
        accounts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = ArrayList<org.robolectric.shadows.ShadowActivity.IntentForResult>()
        idleUntil { shadowOf(screen).nextStartedActivityForResult?.let { started.add(it) }; started.any { it.requestCode == BackupActivity.REQUEST_DAILY_SIGN_IN } }
        val signIn = started.firstOrNull { it.requestCode == BackupActivity.REQUEST_DAILY_SIGN_IN } ?: error(started.map { it.intent }.toString())
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent)
        val work = WorkManager.getInstance(host.app)
        idleUntil { work.getWorkInfosByTag("BackupWorker").get().any { it.state == WorkInfo.State.ENQUEUED } }
        assertTrue(screen.findViewById<android.widget.CompoundButton>(R.id.backupSwitch).isChecked)
        assertEquals(1, PreferenceStore(host.app).backupTestSettings!!.backupFrequency)
        assertTrue(work.getWorkInfosByTag("BackupWorker").get().any { it.state == WorkInfo.State.ENQUEUED })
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
