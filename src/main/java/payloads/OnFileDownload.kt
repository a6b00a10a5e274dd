/*
 * Gson-mapped payload identifying a file by fileId; key may be null.
 */
package payloads

import com.google.gson.annotations.SerializedName

data class OnFileDownload(
    @SerializedName("key")
    var key: String?,
    @SerializedName("type")
    var type: String,
    @SerializedName("fileId")
    var fileId: String
)
