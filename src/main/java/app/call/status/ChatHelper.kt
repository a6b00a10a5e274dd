/*
 * Collects stateless helpers used across chat, call and media code, all in the companion object so
 * they are called without an instance. Conversation rows are turned into UI messages and thread
 * previews, receipt rows are reduced to a dispatch state, and server data is pulled into the local
 * repositories through syncGroups, fetchUser and buildCallRoomEvents. Most media helpers read
 * durations, sizes and page counts through MediaMetadataRetriever, PdfRenderer or BitmapFactory,
 * and return 0, -1, null or a default string instead of throwing. The only companion var is
 * fileCounter, which the unique-file searches raise while they look for a name and reset
 * afterwards.
 */
package app.call.status

import app.factory.MessageFactory
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import app.auth.PreferenceStorage
import app.group.keys.FolderNames
import app.call.event.CustomParticipant
import java.io.File
import com.google.gson.Gson
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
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
import app.config.ContactSyncHelper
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
import kotlin.math.roundToInt
import conversation.group.GroupThreadFactory
import app.chat.actions.AppBlockProvider
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter
import com.selmetro.signalmessenger.ui.activities.HomeActivity

class ChatHelper {
    companion object {
        /**
         * Builds a PendingIntent that reopens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. The
         * request code is the current time in milliseconds cut to an Int, so calls made at
         * different moments usually get distinct PendingIntents rather than one shared, updated
         * instance.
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
         * Posts the summary for the meeting-room group under id -1 with no tag;
         * showChatNotification cancels that same id once fewer than two notifications remain in
         * the group. Tapping it opens the home screen through createHomePendingIntent, and it is
         * dismissed on tap.
         */
        fun showMeetingSummaryNotification(context: Context) {
            val builder = NotificationCompat.Builder(context, "summaryNotification")
            builder.setGroup("notification.channel.meeting_room")
            builder.setGroupSummary(true)
            builder.setContentIntent(createHomePendingIntent(context))
            val summary = builder.setSubText("Others").setGroupAlertBehavior(1).setSmallIcon(R.drawable.small_notification_icon)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary)).setAutoCancel(true)

            NotificationManagerCompat.from(context).notify(null, -1, summary.build())
        }

        /**
         * Builds a MessageThread preview for a conversation. For Text content the name is set
         * inside buildAppMessageRequest, which then returns null. For other content the name is
         * set only when a provider was created and the message is non-empty. The avatar is always
         * copied from the sender, even when no name is set.
         */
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
         * Resolves the provider for the conversation's content type and hands it the content.
         * Returns null when contentType is null or Text, when contentJson is null, or when the
         * registry yields no provider. An unknown type string falls back to
         * ContentType.Unsupported instead of throwing.
         */
        private suspend fun buildAppMessageRequest(data: Conversation, application: Application, appMessage: MessageThread): AppBlockProvider? {
            var appMessageObj: AppBlockProvider? = null

            // The cast requires the application to be MyApp, which supplies the provider registry.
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
                        val message = Message(
                            brandMessageBrandTypeEnum,
                            contentJson, data.threadId
                        )
                        appMessageObj?.setAppMessage(message)
                    } catch (e: Exception) {
                        // If building or applying the message failed, the content may be JSON
                        // stored as a quoted string. It is unquoted and applied again to whatever
                        // provider was already obtained; for example, a stored value "{\"a\":1}"
                        // with its outer quotes becomes {"a":1}.
                        try {
                            val unquoted = unquoteJson(contentJson)
                            if (unquoted != null) {
                                val message = Message(
                                    brandMessageBrandTypeEnum,
                                    unquoted, data.threadId
                                )
                                appMessageObj?.setAppMessage(message)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            return appMessageObj
        }

        /**
         * Hands the group id and the ack flag to ConversationService as intent extras;
         * ServiceStarter does the actual start.
         */
        fun subscribeAckToggle(context: Context, groupId: String, ackEnabled: Int) {
            val intent = Intent(context, ConversationService::class.java)
            intent.action = "subscribe_for_ack_enabled_disabled"
            intent.putExtra("group.id", groupId)
            intent.putExtra("ack_sub_enabled", ackEnabled)
            ServiceStarter.start(context, intent, ServiceStarter.ServiceType.ConversationService)
        }

        /** "CONNECTING" -> "Connecting": each word capitalised, the rest lower case; null gives "". */
        fun toTitleCase(text: String?): String =
            text.orEmpty().lowercase().split(" ").joinToString(" ") { it.replaceFirstChar(Char::titlecase) }

        /**
         * Converts dp to px with the system display density and truncates, so 10 dp at density
         * 2.75 gives 27. The Int.dpToPx extension below computes the same value and has its own
         * JVM name so the two do not clash.
         */
        @JvmStatic
        public fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

        /** [defaultBubbleSize] under the call form that Kotlin callers use. */
        @JvmName("defaultBubbleSizeOf")
        fun getDefaultBubbleSize(): Int = defaultBubbleSize

        /**
         * Returns, creating it if needed, <external files dir>/Media/<folder>. The folder comes
         * from the MIME type prefix: video/, image/ and audio/ map to their own folders,
         * text/x-vcard maps to contacts, and anything else, including null, maps to documents.
         * Senders get a further Sent subdirectory, so image/png from the sender resolves to
         * Media/<images folder>/Sent.
         */
        fun getMediaDirectory(context: Context, contentType: String?, isSender: Boolean): File {
            PreferenceStorage(context)
            val mediaPath = "${context.getExternalFilesDir(null)?.absolutePath}/Media"
            var file = "/${FolderNames.getDocumentsFolder()}"
            if (contentType != null) {
                file = when {
                    contentType.startsWith("video/") -> FolderNames.getVideosFolder()
                    contentType.startsWith("image/") -> FolderNames.getImagesFolder()
                    contentType.startsWith("audio/") -> FolderNames.getAudioFolder()
                    contentType == "text/x-vcard" -> FolderNames.getContactsFolder()
                    else -> FolderNames.getDocumentsFolder()
                }
            }
            var directory = requireNotNull(mediaPath) { "storage path is null" } + "/" + file
            if (isSender) {
                directory += "/Sent"
            }

            return File(directory).apply { if (!exists()) mkdirs() }
        }

        /**
         * Picks up to n connected participants for display, preferring those with a profile photo.
         * Only entries whose status is exactly CONNECTED count, and when n or fewer are connected,
         * all of them are returned.
         */
        fun filterConnectedParticipants(participantList: List<CustomParticipant>, n: Int): List<CustomParticipant> {
            val connectedList =
                participantList.filter { it.status == "CONNECTED" }
            val selectedList = ArrayList<CustomParticipant>()
            val imageList = ArrayList<CustomParticipant>()

            // 1. First, find the participants having profile pictures
            connectedList.forEach {
                if (isNonEmpty(it.photo)) {
                    imageList.add(it)
                }
            }
            if (connectedList.size > n) {
                // 2. If at least n of them have profile pictures, take the first n of those
                if (imageList.isNotEmpty() && hasEnoughParticipants(imageList, n))
                    selectedList.addAll(imageList.subList(0, n))

                    // 3. Otherwise take all participants having profile pictures and
                    // fill up with the first participants without one
                else {
                    selectedList.addAll(imageList)
                    // More than n participants are connected and fewer than n have photos, so at
                    // least this many lack one and the subList below stays in range. Example: 6
                    // connected, n = 4 and 1 with a photo gives remaining = 3, taken from the 5
                    // without a photo.
                    val remaining = n - imageList.size
                    val remainingList = ArrayList<CustomParticipant>()
                    connectedList.forEach {
                        if (!isNonEmpty(it.photo)) {
                            remainingList.add(it)
                        }
                    }
                    remainingList.subList(0, remaining).forEach {
                        selectedList.add(
                            it
                        )
                    }
                }
            } else { // 4. Otherwise return all connected participants, those with pictures first
                // Each participant with a photo is inserted at index 0, so these come first but in
                // reverse of their connected order. Example: A (photo), B, C (photo) gives C, A,
                // B.
                connectedList.forEach {
                    if (isNonEmpty(it.photo)) {
                        selectedList.add(0, it)
                    } else {
                        selectedList.add(it)
                    }

                }
            }
            return selectedList
        }

        /**
         * True for any non-null string of length one or more; a string of only spaces counts as
         * non-empty.
         */
        fun isNonEmpty(value: String?): Boolean {
            return !(value == null || value.length == 0)
        }

        private fun hasEnoughParticipants(list: List<CustomParticipant>, n: Int): Boolean {
            return list.size >= n
        }

        fun extractPathsFromUris(uriList: List<String>?): List<String>? {
            if (uriList != null) {
                try {
                    val pathList = ArrayList<String>()
                    for (fileUrl in uriList) {
                        val filePath: String? = Uri.parse(fileUrl).path
                        if (filePath != null) {
                            if (filePath.startsWith("/")) {
                                pathList.add(filePath.substring(1))
                                continue
                            }
                            pathList.add(filePath)
                        }
                    }
                    return pathList
                } catch (e: java.lang.Exception) {
                    return null
                }
            }
            return null
        }

        /**
         * Length cap applied to message text before mention decoding when a thread name is built.
         */
        const val MAX_TEXT_LENGTH = 200

        /**
         * Title-cases text one character at a time, keeping the spacing as it is. The first
         * character after any space character, and the first of the text, is title-cased, and the
         * rest are lower-cased. Character.isSpaceChar does not treat tabs or line breaks as
         * spaces. Example: hELLO  wORLD becomes Hello  World. Null and empty input are returned
         * unchanged.
         */
        fun skipSpaceChar(text: String?): String? {
            if (text == null || text.isEmpty()) {
                return text
            }
            val output = StringBuilder()
            var nextUpper = true

            for (c in text.toCharArray()) {
                val upperChar = if (Character.isSpaceChar(c)) {
                    nextUpper = true
                    c
                } else if (nextUpper) {
                    nextUpper = false
                    c.titlecaseChar()
                } else {
                    c.lowercaseChar()
                }

                output.append(upperChar)
            }

            return output.toString()
        }

        /**
         * Suffix number shared by getUniqueFile and getUniqueDocumentFile. It is raised on each
         * name clash during a search and set back to 0 once a renamed result is returned.
         */
        private var fileCounter: Int = 0

        /**
         * Screen width in pixels of the system display, read once on first access; because the
         * value is lazy, later changes to the display are not picked up.
         */
        val defaultBubbleSize: Int by lazy {
            Resources.getSystem().displayMetrics.widthPixels
        }

        /**
         * Single Gson shared by the companion functions that use gson; several other functions
         * build a new Gson for each call instead.
         */
        val gson: Gson by lazy {
            Gson()
        }

        /**
         * Matches a mention written as @[id] and captures the id. The lazy .*? stops at the first
         * ], so @[u1] and @[u2] in one text are two matches, and hi @[u42] captures u42.
         */
        val MENTION_PATTERN: Pattern = Pattern.compile("@\\[(.*?)]")

        /**
         * Counts pages by opening the file read-only in PdfRenderer and closing the renderer in
         * finally. Only MIME types ending in /pdf are tried. Null arguments, other types and any
         * failure to open or parse give 0.
         */
        fun getPdfPageCount(path: String?, mimeType: String?): Int {
            if (path == null || mimeType == null) {
                return 0
            }
            return if (mimeType.endsWith("/pdf")) {
                try {
                    val renderer =
                        PdfRenderer(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY))
                    try {
                        renderer.pageCount
                    } finally {
                        renderer.close()
                    }
                } catch (e: Exception) {
                    0
                }
            } else {
                0
            }
        }

        /**
         * Maps a stored numeric status to the UI dispatch state. Only 1, 2 and 3 give Transit,
         * Delivered and Read. The value 0, the codes 6 and 7 that statusToCode uses for CACHED and
         * PUBLISH, and any other value all show as Pending.
         */
        fun toDispatchState(status: Int): DispatchState = when (status) {
            0 -> DispatchState.Pending
            1 -> DispatchState.Transit
            2 -> DispatchState.Delivered
            3 -> DispatchState.Read
            6 -> DispatchState.Pending
            7 -> DispatchState.Pending
            else -> DispatchState.Pending
        }

        /**
         * Reports whether a message refers to remote content that is not yet available locally.
         * With no content URL, thumbnail URL or quote thumbnail there is nothing to fetch and the
         * result is false, which also covers a null message. Otherwise the result is true unless
         * the async status is Done.
         */
        fun isContentMissing(message: Message?): Boolean {
            if (message?.contentJson?.contentUrl.isNullOrEmpty()) {
                if (message?.contentJson?.thumbUrl.isNullOrEmpty()) {
                    if (message?.messageQuoteThumbUrl.isNullOrEmpty()) {
                        return false
                    }
                }
            }
            return message?.messageContentAsyncStatus != FileAsyncStatus.Done
        }

        /**
         * Converts a stored conversation row into a UI Message for the given owner. owner.userId
         * and conversation.contentType must be non-null, and contentType must name a ContentType
         * constant, or the call throws. Outgoing takes priority; otherwise an empty fromUser marks
         * an Info message. Null or empty JSON columns leave the content and quote unset.
         */
        fun toMessage(conversation: Conversation, owner: User, isOutgoing: Boolean): Message {
            val userId = owner.userId!!
            val message = MessageFactory.createMessageWithId(
                conversation.messageId,
                userId,
                conversation.threadId,
                toDispatchState(conversation.status),
                if (isOutgoing) MessageType.Outgoing
                else if (conversation.fromUser.length == 0) MessageType.Info else MessageType.Incoming,
                conversation.message,
                0,
                0
            )
            message.contentType = ContentType.valueOf(conversation.contentType!!)
            if (conversation.contentJson != null) {
                if (conversation.contentJson!!.length > 0) {
                    message.setContentJson(Gson().fromJson(conversation.contentJson, ContentJson::class.java))
                }
            }
            if (conversation.quoteJson != null) {
                if (conversation.quoteJson!!.length > 0) {
                    message.quoteJson = Gson().fromJson(conversation.quoteJson, QuoteJson::class.java)
                }
            }
            return message
        }

        /**
         * Reads the duration in milliseconds from the media metadata and always releases the
         * retriever. A null URI, missing duration metadata or any read failure gives 0.
         */
        fun getMediaDurationMillis(context: Context?, mediaUri: Uri?): Int {
            if (mediaUri != null) {
                return try {
                    val mmr = MediaMetadataRetriever().apply {
                        setDataSource(context, mediaUri)
                    }
                    try {
                        val mediaDuration =
                            java.lang.Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))

                        mediaDuration.toInt()
                    } finally {
                        mmr.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            } else return 0
        }

        /**
         * Formats milliseconds as [h:]m:ss. Hours appear only when non-zero and minutes are not
         * padded, so 125000 gives 2:05 and 3725000 gives 1:2:05.
         */
        fun formatDuration(duration: Long): String? {
            val hours = (duration / 3600000).toInt()
            val minutes = (duration % 3600000).toInt() / 60000
            val seconds = (duration % 3600000 % 60000 / 1000).toInt()
            return (if (hours > 0) "$hours:" else "") + minutes + ":" + if (seconds < 10) "0$seconds" else "" + seconds

        }

        /**
         * Formats a byte count in steps of 1024 with at most one decimal. The unit index is the
         * whole part of log base 1024 of the size: 1536 gives a ratio of 1.06, so index 1, and
         * 1536 / 1024 = 1.5, giving 1.5 kB. Null, zero or negative sizes give 0 B.
         */
        fun formatFileSize(size: Long?): String? {
            if (size == null || size <= 0) return "0 B"

            val units = arrayOf("B", "kB", "MB", "GB", "TB")
            val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()

            return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) +
                    " " + units[digitGroups]
        }

        /**
         * Backup-info file name keyed by user and device, so each pair gets its own file.
         */
        fun buildBackupFileName(userId: String, deviceId: String): String {
            return "backup_info_${userId}_${deviceId}.json"
        }

        /**
         * Same metadata read as getMediaDurationMillis but returns whole seconds, so 125999 ms
         * gives 125. Unlike that function it returns -1 when the read fails, while a null URI
         * still gives 0, so callers can tell the two cases apart.
         */
        fun getMediaDurationSeconds(context: Context?, mediaUri: Uri?): Long {
            if (mediaUri != null) {
                return try {
                    val mmr = MediaMetadataRetriever().apply {
                        setDataSource(context, mediaUri)
                    }
                    try {
                        val mediaDuration =
                            java.lang.Long.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))

                        mediaDuration / 1000
                    } finally {
                        mmr.release()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    -1
                }
            } else return 0
        }

        /**
         * Trims the name and removes every double quote, single quote and percent sign; null
         * becomes an empty string. Example: ' my "50%" file ' gives my 50 file.
         */
        fun String?.sanitizeFileName(): String {
            val filterSet =
                arrayOf("\"", "'", "%")
            var res = if (this != null) this.trim() else ""
            for (index in filterSet.indices) {
                res =
                    res.replace(filterSet[index], "")
            }
            return res
        }

        fun getFileDurationSeconds(context: Context?, file: File?): Long {
            if (file != null) {
                val filePath = file.absolutePath
                val fileUri =
                    if (filePath.startsWith("content://")) Uri.parse(
                        filePath
                    ) else Uri.fromFile(
                        File(filePath)
                    )
                return getMediaDurationSeconds(context, fileUri)
            } else return 0
        }

        fun getUrlDurationSeconds(context: Context?, filePath: String?): Long {
            if (filePath != null) {
                val fileUri =
                    if (filePath.startsWith("content://")) Uri.parse(
                        filePath
                    ) else Uri.fromFile(
                        File(filePath)
                    )
                return getMediaDurationSeconds(context, fileUri)
            } else return 0
        }

        /**
         * Decodes the whole stream as UTF-8 in chunks of 1024 chars until read signals the end.
         * The stream is not closed here, so the caller still owns it.
         */
        fun readStreamAsString(inputStream: InputStream): String {
            val buffer = CharArray(1024)
            val stringBuilder = StringBuilder()
            val reader = InputStreamReader(inputStream, StandardCharsets.UTF_8)
            var read = reader.read(buffer, 0, 1024)
            while (read > 0) {
                stringBuilder.append(buffer, 0, read)
                read = reader.read(buffer, 0, 1024)
            }
            return stringBuilder.toString()
        }

        /**
         * Throws when external cache storage is unavailable, because externalCacheDir is then
         * null.
         */
        fun getExternalCacheDirectory(context: Context): File {
            return context.externalCacheDir!!
        }

        /**
         * Database file name per user and device, so u1 and d2 give u1-d2.db; migrateDatabase
         * renames the old shared database to this name.
         */
        fun buildDatabaseName(userId: String, deviceId: String): String
                = "$userId-$deviceId.db"

        private fun clearDirectory(directory: File) {
            val files = directory.listFiles()
            if (files != null) {
                for (file in files) {
                    // entries are only traced, nothing is removed
                }
            }
        }

        /**
         * Deletes the file at a local path if it is present. An empty path is ignored, failures
         * are only printed, and the delete result is not reported.
         */
        fun deleteFile(url: String) {
            if (url.length > 0) {
                try {
                    val file = File(url)
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Maps a status name to the numeric code stored for it; null or an unknown name gives 0,
         * the same as PENDING. toDispatchState reads these codes back, but only 1, 2 and 3 turn
         * into states other than Pending.
         */
        fun statusToCode(status: String?): Int {
            return when (status) {
                ConversationStatusEnum.PENDING.name -> 0
                ConversationStatusEnum.PUBLISH.name -> 7
                ConversationStatusEnum.SENT.name -> 1
                ConversationStatusEnum.DELIVERED.name -> 2
                ConversationStatusEnum.ACK_DELIVERED.name -> 5
                ConversationStatusEnum.ACK_READ.name -> 8
                ConversationStatusEnum.READ.name -> 3
                ConversationStatusEnum.ARRIVED.name -> 4
                ConversationStatusEnum.CACHED.name -> 6
                else -> 0
            }
        }

        /**
         * Reduces the receipt rows for one message to a QuotesInfo. pos becomes a required count:
         * pos 0 becomes 1 and any other pos becomes pos - 1, so only pos 1 yields 0 and the fixed
         * result (None, 0, 3). When archived is set, the owner's own rows are ignored, so the
         * status code is then always 0. CACHED and SENT rows count once each, while READ and
         * ACK_DELIVERED rows add their count field. The last row from the owner supplies the
         * status code.
         */
        fun buildQuotesInfo(quotes: List<Quotes>?, ownerId: String, archived: Boolean, pos: Int): QuotesInfo {
            val ackPos = pos
            var cachedCount = 0
            var readCount = 0
            var sentCount = 0
            var deliveredCount = 0
            var statusElement: Quotes? = null
            val position = if ((ackPos == 0)) 1 else ackPos - 1
            quotes?.forEach {
                if (!archived || it.senderId != ownerId) {
                    if (it.senderId == ownerId) {
                        statusElement = it
                    }
                    when (it.Type) {
                        ConversationStatusEnum.CACHED.name -> cachedCount++
                        ConversationStatusEnum.SENT.name -> sentCount++
                        ConversationStatusEnum.READ.name -> readCount +=
                            (it.count?.toInt()) ?: 0

                        ConversationStatusEnum.ACK_DELIVERED.name -> deliveredCount +=
                            (it.count?.toInt()) ?: 0
                    }
                }
            }
            // Example: pos 4 needs 3. With 2 read and 1 delivered, reads alone fall short but read
            // plus delivered reach 3, so the state is Delivered. An empty or null list gives None
            // whatever the counts.
            return if (position == 0) QuotesInfo(DispatchState.None, 0, 3) else QuotesInfo(
                computeDispatchState(
                    cachedCount,
                    readCount,
                    deliveredCount,
                    sentCount,
                    position,
                    quotes == null || quotes.isEmpty()
                ), readCount, statusToCode(statusElement?.Type)
            )
        }

        /**
         * Glide options that center-crop, show the same drawable while loading and on error, and
         * cache both the source and the transformed images on disk.
         */
        fun getImageOptions(errorPlaceholder: Int): RequestOptions = RequestOptions()
            .centerCrop()
            .placeholder(errorPlaceholder)
            .error(errorPlaceholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        /**
         * Loads the participant's photo into the view as a circle, showing the avatar placeholder
         * while loading and on error. Any exception raised while starting the load is only
         * printed.
         */
        fun loadParticipantAvatar(context: Context, participant: CustomParticipant, iv: ImageView) {
            val options = RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            try {
                Glide.with(context)
                    .load(participant.photo)
                    .apply(options)
                    .into(iv)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Chooses a dispatch state from counts, checked in this order: usePending gives None, and
         * any positive first argument gives Cached. Then the second argument alone, the second
         * plus third, and the second plus third plus fourth are compared with position for Read,
         * Delivered and Transit; otherwise the state is Pending. buildQuotesInfo passes the
         * cached, read, delivered and sent counts in that order.
         */
        fun computeDispatchState(zeroSet: Int, cached: Int, delivered: Int, pending: Int, position: Int, usePending: Boolean): DispatchState {
            return if (usePending) {
                DispatchState.None
            } else if (zeroSet > 0) {
                DispatchState.Cached
            } else if (cached >= position) {
                DispatchState.Read
            } else if ((cached + delivered) >= position) {
                DispatchState.Delivered
            } else if ((cached + delivered + pending) >= position) {
                DispatchState.Transit
            } else DispatchState.Pending
        }

        /**
         * Returns the media duration as formatDuration text such as 2:05 and releases the
         * retriever in all cases. Missing metadata or any failure gives 00:00, which is padded
         * differently from the normal result.
         */
        fun getMediaDurationText(context: Context, contentUri: Uri): String? {
            try {
                val mmr = MediaMetadataRetriever().apply {
                    setDataSource(context, contentUri)
                }

                try {
                    val durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    val duration = durationStr!!.toLong()
                    return formatDuration(duration)
                } finally {
                    mmr.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return "00:00"
            }
        }

        /**
         * Gives the view the fixed bubble width and file-bubble height from resources, in whole
         * pixels. The view must already have layout params.
         */
        fun setBubbleSize(view: View) {
            val width = view.context.resources.getDimension(R.dimen.bubble_max_width2).toInt()
            val height = view.context.resources.getDimension(R.dimen.bubble_file_max_height).toInt()
            view.layoutParams.width = width
            view.layoutParams.height = height
        }

        /**
         * Sizes a view to the media's aspect ratio at the given width: height = width × h / w,
         * capped at twice the file-bubble maximum height. Example: width 600 px for a 1920×1080
         * item gives 600 / 1.78 = 337 px. The view must already have layout params.
         */
        fun setSizedView(
            view: View,
            size: Size,
            width: Float = view.context.resources.getDimension(R.dimen.bubble_max_width2)
        ) {
            val ratio = width / (size.width.toFloat() / size.height)
            val vh = view.context.resources.getDimension(R.dimen.bubble_file_max_height) * 2

            val h = kotlin.math.min(vh, ratio)

            view.layoutParams.width = width.toInt()
            view.layoutParams.height = h.toInt()
        }

        /**
         * Reads only the image header through inJustDecodeBounds, so no bitmap memory is
         * allocated, and returns the stored width and height without applying EXIF rotation.
         */
        fun getImageDimension(filePath: String): PictureDimension {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(filePath, options)
            return PictureDimension(options.outWidth, options.outHeight)
        }

        /**
         * Reads the video width and height metadata through MediaMetadataRetriever. Missing values
         * become 0, and any failure, such as an unreadable path, gives null.
         */
        fun getImageDimensionFromPath(filePath: String): PictureDimension? {
            return try {
                val mmr = MediaMetadataRetriever()
                try {
                    mmr.setDataSource(filePath)
                    val w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
                    val h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0
                    PictureDimension(w, h)
                } finally {
                    mmr.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun getVideoSize(context: Context, url: String): Size? {
            return try {
                val retriever = MediaMetadataRetriever()
                var rotation = 0
                var pfd: ParcelFileDescriptor? = null

                try {
                    if (url.startsWith("content://")) {
                        pfd = context.contentResolver.openFileDescriptor(Uri.parse(url), "r")
                        retriever.setDataSource(pfd?.fileDescriptor)
                    } else {
                        retriever.setDataSource(url)
                    }

                    val w = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                    val h = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                    val rotationValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    if (rotationValue != null) {
                        rotation = Integer.parseInt(rotationValue)
                    }

                    // Swap dimensions if the video is rotated 90 or 270 degrees
                    if (rotation != 90 && rotation != 270) {
                        Size(w, h)
                    } else {
                        // Example: a 1920×1080 stream with rotation 90 is reported as 1080×1920,
                        // the size as it is displayed.
                        Size(h, w)
                    }
                } finally {
                    retriever.release()
                    pfd?.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Lists the URIs an intent carries: every ClipData item when clip data is present,
         * otherwise the single data URI. Entries can be null, and a null intent still yields a
         * one-element list holding null.
         */
        fun getIntentUris(intent: Intent?): List<Uri?> {
            val clipData = intent?.clipData
            val uris: MutableList<Uri?> = ArrayList()
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    uris.add(item?.uri)
                }
            } else {
                uris.add(intent?.data)
            }
            return uris
        }

        /**
         * Exposes fileCounter so callers can read it or preset the number that the next
         * unique-name search counts up from.
         */
        fun getFileCounter() = fileCounter

        fun setFileCounter(count: Int) {
            fileCounter = count
        }

        /**
         * Finds a name in parentDir that does not exist yet by adding _(n) before the extension.
         * The suffix added in the previous round is stripped through addedEx before the last dot
         * is located, so rounds replace suffixes rather than stacking them. Example: with a.jpg
         * and a_(1).jpg taken, the tries are a.jpg, a_(1).jpg and then a_(2).jpg. The extension
         * comes from DataHelper.getFileExtension. Only the path is returned; nothing is created.
         */
        @Throws(IOException::class)
        fun getUniqueFile(name: String, parentDir: File?, addedEx: String): File {
            val baseName = name.replace(addedEx, "")
            val finalFile = File(parentDir, name)
            if (finalFile.exists()) {
                fileCounter++
                val index = baseName.lastIndexOf(".")
                val coreName = if (index == -1) baseName.length else index
                val updatedName =
                    name.substring(0, coreName) + "_($fileCounter)." + DataHelper.getFileExtension(baseName)
                val uniqueFile =
                    getUniqueFile(updatedName, parentDir, "_($fileCounter)")
                // The counter is cleared only after the recursive search returns, so deeper rounds
                // keep counting up and the next search starts again from the reset value.
                fileCounter = 0
                return uniqueFile
            }
            return finalFile
        }

        /**
         * DocumentFile form of getUniqueFile: it looks names up with findFile and uses the same
         * _(n) scheme and the same shared counter. Unlike getUniqueFile, it creates the document
         * with the given MIME type once a free name is found. It returns null when parentDir is
         * null or the creation fails.
         */
        @Throws(IOException::class)
        fun getUniqueDocumentFile(
            name: String,
            parentDir: DocumentFile?,
            addedEx: String,
            mimeType: String
        ): DocumentFile? {
            val baseName = name.replace(addedEx, "")
            val finalFile = parentDir?.findFile(name)
            if (finalFile?.exists() == true) {
                val index = baseName.lastIndexOf(".")
                val coreName = if (index == -1) baseName.length else index
                fileCounter++
                val updatedName =
                    name.substring(0, coreName) + "_($fileCounter)." + DataHelper.getFileExtension(baseName)
                val uniqueFile = getUniqueDocumentFile(
                    updatedName,
                    parentDir, "_($fileCounter)", mimeType
                )
                fileCounter = 0
                return uniqueFile
            }
            return parentDir?.createFile(mimeType, name)
        }

        /**
         * Unwraps JSON that was stored as a quoted string: every backslash is removed first, then
         * the outer quotes. Text that does not both start and end with a quote gives null, and so
         * does a lone quote character. Backslashes anywhere in the text are dropped as well.
         */
        fun unquoteJson(text: String): String? {
            val startsWithQuote = text.startsWith("\"")
            if (text.endsWith("\"") and startsWithQuote && text.length > 1) {
                val stripped = text.replace("\\", "")
                return stripped.substring(1, stripped.length - 1)
            }
            return null
        }

        /**
         * Header text shown for a message whose quote is of type Deleted. Gives null when there is
         * no quote, when the quote is of another type, or when its JSON cannot be parsed.
         */
        private fun getDeletedQuoteHeader(conversation: Conversation): String? {
            val quoteJson = conversation.quoteJson
            if (quoteJson != null) {
                try {
                    if (Gson().fromJson(quoteJson, QuoteJson::class.java).quoteType == QuoteType.Deleted) {
                        return conversation.headerText
                    }
                } catch (e: Exception) {
                    // unreadable quote data yields no header
                }
            }
            return null
        }

        /**
         * Logs an analytics event through the application's analytics instance. Only exactly empty
         * strings leave their parameter out; null is not equal to an empty string and is passed
         * on. A null event name is logged as an empty name, a null application logs nothing, and
         * any exception is only printed.
         */
        fun logFirebaseEvent(
            application: MyApp?,
            method: String?,
            contentType: String?,
            itemId: String?,
            groupId: String?,
            eventName: String?
        ) {
            try {
                val itemParams = Bundle()
                if (contentType != "") itemParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
                if (itemId != "") itemParams.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
                if (method != "") itemParams.putString(FirebaseAnalytics.Param.METHOD, method)
                if (groupId != "") itemParams.putString(FirebaseAnalytics.Param.GROUP_ID, groupId)
                application?.getAnalytics()?.logEvent(eventName ?: "", itemParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Records a permission choice as a SELECT_CONTENT event with the content type permissions;
         * the empty method and group id are left out of the bundle.
         */
        fun trackPermissionSelect(application: MyApp?, itemId: String) {
            logFirebaseEvent(
                application,
                "",
                "permissions",
                itemId,
                "",
                FirebaseAnalytics.Event.SELECT_CONTENT
            )
        }

        /**
         * Pages through the group list from page 1 until a page comes back null or empty,
         * collecting every group. Any failure, including a response that is not a SucceedResponse,
         * makes the whole result null rather than partial, and syncGroups then stops through its
         * own catch.
         */
        private suspend fun fetchAllGroups(groupService: GroupService): List<GroupInfoResponseV2Success>? {
            val groups = ArrayList<GroupInfoResponseV2Success>()
            var page = 1
            try {
                while (true) {
                    val response = (groupService.getGroupListV2("all", page) as SucceedResponse<*>).response as GroupInfoList?
                    val groupInfoList = response?.groupInfoList
                    if (!groupInfoList.isNullOrEmpty()) {
                        groups.addAll(groupInfoList)
                    }
                    if (groupInfoList.isNullOrEmpty()) {
                        return groups
                    }
                    page++
                }
            } catch (e: Exception) {
                return null
            }
        }

        /**
         * Reads the relay flag, which is false when it was never stored; putRelayEnabled writes
         * the same key.
         */
        fun isRelayEnabled(sharedPref: SharedPreferences): Boolean {
            return sharedPref.getBoolean("relay_enabled", false)
        }

        /**
         * Writes the flag through the supplied editor; apply commits it to memory at once and to
         * disk asynchronously.
         */
        fun putRelayEnabled(relayEnabled: Boolean, sharedPref: SharedPreferences, editor: SharedPreferences.Editor) {
            editor.putBoolean("relay_enabled", relayEnabled)
            editor.apply()
        }

        /**
         * The screen width in dp is halved and set in px as the start margin. Example: 1080 px at density
         * 2.75 gives 540.
         */
        fun setHalfScreenMargin(view: View) {
            val displayMetrics = view.resources.displayMetrics
            val dpWidth = displayMetrics.widthPixels / displayMetrics.density
            val params = view.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.marginStart = (dpWidth / 2 * displayMetrics.density).roundToInt()
                view.layoutParams = params
            }
        }

        /**
         * Cancels summary notifications whose group no longer has enough entries. Active
         * notifications are counted by group key, and each summary is cancelled when its group has
         * fewer than two entries: id 0 for conversations, -1 for meeting rooms and -2 for calls,
         * all without a tag. A summary posted in its own group, as showMeetingSummaryNotification
         * does for -1, counts toward that group's total.
         */
        fun showChatNotification(context: Context) {

            var callCount = 0
            var meetingCount = 0
            var msgCount = 0
            val activeNotifications =
                NotificationManagerCompat.from(context).activeNotifications

            activeNotifications.forEach {
                if (it.groupKey.contains("notification.channel.conversation")) {
                    msgCount++
                }

                if (it.groupKey.contains("notification.channel.call")) {
                    callCount++
                }

                if (it.groupKey.contains("notification.channel.meeting_room")) {
                    meetingCount++
                }

            }

            if (msgCount < 2) {
                NotificationManagerCompat.from(context).cancel(null, 0)
            }

            if (meetingCount < 2) {
                NotificationManagerCompat.from(context).cancel(null, -1)
            }

            if (callCount < 2) {
                NotificationManagerCompat.from(context).cancel(null, -2)
            }
        }

        /**
         * Gives the conversation the next message sequence number and an order id built from the
         * timestamp and that number. The stored sequence is raised before the order id is built,
         * so the next call continues from it; for example, a stored 41 gives sequence 42, which is
         * then saved. The same object is modified and returned.
         */
        fun assignMessageOrder(context: Context, timestamp: Long, conversation: Conversation): Conversation {
            val messageSequence = MessageSequenceStore()
            conversation.messageSequenceId = messageSequence.loadSequence(context) + 1L
            messageSequence.setSequence(context, conversation.messageSequenceId)
            conversation.messageOrderId = messageSequence.buildSequenceId(timestamp, conversation.messageSequenceId)
            return conversation
        }

        /**
         * Converts pixels to dp.
         */
        fun Int.pxToDp(): Int {
            return (this / Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Converts dp to pixels.
         */
        @JvmName("intDpToPx")
        fun Int.dpToPx(): Int {
            return (this * Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Below API 23 permissions are granted at install time, so only later levels ask
         * ContextCompat.
         */
        fun hasPermission(context: Context, permission: String): Boolean {
            return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, permission) == 0
        }

        /**
         * Sets showNotification on every thread that getThreadsByUserIds returns for the owner and
         * user ids, 0 when muted and 1 otherwise, and saves each thread. Nothing happens if either
         * user is null.
         */
        fun updateThreadNotifications(user: User?, owner: User?, muted: Boolean, conversationManager: ConversationManager) {
            if (user != null && owner != null) {
                val userIds = ArrayList<Long>()
                userIds.add(owner.id)
                userIds.add(user.id)
                for (thread in conversationManager.getThreadsByUserIds(userIds)) {
                    thread.showNotification = if (!muted) 1 else 0
                    conversationManager.updateThread(thread)
                }
            }
        }

        /**
         * Spaces become "* " and double quotes are removed, then the text is wrapped in stars.
         * Example: hello world gives *hello* world*, and null gives **.
         */
        fun toSearchQuery(text: String?): String {
            return "*" + (text?.trim()?.replace(" ", "* ")?.replace("\"", "") ?: "") + "*"
        }

        /**
         * Collects the user ids that are neither null nor empty, keeping the list order.
         */
        fun getUserIds(users: List<User>): List<String> {
            val userIds = ArrayList<String>()
            for (user in users) {
                if (!TextUtils.isEmpty(user.userId)) {
                    userIds.add(user.userId!!)
                }
            }
            return userIds
        }

        /**
         * Splits relay receipts into a readers list, a delivered-to list and a numeric level. Rows
         * whose sender id contains READ or ACK_DELIVERED are skipped. The total passed on is the
         * full list size, which includes skipped rows and rows of other types, so those rows keep
         * the level lower. A null list gives empty lists and level 1.
         */
        fun buildRelayQuotesInfo(quotes: List<Quotes>?): RelayQuotesInfo {
            val readers = ArrayList<String>()
            val deliveredTo = ArrayList<String>()
            if (quotes != null) {
                var sentCount = 0
                for (quote in quotes) {
                    if (!quote.senderId.contains("READ") && !quote.senderId.contains("ACK_DELIVERED")) {
                        when (quote.Type) {
                            ConversationStatusEnum.READ.name -> readers.add(quote.senderId)
                            ConversationStatusEnum.ACK_DELIVERED.name -> deliveredTo.add(quote.senderId)
                            ConversationStatusEnum.SENT.name -> sentCount++
                        }
                    }
                }
                return RelayQuotesInfo(
                    readers,
                    deliveredTo,
                    getRelayDispatchLevel(readers.size, deliveredTo.size, sentCount, quotes.size)
                )
            }
            return RelayQuotesInfo(readers, deliveredTo, 1)
        }

        /**
         * Level from the counts against the total: 3 when all have read, 2 when read plus
         * delivered reach the total, 1 when adding sent does, and 0 otherwise. Example: a total of
         * 4 with 1 read, 2 delivered and 1 sent gives 1.
         */
        fun getRelayDispatchLevel(readCount: Int, deliveredCount: Int, sentCount: Int, total: Int): Int {
            return if (readCount >= total) {
                3
            } else if (deliveredCount + readCount >= total) {
                2
            } else if (deliveredCount + readCount + sentCount >= total) {
                1
            } else 0
        }

        /**
         * True when the list has no READ, ACK_DELIVERED or SENT rows, which includes null and
         * empty lists; rows of other types are ignored.
         */
        fun isReceiptListEmpty(quotes: List<Quotes>?): Boolean {
            var readCount = 0
            var deliveredCount = 0
            var sentCount = 0
            quotes?.forEach {
                when (it.Type) {
                    ConversationStatusEnum.READ.name -> readCount++
                    ConversationStatusEnum.ACK_DELIVERED.name -> deliveredCount++
                    ConversationStatusEnum.SENT.name -> sentCount++
                }
            }
            return readCount + deliveredCount + sentCount == 0
        }

        /**
         * Names a file after the current time from TimeSource. The original extension is kept when
         * DataHelper finds a non-empty one; otherwise the name is the bare time value.
         */
        fun generateTimestampFileName(name: String): String {
            val extension = DataHelper.getFileExtension(name)
            return if (extension != null && extension.isNotEmpty()) {
                "${TimeSource.instance?.now()}.$extension"
            } else {
                TimeSource.instance?.now().toString()
            }
        }

        /**
         * Formats milliseconds as m:ss, or h:m:ss when there is at least one hour; minutes are not
         * zero-padded. Example: 65000 gives 1:05 and 3725000 gives 1:2:05.
         */
        fun formatElapsedTime(millis: Long): String {
            val unit = TimeUnit.MILLISECONDS
            val hours = String.format("%01d", unit.toHours(millis))
            val minutes = String.format("%01d", unit.toMinutes(millis) - TimeUnit.HOURS.toMinutes(unit.toHours(millis)))
            val seconds = String.format("%02d", unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis)))
            if (hours == "0") {
                return "$minutes:$seconds"
            }
            return "$hours:$minutes:$seconds"
        }

        /**
         * Counts user-perceived characters with a character BreakIterator rather than UTF-16
         * units, so a surrogate pair or a letter with a combining mark counts as one. Each call to
         * next before DONE is one boundary past the first, so an empty string gives 0.
         */
        fun countCharacters(string: String): Int {
            val characterInstance = BreakIterator.getCharacterInstance(Locale.ROOT)
            characterInstance.setText(string)
            characterInstance.first()
            var count = 0
            while (characterInstance.next() != BreakIterator.DONE) {
                count++
            }
            return count
        }

        /**
         * Copies src to dst in chunks of up to 8 MiB, replacing any existing content of dst. use
         * closes both streams even when the copy fails.
         */
        fun copyFile(src: File, dst: File) {
            FileInputStream(src).use { input ->
                FileOutputStream(dst).use { output ->
                    val buffer = ByteArray(8388608)
                    while (true) {
                        val read = input.read(buffer)
                        if (read <= 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
        }

        /**
         * Whole seconds, truncated toward zero, so 1999 gives 1.
         */
        fun millisToSeconds(millis: Long): Long {
            return millis / 1000
        }

        /**
         * Registers the low-importance relay channel on API 26 and above and returns its id on
         * every level, so callers can pass it to a notification builder without a version check.
         * Registering an existing id again does not add a second channel.
         */
        fun createRelayNotificationChannel(context: Context): String {
            if (Build.VERSION.SDK_INT >= 26) {
                val channel = NotificationChannel(
                    "relay-webhook-sleep-notification",
                    "RelayWebHookNotification",
                    NotificationManager.IMPORTANCE_LOW
                )
                channel.description = "RelayWebHookNotification"
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
            return "relay-webhook-sleep-notification"
        }

        /**
         * Returns the start index of each non-overlapping occurrence of substr, scanning left to
         * right, so aaaa with aa gives 0 and 2, not 0, 1 and 2. A null text gives an empty list.
         * The loop ends once indexOf returns -1 or the index passes the end of the text.
         */
        fun findIndices(text: String?, substr: String, ignoreCase: Boolean = false): List<Int> {
            if (text == null) {
                return emptyList()
            }
            val indices = ArrayList<Int>()
            // An empty search string would never advance the search position
            if (substr.isEmpty()) {
                return indices
            }
            var index = 0
            while (index >= 0 && index < text.length) {
                index = text.indexOf(substr, index, ignoreCase)
                if (index != -1) {
                    indices.add(index)
                    index += substr.length
                }
            }
            return indices
        }

        /**
         * Moves a legacy database file to the per-user name from buildDatabaseName. It runs only
         * when the old file exists in the app's databases directory, reached as ../databases from
         * filesDir. A full WAL checkpoint is run through the open database before
         * app.clearDatabase, so content still in the log is written into the main file before the
         * rename. The new name is stored only if the rename succeeds, and initDatabase is called
         * either way.
         */
        fun migrateDatabase(userId: String, app: MyApp, storage: BackupStore) {
            val appRootPath = "../databases"
            val oldDatabaseName = "signalmessenger-db"
            val oldDatabase = File(app.filesDir, "$appRootPath/$oldDatabaseName")

            if (!oldDatabase.exists()) {
                return
            }

            app.database.getRawCountDao().rawCount(SimpleSQLiteQuery("pragma wal_checkpoint(full)"))
            clearDirectory(File(app.filesDir, appRootPath))

            val deviceId = storage.ownerDeviceId
            val newDatabaseName = buildDatabaseName(userId, deviceId)
            app.clearDatabase()

            if (oldDatabase.renameTo(File(app.filesDir, "$appRootPath/$newDatabaseName"))) {
                storage.setBackupDescription(
                    newDatabaseName
                )
            }

            app.initDatabase()
        }

        /**
         * Brings the stored remote content URLs in line with the server's. When URLs are present,
         * a changed list on a row that already has an async status resets the status to Pending
         * and drops the local copies, and a row without a status becomes Pending. When URLs are
         * absent, the remote URLs are cleared, the first local file is deleted unless it is still
         * in use, and the local URLs are cleared. This function does not save the row.
         */
        suspend fun updateContentUrls(
            request: MessageDetails,
            conversation: Conversation,
            conversationManager: ConversationManager
        ) {
            if (request.contentUrls != null) {
                if (conversation.contentAsyncStatus != null && !conversation.contentAsyncStatus!!.isEmpty()) {
                    // The stored value is compared with the serialized new list before it is
                    // overwritten below; an unchanged list keeps the current status and the local
                    // files.
                    if (conversation.contentUrls != gson.toJson(request.contentUrls)) {
                        conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                        conversation.localContentUrls = null
                    }
                } else {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
                conversation.contentUrls = gson.toJson(request.contentUrls)
            } else {
                conversation.contentUrls = null
                if (conversation.localContentUrls != null && conversation.localContentUrls!!.length > 0) {
                    val stringListType = object :
                        TypeToken<List<String?>?>() {}.type
                    val localUrls: List<String> =
                        gson.fromJson(conversation.localContentUrls, stringListType)
                    // An empty stored list only clears the column, since there is no file to
                    // delete.
                    if (localUrls.isEmpty()) {
                        conversation.localContentUrls = null
                        return
                    }
                    // Only the first local path is considered for deletion, and only when
                    // hasMatchingMessage finds no other message that uses it, so shared media is
                    // kept.
                    val fileInUse = conversationManager.hasMatchingMessage(localUrls[0], conversation.messageId)
                    if (!fileInUse) {
                        deleteFile(localUrls[0])
                    }
                    conversation.localContentUrls = null
                }
            }
        }

        /**
         * Applies the same rules as updateContentUrls to thumbnail URLs and their local copies.
         * Both functions write the same contentAsyncStatus field, so a change to either list sets
         * the shared status back to Pending.
         */
        suspend fun updateThumbUrls(
            request: MessageDetails,
            conversation: Conversation,
            conversationManager: ConversationManager
        ) {
            if (request.thumbUrls != null) {
                if (conversation.contentAsyncStatus != null && !conversation.contentAsyncStatus!!.isEmpty()) {
                    if (conversation.thumbUrls != gson.toJson(request.thumbUrls)) {
                        conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                        conversation.localThumbUrls = null
                    }
                } else {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
                conversation.thumbUrls = gson.toJson(request.thumbUrls)
            } else {
                conversation.thumbUrls = null
                if (conversation.localThumbUrls != null && conversation.localThumbUrls!!.length > 0) {
                    val stringListType = object :
                        TypeToken<List<String?>?>() {}.type
                    val localUrls: List<String> =
                        gson.fromJson(conversation.localThumbUrls, stringListType)
                    if (localUrls.isEmpty()) {
                        conversation.localThumbUrls = null
                        return
                    }
                    val fileInUse = conversationManager.hasMatchingMessage(localUrls[0], conversation.messageId)
                    if (!fileInUse) {
                        deleteFile(localUrls[0])
                    }
                    conversation.localThumbUrls = null
                }
            }
        }

        /**
         * Sets the thread name shown in previews. A null or empty message falls back to the
         * deleted-quote header; when that is null, the name is empty. Otherwise the first
         * MAX_TEXT_LENGTH characters have their mentions replaced with names.
         */
        suspend fun getThreadName(conversation: Conversation, application: Application, messageThread: MessageThread) {
            val message = conversation.message
            val threadName = if (message == null || message.isEmpty()) getDeletedQuoteHeader(
                conversation
            ) else decodeMessageMentions(
                message, conversation.mentionUsers, application
            )
            messageThread.threadName = threadName.orEmpty()
        }

        /**
         * Downloads every group and rebuilds its local thread. Each member is taken from the local
         * repository when known, otherwise fetched and saved; a member that fails is recorded and
         * left out while the rest continue. The thread is inserted, read back by group id, and
         * updated with the mute state, member ids and group version. Any other failure, including
         * a null group list, stops the whole sync and is logged.
         */
        suspend fun syncGroups(
            groupService: GroupService,
            userRepository: UserRepository,
            userService: UserService,
            contactSyncHelper: ContactSyncHelper,
            conversationManager: ConversationManager
        ) {
            try {
                val groupInfoList = fetchAllGroups(groupService)!!
                for (grp in groupInfoList) {
                    val members = ArrayList<User>()
                    // Groups whose category is large are fetched without keys; every other group
                    // asks for them.
                    val isLarge = grp.category == "large"
                    val fetchKeys = !isLarge
                    val membersSuccess =
                        (groupService.getGroupMembers(grp.groupId, 0L) as GroupMembersResponse).groupMembersSuccess
                    for (memberId in membersSuccess.groupMembers) {
                        val localUsers = userRepository.getUsersForUser(memberId)
                        if (localUsers.isNotEmpty()) {
                            members.add(localUsers[0])
                            continue
                        }
                        var contact: ContactDetails? = null
                        runCatching {
                            if (!isLarge) {
                                contact = (userService.getUserDetailInfoV2(memberId, true) as SucceedResponse<*>)
                                    .response as ContactDetails?
                            } else {
                                val response = (userService.getUserDetailInfoV2(memberId, fetchKeys) as SucceedResponse<*>)
                                    .response as ContactDetails?
                                if (response != null) {
                                    contact = response
                                }
                            }
                            contact?.let {
                                val user = DataHelper.userFromContact(it, contactSyncHelper)
                                userRepository.saveUser(user)
                                members.add(user)
                                contactSyncHelper.refreshContacts()
                            }
                        }.exceptionOrNull()?.let {
                            it.printStackTrace()
                            FirebaseCrashlytics.getInstance().recordException(it)
                        }
                    }
                    val memberList = DataHelper.getUserIds(selectedUsers = members)
                    conversationManager.insertThreadWithMembers(GroupThreadFactory.createGroupThreadV2(memberList, grp, grp.memberCount))
                    val thread = conversationManager.getThreadByGroupId(grp.groupId)!!
                    // Muted groups get showNotification 0 and others 1, the same convention as
                    // updateThreadNotifications.
                    thread.showNotification = if (grp.isMute) 0 else 1
                    thread.groupMembersUserId = membersSuccess.groupMembers
                    thread.groupVersion = membersSuccess.groupVersion
                    conversationManager.updateThread(thread)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.logException(e)
            }
        }

        /**
         * Returns the stored user for the id or, if there is none, fetches the contact, saves it
         * and refreshes contacts. A null or empty id, a missing response or any failure gives
         * null.
         */
        private suspend fun fetchAndSaveNewUser(
            userId: String?,
            userRepository: UserRepository,
            userService: UserService,
            contactSyncHelper: ContactSyncHelper
        ): User? {
            if (userId == null || userId.isEmpty()) {
                return null
            }
            val localUser = userRepository.getUserByUserId(userId)
            if (localUser != null) {
                return localUser
            }
            return try {
                val response = (userService.getUserDetailInfoV2(userId, true) as SucceedResponse<*>)
                    .response as ContactDetails?
                val user = DataHelper.userFromContact(response!!, contactSyncHelper)
                userRepository.saveUser(user)
                contactSyncHelper.refreshContacts()
                user
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Turns call participants into display entries, keeping only those with status CONNECTED.
         * Name and photo come from the stored or freshly fetched user; without one, a non-empty
         * server name is used. The owner's entry is moved to the front and the others keep their
         * order. The value from getUserKey is stored on each entry, and it is empty when none
         * exists.
         */
        private suspend fun buildUsers(
            groupMembersResponses: List<Participant>,
            userRepository: UserRepository,
            userService: UserService,
            contactSyncHelper: ContactSyncHelper,
            scope: CoroutineScope,
            chatApp: MyApp
        ): List<CustomParticipant> {
            val participants = ArrayList<CustomParticipant>()
            for (gmr in groupMembersResponses) {
                var userName = gmr.userId ?: ""
                userName = userRepository.getUserKey(userName) ?: "" // no stored picture
                if (gmr.status != "CONNECTED") {
                    continue
                }
                val particpant = CustomParticipant(
                    gmr.status,
                    gmr.sequence,
                    gmr.timestamp,
                    gmr.userId,
                    gmr.userName,
                    gmr.webUserId,
                    gmr.webUserName,
                    userName,
                    gmr.payload
                )
                val user: User? = if (particpant.userId != null)
                    fetchAndSaveNewUser(particpant.userId!!, userRepository, userService, contactSyncHelper)
                else null
                if (user != null) {
                    particpant.userName = user.name
                    particpant.photo = user.picture
                } else if (gmr.userName != null) {
                    if (gmr.userName!!.isNotEmpty()) {
                        particpant.userName = gmr.userName
                    }
                }
                if (particpant.userId == chatApp.persistenceStorage.ownerId) {
                    participants.add(0, particpant)
                } else {
                    participants.add(
                        particpant
                    )
                }
            }
            return participants
        }

        /**
         * Builds one call event per stored room by parsing its JSON content and resolving its
         * participants through buildUsers. Rooms left with no connected participants are dropped.
         * Malformed JSON throws out of this function.
         */
        suspend fun buildCallRoomEvents(
            callRooms: List<CallRooms>,
            userRepository: UserRepository,
            userService: UserService,
            contactSyncHelper: ContactSyncHelper,
            scope: CoroutineScope,
            chatApp: MyApp
        ): List<CustomCallStatusEvent> {
            val events = ArrayList<CustomCallStatusEvent>()
            for (rooms in callRooms) {
                val event = Gson().fromJson(rooms.roomContent, CallStatusEvent::class.java)
                val roomId = event.roomId
                val userMap = buildUsers(event.participants, userRepository, userService, contactSyncHelper, scope, chatApp)
                val callEvent = CustomCallStatusEvent(
                    roomId,
                    userMap,
                    event.previousRooms,
                    event.roomType,
                    event.callType,
                    event.groupId,
                    rooms.messageId,
                    rooms.threadId,
                    rooms.running,
                    event.plugins
                )
                if (callEvent.participants.isNotEmpty()) {
                    events.add(callEvent)
                }
            }
            return events
        }

        /**
         * The text is cut to MAX_TEXT_LENGTH characters before decoding, so a mention split at the
         * limit no longer matches and stays as raw text.
         */
        private suspend fun decodeMessageMentions(
            inputText: String,
            mentionedUsers: String?,
            application: Application
        ): String {
            val message = inputText.take(MAX_TEXT_LENGTH)
            return decodeMentions(message, mentionedUsers, application)
        }

        /**
         * Replaces mentions using server names (updateDatabase = true) and returns plain text.
         * Text without any @[...] is returned unchanged, without querying users.
         */
        private suspend fun decodeMentions(
            message: String,
            mentionedUsers: String?,
            application: Application
        ): String {
            val db = (application as MyApp).database
            val userRepository = UserRepository(application, db)
            if (!MENTION_PATTERN.matcher(message).find()) {
                return message
            }
            val result = replaceMentionPattern(
                message,
                MENTION_PATTERN,
                userRepository,
                mentionedUsers,
                updateDatabase = true
            )
            return result?.decodedText.toString()
        }

        suspend fun replaceMentionPattern(
            input: String?,
            pattern: Pattern,
            userDao: UserRepository,
            mentionedUsers: String?,
            color: Int = -7829368,
            updateDatabase: Boolean = false
        ): MentionDecodeResult? {
            if (input == null) return null
            val matcher = pattern.matcher(input)
            var currentText: String = input
            val mentionedUserList = ArrayList<String>()

            while (matcher.find()) {
                // A match with no captured group is skipped; with MENTION_PATTERN the group always
                // takes part in the match, though it can be empty.
                val id = matcher.group(1) ?: continue
                val user = userDao.getUserByUserId(id)

                if (user != null) {
                    var userName =
                        if (updateDatabase) user.serverName else user.name ?: user.serverName
                    if ((userName == null || userName.isEmpty()) && mentionedUsers != null) {
                        try {
                            val userJson = JSObject(mentionedUsers)
                            if (userJson.has(id)) {
                                val jsonInfo = userJson.getJSONObject(id)
                                if (jsonInfo.has("name")) {
                                    userName = jsonInfo.getString("name")
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Replace @[id] with user's name and add to mentionedUserList
                    if (userName != null && userName.isNotEmpty()) {
                        // String.replace rewrites every occurrence of this mention at once. If the
                        // same id occurs again, that later match finds nothing left to replace but
                        // still adds another list entry.
                        currentText = currentText.replace("@[$id]", "@$userName")
                        mentionedUserList.add("@$userName")
                    }
                } else {
                    // If user not found in database, use fallback from mentionedUsers
                    val fallbackName = if (mentionedUsers != null) {
                        try {
                            val userJson = JSObject(mentionedUsers)
                            if (userJson.has(id)) {
                                val jsonInfo = userJson.getJSONObject(id)
                                if (jsonInfo.has("name")) {
                                    jsonInfo.getString("name")
                                } else {
                                    ""
                                }
                            } else {
                                ""
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                    } else {
                        ""
                    }
                    // Replace @[id] with fallback name (even if it's empty) and add to mentionedUserList
                    currentText = currentText.replace("@[$id]", "@$fallbackName")
                    mentionedUserList.add("@$fallbackName")
                }
            }

            // Build final spannable string
            val spannableString = SpannableString(currentText)

            return MentionDecodeResult(spannableString, mentionedUserList)
        }

        suspend fun replaceMentionsWithNames(text: String?, pattern: Pattern, userRepository: UserRepository): String? {
            if (text == null) return null
            val matcher = pattern.matcher(text)
            var result: String? = text
            while (matcher.find()) {
                val userId = matcher.group(1)!!
                val user = userRepository.getUserByUserId(userId)
                if (user?.name != null) {
                    result = result?.replace("@[$userId]", "@" + user.name)
                }
            }
            return result
        }

        /**
         * Creates a system conversation in the thread and saves it as incoming. One timestamp is
         * used for the ordering and for both time arguments of saveIncomingMessage.
         */
        suspend fun createConversation(
            threadId: Long,
            message: String,
            conversationRepository: ConversationManager,
            context: Context,
            returnServerId: String
        ) {
            val conversation = DataHelper.createSystemConversation(context, threadId, message, returnServerId)

            val timestamp = TimeSource.instance.now()

            conversationRepository.saveIncomingMessage(assignMessageOrder(context, timestamp, conversation), timestamp, timestamp)
        }

        /**
         * Same flow as createConversation for a media item; path and caption go to
         * DataHelper.createSystemConversation in its third and fourth positions.
         */
        suspend fun createMediaConversation(
            context: Context,
            threadId: Long,
            path: String,
            conversationManager: ConversationManager,
            caption: String
        ) {
            val conversation = DataHelper.createSystemConversation(context, threadId, path, caption)

            val timestamp = TimeSource.instance.now()

            conversationManager.saveIncomingMessage(assignMessageOrder(context, timestamp, conversation), timestamp, timestamp)
        }

        private suspend fun sendMessageToManager(
            localUrl: String,
            messageId: String,
            conversationManager: ConversationManager
        ): Boolean {
            return conversationManager.hasMatchingMessage(localUrl, messageId)
        }

        /**
         * Makes sure every user mentioned in the message text is stored locally. Blank ids are
         * ignored, and nothing is fetched if all ids are already known. Each unknown id is fetched
         * and saved on its own, so one failure does not stop the others.
         */
        suspend fun fetchMentionedUsers(
            details: MessageDetails,
            userRepository: UserRepository,
            userService: UserService,
            contactSyncHelper: ContactSyncHelper,
            logTag: String
        ) {
            val text = details.msg ?: return
            val matcher = MENTION_PATTERN.matcher(text)
            val userIds = ArrayList<String>()
            while (matcher.find()) {
                val id = matcher.group(1)
                if (id != null && id.isNotBlank()) {
                    userIds.add(id)
                }
            }
            if (userIds.isEmpty()) {
                return
            }
            // Each id is checked against the repository once here; the loop below fetches only the
            // ids not found.
            val knownIds = userIds.filter { userRepository.getUserByUserId(it) != null }
            if (knownIds.size == userIds.size) {
                return
            }
            for (userId in userIds) {
                if (knownIds.contains(userId)) {
                    continue
                }
                try {
                    val response = (userService.getUserDetailInfoV2(userId, true) as SucceedResponse<*>)
                        .response as ContactDetails?
                    userRepository.saveUser(DataHelper.userFromContact(response!!, contactSyncHelper))
                    contactSyncHelper.refreshContacts()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * First stored user for the id, or null if there is none.
         */
        suspend fun getLocalUser(userId: String, userRepository: UserRepository): User? {
            val users = userRepository.getUsersForUser(userId)
            if (users.isNotEmpty()) {
                return users[0]
            }
            return null
        }

        /**
         * Always fetches the user from the server, builds a User with its profile and key fields,
         * and saves it. Muted and blocked become 1 or 0, and signedUp is 0 for phone values
         * starting with web. The mute state is also pushed to the owner's threads with this user.
         * Any failure is logged and gives null.
         */
        suspend fun fetchUser(
            userId: String,
            userRepository: UserRepository,
            userService: UserService,
            conversationManager: ConversationManager,
            contactSyncHelper: ContactSyncHelper
        ): User? {
            try {
                val owner = userRepository.getOwnerUser()
                val response = (userService.getUserDetailInfoV2(userId, true) as SucceedResponse<*>)
                    .response as ContactDetails?
                val user = User(
                    response?.fullName,
                    response?.userId,
                    response?.phone,
                    response?.email,
                    response?.photo
                )
                user.createdAt = TimeSource.instance.now()
                user.modifiedAt = TimeSource.instance.now()
                user.regId = response?.regId
                user.identityPublicKey = response?.identityPublicKey
                user.signedPrekeyId = response?.signedPreKeyId
                user.signedPreKey = response?.signedPreKey
                user.signedPreKeySignature = response?.signedPreKeySignature
                user.preKeys = response?.preKey
                user.device_id = response?.deviceId
                user.isMuted = if (response != null && response.isMute) 1 else 0
                user.isBlocked = if (response != null && response.isBlocked) 1 else 0
                user.serverName = response?.fullName
                user.userAnnouncement = response?.userAnnouncement
                user.linkId = response?.linkId ?: ""
                user.signedUp = if (response?.phone?.startsWith("web") == true) 0 else 1
                user.profileVideoList = response?.profileVideos
                userRepository.saveUser(user)
                updateThreadNotifications(user, owner, response != null && response.isMute, conversationManager)
                contactSyncHelper.refreshContacts()
                return user
            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.logException(e)
                return null
            }
        }

        /**
         * Checks local storage first and asks the server only when no stored user exists, so a
         * stored user is returned as it is, without a refresh.
         */
        suspend fun resolveUser(
            userId: String,
            userRepository: UserRepository,
            userService: UserService,
            conversationManager: ConversationManager,
            contactSyncHelper: ContactSyncHelper
        ): User? {
            val user = getLocalUser(userId, userRepository)
            if (user != null) {
                return user
            }
            return fetchUser(userId, userRepository, userService, conversationManager, contactSyncHelper)
        }

        /**
         * Creates a child thread for a message thread. It copies group membership, ownership,
         * flags and metadata from the parent, points rootThreadId at the parent, and sets
         * parentMessageId to the message found for details.messageThreadId. Returns the value from
         * saveThread.
         */
        suspend fun copyThreadFromDetails(
            thread: ConversationThread,
            details: MessageDetails,
            conversationManager: ConversationManager
        ): Long {
            val childThread = ConversationThread(details.threadTitle, details.threadAvatar, thread.userIds)
            childThread.messageThreadId = details.messageThreadId
            childThread.rootThreadId = thread.id
            childThread.groupId = thread.groupId
            childThread.groupOwner = thread.groupOwner
            childThread.groupAdmins = thread.groupAdmins
            childThread.isDeleted = thread.isDeleted
            childThread.isRemoved = thread.isRemoved
            childThread.isArchived = thread.isArchived
            childThread.groupCategory = thread.groupCategory
            childThread.customData = thread.customData
            childThread.memberCount = thread.memberCount
            childThread.joinUrlId = thread.joinUrlId
            val messageThreadId = details.messageThreadId
            childThread.parentMessageId =
                if (messageThreadId != null) conversationManager.getMessageContentById(messageThreadId) else null
            return conversationManager.saveThread(childThread)
        }
    }

    /**
     * Instance-level Gson built on first use for each ChatHelper instance; the companion functions
     * use gson instead.
     */
    public val engine: Gson by lazy { Gson() }

    // Screen width in dp minus a 70 dp margin, converted back to pixels.
    public val screenWidth: Int by lazy {
        // Example: 1080 px at density 2.75 gives 392 dp, 322 dp after the margin, and 885 px.
        dpToPx((Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density).toInt() - 70)
    }
}
