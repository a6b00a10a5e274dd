/*
 * Holds one conversation as an immutable record that Gson fills from JSON using the key named in
 * each SerializedName annotation, so properties can be renamed without changing the wire format.
 * Times are Long values, and the latest message is a nested MessageDetails read from the
 * lastMessageObj key rather than a key matching the property name.
 */
package com.selmetro.signalmessenger.webhooks.relay

import com.selmetro.signalmessenger.netutils.models.MessageDetails

 /**
  * As a data class, equals, hashCode and copy cover every property, so two conversations that
  * differ only in unreadCount or lastMessage are unequal. Because all properties are val, use copy
  * to change a field. The non-null Int, Boolean and Long fields have no null state, unlike
  * archived and the other nullable fields.
  */
 data class RelayConversation(
     @com.google.gson.annotations.SerializedName("id") val id: String?,
     @com.google.gson.annotations.SerializedName("name") val name: String?,
     @com.google.gson.annotations.SerializedName("type") val type: String?,
     @com.google.gson.annotations.SerializedName("ownerId") val ownerId: String?,
     @com.google.gson.annotations.SerializedName("createdAt") val createdAt: Long?,
     @com.google.gson.annotations.SerializedName("modifiedAt") val modifiedAt: Long?,
     @com.google.gson.annotations.SerializedName("avatar") val avatar: String?,
     @com.google.gson.annotations.SerializedName("backgroundPhoto") val backgroundPhoto: String?,
     @com.google.gson.annotations.SerializedName("lastMessageId") val lastMessageId: String?,
     @com.google.gson.annotations.SerializedName("unreadCount") val unreadCount: Int,
     @com.google.gson.annotations.SerializedName("members") val members: ArrayList<String>?,
     @com.google.gson.annotations.SerializedName("muted") val muted: Boolean,
     @com.google.gson.annotations.SerializedName("deleted") val deleted: Boolean,
     @com.google.gson.annotations.SerializedName("pinned") val pinned: Boolean,
     @com.google.gson.annotations.SerializedName("pinnedAt") val pinnedAt: Long?,
     @com.google.gson.annotations.SerializedName("archived") val archived: Boolean?,
     @com.google.gson.annotations.SerializedName("archivedAt") val archivedAt: Long?,
     @com.google.gson.annotations.SerializedName("isTranslationEnabled") val isTranslationEnabled: Boolean?,
     @com.google.gson.annotations.SerializedName("lastMsgUpdateTime") val lastMsgUpdateTime: Long,
     @com.google.gson.annotations.SerializedName("groupOwner")  val groupOwner: String,
     @com.google.gson.annotations.SerializedName("groupAdmins")  val groupAdmins: List<String>,
     @com.google.gson.annotations.SerializedName("groupCategory")  val groupCategory: String?,
     @com.google.gson.annotations.SerializedName("worldId")  val worldId: String?,
     @com.google.gson.annotations.SerializedName("lastMessageObj") val lastMessage: MessageDetails
)
