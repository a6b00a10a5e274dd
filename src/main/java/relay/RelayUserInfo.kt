package relay

import d5.i_2

/**
 * Both fields are nullable, so either may be absent.
 */
data class RelayUserInfo(
    @i_2(name = "user_id") val userId: String?,
    @i_2(name = "owner") val isOwner: Boolean?
)
