/*
 * Holds the Blenzy object that Gson reads from a JSON blenzy key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class BlenzyPayloadInsideGroupResponse(
    @SerializedName(value = "blenzy") val blenzy: Blenzy,
)
