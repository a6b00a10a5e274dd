package app.call.status

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.SpannableString
import android.text.TextUtils
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.sqlite.db.SimpleSQLiteQuery
import app.auth.BackupStore
import app.backup.DataHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.chat.actions.AppBlockProvider
import app.config.ContactSyncHelper
import app.factory.MessageFactory
import app.group.keys.FolderNames
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.logging.FileLogger
import app.prefs.MessageSequenceStore
import app.prefs.PendingIntentFlags
import time.TimeSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import com.getcapacitor.JSObject
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MentionDecodeResult
import com.selmetro.signalmessenger.models.MessageThread
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.models.Participant
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoList
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupMembersResponse
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter
import com.selmetro.signalmessenger.ui.activities.HomeActivity
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageType
import com.selmetro.signalmessenger.ui.framework.models.PictureDimension
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.QuotesInfo
import com.selmetro.signalmessenger.ui.framework.models.RelayQuotesInfo
import app.call.event.CustomCallStatusEvent
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.BreakIterator
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.log10
import kotlin.math.pow
import app.call.status.ChatHelper.Companion.getThreadName
import app.call.status.ChatHelper.Companion.toDispatchState
import app.call.status.ChatHelper.Companion.unquoteJson

/**
 * The current time truncated to Int is the request code. Each call then gets its own PendingIntent
 * instead of matching an earlier one with an equal Intent.
 */
fun createHomePendingIntent(context: Context): PendingIntent {
    val intent =
        Intent(context, HomeActivity::class.java)
    val now = Calendar.getInstance().timeInMillis
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    return PendingIntent.getActivity(
        context, now.toInt(), intent, PendingIntentFlags.getFlags()
    )
}

/**
 * Posted with a null tag and id -1 in the meeting-room group. showChatNotification cancels it once
 * that group holds fewer than two notifications.
 */
fun showMeetingSummaryNotification(context: Context) {
    val builder = NotificationCompat.Builder(context, "summaryNotification")
    builder.setGroup("notification.channel.meeting_room")
    builder.setGroupSummary(true)
    builder.setContentIntent(createHomePendingIntent(context))
    val summary = builder.setSubText("Others").setGroupAlertBehavior(1).setSmallIcon(2131231621)
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary)).setAutoCancel(true)

    NotificationManagerCompat.from(context).notify(null, -1, summary.build())
}

suspend fun getMessageThread(conversation: Conversation, application: Application): MessageThread {
    val messageThread = MessageThread()
    val preview = buildAppMessageRequest(conversation, application, messageThread)
    if (preview != null) {
        if (!conversation.message.isNullOrEmpty()) {
            getThreadName(conversation, application, messageThread)
        }
    }
    messageThread.threadAvatar = conversation.senderAvatar
    return messageThread
}

/**
 * An unknown content type becomes Unsupported. Text only sets the thread name and returns null.
 */
private suspend fun buildAppMessageRequest(data: Conversation, application: Application, appMessage: MessageThread): AppBlockProvider? {
    var appMessageObj: AppBlockProvider? = null

    val viewFactory = (application as MyApp).getAppRegistry()
    val contentType = data.contentType
    val contentJson = data.contentJson
    if (contentType != null) {
        val brandMessageBrandTypeEnum = try {
            ContentType.valueOf(contentType)
        } catch (e: Exception) {
            ContentType.Unsupported
        }
        if (brandMessageBrandTypeEnum == ContentType.Text) {
            getThreadName(data, application, appMessage)
        } else if (contentJson != null) {
            try {
                appMessageObj = viewFactory.findAppForContentType(application, brandMessageBrandTypeEnum)
                val obj = Message(
                    brandMessageBrandTypeEnum,
                    contentJson, data.threadId
                )
                appMessageObj?.setAppMessage(obj)
            } catch (e: Exception) {
                // On failure the content JSON is retried as a quoted JSON string. If create itself
                // threw, appMessageObj is still null and the retry does nothing.
                try {
                    val unquoted = unquoteJson(contentJson)
                    if (unquoted != null) {
                        val obj = Message(
                            brandMessageBrandTypeEnum,
                            unquoted, data.threadId
                        )
                        appMessageObj?.setAppMessage(obj)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    return appMessageObj
}

fun subscribeAckStatus(context: Context, groupId: String, ackEnabled: Int) {
    val intent = Intent(context, ConversationService::class.java)
    intent.action = "subscribe_for_ack_enabled_disabled"
    intent.putExtra("group.id", groupId)
    intent.putExtra("ack_sub_enabled", ackEnabled)
    ServiceStarter.start(context, intent, ServiceStarter.ServiceType.ConversationService)
}
