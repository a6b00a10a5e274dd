package app.model

/**
 * Both fields have defaults, so a bare constructor gives success false and an empty message.
 */
data class ApiResponse(
    @field:js.c_2("success") var success: Boolean = false,
    @field:js.c_2("message") var message: String = ""
) {
    override fun toString(): String {
        return "BlenzyResponse(success=$success, message=$message)"
    }
}
