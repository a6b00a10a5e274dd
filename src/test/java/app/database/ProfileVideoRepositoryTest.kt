/*
 * Checks that ProfileVideoRepository keeps one row per profile URL. A second addProfileVideo for
 * the same URL returns the first call's id and overwrites the status and animation URLs. The rows
 * are read back by URL through the profile video DAO.
 */
package app.database

import androidx.test.core.app.ApplicationProvider
import app.calls2.ProfileVideoRepository
import com.selmetro.signalmessenger.application.MyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile videos that CalbezaWebHook records: one row per profile URL, the last outcome kept. */
@RunWith(RobolectricTestRunner::class)
class ProfileVideoRepositoryTest {
    @After
    fun close() = ApplicationProvider.getApplicationContext<MyApp>().clearDatabase()

    @Test
    fun secondOutcomeForAUrlUpdatesItsRow() = runBlocking(Dispatchers.IO) {
        val db = ApplicationProvider.getApplicationContext<MyApp>().database
        val repo = ProfileVideoRepository(db)
        // The first outcome carries no animation URLs.
        val first = repo.addProfileVideo("https://videos.test/p1", "failure")
        // The same URL gives back the same id, so the row is updated in place instead of added.
        assertEquals(first, repo.addProfileVideo("https://videos.test/p1", "success", "talk.mp4", "idle.mp4"))

        val row = db.getProfileVideoDao().findByProfileUrl("https://videos.test/p1")!!
        assertEquals("success", row.status)
        assertEquals("talk.mp4", row.talkingAnimationURL)
        assertEquals("idle.mp4", row.idleAnimationURL)
        // A URL that was never added reads as null.
        assertNull(db.getProfileVideoDao().findByProfileUrl("https://videos.test/p2"))
    }
}
