/*
 * Builds and posts the Android notifications for calls: the incoming-call alert with accept and
 * reject actions, the ongoing-call notification that keeps the call service in the foreground, and
 * grouped missed-call notifications. setUpNotifications must run first. It fills the lateinit
 * notificationManager that the cancel methods and the plain notify path use. On Android O and
 * later it also creates the channel group and the three channels the builders post to. Call
 * notifications reuse two fixed ids, so each new one replaces the previous one. Missed calls get
 * per-message ids, which are recorded in the shared NotificationIdRegistry.
 */
package app.calls

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat
import app.call.status.ChatHelper
import app.call.session.CallEndMetaData
import app.call.session.CallNotificationIntents
import app.call.session.CallSession
import session.NotificationIdRegistry
import app.prefs.PendingIntentFlags

import com.ccp.comm.R
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.ui.activities.MessagesActivity

import androidx.annotation.StringRes
import androidx.annotation.ColorRes

import time.TimeSource

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import java.util.Calendar

class CallNotificationManager(private val context: Context) {

    /**
     * Id used for startForeground below Android R; cancelCallNotifications cancels it together
     * with callNotificationId, so either foreground path gets cleared.
     */
    private val foregroundNotificationId = 14785
    /**
     * Set only by setUpNotifications; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationManager: NotificationManager
    /**
     * Id for the foreground notification on Android R and later and for every plain notify, so a
     * newer call notification replaces the one shown before.
     */
    private val callNotificationId = 54784

    private fun createCallChannelGroup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The id of the group.
            val groupId = "CRITICAL_CALL_GROUP"
            // The user-visible name of the group.
            val groupName: CharSequence = "Call Notifications"

            val group = NotificationChannelGroup(
                groupId,
                groupName
            )

            // setUpNotifications creates the group before the channels, so the group id they name
            // already exists.
            notificationManager.createNotificationChannelGroup(group)
        }
    }

    private fun createIncomingCallChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id of the channel.
            val id = "notification.channel.incoming"
            // The user-visible name of the channel.
            val name = "Incoming Call Notifications"
            // The user-visible description of the channel.
            val description = "Notifications for incoming calls"

            // High importance lets the incoming-call notification make sound and appear as a
            // heads-up alert.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(
                id,
                name,
                importance
            )
            mChannel.group = "CRITICAL_CALL_GROUP"

            // Configure the notification channel.
            mChannel.description = description

            // If a channel with this id already exists, creating it again does not change its
            // importance, so importance edits here only reach new installs or a new id.
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun createMissedCallChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id of the channel.
            val id = "notification.channel.missed_call"
            // The user-visible name of the channel.
            val name = "Missed Call Notifications"
            // The user-visible description of the channel.
            val description = "Notifications for missed calls"

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel = NotificationChannel(
                id,
                name,
                importance
            )
            mChannel.group = "CRITICAL_CALL_GROUP"
            // Configure the notification channel.
            mChannel.description = description

            notificationManager.createNotificationChannel(mChannel)
        }
    }

    private fun createCallChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id of the channel.
            val id = "notification.channel.call"
            // The user-visible name of the channel.
            val name = "Ongoing Call Notifications"
            // The user-visible description of the channel.
            val description = "Notifications for ongoing calls"

            // Low importance shows the ongoing call silently, so the notification can be reposted
            // during a call without alerting each time.
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(
                id,
                name,
                importance
            )
            mChannel.group = "CRITICAL_CALL_GROUP"

            // Configure the notification channel.
            mChannel.description = description
            notificationManager.createNotificationChannel(mChannel)
        }
    }


    private fun createColoredText(
        janusCallService: JanusCallService,
        @StringRes textResource: Int,
        @ColorRes colorResource: Int
    ): Spannable {
        // The text comes from the application context; before N_MR1 no span is added and the label
        // keeps the default color.
        val spannable = SpannableString(janusCallService.applicationContext.getText(textResource))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            spannable.setSpan(
                ForegroundColorSpan(
                    janusCallService.applicationContext.getColor(colorResource)
                ), 0, spannable.length, 0
            )
        }
        return spannable
    }

    private fun buildOngoingCallNotification(
        janusCallService: JanusCallService,
        callSession: CallSession?,
        notificationIntents: CallNotificationIntents,
        title: String,
        subtext : String,
        hasTimer : Boolean = false
    ): Notification {
        val notificationIntent = notificationIntents.createFromNotificationIntent()
        // With request code 0 and the same target, calls share one PendingIntent, and the flags
        // from PendingIntentFlags decide how its extras are handled.
        val pendingIntent = PendingIntent.getActivity(
            janusCallService, 0,
            notificationIntent, PendingIntentFlags.getFlags()
        )
        // The second setContentTitle replaces the app name, so subtext shows as the title and
        // title as the body text.
        val builder = NotificationCompat.Builder(
            janusCallService,
            "notification.channel.call"
        ).setContentTitle(janusCallService.getString(R.string.app_name))
            .setContentText(title)
            .setContentTitle(subtext)
            .setSmallIcon(R.drawable.ic_call_small)
            .setContentIntent(pendingIntent)
            .setOngoing(true)


        // The hangup action is added only when the session has a reconnect token, which is passed
        // as the message id extra of the broadcast.
        if (callSession?.reconnectToken != null) {
            val hangupIntent = Intent("action.call.hangup")
            hangupIntent.putExtra("extra.message.id", callSession?.reconnectToken)
            // This shares request code 0 with the reject broadcast, but the different action
            // string keeps the two PendingIntents distinct.
            val hangupPendingIntent = PendingIntent.getBroadcast(janusCallService, 0,hangupIntent, PendingIntentFlags.getFlags())
            builder.addAction(
                NotificationCompat.Action(
                    0,
                    "Hangup",
                    hangupPendingIntent
                )
            )
        }

        if (hasTimer){
            // The chronometer counts from the call start time; without a session or start time it
            // counts from now, starting at 00:00.
            builder.setWhen(callSession?.callStartTime?:System.currentTimeMillis())
            builder.setUsesChronometer(true)
        }


        return builder.build()
    }

    /**
     * Reuses the message's notification id or creates a new one, and records it for the thread.
     */
    private fun assignNotificationId(
        message: Conversation,
        conversationThread: ConversationThread
    ): Int {
        // The current time, truncated to Int, serves as a fresh id; it is replaced when the
        // message already has one, so repeated notifications for a message update the same entry.
        var notificationId = TimeSource.clock.now().toInt()
        val lastIdForMessage = NotificationIdRegistry.messageNotificationIds[message.messageId]
        if (lastIdForMessage != null) {
            notificationId = lastIdForMessage
        }

        // Stored under the message id in shared state, so later calls for the same message reuse
        // it.
        NotificationIdRegistry.messageNotificationIds[message.messageId] = notificationId

        //keep list of notification IDs for thread
        if (!NotificationIdRegistry.threadNotificationIds.containsKey(conversationThread.id)) {
            NotificationIdRegistry.threadNotificationIds[conversationThread.id] = ArrayList()
        }
        // The id is appended on every call, so a reused id can appear more than once in the
        // thread's list.
        NotificationIdRegistry.threadNotificationIds[conversationThread.id]?.add(notificationId)

        return notificationId
    }

    /**
     * Cancels both fixed ids and takes the service out of the foreground, which also removes the
     * notification attached to it.
     */
    fun cancelCallNotifications(janusCallService: JanusCallService) {
        notificationManager.cancel(callNotificationId)
        notificationManager.cancel(foregroundNotificationId)
        janusCallService.stopForeground(true)
    }

    fun setUpNotifications(janusCallService: JanusCallService) {
        notificationManager =
            janusCallService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        createCallChannelGroup()
        createIncomingCallChannel()
        createMissedCallChannel()
        createCallChannel()
    }


    fun cancelCallNotification(
    ) {
        notificationManager.cancel(callNotificationId)
    }

    fun showIncomingCallNotification(
        callNotificationIntents: CallNotificationIntents,
        callSession: CallSession?,
        janusCallService: JanusCallService
    ) {
        val notificationIntent = callNotificationIntents.createCallPendingIntentWithAction(callSession)
        val acceptIntent = callNotificationIntents.createCallActivityNewTaskIntent()
        acceptIntent.action = "action.call.accept"
        // Accept opens an activity and carries the reconnect token as the message id extra; with a
        // null session the extra is null.
        acceptIntent.putExtra("extra.message.id", callSession?.reconnectToken)
        acceptIntent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val acceptPendingIntent = PendingIntent.getActivity(janusCallService, 0,
            acceptIntent, PendingIntentFlags.getFlags())
        val rejectIntent = Intent("action.call.reject")
        rejectIntent.putExtra("extra.message.id", callSession?.reconnectToken)
        rejectIntent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
        val rejectPendingIntent = PendingIntent.getBroadcast(janusCallService, 0,
            rejectIntent, PendingIntentFlags.getFlags())

        // Any media type other than AUDIO, including a null session, gets the video-call title.
        val title = if (callSession?.mediaTypeName == "AUDIO"){
            janusCallService.getString(R.string.incoming_audio_call)
        } else {
            janusCallService.getString(R.string.incoming_video_call)
        }

        // As in the ongoing notification, the later setContentTitle wins: the caller names (or an
        // empty string) become the title and the audio/video text becomes the body.
        val builder =
            NotificationCompat.Builder(janusCallService, "notification.channel.incoming")
                .setContentTitle(janusCallService.getString(R.string.app_name))
                .setContentText(title)
                .setContentTitle(callSession?.displayNames ?: "")
                .setSmallIcon(R.drawable.ic_incoming)
                .addAction(
                    R.drawable.ic_call_end,
                    createColoredText(janusCallService, R.string.reject, R.color.red),
                    rejectPendingIntent
                )
                .addAction(
                    R.drawable.ic_accept,
                    createColoredText(janusCallService, R.string.accept, R.color.green),
                    acceptPendingIntent
                )
                .setPriority(1)
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setCategory("call")
                .setFullScreenIntent(notificationIntent, true)

        // On O and later the notification is shown by making the service foreground; older
        // versions post it directly with callNotificationId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundSafely(janusCallService, builder.build())
        } else {
            notifyCallNotification(janusCallService, builder.build())
        }

    }

    private fun startForegroundSafely(
        janusCallService: JanusCallService,
        n: Notification?
    ) {
        try {
            // From R on, the microphone service type is passed with callNotificationId; earlier
            // versions use foregroundNotificationId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                janusCallService.startForeground(
                    callNotificationId, n,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                )
            } else {
                janusCallService.startForeground(foregroundNotificationId, n)
            }
        } catch (e: Exception) {
            notifyCallNotification(janusCallService, n)
        }
    }


    private fun notifyCallNotification(
        janusCallService: JanusCallService,
        n: Notification?
    ) {
        // Posts through notificationManager with callNotificationId, replacing any call
        // notification already shown.
        notificationManager.notify(callNotificationId, n)
    }

    suspend fun showMissedCallNotification(
        callEndMetaData: CallEndMetaData,
        missedCallIcon: Int,
        title: String
    ) {
        // Nothing is posted unless the metadata holds both a conversation and a thread.
        callEndMetaData.conversation?.let { conversation ->
            callEndMetaData.conversationThread?.let { thread ->

                val id = assignNotificationId(conversation, thread)

                val callIntent = Intent(context, MessagesActivity::class.java)
                // The current time in milliseconds, truncated to Int, becomes the request code, so
                // each missed call gets its own PendingIntent instead of overwriting an earlier
                // one that holds a different thread.
                val uuid = Calendar.getInstance().timeInMillis
                callIntent.putExtra(
                    "extra.conversation.thread.bundle",
                    Bundle().apply {
                        putParcelable(
                            "extra.conversation.thread",
                            thread
                        )
                    }
                )
                callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val pendingIntent = PendingIntent.getActivity(
                    context, uuid.toInt(), callIntent,
                    PendingIntentFlags.getFlags()
                )
                // Posted under the id from assignNotificationId and grouped under the key below,
                // which matches the ongoing-call channel id but serves only as a group key here.
                val notificationBuilder =
                    NotificationCompat.Builder(context, "notification.channel.missed_call")
                        .setContentTitle(context.getString(R.string.app_name)).setContentText(title)
                        .setContentTitle(thread.name).setSmallIcon(missedCallIcon)
                        .setColor(ContextCompat.getColor(context, R.color.red))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setGroupAlertBehavior(1)
                        .setGroup("notification.channel.call")
                        .setAutoCancel(true)


                // The summary bundles the grouped missed-call notifications, and tapping it opens
                // the home PendingIntent from ChatHelper.
                val summaryNotificationBuilder =
                    NotificationCompat.Builder(context, "notification.channel.missed_call")
                        .apply {
                            setGroup("notification.channel.call")
                            setGroupSummary(true)
                            setContentIntent(ChatHelper.createHomePendingIntent(context))
                        }
                        .setSubText("Calls")
                        .setSmallIcon(R.drawable.notify_calls)
                        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                        .setGroupAlertBehavior(1)
                        .setAutoCancel(true)


                val managerCompat = NotificationManagerCompat.from(context)
                // This uses NotificationManagerCompat rather than notificationManager, so it does
                // not depend on the lateinit field; on O and later the missed-call channel still
                // has to exist for the notification to appear.
                managerCompat.notify(null, id, notificationBuilder.build())
                // The summary always uses id -2, so each missed call replaces the previous summary
                // instead of adding another.
                managerCompat.notify(null, -2, summaryNotificationBuilder.build())
            }
        }
    }

    fun startCallForeground(
        janusCallService: JanusCallService,
        callSession: CallSession?,
        notificationIntents: CallNotificationIntents,
        title: String,
        subtext : String = "",
        hasTimer : Boolean = false
    ) {
        val notification = buildOngoingCallNotification(
            janusCallService, callSession, notificationIntents , title , subtext,hasTimer)
        // Unlike startForegroundSafely, this does not catch exceptions from startForeground, so
        // they reach the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            janusCallService.startForeground(callNotificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
            )
        } else {
            janusCallService.startForeground(foregroundNotificationId, notification)
        }
    }


    companion object{
        private const val TAG = "CallNotificationManager"
    }
}
