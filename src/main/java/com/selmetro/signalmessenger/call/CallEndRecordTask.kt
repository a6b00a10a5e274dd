/*
 * Writes a finished call's outcome back into its conversation record. It looks up the conversation
 * by message id and stops if there is no id or no match. It then parses the stored content JSON,
 * overwrites status, duration, start and end times, re-serializes through service.eventBus, and
 * saves the result.
 */
package com.selmetro.signalmessenger.call

import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.CallStatus
import kotlin.jvm.internal.Ref

internal class CallEndRecordTask(
    private val conversationId: String?,
    private val service: CallingService,
    private val status: Ref.ObjectRef<CallStatus>,
    private val callDuration: Ref.LongRef,
    private val startTime: Long,
    private val endTime: Ref.LongRef
) {
    suspend fun run() {
        val conversation = conversationId?.let { id ->
            service.callMetadataHelper.getConversationByMsgId(id)
        }
        if (conversation == null) return

        val existingJson = conversation.contentJson
        val parsed: CallContentJson = service.gson.fromJson(existingJson, CallContentJson::class.java)
        parsed.status = status.element
        parsed.callDuration = callDuration.element
        parsed.startTime = startTime
        parsed.endTime = endTime.element
        val contentJsonStr = service.eventBus.toJson(parsed)
        conversation.contentJson = contentJsonStr
        // Only a missed call refreshes the conversation; the database update below runs for every
        // status.
        if (status.element == CallStatus.Missed) {
            service.refreshConversation(conversation)
        }

        val helper = service.callMetadataHelper
        helper.updateContentJson(conversation.messageId, contentJsonStr)
    }
}
