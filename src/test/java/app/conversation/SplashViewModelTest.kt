/*
 * Calls SplashViewModel.checkLoginStatus and runs the main looper until its LiveData holds a
 * value. With no users the result is false, which routes to welcome. An owner row alone still
 * gives false. Once setBackupPath has stored a token, the result is true, and a receipt left in
 * PUBLISH is moved back to PENDING in the background.
 */
package app.conversation

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.calls2.QuotesRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.PENDING
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.PUBLISH
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The splash's routing rule: signed in only with an owner account in the database and a login token. */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()

    /**
     * Robolectric runs posted main-thread work only when the looper is idled, so each pass idles
     * it and then sleeps 10 ms, for up to 30 seconds. A timeout falls through to the caller's
     * assertion.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun loginStatus(): Boolean? {
        // A fresh view model on each call makes each check start from the current storage.
        val status = SplashViewModel(app).checkLoginStatus()
        waitFor { status.value != null }
        return status.value
    }

    @Test
    fun noAccountRoutesToWelcome() {
        assertEquals(false, loginStatus())
    }

    @Test
    fun ownerWithLoginTokenIsSignedInAndInFlightReceiptsGoBackToPending() {
        val quotes = QuotesRepository(app.database)
        runBlocking(Dispatchers.IO) {
            app.database.getUserDao().insertUser(User("Ann", "u1", "+15550100").apply { owner = true })
            // A receipt left in PUBLISH, the in-flight state that the signed-in path resets.
            quotes.saveQuote(Quotes("u2", "m1", PUBLISH.name, null, 7L))
        }
        assertEquals(false, loginStatus())

        app.persistenceStorage.setBackupPath("access-token")
        assertEquals(true, loginStatus())
        val pending = { runBlocking(Dispatchers.IO) { quotes.getMessageIdsByType(PENDING.name) } }
        // The reset can finish after the status is posted, so the PENDING list is polled until m1
        // appears.
        waitFor { pending() == listOf("m1") }
        assertEquals(listOf("m1"), pending())
    }
}
