/*
 * Handles each start intent by its action code and keeps no state between starts. Action 1 cancels
 * one thread's notification. Actions 2 and 3 build a NotificationHelper for the parcelled thread
 * and hand it the message. Every return path gives START_NOT_STICKY, so a killed service is not
 * recreated to replay an intent.
 */
package com.selmetro.signalmessenger.service

import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.backup.NotificationHelper
import app.base.BaseService
import app.call.status.ChatHelper
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.models.NotificationMessage
import kotlinx.coroutines.launch

/**
 * Posts and clears the chat notifications. Its starters put the action in "notification_action":
 * 1 the thread ("extra.current.thread.id") was seen, so its notification goes; 2 a new message
 * ("extra_notification_message") in "extra.conversation.thread" (a reply thread in
 * "extra.conversation.message.thread"); 3 a meeting room opened in the thread.
 */
class NotificationService : BaseService() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent carries no action, so there is nothing to do.
        intent ?: return START_NOT_STICKY
        // A missing or unknown action reads as 0 and matches no branch, so the start does nothing.
        when (intent.getIntExtra(EXTRA_ACTION, 0)) {
            ACTION_THREAD_SEEN -> {
                // A missing extra reads as -1, and the check below skips every id that is not
                // positive.
                val threadId = intent.getLongExtra(EXTRA_THREAD_ID, -1)
                if (threadId > 0) {
                    // Cancels the untagged notification whose id is the thread id cut to an Int:
                    // thread 42 gives id 42, but ids above Int.MAX_VALUE wrap around.
                    NotificationManagerCompat.from(this).cancel(null, threadId.toInt())
                    ChatHelper.showChatNotification(this)
                }
            }
            ACTION_NEW_MESSAGE -> {
                // Without both the thread and the message there is nothing to show, so the start
                // ends quietly.
                val thread = intent.getParcelableExtra<ConversationThread>(EXTRA_THREAD) ?: return START_NOT_STICKY
                val message = intent.getParcelableExtra<NotificationMessage>(EXTRA_MESSAGE) ?: return START_NOT_STICKY
                val helper = NotificationHelper(this, thread)
                // The reply thread is optional; it is null when the extra is absent.
                helper.setMessageThread(intent.getParcelableExtra(EXTRA_MESSAGE_THREAD))
                // Below API 23 a new message posts no notification. The work is launched in
                // lifecycleScope, so onStartCommand returns before it finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    lifecycleScope.launch { helper.showNotification(message) }
                }
            }
            ACTION_MEETING_ROOM -> {
                val thread = intent.getParcelableExtra<ConversationThread>(EXTRA_THREAD) ?: return START_NOT_STICKY
                val message = intent.getParcelableExtra<NotificationMessage>(EXTRA_MESSAGE) ?: return START_NOT_STICKY
                // Unlike a new message, a meeting-room notification has no API check and is built
                // right away.
                NotificationHelper(this, thread).showCallNotification(message)
            }
        }
        return START_NOT_STICKY
    }

    /**
     * The action numbers must match what the starters put under EXTRA_ACTION.
     */
    companion object {
        const val EXTRA_ACTION = "notification_action"
        const val EXTRA_THREAD_ID = "extra.current.thread.id"
        const val EXTRA_THREAD = "extra.conversation.thread"
        const val EXTRA_MESSAGE_THREAD = "extra.conversation.message.thread"
        const val EXTRA_MESSAGE = "extra_notification_message"
        const val ACTION_THREAD_SEEN = 1
        const val ACTION_NEW_MESSAGE = 2
        const val ACTION_MEETING_ROOM = 3
    }
}
