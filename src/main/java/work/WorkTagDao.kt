/*
 * Room DAO over the worktag table, which links tags to work spec ids and is read in both
 * directions. insertTags calls insert once per tag, and the IGNORE strategy silently skips rows
 * that conflict.
 */
package work

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.work.impl.model.WorkTag

@Dao
interface WorkTagDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(workTag: WorkTag)

    /**
     * DISTINCT collapses repeated tag rows for one spec into a single entry.
     */
    @Query("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=:id")
    fun getTags(id: String): List<String>

    @Query("SELECT work_spec_id FROM worktag WHERE tag=:tag")
    fun getWorkSpecIds(tag: String): List<String>

    @Query("DELETE FROM worktag WHERE work_spec_id=:id")
    fun deleteByWorkSpecId(id: String)

    /**
     * Utility to insert a [Set] of [WorkTag]
     */
    fun insertTags(id: String, tags: Set<String>) {
        for (tag in tags) {
            insert(WorkTag(tag, id))
        }
    }
}
