package app.model

/**
 * Same as UserProfileBin without the nakama field; id and prefix must still be passed.
 */
data class LegacyUserProfileBin(
    @field:js.c_2("userInfo") var userInfo: UserInfo? = null,
    @field:js.c_2("id") var id: String?,
    @field:js.c_2("prefix") var prefix: String?
) {
    override fun toString(): String {
        return "BlenzyUserInfoBinOld(userInfo=$userInfo, id=$id, prefix=$prefix)"
    }
}
