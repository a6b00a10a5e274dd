/*
 * Gson-mapped user identity; both fields default to empty strings.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("userId") var userId: String = "",
    @SerializedName("displayName") var displayName: String = ""
)
