/*
 * Runs ConversationThreadMuteModule and ConversationThreadArchiver against the app's database.
 * Muting also uses an ApiServer started on demand. signedInPreferences points the app at that
 * server through the comm.api.url system property, then goes through nonce, login and verify using
 * the one-time code the server recorded. It returns a UserPreferenceService built on the signed-in
 * network service. close stops the server, clears the property and empties the database, so no
 * test sees another's threads.
 */
package app.mute

import androidx.test.core.app.ApplicationProvider
import app.auth.PreferenceStorage
import app.auth.RetrofitNetworkService
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer

/** Mute (the server's preference first, then the thread's flag) and archive. */
@RunWith(RobolectricTestRunner::class)
class MuteAndArchiveTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    private val server = ApiServer()
    private val db = app.database
    private val threads = ConversationThreadRepository(db)

    @After
    fun close() {
        server.stop()
        System.clearProperty("comm.api.url")
        app.clearDatabase()
    }

    /**
     * Inserts a group thread with members 1 and 2 and groupId g1. The returned row id addresses
     * the thread, and g1 addresses the server preference.
     */
    private fun group(): Long = db.getConversationThreadDao().insertThread(
        ConversationThread("Team", null, listOf(1L, 2L)).also { it.groupId = "g1" })

    private fun signedInPreferences(): UserPreferenceService = runBlocking(Dispatchers.IO) {
        System.setProperty("comm.api.url", server.start())
        val storage = PreferenceStorage(app)
        val network = RetrofitNetworkService(storage)
        val auth = network.createService(AuthService::class.java) as AuthService
        val nonce = auth.nonce(NonceRequest("+15550101", "device-1")).body()!!.success.nonce
        // The login's verify_token is stored with setBackupHost in the same storage the network
        // service was built on, before verify is called.
        storage.setBackupHost(auth.login(LoginRequest("+15550101", "device-1", challengeToken = nonce)).body()!!.verify_token)
        auth.verify(VerifyRequest(server.lastOtp("+15550101")!!, "device-1", "1"))
        network.createService(UserPreferenceService::class.java) as UserPreferenceService
    }

    @Test
    fun muteTogglesTheGroupPreferenceThenTheThread() = runBlocking(Dispatchers.IO) {
        val prefs = signedInPreferences()
        val module = ConversationThreadMuteModule(threads, prefs, app.listenerRegistry)
        val users = UserRepository(app, db)
        val id = group()

        // The first toggle starts from an unmuted thread. It reports one affected row, sets
        // showNotification to 0 and makes the server's GROUP preference for g1 read muted, and the
        // second toggle flips all three back.
        assertEquals(1, module.toggleMuteById(users, id).affectedCount)
        assertEquals(0, threads.getThreadById(id)!!.showNotification)
        assertEquals(true, prefs.getUserPreference(UserPreferenceTargetType.GROUP, "g1").userPreferenceGetResponseInfo.muted)

        module.toggleMuteById(users, id)
        assertEquals(1, threads.getThreadById(id)!!.showNotification)
        assertEquals(false, prefs.getUserPreference(UserPreferenceTargetType.GROUP, "g1").userPreferenceGetResponseInfo.muted)

        // A request the server does not answer leaves the thread as it was.
        server.stop()
        // With the server gone, setMuteByThreadId reports 0 affected rows and showNotification
        // keeps its value of 1.
        assertEquals(0, module.setMuteByThreadId(users, id, false).affectedCount)
        assertEquals(1, threads.getThreadById(id)!!.showNotification)
    }

    @Test
    fun archiveAndRestoreAThread() = runBlocking(Dispatchers.IO) {
        val archiver = ConversationThreadArchiver(threads, app.listenerRegistry)
        val id = group()
        // archiveThreadId puts the thread into getArchivedThreadIds. archiveById on the archived
        // thread then sets isArchived to 0 and takes it off the list, acting as the restore.
        archiver.archiveThreadId(id)
        assertEquals(listOf(id), db.getConversationThreadDao().getArchivedThreadIds())
        // The archived chats screen lists it (ThreadListViewModel's loader).
        val archivedList = ConversationPreferenceRepository(app)
        assertEquals(listOf(id), archivedList.fetchThreadsForOwner().map { it.id })
        archiver.archiveById(id)
        assertEquals(0, threads.getThreadById(id)!!.isArchived)
        assertEquals(emptyList<Long>(), archivedList.fetchThreadsForOwner().map { it.id })
    }
}
