package app.call.event

/**
 * Every field is a var and counts toward equality, so mutating one changes hashCode.
 */
data class CustomParticipant(
    var status: String,
    var sequence: Int,
    var timestamp: String,
    var userId: String?,
    var userName: String?,
    var webUserId: String?,
    var webUserName: String?,
    var photo: String?,
    var payload: String?
) {
    /** Web user id when set and non-empty, otherwise the user id; never null. */
    fun getDisplayUserId() = if (webUserId.isNullOrEmpty()) userId.orEmpty() else webUserId.orEmpty()
}
