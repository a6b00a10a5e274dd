package app.model

/**
 * Both tokens default to empty strings, never null, when not given at construction.
 */
data class AuthTokens(
    @field:js.c_2("accessToken") var accessToken: String = "",
    @field:js.c_2("refreshToken") var refreshToken: String = "",
) {
    override fun toString(): String {
        return "BlenzyServiceTokenInfo(accessToken=$accessToken, refreshToken=$refreshToken)"
    }
}
