package app.calls2

import androidx.lifecycle.LiveData
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.ProfileVideo

/**
 * Data access for [ProfileVideo] rows in [com.selmetro.signalmessenger.database.core.AppDatabase].
 */
class ProfileVideoRepository(private val db: AppDatabase) {

    fun observeProfileVideos(): LiveData<List<ProfileVideo>> =
        db.getProfileVideoDao().observeAll()

    /**
     * Only the four given fields are set; the rest keep ProfileVideo defaults. A row with the same
     * profile URL is updated in place. Returns the row's id.
     */
    suspend fun addProfileVideo(
        uriString: String,
        mimeType: String,
        thumbnailUri: String? = null,
        title: String? = null
    ): Long =
        db.getProfileVideoDao().upsert(
            ProfileVideo(
                profileUrl = uriString,
                status = mimeType,
                talkingAnimationURL = thumbnailUri,
                idleAnimationURL = title
            )
        )

    /**
     * The whole list goes to the DAO in one call, unchanged.
     */
    suspend fun saveProfileVideos(videos: List<ProfileVideo>): List<Long> {
        return db.getProfileVideoDao().insertAll(videos)
    }
}
