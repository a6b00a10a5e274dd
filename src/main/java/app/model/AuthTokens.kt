/*
 * Carries an access token and a refresh token that Gson maps by field name; both default to empty
 * strings.
 */
package app.model

data class AuthTokens(
    @field:com.google.gson.annotations.SerializedName("accessToken") var accessToken: String = "",
    @field:com.google.gson.annotations.SerializedName("refreshToken") var refreshToken: String = "",
) {
    override fun toString(): String {
        return "BlenzyServiceTokenInfo(accessToken=$accessToken, refreshToken=$refreshToken)"
    }
}
