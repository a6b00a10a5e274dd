/*
 * Gson-mapped connection settings whose nullable fields stay null when JSON omits their keys.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class NakamaInfo(
    @SerializedName("scheme") var scheme: String?,
    @SerializedName("host") var host: String?,
    @SerializedName("port") var port: Int?,
    @SerializedName("serverKey") var serverKey: String?
)
