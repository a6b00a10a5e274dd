package app.model

/**
 * Only userInfo may be omitted; id, prefix and nakamaInfo must be passed, though null is allowed.
 */
data class UserProfileBin(
    @field:js.c_2("userInfo") var userInfo: UserInfo? = null,
    @field:js.c_2("id") var id: String?,
    @field:js.c_2("prefix") var prefix: String?,
    @field:js.c_2("nakama") var nakamaInfo: NakamaInfo?,
) {
    override fun toString(): String {
        return "BlenzyUserInfoBin(userInfo=$userInfo, id=$id, prefix=$prefix, nakamaInfo=$nakamaInfo)"
    }
}
