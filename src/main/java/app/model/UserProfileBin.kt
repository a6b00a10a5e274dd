/*
 * Models the same user record with an added NakamaInfo read from the JSON key nakama; only
 * userInfo has a default value.
 */
package app.model

data class UserProfileBin(
    @field:com.google.gson.annotations.SerializedName("userInfo") var userInfo: UserInfo? = null,
    @field:com.google.gson.annotations.SerializedName("id") var id: String?,
    @field:com.google.gson.annotations.SerializedName("prefix") var prefix: String?,
    @field:com.google.gson.annotations.SerializedName("nakama") var nakamaInfo: NakamaInfo?,
) {
    /**
     * The label in the returned text differs from the class name.
     */
    override fun toString(): String {
        return "BlenzyUserInfoBin(userInfo=$userInfo, id=$id, prefix=$prefix, nakamaInfo=$nakamaInfo)"
    }
}
