/*
 * Models a user record of user info, id and prefix for Gson; id and prefix have no defaults, so
 * Kotlin callers must pass them.
 */
package app.model

data class LegacyUserProfileBin(
    @field:com.google.gson.annotations.SerializedName("userInfo") var userInfo: UserInfo? = null,
    @field:com.google.gson.annotations.SerializedName("id") var id: String?,
    @field:com.google.gson.annotations.SerializedName("prefix") var prefix: String?
) {
    override fun toString(): String {
        return "BlenzyUserInfoBinOld(userInfo=$userInfo, id=$id, prefix=$prefix)"
    }
}
