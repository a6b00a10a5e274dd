/*
 * Gson-mapped file upload payload; key may be null, type may not.
 */
package payloads

import com.google.gson.annotations.SerializedName

data class OnFileUpload(
    @SerializedName("key")
    var key: String?,
    @SerializedName("type")
    var type: String
)
