/*
 * Drives the settings screens under Robolectric, with the SignedInApp rule providing a signed-in
 * app, its server and broker. Each test builds an activity, taps list rows through tapRow, and
 * builds the next screen from the recorded intent with open. It then checks stored settings, the
 * server's state or the database. Work that ends later is awaited by loops that idle the main
 * looper and give up at a deadline. The deletion tests share the backup field: confirmDeletion
 * sets it, and untilCleared then drives it.
 */
package settings

import android.app.Activity
import android.content.DialogInterface
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.google.android.gms.auth.api.signin.GoogleSignIn
import standin.drive.DriveServer
import android.os.Looper
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.activities.AppInfoActivity
import com.selmetro.signalmessenger.ui.activities.BlockedContactActivity
import com.selmetro.signalmessenger.ui.activities.HelpActivity
import com.selmetro.signalmessenger.ui.activities.MediaSettingsActivity
import com.selmetro.signalmessenger.ui.activities.MyAccountActivity
import com.selmetro.signalmessenger.service.SessionClearService
import com.selmetro.signalmessenger.service.backuprestore.BackupRestoreService
import com.selmetro.signalmessenger.ui.activities.DeleteMyAccountActivity
import com.selmetro.signalmessenger.ui.activities.RemoveAccountConfirmationActivity
import com.selmetro.signalmessenger.ui.activities.SettingsMenuActivity
import com.selmetro.signalmessenger.ui.activities.SplashActivity
import com.selmetro.signalmessenger.ui.activities.WelcomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.SignedInApp
import java.time.Duration

/** The settings menu's pages and unblock, as a signed-in user reaches them. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /**
     * The rule runs before each test, so host.app, host.server and host.userId are ready when a
     * test body starts.
     */
    @get:Rule
    val host = SignedInApp("12025550190") // as LoginActivity sends it

    /**
     * Advances the main looper's clock by 100 ms, running tasks posted or due in that window; the
     * polling loops call it between short sleeps.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Taps the row at [position] of the screen's list and returns the screen it opens, if any. */
    private fun tapRow(activity: Activity, listId: Int, position: Int): Intent? {
        val list = activity.findViewById<RecyclerView>(listId)
        val end = System.currentTimeMillis() + 10_000
        // A row that is off screen has no view holder, so the loop scrolls to it and lets layout
        // run until one exists or 10 s pass; after the deadline the !! below fails the test.
        while (list.findViewHolderForAdapterPosition(position) == null && System.currentTimeMillis() < end) {
            list.scrollToPosition(position); idle(); Thread.sleep(10)
        }
        // Clicks the row's rootView child when the layout has one, otherwise the row view itself,
        // so both kinds of row layout can be tapped.
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { it.findViewById(R.id.rootView) ?: it }.performClick()
        idle()
        // nextStartedActivity consumes the recorded intent, so each tap sees only what it started
        // itself; it is null when the tap opened a dialog instead of an activity.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Asserts that the intent targets [type] before building it, so a wrong screen fails on its
     * class name rather than later on a missing view.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent?): T {
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Clicks [button], a DialogInterface.BUTTON_* constant, on the latest dialog shown; the cast
     * fails unless it is an AppCompat AlertDialog.
     */
    private fun confirm(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    @Test
    fun menuOpensThePagesAndTheMediaSettingIsStored() {
        val menu = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        // The row positions used here follow the menu's order: 2 is blocked contacts, 4 media, 7
        // account and 8 help.
        assertEquals(BlockedContactActivity::class.java.name, tapRow(menu, R.id.settingsRecyclerView, 2)!!.component!!.className)
        assertEquals(MyAccountActivity::class.java.name, tapRow(menu, R.id.settingsRecyclerView, 7)!!.component!!.className)

        val media = open(MediaSettingsActivity::class.java, tapRow(menu, R.id.settingsRecyclerView, 4))
        // The flag is read first, so the check holds whichever way the switch starts.
        val wasOn = host.app.persistenceStorage.autoBackupEnabled
        media.findViewById<CompoundButton>(R.id.autoDownloadSwitch).performClick()
        assertEquals(!wasOn, host.app.persistenceStorage.autoBackupEnabled)

        val help = open(HelpActivity::class.java, tapRow(menu, R.id.settingsRecyclerView, 8))
        // Contact us writes the owner's number into the support mail.
        assertTrue(Uri.decode(tapRow(help, R.id.recyclerViewHelp, 0)!!.dataString).contains("User: 12025550190"))
        // Help's row 3 must open AppInfoActivity, and that screen must build and start without
        // failing.
        open(AppInfoActivity::class.java, tapRow(help, R.id.recyclerViewHelp, 3))
    }

    /** The language picked in the menu's dialog is stored (the dialog's radio group holds its buttons). */
    @Test
    fun languageChoiceIsStored() {
        val menu = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        // Row 6 shows a dialog instead of starting an activity, so the returned intent is not
        // used.
        tapRow(menu, R.id.settingsRecyclerView, 6)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.otherRadioButton).performClick()
        assertEquals("bn", host.app.persistenceStorage.backupAccount)
    }

    /** Logout ends the session at the stand-in, SessionClearService drops it, the app restarts at Welcome. */
    @Test
    fun logoutFromTheMenuEndsTheSessionAndRestartsAtWelcome() {
        // The token is read before logout because logout clears it, and the server is asked about
        // this exact token afterwards.
        val token = host.app.persistenceStorage.loginToken!!
        val menu = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup().get()
        tapRow(menu, R.id.settingsRecyclerView, 9)
        confirm(DialogInterface.BUTTON_POSITIVE)
        val app = shadowOf(host.app)
        val end = System.currentTimeMillis() + 10_000
        var clear: Intent? = null
        // The start of the clearing service is polled for. Only a start that carries
        // extra.message.type counts, not other starts of the same service.
        while (clear == null && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(10)
            clear = app.allStartedServices.lastOrNull { it.component!!.className == SessionClearService::class.java.name && it.hasExtra("extra.message.type") }
        }
        assertTrue(host.server.isLoggedOut(token))
        // Robolectric records started services without running them, so the rule's instance is run
        // by hand with the captured intent.
        host.sessionClear.onStartCommand(clear, 0, 1)
        idle()
        assertNull(host.app.persistenceStorage.loginToken)
        // The next started activity holds the restart intents under phoenix_restart_intents; the
        // first one is replayed through SplashActivity.
        val restart = app.nextStartedActivity.getParcelableArrayListExtra("phoenix_restart_intents", Intent::class.java)!![0]
        val splash = Robolectric.buildActivity(SplashActivity::class.java, restart).setup().get()
        // Half a second lets the splash screen's delayed navigation run; with the token gone, the
        // next screen should be WelcomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /**
     * Set by confirmDeletion and read by untilCleared, so untilCleared works only after
     * confirmDeletion in the same test.
     */
    private lateinit var backup: BackupRestoreService

    /** The account page's delete, with the number typed again, confirmed: returns the confirmation screen. */
    private fun confirmDeletion(): RemoveAccountConfirmationActivity {
        backup = Robolectric.setupService(BackupRestoreService::class.java)
        // The binder of this one service instance is registered for the delete intent, so the
        // screen that binds it gets the same instance that untilCleared later starts.
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, BackupRestoreService::class.java)
            .setAction(BackupRestoreService.BACKUP_DELETE_ACTION), ComponentName(host.app, BackupRestoreService::class.java), backup.onBind(Intent()))
        // The controller is kept so the menu can be paused and stopped once the account page is on
        // top.
        val menu = Robolectric.buildActivity(SettingsMenuActivity::class.java).setup()
        val account = open(MyAccountActivity::class.java, tapRow(menu.get(), R.id.settingsRecyclerView, 7))
        menu.pause().stop() // behind the account page
        account.findViewById<View>(R.id.linearLayoutCompatDeleteAccount).performClick()
        val delete = open(DeleteMyAccountActivity::class.java, shadowOf(account).nextStartedActivity)
        idle()
        // Country code 1 plus the ten digits typed next rebuild the signed-in number 12025550190,
        // which the delete is confirmed with.
        delete.binding.countyCodePicker.setCountryForPhoneCode(1)
        delete.findViewById<EditText>(R.id.phoneNoInputTxt).setText("2025550190")
        delete.findViewById<View>(R.id.btnDelete).performClick()
        val confirm = open(RemoveAccountConfirmationActivity::class.java, shadowOf(delete).nextStartedActivity)
        confirm.findViewById<View>(R.id.btnDelete).performClick()
        return confirm
    }

    /** Runs the main looper, handing the backup clear that the screen starts to the bound service, until [done] (at most 20 s). */
    private fun untilCleared(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(10)
            // Runs a recorded delete start only once the service has a clear listener, meaning the
            // screen has bound and registered. Clearing the record afterwards keeps the same start
            // from being handled twice.
            shadowOf(host.app).allStartedServices.lastOrNull { it.action == BackupRestoreService.BACKUP_DELETE_ACTION }
                ?.let { if (backup.getClearListener() != null) { backup.onStartCommand(it, 0, 1); shadowOf(host.app).clearStartedServices() } }
        }
    }

    /** The account page's delete, with the number typed again, removes the user at the stand-in and the local data. */
    @Test
    fun deleteAccountFromTheAccountPage() {
        val drive = DriveServer()
        // The property points at the local Drive server for this test only and is cleared at the
        // end.
        System.setProperty("comm.drive.url", drive.start())
        val confirm = confirmDeletion()
        // Stops waiting once the confirmation screen has started an activity; peek leaves the
        // intent for the next line to take.
        untilCleared { shadowOf(confirm).peekNextStartedActivity() != null }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(confirm).nextStartedActivity.component!!.className)
        val end = System.currentTimeMillis() + 20_000
        // The server's user is checked at once, while the local owner row is polled for up to 20
        // s, since its removal may still be running when the navigation is seen.
        assertNull(host.server.users[host.userId])
        while (runBlocking(Dispatchers.IO) { host.app.database.getUserDao().getOwnerUser() } != null && System.currentTimeMillis() < end) Thread.sleep(10)
        assertNull(runBlocking(Dispatchers.IO) { host.app.database.getUserDao().getOwnerUser() })
        drive.stop()
        System.clearProperty("comm.drive.url")
        GoogleSignIn.getSignedInAccountFromIntent(null) // deleteSession signed the backup account out
    }

    /** A Drive backup that can't be cleared during the deletion: the confirmation tells so and closes. */
    @Test
    fun deleteAccountTellsWhenTheDriveBackupCannotBeCleared() {
        val drive = DriveServer()
        System.setProperty("comm.drive.url", drive.start())
        // Starting and then stopping the server leaves a URL that nothing listens on.
        drive.stop() // Drive can't be reached
        val confirm = confirmDeletion()
        // Here the wait ends when the screen finishes, not when it navigates.
        untilCleared { confirm.isFinishing }
        assertEquals("Account delete failed, Please try again", ShadowToast.getTextOfLatestToast())
        System.clearProperty("comm.drive.url")
    }

    @Test
    fun unblockFromTheBlockedContactsPage() {
        // Ann is stored blocked, with linkId equal to her userId, and the row id the insert
        // returns is written back into the same object.
        val ann = User("ann", "u-ann", "+1555ann").apply {
            linkId = userId; isBlocked = 1
            id = runBlocking(Dispatchers.IO) { host.app.database.getUserDao().insertUser(this@apply) }
        }
        val page = Robolectric.buildActivity(BlockedContactActivity::class.java).setup().get()
        idle()
        // Ann is the only blocked user, so she is at position 0; the tap asks for confirmation in
        // a dialog.
        tapRow(page, R.id.blockedUserListView, 0)
        confirm(DialogInterface.BUTTON_POSITIVE)
        val end = System.currentTimeMillis() + 10_000
        fun stored() = runBlocking(Dispatchers.IO) { host.app.database.getUserDao().getUserByUserIdSync(ann.userId!!) }
        // The unblock reaches the database later, so isBlocked is polled until it is 0 or 10 s
        // pass.
        while (stored().isBlocked != 0 && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        assertEquals(0, stored().isBlocked)
    }
}
