/*
 * Gson-mapped string input tied to a key, plus an isDone boolean flag.
 */
package payloads

import com.google.gson.annotations.SerializedName

data class StringInputPayload(
    @SerializedName("key")
    var key: String,
    @SerializedName("inputData")
    var inputData: String,

    @SerializedName("isDone")
    var isDone: Boolean
)
