/*
 * Gson-mapped key and type pair, both non-null Kotlin strings.
 */
package payloads

import com.google.gson.annotations.SerializedName

data class OnStringInputPayload(
    @SerializedName("key")
    var key: String,

    @SerializedName("type")
    var type: String

)
