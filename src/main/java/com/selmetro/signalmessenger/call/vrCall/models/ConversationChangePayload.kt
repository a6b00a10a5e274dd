/*
 * Gson-mapped payload that reads the JSON key id into the Kotlin property groupId.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConversationChangePayload(@SerializedName("id") var groupId: String)
