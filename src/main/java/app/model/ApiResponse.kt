/*
 * Holds a JSON reply's success flag and message, mapped by Gson field names; both default to false
 * and empty.
 */
package app.model

data class ApiResponse(
    @field:com.google.gson.annotations.SerializedName("success") var success: Boolean = false,
    @field:com.google.gson.annotations.SerializedName("message") var message: String = ""
) {
    override fun toString(): String {
        return "BlenzyResponse(success=$success, message=$message)"
    }
}
