/*
 * Brings a group's local chat thread in line with the server after a group update. First it drops
 * another member's theme background. It then takes the supplied group info or fetches it, fetches
 * the member list, and hands both to the service. Preferences, thread fields, persistence,
 * resubscription and quote cleanup follow in that order. Any exception is printed and logged
 * rather than rethrown, so a failure at any step skips every later step.
 */
package com.selmetro.signalmessenger.service

import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import app.logging.FileLogger
import app.call.status.ChatHelper
import app.call.status.ErrorLogger

class GroupUpdateSyncLambda(
    private val update: GroupUpdate,
    private val service: ConversationService,
    private val success: GroupInfoResponseV2Success?,
    private val actorId: String,
    private val extra: String?,
) {
    suspend fun run() {
        try {
            // Another member changed the theme: drop the locally stored background file.
            if (update.updatedFields == "theme" && update.updatedBy != service.storage.ownerId) {
                val thread = service.getThreadByGroupId(update.groupId)
                // Runs only when a background path is stored. The database entry is cleared before
                // the file is deleted.
                thread?.chatThreadBackgroundFilePath?.let { path ->
                    service.getThreadLookup().updateBackgroundFilePathByGroupId(update.groupId, "")
                    ChatHelper.deleteFile(path)
                }
            }
            val ownerId = service.getCurrentUser()
            // Only fetches from the network when the caller passed no group info.
            val resolvedSuccess = success ?: service.groupService.value
                .getGroupInfoV2(update.groupId).groupInfoResponseV2Success
            val memberResult = service.groupService.value
                .getGroupMembers(resolvedSuccess.groupId, 0L)
            val membersSuccess = memberResult!!.groupMembersSuccess
            val largeGroup = resolvedSuccess.category == "large"
            val isMember = membersSuccess.groupMembers.contains(ownerId.userId)
            val changes = extra ?: ""
            if (largeGroup) {
                service.handleGroupUpdate(
                    resolvedSuccess,
                    update,
                    actorId,
                    isMember,
                    changes,
                    membersSuccess.groupMembers,
                )
            } else {
                service.handleGroupUpdate(
                    resolvedSuccess,
                    update,
                    actorId,
                    isMember,
                    changes,
                    membersSuccess.groupMembers,
                )
            }
            service.applyGroupPreferences(resolvedSuccess.groupId, resolvedSuccess.userPreferences)
            // A missing ack flag counts as enabled.
            val ack = resolvedSuccess.ackEnabled ?: true
            val thread = service.getConversationRepository().getThreadForGroup(resolvedSuccess.groupId)
            // Captured before the apply block overwrites it, so the check below can detect a
            // change.
            val previous = thread.ackEnabled
            thread.apply {
                memberCount = resolvedSuccess.memberCount
                joinUrlId = resolvedSuccess.shareUrlId ?: ""
                groupMembersUserId = membersSuccess.groupMembers
                groupVersion = membersSuccess.groupVersion
                groupInformation = resolvedSuccess.groupInformation ?: ""
                groupAnnouncement = resolvedSuccess.groupAnnouncement ?: ""
                groupBannedMembers = resolvedSuccess.bannedMembers
                chatThreadBackgroundImageUrl = resolvedSuccess.theme?.groupBackgroundImageUrl ?: ""
                messageRestriction = resolvedSuccess.messageRestriction ?: ""
                ackEnabled = if (ack) 1 else 0
            }
            service.conversationRepository.updateThread(thread)
            // A removed thread subscribes with 0 whatever the ack flag is. For example, isRemoved
            // = 1 with ack true gives 0, and isRemoved = 0 with ack true gives 1.
            service.subscribeGroup(resolvedSuccess.groupId, if (thread.isRemoved == 1) 0 else if (ack) 1 else 0)
            // Quotes for this thread are deleted only when the stored ack flag actually flipped,
            // for example from 1 to 0.
            if (thread.ackEnabled != previous) {
                service.quoteStore.deleteBefore(thread.id)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            ErrorLogger.logException(FileLogger, exception)
        }
    }
}
