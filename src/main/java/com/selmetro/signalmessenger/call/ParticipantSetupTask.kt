/*
 * Sends a call update for the shared message ids, then shows the calling UI and starts call setup,
 * in that order.
 */
package com.selmetro.signalmessenger.call

import android.text.TextUtils
import com.selmetro.signalmessenger.database.entities.ConversationThread
import kotlin.jvm.internal.Ref

internal class ParticipantSetupTask(
    private val thread: ConversationThread?,
    private val service: CallingService,
    private val messageIds: Ref.ObjectRef<List<Long>>
) {
    fun run() {
        // A null or empty group id is passed on as null.
        val groupId = if (!TextUtils.isEmpty(thread?.groupId)) thread?.groupId else null
        service.sendCallUpdate(messageIds.element, groupId)

        service.showCallingUi()
        service.startCallSetup()
    }
}
