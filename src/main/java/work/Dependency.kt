/*
 * Room entity for dependency edges between work specs: each row says work_spec_id waits on
 * prerequisite_id. The composite primary key rejects a duplicate pair. Both columns reference
 * WorkSpec.id with cascade, so deleting or re-keying either spec removes or rewrites its edges,
 * and the separate indices support lookups from either side.
 */
package work

import androidx.annotation.RestrictTo
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.work.impl.model.WorkSpec

@Entity(
    primaryKeys = ["work_spec_id", "prerequisite_id"],
    indices = [Index(value = ["work_spec_id"]), Index(value = ["prerequisite_id"])],
    foreignKeys = [
        ForeignKey(
            entity = WorkSpec::class,
            parentColumns = ["id"],
            childColumns = ["work_spec_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = WorkSpec::class,
            parentColumns = ["id"],
            childColumns = ["prerequisite_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ]
)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class Dependency(
    @ColumnInfo(name = "work_spec_id")
    val workSpecId: String,

    @ColumnInfo(name = "prerequisite_id")
    val prerequisiteId: String
)
