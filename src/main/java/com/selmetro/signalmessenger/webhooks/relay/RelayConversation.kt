package com.selmetro.signalmessenger.webhooks.relay

import com.selmetro.signalmessenger.netutils.models.MessageDetails

 /**
  * JSON keys come from the annotations rather than property names, e.g. "lastMessageObj" fills
  * lastMessage. Renaming a property therefore leaves the wire format unchanged. As a data class,
  * equals and copy cover every field, including the nested lastMessage.
  */
 data class RelayConversation(
     @js.SerializedName("id") val id: String?,
     @js.SerializedName("name") val name: String?,
     @js.SerializedName("type") val type: String?,
     @js.SerializedName("ownerId") val ownerId: String?,
     @js.SerializedName("createdAt") val createdAt: Long?,
     @js.SerializedName("modifiedAt") val modifiedAt: Long?,
     @js.SerializedName("avatar") val avatar: String?,
     @js.SerializedName("backgroundPhoto") val backgroundPhoto: String?,
     @js.SerializedName("lastMessageId") val lastMessageId: String?,
     @js.SerializedName("unreadCount") val unreadCount: Int,
     @js.SerializedName("members") val members: ArrayList<String>?,
     @js.SerializedName("muted") val muted: Boolean,
     @js.SerializedName("deleted") val deleted: Boolean,
     @js.SerializedName("pinned") val pinned: Boolean,
     @js.SerializedName("pinnedAt") val pinnedAt: Long?,
     @js.SerializedName("archived") val archived: Boolean?,
     @js.SerializedName("archivedAt") val archivedAt: Boolean?,
     @js.SerializedName("isTranslationEnabled") val isTranslationEnabled: Boolean?,
     @js.SerializedName("lastMsgUpdateTime") val lastMsgUpdateTime: Long,
     @js.SerializedName("groupOwner")  val groupOwner: String,
     @js.SerializedName("groupAdmins")  val groupAdmins: List<String>,
     @js.SerializedName("groupCategory")  val groupCategory: String?,
     @js.SerializedName("worldId")  val worldId: String?,
     @js.SerializedName("lastMessageObj") val lastMessage: MessageDetails
)
