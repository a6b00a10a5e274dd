package app.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.calls2.ProfileVideoRepository
import com.selmetro.signalmessenger.database.core.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile videos that CalbezaWebHook records: one row per profile URL, the last outcome kept. */
@RunWith(RobolectricTestRunner::class)
class ProfileVideoRepositoryTest {
    @Test
    fun secondOutcomeForAUrlUpdatesItsRow() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val repo = ProfileVideoRepository(db)
        val first = repo.addProfileVideo("https://videos.test/p1", "failure")
        assertEquals(first, repo.addProfileVideo("https://videos.test/p1", "success", "talk.mp4", "idle.mp4"))

        val row = db.getProfileVideoDao().findByProfileUrl("https://videos.test/p1")!!
        assertEquals("success", row.status)
        assertEquals("talk.mp4", row.talkingAnimationURL)
        assertEquals("idle.mp4", row.idleAnimationURL)
        assertNull(db.getProfileVideoDao().findByProfileUrl("https://videos.test/p2"))
        db.close()
    }
}
