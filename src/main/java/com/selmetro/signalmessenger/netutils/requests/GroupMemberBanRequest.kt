/*
 * Gson request body holding a list of possibly-null member identifiers and an action string, sent
 * as "members" and "action".
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class GroupMemberBanRequest(@SerializedName("members") val groupMembers: List<String?>,
                                 @SerializedName("action") val action: String)
