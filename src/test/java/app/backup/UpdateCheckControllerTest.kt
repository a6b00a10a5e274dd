/*
 * Runs the splash screen's update check against a local ReleaseServer reached through
 * comm.update.url and asserts the code it reports. check() turns the callback into a
 * CompletableFuture. Publishing release 275 gives 102 and publishing 290 gives 103, while no
 * release or a closed host gives 101 with no metadata.
 */
package app.backup

import app.auth.UpdateChecker
import com.selmetro.signalmessenger.netutils.models.UpdateMetadata
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.release.ReleaseServer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UpdateCheckControllerTest {
    /**
     * Created with port 0; its url() is what each test sets as comm.update.url.
     */
    private val server = ReleaseServer(0)

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("comm.update.url")
    }

    /** Runs the check the splash screen runs (installed version 275) and waits for its result. */
    private fun check(): Pair<Int, UpdateMetadata?> {
        val result = CompletableFuture<Pair<Int, UpdateMetadata?>>()
        UpdateCheckController().checkForUpdate(275, object : UpdateChecker.UpdateCallback {
            override fun onUpdateCheckFinished(code: Int, updateMetadata: UpdateMetadata?) {
                result.complete(code to updateMetadata)
            }
        })
        // get throws TimeoutException when the callback hasn't fired within 10 seconds.
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun installedVersionIsClassifiedAgainstTheRelease() {
        System.setProperty("comm.update.url", server.url())
        server.publish(275, 200, "2.75", "")
        assertEquals(102, check().first)
        server.publish(290, 270, "2.9", "")
        assertEquals(103, check().first)
    }

    @Test
    fun noPublishedReleaseGivesCode101WithoutMetadata() {
        System.setProperty("comm.update.url", server.url())
        assertEquals(101 to null, check())
    }

    @Test
    fun unreachableHostGivesCode101WithoutMetadata() {
        // Closed before its url is set, so the check reaches an address with nothing listening.
        server.close()
        System.setProperty("comm.update.url", server.url())
        val (code, metadata) = check()
        assertEquals(101, code)
        assertNull(metadata)
    }
}
