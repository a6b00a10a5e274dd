/*
 * Describes one group as returned in a successful group-info reply; Gson fills each property from
 * the JSON key named in its @SerializedName, and reads the nested UserPreferenceGetResponseInfo
 * and Theme objects the same way.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName
import com.selmetro.signalmessenger.netutils.requests.Theme

/**
 * Several properties differ from their keys, such as groupInformation from description and
 * messageRestriction from access_preset; isMute has no annotation, so its key follows the Gson
 * naming policy, and it is false when that key is absent.
 */
data class GroupInfoResponseV2Success(
    @SerializedName("group_id")
    val groupId: String,
    @SerializedName("group_admin")
    val groupAdmin: String,
    @SerializedName("group_name")
    val groupName: String,
    @SerializedName("description")
    val groupInformation: String?,
    @SerializedName("announcement")
    val groupAnnouncement: String?,
    @SerializedName("photo")
    val photo: String,
    @SerializedName("category")
    val category: String,
    @SerializedName("admins")
    val admins: List<String>,
    @SerializedName("moderators")
    val moderators: List<String>,
    @SerializedName("owner")
    val owner: String,
    @SerializedName("custom_data")
    val customData: String,
    @SerializedName("share_url")
    val shareUrlId: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("preferences")
    val userPreferences: UserPreferenceGetResponseInfo?,
    @SerializedName("banned")
    val bannedMembers: List<String>,
    @SerializedName("theme")
    val theme: Theme?,
    @SerializedName("access_preset")
    val messageRestriction : String?,
    @SerializedName("member_count")
    val memberCount: Int,
    @SerializedName("ack_enabled")
    val ackEnabled: Boolean?,
    val isMute: Boolean = false
)
