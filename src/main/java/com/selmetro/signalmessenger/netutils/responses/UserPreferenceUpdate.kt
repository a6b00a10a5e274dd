/*
 * Holds user, link and target identifiers along with preference flags nested under the prefs key,
 * decoded through UserPreferenceGetResponseInfo; only prefs is typed non-null.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserPreferenceUpdate (

    @SerializedName("link_id")
    val linkId: String?,

    @SerializedName("user_id")
    val userId: String?,

    @SerializedName("target_type")
    val targetType: String?,

    @SerializedName("target_id")
    val targetId: String?,

    @SerializedName("prefs")
    val userPreferenceData: UserPreferenceGetResponseInfo

)
