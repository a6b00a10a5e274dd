/*
 * Drives the backup screens through Robolectric against a local Drive server and the signed-in app
 * from the SignedInApp rule. startDrive publishes the Drive address, initialises WorkManager and
 * registers a real BackupRestoreService for binds by component, so screens, workers and the
 * service all reach the same instance. Screens are reached as the app reaches them: a click starts
 * an intent, the test takes it from the shadow, and it builds the next activity from that intent.
 * Background work is waited on with idleUntil. Each test then checks the result on the Drive
 * server, in WorkManager or in the database.
 */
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
import com.selmetro.signalmessenger.ui.activities.AutoBackupActivity
import com.selmetro.signalmessenger.ui.activities.BackupActivity
import com.selmetro.signalmessenger.ui.activities.HomeActivity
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

/** Backing up, restoring and managing backups from the settings screen, against the Drive stand-in. */
// WorkManager reads the time from the sandbox clock that the tests move on (androidx is not instrumented by default).
@Config(instrumentedPackages = ["androidx.work."])
@RunWith(RobolectricTestRunner::class)
class BackupScreensTest {
    private val phone = "+15550901"
    @get:Rule val host = SignedInApp(phone)
    /**
     * Started fresh in each test; its files map is what the assertions read.
     */
    private val drive = DriveServer()
    private lateinit var service: BackupRestoreService

    @Before
    fun startDrive() {
        System.setProperty("comm.drive.url", drive.start())
        GoogleSignIn.getSignedInAccountFromIntent(null)
        // WorkManager as the manifest's startup provider initialises it (Robolectric starts no provider).
        WorkManager.initialize(host.app, androidx.work.Configuration.Builder().build())
        // setupService creates the service and runs onCreate; this same instance is the one later
        // polled with isOperationRunning.
        service = Robolectric.setupService(BackupRestoreService::class.java)
        // Binds the screens don't name otherwise reach the service by its component, as on a device: BackupWorker
        // binds with the intent that its coroutine gives an action and extras on another thread meanwhile.
        shadowOf(host.app).setComponentNameAndServiceForBindService(ComponentName(host.app, BackupRestoreService::class.java), service.onBind(Intent()))
    }

    @After
    fun stopDrive() {
        drive.stop()
        System.clearProperty("comm.drive.url")
    }

    /**
     * Polls until done() holds or 60 seconds of wall time pass, and returns silently on timeout so
     * that the caller's own assertion reports the failure. Each round moves the main looper's
     * clock by 50 ms and sleeps 20 ms so that background threads make progress. At most about
     * 3,000 rounds fit, which moves the looper forward by up to about 150 seconds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
    }

    /**
     * The Drive file whose name metadata matches the app's backupName, or null while none has been
     * uploaded.
     */
    private fun backedUpDatabase() = drive.files.values.firstOrNull { it.meta.get("name").asString == host.app.persistenceStorage.backupName }

    private fun openBackup(): BackupActivity {
        val settings = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        // The click starts an activity; its intent, taken from the shadow, builds the backup
        // screen as the app would.
        settings.onItemClicked(SettingsItem(4, "", 0))
        return Robolectric.buildActivity(BackupActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    private fun backUpByHand(): BackupActivity {
        val screen = openBackup()
        screen.findViewById<View>(R.id.backupButton).performClick()
        // Waits for both the uploaded file and the service to finish, so no operation is still
        // running when the test goes on.
        idleUntil { backedUpDatabase() != null && !service.isOperationRunning() }
        return screen
    }

    @Test
    fun backupByHandUploadsTheDatabase() {
        backUpByHand()
        // The failure message lists every file name on Drive, to show what was uploaded if the
        // backup is missing.
        assertTrue(drive.files.values.map { it.meta.get("name").asString }.toString(), backedUpDatabase()!!.content.isNotEmpty())
    }

    /** The account picked in the screen's Google account dialog, and the sign-in it starts, answered. */
    private fun signInThroughPicker(screen: Activity, control: Int, requestCode: Int) {
        // A Google account in AccountManager gives the picker dialog a row to click.
        shadowOf(AccountManager.get(screen)).addAccount(Account("backup.user@example.com", "com.google"))
        screen.findViewById<View>(control).performClick()
        val accounts = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.googleAccountList)
        // Measuring and laying out forces the RecyclerView to create view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        accounts.measure(0, 0); accounts.layout(0, 0, 1000, 1000)
        accounts.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = ArrayList<org.robolectric.shadows.ShadowActivity.IntentForResult>()
        // nextStartedActivityForResult consumes each intent, so every one is kept until one
        // carries the expected request code.
        idleUntil { shadowOf(screen).nextStartedActivityForResult?.let { started.add(it) }; started.any { it.requestCode == requestCode } }
        val signIn = started.firstOrNull { it.requestCode == requestCode } ?: error(started.map { it.intent }.toString())
        // The sign-in intent is answered with RESULT_OK, with the intent itself as the data.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent)
    }

    @Test
    fun dailyBackupIsStoredAndScheduled() {
        // Sign-in with no backup e-mail stored leaves backup never scheduled (VerificationActivity).
        PreferenceStore(host.app).backupTestSettings = BackupSettings(isInternalBackupSuccess = -1)
        // The device is online: WorkManager runs network-bound work on a validated network only.
        val net = host.app.getSystemService(ConnectivityManager::class.java)
        shadowOf(net.getNetworkCapabilities(net.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val screen = openBackup()
        signInThroughPicker(screen, R.id.backupSwitch, BackupActivity.REQUEST_DAILY_SIGN_IN)
        val work = WorkManager.getInstance(host.app)
        // Waits until the switch's sign-in has enqueued work tagged BackupWorker.
        idleUntil { work.getWorkInfosByTag("BackupWorker").get().any { it.state == WorkInfo.State.ENQUEUED } }
        assertTrue(screen.findViewById<android.widget.CompoundButton>(R.id.backupSwitch).isChecked)
        assertEquals(1, PreferenceStore(host.app).backupTestSettings!!.backupFrequency)
        assertTrue(work.getWorkInfosByTag("BackupWorker").get().any { it.state == WorkInfo.State.ENQUEUED })
        // The work waits for the next midnight: a day passes and WorkManager's own scheduler runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(25))
        // After the clock jump, real time must also pass for the worker to upload.
        idleUntil { backedUpDatabase() != null }
        assertTrue(work.getWorkInfosByTag("BackupWorker").get().toString(), backedUpDatabase() != null)
    }

    @Test
    fun autoBackupChoiceStoresTheAccountAndQueuesTheDailyWork() {
        // As the profile set-up finds the settings when it opens this screen (UpdateProfileActivity).
        PreferenceStore(host.app).backupTestSettings = BackupSettings(backupFrequency = -1)
        val screen = Robolectric.buildActivity(AutoBackupActivity::class.java).setup().get()
        signInThroughPicker(screen, R.id.turnOnBackupBtn, AutoBackupActivity.REQUEST_CODE_ACCOUNT_PICK)
        val opened = ArrayList<String?>()
        // Records the class of every started activity, stopping once HomeActivity is among them.
        idleUntil { shadowOf(screen).nextStartedActivity?.let { opened.add(it.component?.className) }; HomeActivity::class.java.name in opened }
        val work = WorkManager.getInstance(host.app)
        // The account's e-mail goes to the REST stand-in first, and is stored when it answers.
        idleUntil { work.getWorkInfosByTag("BackupWorker").get().any { it.state == WorkInfo.State.ENQUEUED } && PreferenceStore(host.app).getBackupEmail() != "" }
        assertTrue(opened.toString(), HomeActivity::class.java.name in opened)
        assertEquals(1, PreferenceStore(host.app).backupTestSettings!!.backupFrequency)
        assertEquals("backup.user@example.com", PreferenceStore(host.app).getBackupEmail())
        assertTrue(work.getWorkInfosByTag("BackupWorker").get().any { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun backupsAreListedAndOneIsDeleted() {
        val screen = backUpByHand()
        screen.findViewById<View>(R.id.backupInfoLayout).performClick()
        // The backup info row opens the manager screen, which is built from the intent that the
        // row started.
        val manager = Robolectric.buildActivity(BackupManagerActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val list = manager.findViewById<RecyclerView>(R.id.backupFileList)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val id = backedUpDatabase()!!.id
        // Scrolls to each row in turn and lays the list out so that its holder exists, keeping the
        // row whose file name is backupName; firstNotNullOf throws if no row matches.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
            list.scrollToPosition(i); list.measure(0, 0); list.layout(0, 0, 1000, 3000)
            list.findViewHolderForAdapterPosition(i)!!.itemView
                .takeIf { it.findViewById<android.widget.TextView>(R.id.fileName).text == host.app.persistenceStorage.backupName }
        }
        row.findViewById<View>(R.id.deleteButton).performClick()
        // The expected count is taken before the click: one less than the current count.
        val left = list.adapter!!.itemCount - 1
        idleUntil { list.adapter!!.itemCount == left }
        // The file's id, read before the delete, must be gone from Drive.
        assertFalse(drive.files.containsKey(id))
        assertEquals(left, list.adapter!!.itemCount)
    }

    /** Sign-in as LoginActivity hands it to VerificationActivity, with the code the SMS carries typed in. */
    private fun verify(): Activity {
        // The login result must be Resource.Success, or the cast throws; its verify_token is
        // stored before the verification screen opens.
        host.app.persistenceStorage.setBackupHost((testsupport.await(AuthViewModel(host.app).login(phone)) as Resource.Success).data.verify_token)
        val screen = Robolectric.buildActivity(VerificationActivity::class.java, Intent().putExtra("extra.phone.no", phone)).setup().get()
        screen.findViewById<EditText>(R.id.verifyCodeTxt).setText(host.server.lastOtp(phone))
        // peek leaves the started intent in place, so callers can take it with
        // nextStartedActivity.
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        return screen
    }

    @Test
    fun backupFoundAtSignInIsRestored() {
        // Permissions and an ANDROID_ID are set before the first verification, whose next screen
        // is registration.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS)
        Settings.Secure.putString(host.app.contentResolver, Settings.Secure.ANDROID_ID, "device1")
        // Registration is left to run until it starts its next screen, whose intent is consumed
        // and not built.
        Robolectric.buildActivity(UserRegistrationActivity::class.java, shadowOf(verify()).nextStartedActivity).setup().get()
            .let { registration -> idleUntil { shadowOf(registration).peekNextStartedActivity() != null }; shadowOf(registration).nextStartedActivity }
        val messages = ConversationManager(host.app.database)
        // Runs on the IO dispatcher; the row with message id kept is what the restore must bring
        // back.
        runBlocking(Dispatchers.IO) { messages.insertConversationIfAbsent(Conversation(1, host.userId, "kept", null, null)) }
        // One backup: its info file goes up with it.
        backUpByHand()
        // The account picked for backups in BackupActivity.
        PreferenceStore(host.app).setBackupEmail("backup.user@example.com")
        // Deleted after the backup, so only the restore can return it.
        messages.deleteMessageById("kept")
        // The second verification, now with a backup on Drive and a backup account stored, must
        // lead to BackupFoundActivity.
        val found = shadowOf(verify()).nextStartedActivity
        assertEquals(BackupFoundActivity::class.java.name, found.component!!.className)
        val screen = Robolectric.buildActivity(BackupFoundActivity::class.java, found).setup().get()
        screen.findViewById<View>(R.id.restoreButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val backups = dialog.findViewById<RecyclerView>(R.id.availableBackupList)
        idleUntil { (backups.adapter?.itemCount ?: 0) > 0 }
        backups.measure(0, 0); backups.layout(0, 0, 1000, 1000)
        // Picks the first listed backup, and then the dialog's restore button starts the restore.
        backups.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.findViewById<View>(R.id.restoreButton).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(UserRegistrationActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // A fresh ConversationManager reads the restored database and must find kept again.
        assertEquals("kept", ConversationManager(host.app.database).getConversationByMsgId("kept")?.messageId)
    }
}
