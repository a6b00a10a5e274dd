/*
 * Joins a group from a URL identifier on an IO coroutine and reports the result through a
 * callback. On success it refreshes the group info, looks up the local thread by group ID, clears
 * its removed flag, and starts ConversationService to subscribe to the group. The callback runs on
 * an IO thread, and its message argument is always empty.
 */
package app.backup

import android.content.Context
import android.content.Intent
import app.auth.BackupStore
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.groups.GroupInfoProcessor
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.service.ConversationService
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope

class GroupJoinHandler(
        val urlId: String,
        val groupService: GroupService,
        val conversationManager: ConversationManager,
        val conversationThreadManager: ConversationThreadRepository,
        val storage: BackupStore,
        val context: Context
) {

    fun joinGroup(callback: (Boolean, String, ConversationThread?) -> Unit) {
        // A new CoroutineScope is created for each call, so the job is tied to no caller's
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val groupInfoResponse = groupService.joinGroupViaUrl(urlId)
                val groupInfoResult = groupInfoResponse.success
                // A response with no success payload counts as a failure.
                if (groupInfoResult == null) {
                    callback(false, "", null)
                    return@launch
                }

                val user = storage.ownerId
                // Process group info
                GroupInfoProcessor(user, groupService, conversationManager, context)
                        .refreshGroupInfo(groupInfoResult.groupId)

                // Get the conversation thread
                val conversationThread = conversationThreadManager
                        .getThreadByKey(groupInfoResult.groupId)
                // The flag is set on the object handed to the callback. A missing thread still
                // gives success, with null.
                conversationThread?.let {
                    it.isRemoved = 0
                }
                // Subscribe to the group
                subscribeGroup(groupInfoResult.groupId)
                callback(true, "", conversationThread)
            } catch (throwable: Throwable) {
                callback(false, "", null)
            }
        }
    }

    private fun subscribeGroup(groupId: String) {
        context.startService(Intent(
                context,
                ConversationService::class.java
        ).apply {
            // The action string is also the extra key that holds the group ID.
            action = "action.subscribe.blenzy.group"
            putExtra("action.subscribe.blenzy.group", groupId)
        })
    }
}
