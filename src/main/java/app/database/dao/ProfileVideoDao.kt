/*
 * Stores profile video records that are looked up by profile URL, with upsert choosing between a
 * fresh insert and an in-place update. Timestamps come from TimeSource, and observeAll lets
 * observers watch the table newest-first.
 */
package app.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import time.TimeSource
import com.selmetro.signalmessenger.database.entities.ProfileVideo

@Dao
interface ProfileVideoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(profileVideos: List<ProfileVideo>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReplacing(profileVideo: ProfileVideo): Long

    @Update
    suspend fun update(profileVideo: ProfileVideo)

    // Inserts a new row, or updates the row that already has the same profile URL
    @Transaction
    suspend fun upsert(profileVideo: ProfileVideo): Long {
        // The lookup and the write run inside one transaction, so the null check and the insert or
        // update act on the same state.
        val found = findByProfileUrl(profileVideo.profileUrl)
        return if (found == null) {
            val now = TimeSource.now()
            profileVideo.createdAt = now
            profileVideo.modifiedAt = now
            insertReplacing(profileVideo)
        } else {
            // Only status, the two animation URLs and modifiedAt change here; createdAt and any
            // other stored fields keep their found values. The return inside also exits upsert
            // with the existing row's id.
            found.apply {
                status = profileVideo.status
                idleAnimationURL = profileVideo.idleAnimationURL
                talkingAnimationURL = profileVideo.talkingAnimationURL
                modifiedAt = TimeSource.now()
            }.also {
                update(it)
                return found.id
            }.id
        }
    }

    @Query("SELECT * FROM profile_video ORDER BY created_at DESC")
    fun observeAll(): LiveData<List<ProfileVideo>>

    @Query("SELECT * FROM profile_video WHERE profile_url = :profileUrl")
    suspend fun findByProfileUrl(profileUrl: String): ProfileVideo?
}
