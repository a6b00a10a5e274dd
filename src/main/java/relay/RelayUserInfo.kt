/*
 * Maps the Room columns user_id and owner; either may be null.
 */
package relay

import androidx.room.ColumnInfo

data class RelayUserInfo(
    @ColumnInfo(name = "user_id") val userId: String?,
    @ColumnInfo(name = "owner") val isOwner: Boolean?
)
