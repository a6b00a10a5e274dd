/*
 * Holds one relay message: the shared fields it overrides from BaseRelayMessage, plus a list of
 * MessageDetails payloads, a nullable starting message id and two flags, which Gson reads and
 * writes under the JSON names given in the annotations.
 */
package com.selmetro.signalmessenger.webhooks.relay.model

import com.google.gson.annotations.SerializedName
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType

/**
 * As a data class, equality, hashing and copy cover every constructor field, including the payload
 * list; responseStatus is the only var, so it can be set after construction, while ignorePublish
 * defaults to false and responseStatus to null when omitted in Kotlin calls.
 */
data class RelayInboxConv(
  override val messageId: String,
  override val messageType: RelayMessageType,
  override val queryType: String,
  override val senderId: String,
  override val receivers: List<String>,
  override val timestamp: Long,
  override val ttl: Long,
  override val priority: Int,
  override val deliveredUsers: String,
  override val readUsers: String,
  override val isOnline: Boolean?,
  override val lastSeen: Long?,
  override val conversationRefId: String?,
  override val limit: Int,
  override val offset: Int,
  override val unreadCount: Int?,
  override val groupRefId: String?,
  override val lastMessageId: String,
  override val mobileAppVersion: String?,
  override val deletedConversations: List<String>,

  @SerializedName("payloads")
  val payloads: List<MessageDetails>,

  @SerializedName("startingMessageId")
  val startingMessageId: String?,

  @SerializedName("ignorePublish")
  val ignorePublish: Boolean = false,

  @SerializedName("responseStatus")
  var responseStatus: String? = null

) : BaseRelayMessage()
