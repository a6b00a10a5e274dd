/*
 * Builds and posts chat and call notifications for the conversation thread held by the instance.
 * postNotification uses showNotification on API 23+ and showLegacyNotification below that. The
 * modern path turns a message into a MessagingStyle entry, loads avatars through Glide via
 * loadIcon, pushes a long-lived shortcut, then posts the thread notification and a group summary.
 * The conversation thread, set by the constructor or setConversationThread, must be present before
 * posting, because most builders read it with !!. Earlier messages survive because the active
 * notification with the same id is read back into a style and then appended to or rewritten.
 */
package app.backup

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.MessagingStyle
import androidx.core.app.NotificationCompat.MessagingStyle.Message
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.content.LocusIdCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.models.NotificationMessage
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import app.call.status.ChatHelper.Companion.createHomePendingIntent as buildContentIntent
import java.io.IOException
import java.net.URL
import java.util.Calendar
import app.calls2.UserRepository
import app.prefs.PendingIntentFlags
import kotlin.coroutines.suspendCoroutine

class NotificationHelper() {
    /**
     * Set only by the two-argument constructor. An instance made with the no-argument constructor
     * throws on the first access to context.
     */
    private lateinit var context: Context

    /**
     * Source of the notification id, shortcut id, title, picture and group flag. Most methods
     * dereference it with !!.
     */
    private var conversationThread: ConversationThread? = null
    /**
     * Only passed along as an extra in the content intent built by createContentIntent.
     */
    private var messageThread: ConversationThread? = null
    private val TAG = "NotificationHelper"

    /**
     * Built on first use, so it reads context only after the constructor has set it. The
     * application context must be a MyApp for the database cast to work.
     */
    private val lazyService = lazy {
        UserRepository(context.applicationContext as Application, (context.applicationContext as MyApp).database)
    }

    private val MESSAGE_ID_KEY = "message_id"

    constructor(context: Context, conversationThread: ConversationThread?) : this() {
        this.context = context
        conversationThread?.let { this.conversationThread = it }

    }
    //region Activity/Object-level Methods

    private fun getService(): UserRepository {
        return lazyService.value
    }

    private fun getThreadId(): Long {
        // -1 means no thread is set; isDifferentThread relies on this value.
        return this.conversationThread?.id ?: -1
    }

    fun setMessageThread(messageThread: ConversationThread?) {
        this.messageThread = messageThread
    }

    fun setConversationThread(conversationThread: ConversationThread) {
        this.conversationThread = conversationThread
    }

    // True when no thread is set or the given thread is not the current one
    fun isDifferentThread(threadId: Long): Boolean {
        return getThreadId() == -1L || getThreadId() != threadId
    }

    /**
     * Creating a channel with an id that already exists adds no duplicate, so this runs before
     * every post. The returned id is also used on API levels below O, where builders ignore
     * channels.
     */
    private fun ensureChannel(
        meetingRoomNotification: Boolean = false
    ): String {
        //region Setup Notification Channel
        var id = "notification.channel.chat_messages"
        var name = "Message Notifications"
        if (meetingRoomNotification) {
            id = "notification.channel.meeting_room"
            name = "Meeting Notifications"
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val description = context.getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel(id, name, importance).apply {
                this.description = description
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)

        }
        //endregion
        return id
    }

    /**
     * activeNotifications needs API 23, hence the annotation. The match is by id alone and ignores
     * tags.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun findActiveStyle(context: Context, threadId: Int): NotificationCompat.MessagingStyle? {
        val nManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val activeNotification =
            nManager.activeNotifications.firstOrNull { n -> n.id == threadId }
        val notification = activeNotification?.notification

        return if (notification != null)
            // Rebuilds the style with the messages already shown, so the next message is appended
            // instead of replacing the history.
            NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification)
        else
            null
    }

    /**
     * Returns null when there is no text, attachment or content JSON; showNotification then posts
     * nothing. Each entry is timestamped with the thread's modifiedAt, not the message's own time,
     * so a thread must be set.
     */
    private suspend fun createMessageEntry(
        message: NotificationMessage,
        senderImagePath: String
    ): NotificationCompat.MessagingStyle.Message? {
        // A null or empty quoteJson makes Gson return null, so isDeleted is false for plain
        // messages.
        val quoteObject = Gson().fromJson(message.quoteJson, QuoteJson::class.java)
        val isDeleted = quoteObject?.quoteType == QuoteType.Deleted

        val mStyle = if (!isDeleted) {

            if (message.messageText.isNotEmpty()) {
                Message(
                    message.messageText,
                    this.conversationThread!!.modifiedAt,
                    buildPerson(message.messageSender, senderImagePath)
                )

            } else if (message.attachmentLink.isNotEmpty() || message.contentJson.isNotEmpty()) {
                Message(
                    "Attachment",
                    this.conversationThread!!.modifiedAt,
                    buildPerson(message.messageSender, senderImagePath)
                )

            } else {
                return null

            }

        } else {
            Message(
                context.getString(R.string.incoming_delete_message),
                this.conversationThread!!.modifiedAt,
                buildPerson(message.messageSender, senderImagePath)
            )
        }

        // Stores the message id in the entry's extras so updateExistingStyle can later find this
        // entry to replace it on delete or edit.
        mStyle.extras?.putString(MESSAGE_ID_KEY, message.messageId)

        return mStyle
    }


    /**
     * threadCount becomes an extra. The thread is wrapped in a Bundle under its own key, while
     * messageThread is put directly on the intent.
     */
    private fun createContentIntent(threadCount: Int): PendingIntent {
        val intentConversation = Intent(context, MessagesActivity::class.java)
        val timestamp = Calendar.getInstance()

        val bundle = Bundle()
        bundle.putParcelable("extra.conversation.thread", this.conversationThread)

        intentConversation
            .putExtra("extra.conversation.message.thread", this.messageThread)

        intentConversation.putExtra("extra.conversation.thread.bundle", bundle)
        intentConversation.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        intentConversation.putExtra("extra.conversation.thread.count", threadCount)

        // The request code comes from the current time truncated to Int, so each call usually gets
        // its own PendingIntent rather than reusing an earlier one with different extras.
        return PendingIntent.getActivity(
            context, timestamp.timeInMillis.toInt(),
            intentConversation, PendingIntentFlags.getFlags()
        )

    }

    /**
     * An empty uri gets the bundled default avatar. Otherwise the icon comes from loadIcon, which
     * can be null after a failed load, leaving the person without an icon.
     */
    private suspend fun buildPerson(name: String, uri: String): Person {
        if (uri.isEmpty()) {
            val person = Person.Builder()
            person.setName(name)
            person.setIcon(IconCompat.createWithResource(context, R.drawable.ic_default_user_image))
            return person.build()
        } else {
            val person = Person.Builder()
            person.setName(name)
            return person
                .setIcon(loadIcon(context, uri))
                .build()
        }

    }

    suspend fun loadIcon(
        context: Context,
        senderImagePath: String,
    ): IconCompat? {

        // Suspends until BitmapIconTarget resumes exactly once: with a circle-cropped bitmap icon,
        // or with null on failure or clear.
        return suspendCoroutine { response ->
            Glide.with(context)
                .asBitmap()
                .load(senderImagePath)
                .apply(RequestOptions.circleCropTransform())
                .into(BitmapIconTarget(response))
        }
    }

    private fun downloadBitmap(url: String?): Bitmap? {
        return try {
            BitmapFactory.decodeStream(URL(url).openStream())
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null when no notification with this id is active, and the caller then falls back to
     * buildMessagingStyle. For Deleted or Edited quotes it copies every old message and swaps in
     * messageEntry wherever the stored message id matches. If nothing matches, the new entry is
     * not added at all.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private suspend fun updateExistingStyle(context: Context, id: Int,
                                            messageEntry: NotificationCompat.MessagingStyle.Message?,
                                            messageId: String, quoteType: QuoteType?, imagePath: String): NotificationCompat.MessagingStyle? {
        // Starts from a fresh style so the old message list can be copied selectively.
        val newStyle = MessagingStyle(buildPerson(context.getString(R.string.default_reply_name), imagePath))
        val existingStyle = findActiveStyle(context, id)
        if (existingStyle == null) {
            return null
        } else {
            if (quoteType == QuoteType.Deleted || quoteType == QuoteType.Edited) {
                for (message in existingStyle.messages) {
                    if (message.extras.getString(MESSAGE_ID_KEY) == messageId) {
                        newStyle.addMessage(messageEntry)
                    } else {
                        newStyle.addMessage(message)
                    }
                }
            }
            if (isGroupThread()) {
                if (this.conversationThread != null) {
                    newStyle.conversationTitle = this.conversationThread!!.name
                    newStyle.isGroupConversation = isGroupThread()
                    }

            }
            return newStyle
        }
    }

    /**
     * A thread counts as a group when its groupId is non-empty. This throws if no conversation
     * thread is set.
     */
    private fun isGroupThread() =
        this.conversationThread!!.groupId.isNotEmpty()

    @RequiresApi(Build.VERSION_CODES.M)
    private suspend fun buildMessagingStyle(
        context: Context,
        id: Int,
        messageEntry: NotificationCompat.MessagingStyle.Message?,
        imagePath: String
    ): NotificationCompat.MessagingStyle {
        // Reuses the active notification's history when there is one, so messages accumulate per
        // thread. Otherwise the style starts with the default reply name as the user.
        var mStyle = findActiveStyle(context, id)
        if (mStyle == null) {
            mStyle = MessagingStyle(
                buildPerson(
                    context.getString(R.string.default_reply_name),
                    imagePath
                )
            )
        }

        if (isGroupThread()) {
            mStyle.conversationTitle = this.conversationThread!!.name
            mStyle.isGroupConversation = isGroupThread()
        }

        mStyle.addMessage(messageEntry)
        return mStyle
    }
    //endregion


    @SuppressLint("RemoteViewLayout")
    @RequiresApi(Build.VERSION_CODES.M)
    suspend fun showNotification(message: NotificationMessage) {
        // Ensures the chat channel exists before either notification is posted. On API 26+ a post
        // to a missing channel is not shown.
        val channelId = ensureChannel()
        // The message's threadID, truncated to Int, is both the notification id and the key
        // findActiveStyle looks up, so one notification holds each thread.
        val convThread = message.threadID.toInt()

        // Group threads use the group id. Others join the name and id, for example name "Team" and
        // id 12 give "Team12". The same value links shortcut, notification and locus id.
        val shortcutId =
            if (isGroupThread()) this.conversationThread!!.groupId else this.conversationThread!!.name + this.conversationThread!!.id


        // In groups the avatar is the sender's picture from the repository. In one-to-one threads
        // it is the thread's own picture.
        var imagePath =
            if (isGroupThread()) {
                getService().getUserByUserId(message.messageSenderId)?.picture
            } else
                conversationThread?.picture
        val senderImagePath = this.conversationThread?.picture

        // An empty path makes buildPerson fall back to the default drawable instead of calling
        // Glide.
        if (imagePath == null) {
            imagePath = ""
        }

        val messageEntry =
            createMessageEntry(message, imagePath) ?: return

        val quoteObject = Gson().fromJson(message.quoteJson, QuoteJson::class.java)


        // The person comes from the message entry, which buildPerson always fills, so the !! holds
        // for entries built here.
        val shortcut = ShortcutInfoCompat.Builder(context, shortcutId)
            .setLongLived()
            .setPerson(messageEntry.person!!)
            .setAlwaysBadged()
            .setShortLabel(conversationThread?.name ?: "")
            .setIntent(Intent(Intent.ACTION_VIEW))
            .setLocusId(LocusIdCompat(shortcutId))

        // The shortcut icon uses the thread picture. Without one it uses the user or group
        // default, depending on whether groupId is empty.
        if (senderImagePath != null) {
            shortcut.setIcon(
                loadIcon(
                    context,
                    senderImagePath,
                )
            )
        } else {
            shortcut.setIcon(
                if (conversationThread?.groupId.isNullOrEmpty())
                    IconCompat.createWithResource(context, R.drawable.ic_default_user_image)
                else
                    IconCompat.createWithResource(context, R.drawable.ic_default_group_image)
            )
        }
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut.build())

        var mStyle: NotificationCompat.MessagingStyle? = null

        // Deleted or edited messages first try to rewrite the matching entry in the shown history.
        if (quoteObject?.quoteType == QuoteType.Deleted || quoteObject?.quoteType == QuoteType.Edited) {
            mStyle = updateExistingStyle(
                context,
                convThread,
                messageEntry, message.messageId, quoteObject?.quoteType, imagePath
            )
        }

        // Reached for ordinary messages and when no active notification exists, so the entry is
        // appended to a new or reused style.
        if (mStyle == null) mStyle =
            buildMessagingStyle(context, convThread, messageEntry, imagePath)

        // Deletions update the notification silently. Both the summary and the thread notification
        // apply this flag.
        val canPlayRingtone = quoteObject?.quoteType != QuoteType.Deleted

        //region Setup Summary Notification
        val summaryBuilder = NotificationCompat.Builder(context, channelId).apply {
            setGroup(CHANNEL_CONVERSATION)
            setGroupSummary(true)
            setContentIntent(buildContentIntent(context))
            setSubText(MESSAGES_TITLE)
            setSmallIcon(R.drawable.ic_android_robot)
            // With GROUP_ALERT_SUMMARY only the summary may sound or vibrate, so children in the
            // group stay quiet.
            setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            if (!canPlayRingtone) setSilent(true)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            // The summary shares CHANNEL_CONVERSATION with each thread notification as its group
            // key, bundling them on screen.
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setAutoCancel(true)
        }

        //endregion

        //region Build Main Conversation Notification
        val notificationBuilder = NotificationCompat.Builder(context, channelId).apply {
            setSmallIcon(R.drawable.ic_android_robot)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            priority = NotificationCompat.PRIORITY_MAX
            setContentIntent(
                createContentIntent(message.unreadCount)
            )
            setGroup(CHANNEL_CONVERSATION)
            setStyle(mStyle)
            setNumber(message.unreadCount)
            setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            // Shortcut and locus ids must match the pushed shortcut for the system to treat this
            // as that conversation.
            setShortcutId(shortcutId)
            setLocusId(LocusIdCompat(shortcutId))
            setAutoCancel(true)

            if (canPlayRingtone) {
                setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            } else {
                setSilent(true)
            }
        }

        NotificationManagerCompat.from(context).apply {
            // A null tag plus the thread id replaces the previous notification for this thread
            // with the updated style.
            notify(null, convThread, notificationBuilder.build())
            // The summary's fixed id means one summary covers all threads and is replaced on each
            // post.
            notify(null, SUMMARY_NOTIFICATION_ID, summaryBuilder.build())
        }

        //endregion
    }

    suspend fun postNotification(message: NotificationMessage) {
        // Below API 23 there is no activeNotifications lookup, so the legacy path keeps no
        // history.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showNotification(message)
        } else {
            showLegacyNotification(message)
        }
    }


    private fun showLegacyNotification(message: NotificationMessage) {
        var messageText: CharSequence = ""
        // Without text, only an attachment link yields "Attachment". Content JSON alone leaves the
        // text empty here, unlike createMessageEntry.
        messageText = message.messageText

        if (messageText.isEmpty() && message.attachmentLink.isNotEmpty()) {
            messageText = "Attachment"
        }

        // This path uses the held thread's id, not message.threadID as the modern path does.
        val convThread = conversationThread!!.id.toInt()

        // No channel is created here. This path runs only below API 23, where channels do not
        // exist and the id is ignored.
        val notificationBuilder = NotificationCompat.Builder(context, "notification.channel.chat_messages").apply {
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            setSmallIcon(R.drawable.ic_android_robot)
            priority = NotificationCompat.PRIORITY_MAX

            setDefaults(NotificationCompat.DEFAULT_VIBRATE)
            setContentIntent(
                createContentIntent(message.unreadCount)
            )
            setContentTitle(message.messageSender)
            setGroup(CHANNEL_CONVERSATION)
            setContentText(messageText)
            // The group stays CHANNEL_CONVERSATION, the same group as the summary.
            setGroup(CHANNEL_CONVERSATION).apply {
                setAutoCancel(true)
                setNumber(message.unreadCount)
            }
        }

        val summaryBuilder = NotificationCompat.Builder(context, "notification.channel.chat_messages").apply {
            setGroup(CHANNEL_CONVERSATION)
            setGroupSummary(true)
            setContentIntent(buildContentIntent(context))
            setSmallIcon(R.drawable.ic_android_robot)
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            setStyle(NotificationCompat.DecoratedCustomViewStyle())
            setAutoCancel(true)
        }



        NotificationManagerCompat.from(context).apply {
            // The message id is the tag, so each message gets its own notification under the
            // thread id instead of replacing the previous one.
            notify(message.messageId, convThread, notificationBuilder.build())
            // The summary has a null tag and a fixed id, so each message replaces a single
            // summary.
            notify(null, SUMMARY_NOTIFICATION_ID, summaryBuilder.build())
        }


    }

    fun showCallNotification(notificationMessage: NotificationMessage) {
        // Offset keeps call notification ids apart from conversation notification ids
        val id = conversationThread!!.id.toInt() + 2000000
        // Creates the meeting channel, whose id equals CHANNEL_MEETING_ROOM used by both builders
        // below. It must exist before posting on API 26+.
        ensureChannel(true)

        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_MEETING_ROOM).apply {
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            setSmallIcon(R.drawable.ic_android_robot)
            setContentTitle(conversationThread!!.name)
            setContentText(notificationMessage.messageText)
            // Calls use their own group, CHANNEL_CALL, so they bundle apart from chat
            // notifications.
            setGroup(CHANNEL_CALL)
            setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            priority = NotificationCompat.PRIORITY_MAX
            setContentIntent(
                createContentIntent(
                    notificationMessage.unreadCount
                )
            )

            setAutoCancel(true)
        }

        val summaryBuilder = NotificationCompat.Builder(context, CHANNEL_MEETING_ROOM).apply {
            setGroup(CHANNEL_CALL)
            setGroupSummary(true)
            setContentIntent(buildContentIntent(context))
            setSubText(CALLS_TITLE)
            setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
            setSmallIcon(R.drawable.ic_android_robot)
            color = ContextCompat.getColor(context, R.color.colorPrimary)

            setAutoCancel(true)
        }

        NotificationManagerCompat.from(context).apply {
            notify(null, id, notificationBuilder.build())
            // The call summary uses its own fixed id, so it never replaces the chat summary posted
            // with id 0.
            notify(null, CALL_NOTIFICATION_ID, summaryBuilder.build())
        }


    }

    /**
     * Group keys, channel ids and fixed summary ids shared by every notification this class posts.
     */
    companion object {
        const val CHANNEL_CONVERSATION = "notification.channel.conversation"
        const val MESSAGES_TITLE = "Messages"
        const val CALLS_TITLE = "Calls"
        const val CHANNEL_MEETING_ROOM = "notification.channel.meeting_room"
        const val CHANNEL_CALL = "notification.channel.call"
        /**
         * The id for the single chat summary, reused by both the modern and legacy paths.
         */
        const val SUMMARY_NOTIFICATION_ID = 0
        /**
         * The id for the single call summary.
         */
        const val CALL_NOTIFICATION_ID = -2

        const val NO_THREAD_ID = -1


    }
}
