package app.calls2

import androidx.lifecycle.LiveData
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.ProfileVideo

/**
 * Data access for [ProfileVideo] rows in [com.selmetro.signalmessenger.database.core.AppDatabase].
 */
class ProfileVideoRepository(private val db: AppDatabase) {

    fun observeProfileVideos(): LiveData<List<ProfileVideo>> =
        db.profileVideoDao.getProfileVideos()

    /**
     * Only the four given fields are set; the rest keep ProfileVideo defaults. Returns what
     * insertProfileVideo yields for the new row.
     */
    suspend fun addProfileVideo(
        uriString: String,
        mimeType: String,
        thumbnailUri: String? = null,
        title: String? = null
    ): Long =
        db.profileVideoDao.insertProfileVideo(
            ProfileVideo(
                uriString = uriString,
                mimeType = mimeType,
                thumbnailUri = thumbnailUri,
                title = title
            )
        )

    /**
     * The whole list goes to the DAO in one call, unchanged.
     */
    suspend fun saveProfileVideos(videos: List<ProfileVideo>): List<Long> {
        return db.profileVideoDao.insertProfileVideos(videos)
    }
}
