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
import app.group.GroupMapper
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

/**
 * The current time truncated to Int is the request code. Each call then gets its own PendingIntent
 * instead of matching an earlier one with an equal Intent.
 */
fun createSourcePendingIntent(context: Context): PendingIntent {
    val intent =
        Intent(context, HomeActivity::class.java)
    val now = Calendar.getInstance().timeInMillis
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    return PendingIntent.getActivity(
        context, now.toInt(), intent, PendingIntentFlags.getFlags()
    )
}

/**
 * Returns at once when there is no old database file, so after one successful rename later calls
 * do nothing. The path climbs from filesDir into the sibling databases directory.
 */
fun migrateDatabase(userId: String, app: MyApp, storage: BackupStore) {
    val appRootPath = "../databases"
    val oldDatabaseName = "signalmessenger-db"
    val oldDatabase = File(app.filesDir, "$appRootPath/$oldDatabaseName")

    if (!oldDatabase.exists()) {
        return
    }

    // The full WAL checkpoint must run before closing and renaming. Otherwise writes still held in
    // the -wal side file would not travel with the renamed main file.
    app.getDatabase().getRawDao().execute(SimpleSQLiteQuery("pragma wal_checkpoint(full)"))
    clearDirectory(File(app.filesDir, appRootPath))

    val deviceId = storage.ownerDeviceId
    val newDatabaseName = buildDatabaseName(userId, deviceId)
    // The database is closed before the rename so no open handle points at the file being moved.
    app.closeDatabase()

    // The new name is stored only if the rename succeeded. The database is reopened either way.
    if (oldDatabase.renameTo(File(app.filesDir, "$appRootPath/$newDatabaseName"))) {
        storage.setDatabaseName(
            newDatabaseName
        )
    }

    app.openDatabase()
}

/**
 * contentAsyncStatus is shared with updateThumbUrls. A change in either URL list marks the whole
 * message Pending.
 */
suspend fun updateContentUrls(
    request: MessageDetails,
    conversation: Conversation,
    conversationManager: ConversationManager
) {
    if (request.contentUrls != null) {
        if (conversation.contentAsyncStatus != null && !conversation.contentAsyncStatus!!.isEmpty()) {
            // URLs are compared as their Gson JSON text. A differing list drops the local copy so
            // it is downloaded again.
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
        // Only the first local path is considered. It is deleted only when no other message still
        // refers to it.
        if (conversation.localContentUrls != null && conversation.localContentUrls!!.length > 0) {
            val stringListType = object :
                TypeToken<List<String?>?>() {}.type
            val localUrls: List<String> =
                gson.fromJson(conversation.localContentUrls, stringListType)
            // An empty JSON list just clears the field without touching files.
            if (localUrls.isEmpty()) {
                conversation.localContentUrls = null
                return
            }
            val fileInUse = conversationManager.isLocalFileInUse(localUrls[0], conversation.messageId)
            if (!fileInUse) {
                deleteFile(localUrls[0])
            }
            conversation.localContentUrls = null
        }
    }
}

suspend fun updateThumbUrls(
    request: MessageDetails,
    conversation: Conversation,
    conversationManager: ConversationManager
) {
    if (request.thumbUrls != null) {
        if (conversation.contentAsyncStatus != null && !conversation.contentAsyncStatus!!.isEmpty()) {
            // A changed thumbnail list resets the same status field used for content.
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
            // Only the first local thumbnail path is considered. It is deleted only when no other
            // message uses it.
            val fileInUse = conversationManager.isLocalFileInUse(localUrls[0], conversation.messageId)
            if (!fileInUse) {
                deleteFile(localUrls[0])
            }
            conversation.localThumbUrls = null
        }
    }
}

/**
 * Posted with a null tag and id -1 in the meeting-room group. showChatNotification cancels it once
 * that group holds fewer than two notifications.
 */
fun showMeetingSummaryNotification(context: Context) {
    val builder = NotificationCompat.Builder(context, "summaryNotification")
    builder.setGroup("notification.channel.meeting_room")
    builder.setGroupSummary(true)
    builder.setContentIntent(createSourcePendingIntent(context))
    val summary = builder.setSubText("Others").setGroupAlertBehavior(1).setSmallIcon(2131231621)
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary)).setAutoCancel(true)

    NotificationManagerCompat.from(context).notify(null, -1, summary.build())
}

private suspend fun getThreadName(conversation: Conversation, application: Application, messageThread: MessageThread) {
    val message = conversation.message
    val threadName = if (message == null || message.isEmpty()) getDeletedQuoteHeader(
        conversation
    ) else decodeMessageMentions(
        message, conversation.mentionUsers, application
    )
    messageThread.threadName = threadName.toString()
}

suspend fun getThreadAvatar(conversation: Conversation, application: Application): MessageThread {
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

    val viewFactory = (application as MyApp).getMessageViewFactory()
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
                appMessageObj = viewFactory.create(application, brandMessageBrandTypeEnum)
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

suspend fun syncGroups(
    groupService: GroupService,
    userRepository: UserRepository,
    userService: UserService,
    contactSyncHelper: ContactSyncHelper,
    conversationManager: ConversationManager
) {
    try {
        // A null result turns into an exception here, which skips the whole sync through the outer
        // catch.
        val groupInfoList = fetchAllGroups(groupService)!!
        for (grp in groupInfoList) {
            val members = ArrayList<User>()
            val isLarge = grp.category == "large"
            // Large groups fetch member details without keys. Other groups always ask for them.
            val fetchKeys = !isLarge
            val membersSuccess =
                (groupService.getGroupMembers(grp.groupId, 0L) as GroupMembersResponse).groupMembersSuccess
            for (memberId in membersSuccess.groupMembers) {
                // Members already stored locally are used without a network call.
                val localUsers = userRepository.getUsersByUserId(memberId)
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
                        val user = DataHelper.toUser(it, contactSyncHelper)
                        userRepository.insertUser(user)
                        members.add(user)
                        contactSyncHelper.refreshContacts()
                    }
                }.exceptionOrNull()?.let {
                    it.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(it)
                }
            }
            val memberList = DataHelper.buildMemberList(users = members)
            conversationManager.saveGroupInfo(GroupMapper.toGroup(memberList, grp, grp.memberCount))
            val thread = conversationManager.getThreadByGroupId(grp.groupId)
            thread.showNotification = if (grp.isMute) 0 else 1
            // The thread keeps the full server member list, even when some member details failed.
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
 * A blank id gives null. A stored user is returned without a network call. A failed fetch gives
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
    val localUser = userRepository.findLocalUser(userId)
    if (localUser != null) {
        return localUser
    }
    return try {
        val response = (userService.getUserDetailInfoV2(userId, true) as SucceedResponse<*>)
            .response as ContactDetails?
        val user = DataHelper.toUser(response!!, contactSyncHelper)
        userRepository.insertUser(user)
        contactSyncHelper.refreshContacts()
        user
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Only CONNECTED participants are kept, and the owner is moved to the front.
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
        userName = userRepository.getUserKey(userName)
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
        // A stored or fetched user supplies name and photo. Otherwise the server-sent userName is
        // used when it is not empty.
        if (user != null) {
            particpant.userName = user.name
            particpant.photo = user.picture
        } else if (gmr.userName != null) {
            if (gmr.userName!!.isNotEmpty()) {
                particpant.userName = gmr.userName
            }
        }
        if (particpant.userId == chatApp.getStorage().getOwnerUserId()) {
            participants.add(0, particpant)
        } else {
            participants.add(
                particpant
            )
        }
    }
    return participants
}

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
        // roomContent is parsed as a CallStatusEvent. A parse failure is not caught here.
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
        // Rooms left with no connected participants are dropped.
        if (callEvent.participants.isNotEmpty()) {
            events.add(callEvent)
        }
    }
    return events
}

/**
 * Truncation to MAX_TEXT_LENGTH happens before decoding. A mention cut at the limit stays as raw
 * text, and the decoded result can be longer than the limit once ids become names.
 */
private suspend fun decodeMessageMentions(
    inputText: String,
    mentionedUsers: String?,
    application: Application
): String {
    val message = inputText.take(MAX_TEXT_LENGTH)
    return decodeMentions(message, mentionedUsers, application)
}

private suspend fun decodeMentions(
    message: String,
    mentionedUsers: String?,
    application: Application
): String {
    val db = (application as MyApp).getDatabase()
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

/**
 * The matcher walks the original input, so replacements in currentText never shift later matches.
 * Each replace swaps every occurrence of that id, so a repeated mention is also listed again.
 */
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
        val id = matcher.group(1) ?: continue
        val user = userDao.findUser(id)

        if (user != null) {
            // With updateDatabase only serverName is used. Otherwise the local name is preferred
            // and serverName is the fallback.
            var userName =
                if (updateDatabase) user.serverName else user.name ?: user.serverName
            // A blank name falls back to the mentionedUsers JSON object, keyed by id, with a
            // "name" field.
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

/**
 * Only users with a non-null name are replaced. Everything else stays as "@[id]".
 */
suspend fun replaceMentionsWithNames(text: String?, pattern: Pattern, userRepository: UserRepository): String? {
    if (text == null) return null
    val matcher = pattern.matcher(text)
    var result: String? = text
    while (matcher.find()) {
        val userId = matcher.group(1)!!
        val user = userRepository.findUser(userId)
        if (user?.name != null) {
            result = result?.replace("@[$userId]", "@" + user.name)
        }
    }
    return result
}

suspend fun createConversation(
    threadId: Long,
    path: String,
    conversationManager: ConversationManager,
    context: Context,
    caption: String
) {
    val conversation = DataHelper.buildConversation(context, threadId, path, caption)

    // One timestamp serves as the order basis and both insert time arguments.
    val timestamp = TimeSource.instance.now()

    conversationManager.insertConversation(assignMessageOrder(context, timestamp, conversation), timestamp, timestamp)
}

suspend fun createMediaConversation(
    context: Context,
    threadId: Long,
    path: String,
    conversationManager: ConversationManager,
    caption: String
) {
    val conversation = DataHelper.buildConversation(context, threadId, path, caption)

    // One timestamp serves as the order basis and both insert time arguments.
    val timestamp = TimeSource.instance.now()

    conversationManager.insertConversation(assignMessageOrder(context, timestamp, conversation), timestamp, timestamp)
}

private suspend fun sendMessageToManager(
    localUrl: String,
    messageId: String,
    conversationManager: ConversationManager
): Boolean {
    return conversationManager.isLocalFileInUse(localUrl, messageId)
}

/**
 * No content, thumbnail or quote thumbnail means nothing is pending. Otherwise pending lasts until
 * the status is Done.
 */
fun isContentPending(message: Message?): Boolean {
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
 * Nothing is fetched when every mentioned id is already stored. Each unknown id is fetched on its
 * own, and a failure skips only that id.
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
    val knownIds = userRepository.getExistingUserIds(userIds)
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
            userRepository.insertUser(DataHelper.toUser(response!!, contactSyncHelper))
            contactSyncHelper.refreshContacts()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

suspend fun getLocalUser(userId: String, userRepository: UserRepository): User? {
    val users = userRepository.getUsersByUserId(userId)
    if (users.isNotEmpty()) {
        return users[0]
    }
    return null
}

/**
 * Always asks the server, even when the user is stored. Any failure is logged and gives null.
 */
suspend fun fetchUserDetails(
    userId: String,
    userRepository: UserRepository,
    userService: UserService,
    conversationManager: ConversationManager,
    contactSyncHelper: ContactSyncHelper
): User? {
    try {
        val owner = userRepository.getOwner()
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
        // A phone starting with "web" marks the user as not signed up.
        user.isSignedUp = if (response?.phone?.startsWith("web") == true) 0 else 1
        user.profileVideoList = response?.profileVideos
        userRepository.insertUser(user)
        updateThreadNotifications(user, owner, response != null && response.isMute, conversationManager)
        contactSyncHelper.refreshContacts()
        return user
    } catch (e: Exception) {
        e.printStackTrace()
        FileLogger.logException(e)
        return null
    }
}

suspend fun getOrFetchUser(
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
    return fetchUserDetails(userId, userRepository, userService, conversationManager, contactSyncHelper)
}

/**
 * contentType must be a valid ContentType name or this throws. An empty fromUser marks an Info
 * message.
 */
fun toMessage(conversation: Conversation, owner: User, isOutgoing: Boolean): Message {
    val userId = owner.userId!!
    val message = MessageFactory.create(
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
            message.contentJson = Gson().fromJson(conversation.contentJson, ContentJson::class.java)
        }
    }
    if (conversation.quoteJson != null) {
        if (conversation.quoteJson!!.length > 0) {
            message.quoteJson = Gson().fromJson(conversation.quoteJson, QuoteJson::class.java)
        }
    }
    return message
}

fun subscribeAckStatus(context: Context, groupId: String, ackEnabled: Int) {
    val intent = Intent(context, ConversationService::class.java)
    intent.action = "subscribe_for_ack_enabled_disabled"
    intent.putExtra("group.id", groupId)
    intent.putExtra("ack_sub_enabled", ackEnabled)
    ServiceStarter.start(context, intent, ServiceStarter.ServiceType.ConversationService)
}

/**
 * The child copies group and state fields from the parent and records it as root. A parent message
 * is looked up only when a message thread id is given.
 */
suspend fun createChildThread(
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
        if (messageThreadId != null) conversationManager.getParentMessageId(messageThreadId) else null
    return conversationManager.insertThread(childThread)
}
