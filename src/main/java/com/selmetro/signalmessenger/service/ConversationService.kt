package com.selmetro.signalmessenger.service

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.netutils.models.MentionUser
import app.backup.emptyToNull
import mapper.MqttConfigMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.github.centrifugal.centrifuge.DuplicateSubscriptionException
import app.auth.PreferenceStorage
import app.call.event.CallRoomSync
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.config.ConfigRepository
import app.config.ContactSyncHelper
import app.connection.PongHolder
import app.homescreen.MessageStatusData
import app.mqtt.MqttDataHandler
import app.mute.ConversationPreferenceRepository
import app.prefs.MessageSequenceStore
import app.ui.ProgressView
import com.example.mqttclient.models.MQTTMessage
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.MessageRoutingService
import com.selmetro.signalmessenger.netutils.interfaces.MultipleUserLinkingService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import net.elvilio.WebSocketClient
import java.util.LinkedList
import java.util.Queue
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.regex.Pattern
import androidx.lifecycle.LifecycleCoroutineScope
import app.call.status.ChatHelper
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import relay.RelayCallback
import app.factory.MessageFactory
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageType
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import androidx.annotation.Keep
import android.text.TextUtils
import com.ccp.comm.R
import com.example.mqttclient.models.MQTTConfig
import com.selmetro.signalmessenger.netutils.responses.GroupRoleUpdateResponse
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.sync.withLock
import app.backup3.PreferenceStore
import app.translation.TranslationRelayListener
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import conversation.group.GroupThreadFactory
import mqtt.MqttCallback
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceUpdate
import kotlin.Lazy
import time.TimeSource
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceGetResponseInfo
import java.lang.reflect.Type
import android.os.Looper
import android.util.Base64
import app.logging.FileLogger
import app.signal.SessionManager
import kotlinx.coroutines.withContext
import org.whispersystems.libsignal.IdentityKey
import org.whispersystems.libsignal.InvalidKeyException
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.UntrustedIdentityException
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.ecc.ECPublicKey
import org.whispersystems.libsignal.state.PreKeyBundle
import com.selmetro.signalmessenger.netutils.responses.GroupMemberName
import app.backup.DataHelper
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import android.util.Patterns
import java.util.concurrent.CopyOnWriteArrayList
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import androidx.lifecycle.coroutineScope
import org.json.JSONObject
import android.content.Intent
import app.auth.LogUtil
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import kotlinx.coroutines.SupervisorJob
import com.selmetro.signalmessenger.netutils.responses.UserUpdate
import retrofit2.HttpException
import java.util.ArrayList
import com.selmetro.signalmessenger.application.MyApp as App
import com.selmetro.signalmessenger.models.NotificationMessage
import com.selmetro.signalmessenger.netutils.responses.AckReadDeliveredBody
import app.chat.message.MessageBuilder
import com.selmetro.signalmessenger.netutils.requests.CallMessageRequest
import com.selmetro.signalmessenger.netutils.requests.MessageBin
import app.backup.DeviceIdProvider
import com.selmetro.signalmessenger.netutils.models.MessageData
import org.whispersystems.libsignal.protocol.CiphertextMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import app.homescreen.MessageStatus
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import java.nio.ByteBuffer
import android.os.IBinder
import android.content.pm.ServiceInfo
import com.selmetro.signalmessenger.netutils.models.CreateRoomHuddleDetailsData
import app.call.status.ErrorLogger
import app.backup.ForegroundServiceNotificationHelper
import com.selmetro.signalmessenger.netutils.requests.FacereconRequest
import org.whispersystems.libsignal.DuplicateMessageException
import org.whispersystems.libsignal.protocol.PreKeySignalMessage
import org.whispersystems.libsignal.protocol.SignalMessage
import android.os.Build
import androidx.annotation.ColorInt
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.di.BuildConfig
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.call.CallingService
import java.util.LinkedHashSet
import java.util.TimerTask
import androidx.lifecycle.ProcessLifecycleOwner
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * The single service instance that owns the MQTT data handler and the ack WebSocket client.
 * Clients bound in the same process reach it through LocalBinder and call its methods directly,
 * while intents to onStartCommand carry the commands that need no binding. The MQTT, relay and
 * progress-view callbacks it implements are forwarded to its own methods at the end of the class.
 */
@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {
    /**
     * Set when onCreate or initializeConversationState finds no access token or no usable owner.
     * onStartCommand then calls stopSelf on the next start command, and still handles that intent.
     */
    private var isInBackground: Boolean = false
    /**
     * Created on first read. messageStore, contactSyncHelper and getMessageStore all return this
     * one instance, so contact syncs started from different paths share it.
     */
    protected val applicationHelper = lazy {
        ContactSyncHelper(application)
    }
    /**
     * Supplies fetchConfig for the server configuration. outboxStore, configRepository and
     * getOutboxStore all read this same lazily created instance.
     */
    protected val myAppHelper = lazy {
        ConfigRepository(
            application as MyApp
        )
    }
    private val logTag = "ConversationService"
    /**
     * This is the service's lifecycleScope, so work launched here is cancelled when the service
     * reaches its destroyed state. syncMessageSequence and removeDeletedConnections use it.
     */
    private val serviceScope = lifecycleScope
    /**
     * Eight threads shared by most one-off launches: read marking, typing, preference updates and
     * user updates. Several of these can therefore run at the same time.
     */
    private val dispatcher = Executors.newFixedThreadPool(8).asCoroutineDispatcher()
    /**
     * One thread, despite the name. processIncomingMessages runs here. Two passes can still
     * interleave at suspension points on a single thread, and syncMutex is what keeps them apart.
     */
    private val mainDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val ioScope = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * A dispatcher, despite the name. syncPendingConversations wraps it in a new CoroutineScope on
     * every call.
     */
    private val coroutineScope = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Each work loop gets its own single thread: this one for markArrivedQuotes, readDispatcher
     * for typing events and syncDispatcher for finishSync. A slow loop therefore does not hold up
     * the others.
     */
    private val arrivedQuotesDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val readDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val syncDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val mqttMutex = Mutex()
    /**
     * Taken through getMutex by markArrivedQuotes, so two delivery-ack passes never read the same
     * ARRIVED quotes at once.
     */
    private val ackMutex = Mutex()
    private val typingMutex = Mutex()
    private val readMutex = Mutex()
    /**
     * Serialises refreshGroupMembers. Member lists from consecutive user-list callbacks reach the
     * data handler in the order the coroutines take the lock.
     */
    private val statusMutex = Mutex()
    private val ioDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Single thread for group role and group update events. The events start in arrival order,
     * though one can resume while another is suspended.
     */
    private val callDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Thread repository created on first use; threadLookup, threadRepository and getThreadLookup
     * all read this instance.
     */
    private val conversationDao = lazy {
        ConversationThreadRepository(
            (application as MyApp).database
        )
    }
    /**
     * The MQTT data handler, null until startMqttSession assigns it. Every listener?. call made
     * before then is skipped, so early subscriptions and sends are dropped rather than queued.
     */
    private var listener: MqttDataHandler? = null
    /**
     * The ack WebSocket client set by attachWebSocket. sendAck subscribes the "comm-ack_<groupId>"
     * topic on it and sendCommAck unsubscribes it. Each connectWebSocket call replaces it with a
     * new client.
     */
    private var ackPublisher: WebSocketClient? = null
    /**
     * Posted from publishTypingEvent with the thread, reply-thread id, group id, sender and time
     * of a typing event.
     */
    private val typingLiveData = MutableLiveData<MessageTypingData>()
    /**
     * Receives each payload of a "status" topic. clearStatus puts null, so observers must accept a
     * null value.
     */
    private val statusLiveData = MutableLiveData<MessageStatusData>()
    /**
     * Foreground flag taken from the extra_foreground_action extra. sendPresenceStatus publishes
     * it as the online value, and restartTimer schedules the 30-second presence timer only while
     * it is true.
     */
    private var active = false
    /**
     * Written by setActive and returned by isActive.
     */
    private var markedActive = false
    /**
     * sendTypingIndicator uses this as a busy flag. It is true while one typing send runs, so
     * further typing requests are dropped until the coroutine resets it on each of its normal
     * exits.
     */
    open var isForegroundActive: Boolean = false
    private var isAckEnabled = false
    /**
     * Volatile because connection callbacks write it while intent and coroutine threads read it.
     * While it is false, sendPendingReadReceipts returns at once and the ping branch of
     * onStartCommand only queues its pong.
     */
    @Volatile
    private var isConnected = false
    private var isNotificationShown = false
    /**
     * Cache filled by getCurrentUser. Several methods read it directly with ?. or !!, so they see
     * null until getCurrentUser has run once.
     */
    private var currentUser: User? = null
    /**
     * Volatile so the work loops on other threads see the write from onDestroy at their next
     * check.
     */
    @Volatile
    private var destroyed = false
    /**
     * Assigned in onCreate. showToast replaces it when showing the current toast fails.
     */
    lateinit var toast: Toast
    /**
     * Conversation and thread repository on the app database; conversationManager and
     * getConversationRepository return this same instance.
     */
    internal val conversationRepository by lazy {
        ConversationManager(database)
    }
    /**
     * Call-room storage. processCallStatusPayload reads and writes rooms through it, and
     * handleIncomingMessage reads a room's call status from it.
     */
    private val messageDaoHolder = lazy {
        CallRoomManager(database)
    }
    /**
     * User repository; messageService, userRepository and getMessageService are all this instance.
     */
    protected val databaseHolder = lazy {
        UserRepository(application, database)
    }
    protected val preferenceHolder = lazy {
        ConversationPreferenceRepository(application)
    }
    /**
     * Quote rows, one per message and member. Their status column records what each member has
     * been sent, received or read.
     */
    private val quoteStoreLazy = lazy {
        QuotesRepository(database)
    }
    /**
     * Network interfaces created on first use from networkService. Each cast assumes createService
     * returns the requested interface type.
     */
    private val callNetworkService = lazy {
        networkService.createService(CallNetworkService::class.java) as CallNetworkService
    }
    private val janusCallNetworkServiceLazy = lazy {
        networkService.createService(JanusCallNetworkService::class.java) as JanusCallNetworkService
    }
    private val userService by lazy {
        networkService.createService(UserService::class.java) as UserService
    }
    internal val groupService = lazy {
        networkService.createService(GroupService::class.java) as GroupService
    }
    private val userPreferenceLazy = lazy {
        networkService.createService(UserPreferenceService::class.java) as UserPreferenceService
    }
    /**
     * Call-room sync helper, read through callRoomSync; flushQueue starts its room sync.
     */
    private val appRepository = lazy { CallRoomSync(application as MyApp) }
    private val multipleUserLinkingLazy = lazy {
        networkService.createService(MultipleUserLinkingService::class.java) as MultipleUserLinkingService
    }
    private val messageRoutingLazy = lazy {
        networkService.createService(MessageRoutingService::class.java) as MessageRoutingService
    }
    /**
     * Both counts are observed forever once a user session starts: messageCountData drives
     * receiveCountObserver and unreadCountData drives dismissObserver. onDestroy removes both
     * observers.
     */
    internal var unreadCountData: LiveData<Long>? = null
    internal var messageCountData: LiveData<Long>? = null
    /**
     * Builds messageOrderId from a message's creation time and server sequence id, and stores the
     * last sequence seen. handleIncomingMessage uses it to order messages that carry a sequence
     * id.
     */
    private val messageOrderer = MessageSequenceStore()
    /**
     * Each change of the observed count starts processMessagesAndRefresh. The count itself is
     * ignored, so any change only triggers a drain of the inbox rows.
     */
    internal val receiveCountObserver = Observer<Long?> { count ->
        processMessagesAndRefresh()
    }
    internal var audioManager: AudioManager? = null
    /**
     * Handler() with no looper binds to the thread that creates the service, which for an Android
     * service is the main thread. The delayed read-user updates and the foreground debounce run on
     * it.
     */
    private val handler = Handler()
    /**
     * Posted 500 ms after a foreground change and removed before each repost, so a burst of quick
     * changes leads to a single restartTimer call.
     */
    private val cleanupTask = Runnable { restartTimer() }
    private val gsonLazy = lazy { Gson() }
    /**
     * Not tied to the service lifecycle. groupDispatcher gives these jobs four threads, so updates
     * for different groups can run in parallel.
     */
    private val groupScope = CoroutineScope(Dispatchers.IO)
    private val groupDispatcher = Executors.newFixedThreadPool(4).asCoroutineDispatcher()
    /**
     * Maps a group id to its running update job. launchGroupUpdate adds the entry, the update
     * removes it when done, and closeGroupSession cancels it. A second update for the same group
     * replaces the entry, so only the newer job can be cancelled.
     */
    private val groupSessions = ConcurrentHashMap<String, Job>()
    /**
     * Passed to MqttDataHandler as its persistent and non-persistent message queues. The handler
     * uses them after startMqttSession, and every new session gets these same two queue objects.
     */
    private val incomingQueue: Queue<MQTTMessage> = LinkedList()
    private val mqttOutbox: Queue<MQTTMessage> = LinkedList()
    /**
     * Connection status for observers: 1 on connect, -1 on disconnect, and the toggled values the
     * tone controller posts while the retry loop runs.
     */
    private val countLiveData = MutableLiveData<Int>()
    /**
     * Set to 1 after showConnected and to -1 after showDisconnected.
     */
    val badgeCountLiveData = MutableLiveData<Int>()
    private var groupIdLive: LiveData<Long>? = null
    /**
     * Each change of the observed count runs syncPendingConversations, which sends the messages
     * whose quotes are still PENDING. The thread id value is ignored.
     */
    internal val dismissObserver = Observer<Long?> { activeThreadId ->
        syncPendingConversations()
    }
    private var isRingtonePlaying = false
    internal var ringtonePlayer: MediaPlayer? = null
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Sonification content with assistance-sonification usage, shared by the receive and send tone
     * players created in onCreate.
     */
    internal val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
        .build()
    /**
     * The thread open on screen, taken from the extra.current.thread.id extra; -1 means none.
     * handleIncomingMessage plays the receive tone and handleInboxMessage plays the sending tone
     * only for this thread. setLastSequence and getLastSequence write and read this same field.
     */
    private var currentThreadId = -1L
    /**
     * syncPendingConversations takes this lock, so only one pending-send pass runs at a time; a
     * second pass waits rather than sending the same messages in parallel.
     */
    private val sendMutex = Mutex()
    private val attemptLimit = 11
    /**
     * Failure counts that finishSync keeps by inbox row id. Entries are never removed, so an id
     * that fails again later continues from its old count.
     */
    private val messageAttempts = HashMap<Long, Int>()
    /**
     * Written from the is.in.background extra and by setBackgroundState.
     */
    private var backgroundFlag = 1

    // The pieces of this class read the helpers above under these names as well.
    private val myApp: MyApp get() = app
    private val gson: Gson @JvmName("gsonAlias") get() = gsonLazy.value
    private val jsonParser: Gson get() = gsonLazy.value
    private val messageService: UserRepository @JvmName("messageServiceAlias") get() = databaseHolder.value
    private val userRepository: UserRepository get() = databaseHolder.value
    internal val quoteStore: QuotesRepository @JvmName("quoteStoreAlias") get() = quoteStoreLazy.value
    private val quotesRepository: QuotesRepository get() = quoteStoreLazy.value
    private val quoteDao: QuotesRepository get() = quoteStoreLazy.value
    private val conversationManager: ConversationManager get() = conversationRepository
    private val threadLookup: ConversationThreadRepository @JvmName("threadLookupAlias") get() = conversationDao.value
    private val threadRepository: ConversationThreadRepository get() = conversationDao.value
    private val messageStore: ContactSyncHelper @JvmName("messageStoreAlias") get() = applicationHelper.value
    private val contactSyncHelper: ContactSyncHelper get() = applicationHelper.value
    private val outboxStore: ConfigRepository @JvmName("outboxStoreAlias") get() = myAppHelper.value
    private val configRepository: ConfigRepository get() = myAppHelper.value
    private val janusCallNetworkService: JanusCallNetworkService get() = janusCallNetworkServiceLazy.value
    internal val mqttHandler: MqttDataHandler? get() = listener
    /** The players of the receive and send tones, as RingtonePlayer reads them. */
    internal fun currentRingtone(): MediaPlayer? = ringtonePlayer
    internal fun currentMediaPlayer(): MediaPlayer? = mediaPlayer
    /** The count that the receive observer follows, as the observer helpers read it. */
    internal fun receiveCountLiveData(): LiveData<Long>? = messageCountData
    private val dataHandler: MqttDataHandler? get() = listener
    /** The signed-in user's settings and session, under the names the pieces give the store. */
    private val appPreferences: PreferenceStorage get() = app.persistenceStorage
    private fun presenceStore(): PreferenceStorage = app.persistenceStorage
    private fun userStorage(): PreferenceStorage = app.persistenceStorage
    private fun settings(): PreferenceStorage = app.persistenceStorage
    private fun getPreferences(): PreferenceStorage = app.persistenceStorage
    private fun userSession(): PreferenceStorage = app.persistenceStorage
    private fun getSignalSession(): PreferenceStorage = app.persistenceStorage
    private fun getSequenceStore(): PreferenceStorage = app.persistenceStorage
    /**
     * All five user aliases call getCurrentUser, so each of them throws when no owner user is
     * stored yet.
     */
    private val loggedInUser: User get() = getCurrentUser()
    private val selfUser: User get() = getCurrentUser()
    private fun currentUser(): User = getCurrentUser()
    private fun requireCurrentUser(): User = getCurrentUser()
    private fun getOwnerUser(): User = getCurrentUser()
    /** Work loops stop between items once the service is being destroyed. */
    private val isStopped: Boolean get() = destroyed
    private fun isPaused(): Boolean = destroyed
    private fun shouldStopProcessing(): Boolean = destroyed
    /** Inbox processing and its re-sync run one at a time. */
    private val syncMutex = Mutex()
    private fun getSyncMutex(): Mutex = syncMutex
    private fun getMutex(): Mutex = ackMutex
    /**
     * These action and extra strings are the same literals onStartCommand compares against, so a
     * changed value must be changed in both places.
     */
    companion object {
        const val EXTRA_IS_IN_BACKGROUND = "is.in.background"
        const val EXTRA_MESSAGE_TYPE = "extra.message.type"
        const val ACTION_IS_IN_BACKGROUND = "is.in.background.action"
        const val EXTRA_MESSAGE_ID_LIST = "extra.message.id_list"
        const val ACTION_STOP_FOREGROUND_SERVICE = "action.stop.convo.foreground.service"
        const val ACTION_SUBSCRIBE_BLENZY_GROUP = "action.subscribe.blenzy.group"
        const val EXTRA_MESSAGE_ID = "extra.message.id"
        const val ACTION_START_FOREGROUND_SERVICE = "action.start.convo.foreground.service"
        /**
         * The same number that onStartCommand passes to startForeground as the notification id.
         */
        const val FOREGROUND_SERVICE_REQUEST_CODE = 12096

        // MQTT settings
        const val SETTINGS_MQTT_ENABLE = "settings_mqtt_enable"
        const val SETTINGS_MQTT_DISABLE = "settings_mqtt_disable"
        const val EVENT_MESSAGE_SEND = "message_send"
        const val SUBSCRIBE_FOR_ACK_ENABLED_DISABLED = "subscribe_for_ack_enabled_disabled"
        const val EVENT_USER_UPDATE = "user_update"
        const val EVENT_GROUP_UPDATED = "group_updated"
        const val EVENT_GROUP_DELETED = "group_deleted"
        const val EVENT_MEMBER_ADDED = "member_added"
        const val EVENT_NAME_UPDATED = "name_updated"
        const val EVENT_FIELD_UPDATED = "field_updated"
        const val EVENT_ICON_UPDATED = "icon_updated"
        const val EVENT_USER_PREFERENCE_UPDATE = "user_preference_update"
        const val EVENT_GROUP_MEMBER_ROLE_UPDATED = "group_member_role_updated"
        const val EVENT_GROUP_MEMBER_REMOVED = "group_member_removed"
        const val EVENT_GROUP_MEMBER_LEFT = "group_member_left"
        const val EVENT_MEMBER_BANNED = "member_banned"
        const val EVENT_MEMBER_UNBANNED = "member_unbanned"
        const val EVENT_INCOMING_CALL = "incoming_call"
        const val EVENT_FCM_HUDDLE = "fcm_huddle"
        const val EVENT_MESSAGE_READ_RELAY = "message_read_relay"
        const val EVENT_MESSAGE_TYPING_RELAY = "message_typing_relay"
        const val EVENT_MESSAGE_READ = "message_read"
        const val EVENT_MESSAGE_TYPING = "message_typing"
        const val EVENT_USER_STATUS_SUBSCRIBE = "message_user_status_subscribe"
        const val EVENT_USER_STATUS_UNSUBSCRIBE = "message_user_status_unsubscribe"
        const val ACTION_USER_STATUS_SUBSCRIBE = "message_user_status_action_subscribe"
        const val ACTION_USER_STATUS_UNSUBSCRIBE = "message_user_status_action_unsubscribe"
        const val ACTION_MESSAGE_READ_RELAY = "message_read_relay_action"
        const val ACTION_MESSAGE_TYPING_RELAY = "message_typing_relay_action"
        const val ACTION_MESSAGE_READ = "message_read_action"
        const val ACTION_MESSAGE_TYPING = "message_typing_action"
        const val EXTRA_BLENZY_GROUP_ID = "extra.blenzy.group.id"
        const val EXTRA_PAYLOAD = "extra.payload"
        const val WEB_SOCKET_CONNECT_DISCONNECT_FLAG = "web_socket_connect_disconnect_flag"
        const val CONNECT_WEB_SOCKET_FOR_ACK_FLAG =
            "connect_to_web_socket_for_ack_enabled_disabled"

        const val EXTRA_GROUP_ID = "group.id"

        const val ACK_ENABLED_FLAG = "ack_enabled"
        const val ACK_SUB_ENABLED_FLAG = "ack_sub_enabled"

        const val EXTRA_FCM_PING = "extra.fcm.ping"
        const val EXTRA_FCM_PING_TYPE = "extra.fcm.ping.type"
        const val EXTRA_NAME = "name"
        const val EXTRA_DESCRIPTION = "description"
        const val EXTRA_PROFILE_PHOTO = "profile_photo"
        const val EXTRA_THEME = "theme"
        const val EXTRA_TRANSLATE_ACTION = "extra_translate_action"
        const val EXTRA_FOREGROUND_ACTION = "extra_foreground_action"
        const val EVENTS_CHANNEL = "events"
        const val CALL_EVENTS_CHANNEL = "call_events"

        // Matches a mention in the form @[uuid]
        val MENTION_PATTERN: Pattern =
            Pattern.compile("@\\[[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}]")
        const val ACTION_UPDATE_FACECON = "action.update.facecon"

        const val EXTRA_PROFILE_URL = "extra.profile.url"

        /**
         * processIncomingMessages deletes an inbox row on its fourth failure. The stored count
         * reads 0, 1 and 2 on failures one to three, and 3 on the fourth, which reaches this
         * limit.
         */
        private const val MAX_RETRY_ATTEMPTS = 3
        /**
         * Batch size for fetchGroupMemberUsers. The thread's member list is written after every 50
         * members and again after the last, partial batch.
         */
        const val ANY_K = 50
        val tag: String = ConversationService::class.java.simpleName
    }
    /**
     * Lets a client bound in the same process reach this instance; onBind returns the single
     * binder field.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }
    protected val binder = LocalBinder()
    private var pollTimer: Timer? = null
    /**
     * Holds relay messages for pings. addPongMessage appends to its messages, and
     * flushRelayMessages sends and empties its pongQueue.
     */
    private var pongHolder: PongHolder? = PongHolder()
    /**
     * Period of the presence timer. restartTimer sends presence at once, then after 30 000 ms,
     * then every 30 000 ms while active.
     */
    private val reconnectIntervalMs = 30_000L
    protected open var keepAliveEnabled = true


    val callRoomSync: CallRoomSync
        get() = appRepository.value

    /**
     * Written only through applyNotificationSetting and reported by isRunning.
     */
    private var isPersistent = false

    /**
     * finishSync drops an inbox row on its fourth failure. The first failure stores 1, the next
     * two raise it to 2 and 3, and the fourth sees 3, which is not below this limit, so the row is
     * deleted.
     */
    private val maxAttemptCount = 3

    /** The relay's foreground notification: every update replaces the one notification. */
    private val notificationId = 1

    /**
     * Failure counts by inbox row id for processIncomingMessages, kept apart from messageAttempts.
     * Entries are not cleared when a row later succeeds.
     */
    val messageAttemptCounts = HashMap<Long, Int>()

    @JvmField
    val scopeContext: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    private var isRunning = false

    val TAG: String = logTag

    /**
     * handleIncomingMessage plays the receive tone only when this equals 1.
     */
    var activityState: Int = 0

    val storage: PreferenceStorage
        get() = app.persistenceStorage

    val delayedRunnable: Runnable get() = cleanupTask

    /**
     * Flipped on every startPolling tick and set by setKeepAlive. Each tick reads it to choose
     * between refreshing the session and disconnecting actionReceiver.
     */
    private var isAlive = false

    /**
     * Data handler used by startPolling and unsubscribeGroup. startPolling clears it after
     * disconnecting its thread.
     */
    private var actionReceiver: MqttDataHandler? = null

    /**
     * Acts only when the reader's link id is the owner's, that is, when this user read the thread
     * on another device. The thread's notification is removed, using the thread id cut to Int as
     * the notification id, and the chat notification is refreshed. Any error is swallowed.
     */
    fun clearNotifications(fromUserLinkId: String, threadId: Long) {
        try {
            if (fromUserLinkId == userSession().getOwnerLinkId()) {
                androidx.core.app.NotificationManagerCompat.from(this).cancel(null, threadId.toInt())
                ChatHelper.showChatNotification(this)
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Starts the tone toggle timer with a counter of 1 held in an IntRef, so the timer can change
     * the count shared with this call.
     */
    private fun startRetryLoop() {
        val attempt = Ref.IntRef().apply { element = 1 }
        ToneToggleTimer(attempt, this).start()
    }

    /** Takes the retry loop's toggled state (1 or -1) to the connection status that HomeActivity shows. */
    internal fun interface ToneController { fun onToneToggle(state: Int) }

    /**
     * postValue lets the timer thread report the toggled state. An observer sees the latest value,
     * not necessarily every toggle.
     */
    internal fun getToneController() = ToneController { countLiveData.postValue(it) }

    private fun logStatus() {
        when {
            !isConnected -> Unit
            destroyed -> Unit
        }
    }

    /**
     * setValue must run on the main thread, unlike the postValue calls used elsewhere in this
     * class.
     */
    fun clearStatus() {
        statusLiveData.setValue(null)
    }

    /**
     * Rebuilds a UI Message from a stored conversation. The owner's messages are Outgoing, rows
     * with an empty sender are Info, and the rest are Incoming. A null contentType throws on !!,
     * and a name unknown to ContentType throws IllegalArgumentException. The content and quote
     * JSON are parsed only when non-empty.
     */
    private fun toMessage(conversation: Conversation, owner: User): Message {
        val message = MessageFactory.createMessageWithId(
            conversation.messageId,
            conversation.fromUser,
            conversation.threadId,
            toDispatchState(conversation.status),
            if (conversation.fromUser == owner.userId) {
                MessageType.Outgoing
            } else {
                if (conversation.fromUser.isEmpty()) {
                    MessageType.Info
                } else {
                    MessageType.Incoming
                }
            },
            conversation.message,
            0,
            0
        )

        message.contentType =
            ContentType.valueOf(conversation.contentType!!)

        if (!conversation.contentJson.isNullOrEmpty()) {
            message.setContentJson(
                gson.fromJson(
                    conversation.contentJson,
                    ContentJson::class.java
                ))
        }

        if (!conversation.quoteJson.isNullOrEmpty()) {
            message.quoteJson =
                gson.fromJson(
                    conversation.quoteJson,
                    QuoteJson::class.java
                )
        }

        return message
    }

    fun stopAckPublisher() {
        ackPublisher?.disconnect()
    }

    fun getCountLiveData(): LiveData<Int> = countLiveData

    /**
     * Mark message as read.
     */
    fun markMessagesRead(groupId: Long, ids: List<String>) {
        // Runs on the shared pool. The quote lookup reads the cached currentUser, so
        // getCurrentUser must have run earlier; otherwise the !! throws and the catch ends the
        // pass without marking anything.
        lifecycleScope.launch(dispatcher) {
            try {
                val quotes = quotesRepository.getQuotesByIds(
                    ids,
                    listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name),
                    currentUser?.linkId!!
                ).map {
                    it.sourceMessageId
                }
                // The receipts are pending (ACK_READ) before they go out, so the broker's ack moves them
                // on to READ. This runs even when the list is empty; the thread is marked read only after
                // the status update returns.
                quotesRepository.markMessagesRead(quotes,
                    ConversationStatusEnum.ACK_READ.name, getCurrentUser().linkId!!)
                if (quotes.isNotEmpty()) {
                    sendReadReceipts(quotes)
                }

                getConversationRepository().updateThreadModifiedAt(groupId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The steps run in order: thread sync, ack-group subscriptions, the full group fetch (which
     * marks stale threads and connects the handler), active-group subscriptions, then the pending
     * inbox drain. The first exception that escapes a step skips every later step.
     */
    fun syncAll() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                threadRepository.sync()
                resubscribeGroupTopics()
                syncJoinedGroups(true)
                syncGroupSubscriptions()
                finishSync()
            } catch (e: Exception) {
                // Sync failures are ignored.
            }
        }
    }

    fun getCallNetworkService(): JanusCallNetworkService = janusCallNetworkServiceLazy.value

    /**
     * Marks the group's thread deleted (isDeleted = 1) without removing the row. A payload for an
     * unknown group changes nothing, and a parse failure ends the coroutine.
     */
    fun deleteGroupThread(payload: String) {
        lifecycleScope.launch(dispatcher) {
            val groupUpdateInfo = jsonParser
                .fromJson(payload, GroupUpdate::class.java)
            getConversationRepository().getThreadByGroupId(
                groupUpdateInfo.groupId)?.let {
                it.isDeleted = 1
                getConversationRepository().updateThread(
                    it
                )
            }
        }
    }

    /**
     * Writes the group description as an info message, but only when the owner's user id is among
     * the targets and the group has description text. Without an event id, a random UUID becomes
     * the message id.
     */
    suspend fun handleGroupInfoUpdate(
        groupInfo: GroupInfoResponseV2Success,
        targetUserIds: ArrayList<String>,
        updatedBy: String?, eventId: String?
    ) {
        when {
            targetUserIds.contains(currentUser?.userId) && !groupInfo.groupInformation.isNullOrEmpty()-> {
                handleGroupInfoUpdate(groupInfo, "description", null,
                    null, eventId?: UUID.randomUUID().toString(), updatedBy)
            }
        }
    }

    /**
     * Reports the notification-setting flag, not whether the service is running.
     */
    fun isRunning(): Boolean {
        return isPersistent
    }

    /**
     * Marks the group's thread removed, then sets its members to the local ids of the given user
     * ids. Ids with no local user are dropped from the list.
     */
    private suspend fun handleMemberRemoved(
        groupInfo: GroupInfoResponseV2Success,
        groupMembers: List<String>
    ) {
        getConversationRepository().getThreadByGroupId(groupInfo.groupId)?.let {
            it.isRemoved = 1
            getConversationRepository().updateThread(it)
            updateThreadUsers(it, groupMembers.mapNotNull { userRepository.getUserByUserId(it)?.id })
        }
    }

    /**
     * Runs the update on groupScope, so it outlives the service, and keeps its job under the group
     * id for closeGroupSession.
     */
    private fun launchGroupUpdate(
        groupInfoPayload: GroupUpdate,
        id: String,
        actionType: String,
        paramGroupInfo: GroupInfoResponseV2Success) {
        val job: Job = groupScope.launch(groupDispatcher) {
            groupUpdateSync(groupInfoPayload,
                id,
                paramGroupInfo,
                actionType)
        }
        groupSessions[groupInfoPayload.groupId] = job
    }

    /**
     * Helper – map integer ➜ `DispatchState`
     */
    private fun toDispatchState(status: Int): DispatchState = when (status) {
        // Maps stored status codes to UI states. For example, 2 becomes Delivered, while 0, 6, 7
        // and any code not listed become Pending.
        0, 6, 7 -> DispatchState.Pending
        1 -> DispatchState.Transit
        2 -> DispatchState.Delivered
        3 -> DispatchState.Read
        else -> DispatchState.Pending
    }

    /**
     * The LinkedHashSet drops repeats and keeps first-seen order. Unknown ids all become "", which
     * also collapses to one entry. Example: ids [5, 9, 5], where only 5 is stored (link id L5),
     * give ["L5", ""].
     */
    private suspend fun getLinkIds(userIds: List<Long>): List<String> {
        return userIds.mapTo(LinkedHashSet()) { id ->
            userRepository.getUserById(id)?.linkId ?: ""
        }.toList()
    }

    /**
     * Does nothing for a null id or an unknown message. Otherwise it logs the analytics event for
     * messages with text, stores the manual-translation state, and hands the message to the first
     * registered TranslationRelayListener; with none registered, only the state is stored.
     */
    fun openManualTranslation(messageId: String?) {
        if (messageId == null) return
        lifecycleScope.launch(dispatcher) {
            val repo = conversationManager

            val message = repo.getConversationByMsgId(messageId)
            if (message != null) {

                if (!TextUtils.isEmpty(message.message)) {
                    ChatHelper.logFirebaseEvent(
                        application as MyApp,"",getString(R.string.manual_translation_firebase_content_type),
                        settings().translationLanguage,"","select_content"
                    )
                }


                PreferenceStore(applicationContext).setManualTranslationState(true, message.messageId)
                // Delegate to TranslationRelayListener via MyApp
                val myApp = application as MyApp
                val translationListener = myApp.listenerRegistry.listeners.filterIsInstance<TranslationRelayListener>().firstOrNull()
                translationListener?.sendTranslationRequest(message, this@ConversationService)
            }
        }
    }

    /**
     * Starts the MQTT session for the given user.
     */
    fun startMqttSession(mqttConfig: MQTTConfig, owner: User) {
        // Each call builds a new handler from the owner's ids and replaces listener;
        // owner.linkId!! throws for a user without a link id. The handler gets this service as its
        // callback and the two shared queues.
        val handler = MqttDataHandler(
            user = owner.userId as String,
            userLinkId = owner.linkId!!,
            mqttConfig = mqttConfig,
            mqttCallback = this,
            persistentMQTTMessageQueue = incomingQueue,
            nonPersistentMQTTMessageQueue = mqttOutbox
        )
        listener = handler
        handler.startPersistentThread()
    }

    /**
     * Handles a group role change command from the backend.
     *
     * Upon receiving a role update, this method:
     * 1. Parses the JSON payload to determine the target user and their new role (MEMBER, ADMIN, OWNER).
     * 2. Updates the owner or the admin list of the matching local group thread.
     * 3. Passes the changed thread on to [applyGroupRoleUpdate].
     */
    fun handleGroupRoleUpdate(jsonData: String, messageId: String?) {
        val callLifecycleScope: LifecycleCoroutineScope = lifecycleScope
        // Runs on callDispatcher. A group id with no stored thread, or a role other than member,
        // admin or owner, changes nothing.
        callLifecycleScope.launch(callDispatcher) {
            // 1. Parse: Extracts the payload fields from the JSON string
            val groupRolePayload = jsonParser.fromJson(jsonData, GroupRoleUpdateResponse::class.java)
            // 2. Lookup: Find the group thread in local storage
            val conversationThreadToUpdate = getConversationRepository().getThreadByGroupId(groupRolePayload.groupId)

            if (conversationThreadToUpdate != null) {
                // 3. Determine Role: the target role decides which field changes
                when (groupRolePayload.targetRole.lowercase(Locale.ENGLISH)) {
                    "member" -> {
                        // The cast makes currentAdmins the thread's own list, so the removal
                        // already changes the thread object. Demoting someone who is not in the
                        // list stores nothing and writes no message.
                        val currentAdmins = conversationThreadToUpdate.groupAdmins as ArrayList<String>
                        if (currentAdmins.contains(groupRolePayload.targetUserId)) {
                            // Demoted to member: remove from the admin list
                            currentAdmins.remove(groupRolePayload.targetUserId)
                            conversationThreadToUpdate.groupAdmins = currentAdmins
                            applyGroupRoleUpdate(conversationThreadToUpdate, groupRolePayload, messageId ?: "")
                        }
                    }

                    "admin" -> {
                        // Admin is a list of strings, so we check if they are already there
                        val currentAdmins = conversationThreadToUpdate.groupAdmins as ArrayList<String>

                        // Promoting an existing admin changes nothing and writes no message, so
                        // repeated events add no duplicates.
                        if (!currentAdmins.contains(groupRolePayload.targetUserId)) {
                            // Promoted to admin: add their ID to the admin list
                            currentAdmins.add(groupRolePayload.targetUserId)
                            conversationThreadToUpdate.groupAdmins = currentAdmins
                            applyGroupRoleUpdate(conversationThreadToUpdate, groupRolePayload, messageId ?: "")
                        }
                    }

                    "owner" -> {
                        // Owner is a single string, not a list
                        conversationThreadToUpdate.groupOwner = groupRolePayload.targetUserId

                        // The new owner is removed from the admin list if they are there.
                        val admins = conversationThreadToUpdate.groupAdmins as ArrayList<String>
                        // The owner branch always stores the thread and writes a message, even
                        // when the target was already the owner.
                        if (admins.contains(groupRolePayload.targetUserId)) {
                            admins.remove(groupRolePayload.targetUserId)
                        }
                        applyGroupRoleUpdate(conversationThreadToUpdate, groupRolePayload, messageId ?: "")
                    }
                }
            }
        }
    }

    /**
     * Unsubscribes the same topic that sendAck subscribes; group "g1" gives "comm-ack_g1".
     */
    fun sendCommAck(groupId: String) {
        val topic = "comm-ack_$groupId"
        ackPublisher?.unsubscribe(topic)
    }

    /**
     * Saves the owner row again when its userId is non-empty. currentUser() throws when no owner
     * is stored.
     */
    fun refreshUserSession() {
        val currentUser = currentUser()
        if (currentUser != null) {
            if (currentUser.userId!!.isNotEmpty()) {
                messageService.saveUser(currentUser)
            }
        }
    }

    /**
     * Drains pending inbox rows that carry receipts and typing events through
     * processIncomingPayload, under syncMutex. processIncomingMessages takes the same mutex, so
     * the two never process rows at the same time. Each call makes a new scope on syncDispatcher
     * that is not bound to the lifecycle; only the destroyed flag stops it.
     */
    fun finishSync() {
        if (destroyed) return
        CoroutineScope(syncDispatcher).launch {
            syncMutex.withLock {
                if (isStopped) return@launch

                val inbox = getConversationRepository().getPendingInboxMessages()
                for (it in inbox) {
                    if (isStopped) return@launch
                    try {
                        // A successful row is deleted. A failing row stays and is retried on later
                        // passes until its count passes maxAttemptCount.
                        processIncomingPayload(it.messages, it.lastTopic)
                        conversationManager.deleteMessage(it.id)
                    } catch (err: Throwable) {
                        if (messageAttempts.containsKey(it.id)) {
                            var count = messageAttempts[it.id] ?: 0
                            if (count < maxAttemptCount) {
                                count++
                                messageAttempts[it.id] = count
                            } else {
                                getConversationRepository().deleteMessage(it.id)
                            }
                        } else {
                            messageAttempts[it.id] = 1
                        }
                    }
                }
            }

            // Trigger re-sync if more messages came in the meantime
            val remaining = conversationManager.countInboxFolderMessages()
            // This check runs after the lock is released. The recursive call starts a fresh
            // coroutine, so repeated passes do not grow the stack, and the destroyed check ends
            // the chain.
            if (remaining > 0 && !isStopped) {
                finishSync()
            }
        }
    }

    fun getStatusLiveData(): MutableLiveData<MessageStatusData> = statusLiveData

    /**
     * Decodes and stores inbox rows as conversations under syncMutex. An early return once stopped
     * also skips markArrivedQuotes and the re-run below, because only the finally block still
     * runs.
     */
    fun processIncomingMessages() {
        if (destroyed) return
        CoroutineScope(mainDispatcher).launch {
            val mutex = getSyncMutex()
            // lock and unlock are paired through finally, so a thrown error still frees the mutex
            // for finishSync.
            mutex.lock()
            try {
                if (shouldStopProcessing()) return@launch
                val repo = conversationRepository
                val inboxMessages = repo.getInboxMessages()
                for (message in inboxMessages) {
                    if (shouldStopProcessing()) return@launch
                    try {
                        handleIncomingMessage(
                            payload = message.messages,
                            lastTopic = message.lastTopic,
                            messageId = message.messageId,
                            incomingMessageId = message.id
                        )
                        // The row is deleted only after its conversation is stored. A failing row
                        // keeps its place and is retried on later passes.
                        conversationManager.deleteMessage(message.id)
                    } catch (error: Throwable) {
                        // A message that keeps failing is dropped after repeated attempts
                        val attempts = messageAttemptCounts[message.id] ?: 0
                        if (attempts >= MAX_RETRY_ATTEMPTS) {
                            repo.deleteMessage(message.id)
                        }
                        messageAttemptCounts[message.id] = attempts + 1
                    }
                }
            } finally {
                mutex.unlock()
            }
            // The delivery receipts of the messages just stored (not only those left from before a reconnect).
            markArrivedQuotes()
            // Rows still left after this pass restart both loops. Each inbox insert also restarts
            // them, through handleIncomingPayload.
            val pendingOutbox = conversationManager.countInbox()
            if (pendingOutbox > 0 && shouldStopProcessing().not()) {
                processMessagesAndRefresh()
            }
        }
    }

    /**
     * Both loops take syncMutex, so they run one after the other, in whichever order takes the
     * lock first.
     */
    fun processMessagesAndRefresh() {
        processIncomingMessages()
        finishSync()
    }

    /**
     * Unsubscribes the ack topics of groups with acks disabled, passing large and small groups
     * separately. A failed cast or call is swallowed.
     */
    suspend fun fetchGroupIdsAndNotify() {
        try {
            val groups = conversationRepository.getAckDisabledLargeGroupIds() as java.util.ArrayList<String>
            val forcedConnections = conversationRepository.getAckDisabledSmallGroupIds() as java.util.ArrayList<String>
            listener?.unsubscribeGroupTopics(groups, forcedConnections)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Unsubscribes the topics of removed groups, passing large and small sets separately. Failures
     * are swallowed.
     */
    suspend fun fetchConversationIds() {
        try {
            val thread = conversationRepository.getRemovedLargeGroupIds() as java.util.ArrayList<String>
            val convoIds =
                conversationRepository.getRemovedSmallGroupIds() as java.util.ArrayList<String>
            listener?.unsubscribeGroupSets(thread, convoIds)
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    /**
     * A flag of 1 leads to sendCommAck, which unsubscribes comm-ack_<groupId>; any other value
     * leads to sendAck, which subscribes it. Exceptions such as DuplicateSubscriptionException are
     * swallowed.
     */
    fun handleGroupAck(groupId: String, ackEnabled: Int) {
        try {
            if (ackEnabled == 1) {
                sendCommAck(groupId)
            } else {
                sendAck(groupId)
            }
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Uses the stored WebSocket config, and fetches a new one only when the stored token is
     * missing or empty, storing what arrives. A client is built even from an empty url and token,
     * but connect is called only when a config exists with a url or a token.
     */
    private fun connectWebSocket() {
        lifecycleScope.launch {
            val prefs = PreferenceStore(this@ConversationService)
            val prefConfig = prefs.getWebSocketConfig()

            var wsConfig = prefConfig
            if (wsConfig?.token.orEmpty().isEmpty()) {
                val response = configRepository.fetchConfig()
                wsConfig = response?.webSocketConfig

                wsConfig?.let { incomingConfig ->
                    prefs.setWebSocketConfig(incomingConfig)
                }
            }
            val url = wsConfig?.url.orEmpty()
            val token = wsConfig?.token.orEmpty()


            // Replaces ackPublisher. onDisconnected calls this method again, so every disconnect
            // builds a fresh client.
            attachWebSocket(WebSocketClient(url, token, this@ConversationService))

            if (wsConfig != null) {
                if (wsConfig.token != null || wsConfig.url != null) {
                    ackPublisher?.connect()
                }
            }
        }
    }

    fun getCurrentUser(): User {
        if (currentUser == null) currentUser = messageService.getOwnerUser()
        // Throws if getOwnerUser gives null; a non-null result is cached for later calls.
        return currentUser!!
    }

    /**
     * Handles another member's delivery receipt. The sender's quote for the message is updated to
     * ACK_DELIVERED, with ACK_READ and READ passed as the old statuses, and the value from
     * threadCountForGroup is stored with it. When the receipt has no fromLinkId, the sender's link
     * id is looked up by user id.
     */
    suspend fun processIncomingMessage(messageDetails: MessageDetails) {
        val conversationId = threadCountForGroup(messageDetails.groupId)
        val senderLinkId = messageDetails.fromLinkId.ifEmpty {
            messageService.getNumberByLinkId(messageDetails.from)
        }
        val messageId = messageDetails.messageId

        val updatedCount = quoteStore.updateReactionStatus(
            sourceMsgId = messageId,
            senderId = senderLinkId,
            newStatus = ConversationStatusEnum.ACK_DELIVERED.name,
            oldStatus = mutableListOf(
                ConversationStatusEnum.ACK_READ.name,
                ConversationStatusEnum.READ.name
            ),
            appId = conversationId
        )

        // A quote is only created when no existing one was updated or found
        if (updatedCount < 1 && quoteStore.getQuote(senderLinkId, messageId) == null) {
            // findOrCreateThread may create the thread or the sender user here. It returns null
            // for a blocked sender, and then no quote is saved.
            val thread = findOrCreateThread(messageDetails, getOwnerUser())
            thread?.let {
                quoteStore.saveQuote(
                    Quotes(
                        senderId = senderLinkId,
                        sourceMessageId = messageId,
                        type = ConversationStatusEnum.ACK_DELIVERED.name,
                        messageThreadId = messageDetails.messageThreadId,
                        threadId = it.id,
                        count = conversationId
                    )
                )
            }
        }


        // The last-read time for this message id is updated whether or not a quote was written.
        conversationRepository.updateLastReadTime(messageId = messageId)
    }

    /**
     * Upserts the group thread with an empty member list. Removal takes precedence over deletion,
     * so a group_deleted event for a group the owner has left is stored as removed. Any other
     * action clears both flags.
     */
    fun updateGroupThread(
        groupInfo: GroupInfoResponseV2Success,
        isCurrentUserAvailable: Boolean,
        actionType: String,
        groupMembers: List<String>
    ) {
        val thread = GroupThreadFactory.createGroupThreadV2(
            ArrayList(),
            groupInfo,
            groupInfo.memberCount
        )

        // showNotification is the inverse of the group's mute flag: a muted group gives 0.
        thread.showNotification = if (groupInfo.isMute) 0 else 1

        when {
            !isCurrentUserAvailable -> {
                thread.isRemoved = 1
            }

            actionType == "group_deleted" -> {
                thread.isDeleted = 1
            }

            else -> {
                thread.isDeleted = 0
                thread.isRemoved = 0
            }
        }

        conversationRepository.insertThreadWithMembers(thread)
    }

    fun getCurrentUserUncached(): User? {
        return messageService.getCurrentUser()
    }

    /**
     * Under statusMutex, the member list first goes to subscribeMembers. A null result (no
     * handler) or true passes the whole list on; false keeps only members with a local user.
     * Example: [a, b], with only a stored and a false result, sends [a].
     */
    fun refreshGroupMembers(members: List<String>, subscribe: Boolean) {
        CoroutineScope(scopeContext).launch {
            statusMutex.withLock {
                val dataHandlerResult = dataHandler?.subscribeMembers(members, subscribe)
                if (dataHandlerResult != false) {
                    listener?.setMembers(members.toList())
                } else {
                    // Only members known locally are passed on
                    val filtered = ArrayList<String>()
                    for (member in members) {
                        if (messageService.getUserByUserId(member) != null) {
                            filtered.add(member)
                        }
                    }
                    dataHandler?.setMembers(filtered.toList())
                }
            }
        }
    }

    /**
     * Stores the changed thread first, then writes the role-change info message. A null id becomes
     * an empty message id.
     */
    suspend fun applyGroupRoleUpdate(
        conversationThreadToUpdate: ConversationThread,
        groupRolePayload: GroupRoleUpdateResponse,
        id: String?
    ) {
        conversationRepository.updateThread(conversationThreadToUpdate)
        handleRoleChange(
            conversationThreadToUpdate.id,
            groupRolePayload.targetUserId,
            groupRolePayload.updatedBy,
            groupRolePayload.targetRole,
            id ?: "",
            groupRolePayload.groupMemberNameList ?: ArrayList()
        )
    }

    /**
     * Saves a quote for each member of the thread except the sender. The owner's quote gets
     * ARRIVED (READ for a reaction) with count 0; every other member's quote gets SENT.
     * markArrivedQuotes later turns the owner's ARRIVED quote into a delivery ack. A null thread
     * returns at once, and errors are printed and swallowed.
     */
    suspend fun recordMessageStatus(
        messageDetails: MessageDetails,
        thread: ConversationThread?
    ) {
        try {
            val userIds = thread?.userIds ?: return
            val membersInThread = getLinkIds(userIds)
            val status = if (messageDetails.contentType == "Reaction") ConversationStatusEnum.READ.name else ConversationStatusEnum.ARRIVED.name


            membersInThread.forEach { associateUserLinkId ->
                val messageId = messageDetails.messageId
                val from = if (!messageDetails.fromLinkId.isNullOrEmpty()) {
                    messageDetails.fromLinkId
                } else {
                    messageService.getNumberByLinkId(messageDetails.from)
                }

                // The sender gets no quote. The sender's link id comes from fromLinkId, or from a
                // lookup by user id when that is empty.
                if (associateUserLinkId != from) {
                    if (associateUserLinkId == currentUser?.linkId!!) {
                        quoteStore.saveQuote(
                            Quotes(
                                senderId = associateUserLinkId,
                                sourceMessageId = messageId,
                                type = status,
                                messageThreadId = messageDetails.messageThreadId,
                                threadId = thread.id,
                                count = 0
                            )
                        )
                    } else {
                        quoteStore.saveQuote(
                            Quotes(
                                senderId = associateUserLinkId,
                                sourceMessageId = messageId,
                                type = ConversationStatusEnum.SENT.name,
                                messageThreadId = messageDetails.messageThreadId,
                                threadId = thread.id
                            )
                        )
                    }

                }
            }

            conversationRepository.updateThreadModifiedAt(thread.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Examples: the owner gives "You are" with includeVerb and "You" without it. Another user
     * gives "<name> is" with the verb, or the name alone without it, with "" for a null name.
     */
    suspend fun getDisplayNameWithVerb(user: User, includeVerb: Boolean): String {
        return if (user.linkId == getOwnerUser().linkId) {
            if (includeVerb) "You are" else "You"
        } else {
            if (includeVerb) "${user.name} is" else user.name ?: ""
        }
    }

    /**
     * Runs on readDispatcher under syncMutex, so a typing event waits behind inbox processing. A
     * sender with no stored number is dropped. A group event uses the group's thread; a direct
     * event uses the first thread between the owner and the first user found for that number. With
     * no thread, nothing is posted.
     */
    private fun publishTypingEvent(details: MessageDetails) {
        CoroutineScope(readDispatcher).launch {
            syncMutex.withLock {
                val currentUser = loggedInUser
                val number = messageService.getNumberByLinkId(details.from)
                if (number.isNullOrEmpty()) {
                    return@withLock
                }
                val usersForUser = userRepository.getUsersForUser(number)
                var thread: ConversationThread? = null
                if (details.groupId.isNotEmpty()) {
                    thread = conversationRepository.getThreadByGroupId(details.groupId)
                } else if (usersForUser.isNotEmpty()) {
                    val senderUser =
                        messageService.getUserByUserId(currentUser.linkId!!)
                    val users = listOf(
                        senderUser?.id!!,
                        usersForUser.first().id
                    )
                    val threads = conversationRepository.getThreadsByUserIds(users)
                    thread = threads.firstOrNull()
                }
                if (thread != null) {
                    typingLiveData.postValue(
                        MessageTypingData(thread.id, details.messageThreadId, thread.groupId, details.from, TimeSource.now())
                    )
                }
            }
        }
    }

    /**
     * While the owner is a member, the group id goes in the first set, the one
     * syncGroupSubscriptions fills with large groups; otherwise the group's messages are
     * unsubscribed.
     */
    private fun updateGroupSubscription(isCurrentUserAvailable: Boolean, groupInfo: GroupInfoResponseV2Success) {

        if (isCurrentUserAvailable)
            listener?.subscribeGroupSets(setOf(groupInfo.groupId), setOf())
        else
            listener?.unsubscribeGroupMessages(groupInfo.groupId)

    }

    /**
     * Saves a SENT quote for every member link id except the owner's. handleMessageStatus calls
     * this for ginbox topics.
     */
    private suspend fun sendThreadQuotes(conversation: Conversation, thread: ConversationThread?) {

        val userIds = thread?.userIds ?: return
        val linkIds = getLinkIds(userIds)

        for (linkId in linkIds) {
            if (currentUser?.linkId != linkId) {
                // Don't quote for the current user
                val quotes = Quotes(
                    linkId,
                    conversation.messageId,
                    ConversationStatusEnum.SENT.name,
                    conversation.messageThreadId,
                    thread.id
                )

                getQuoteStore().saveQuote(quotes)
            }
        }
    }

    // update user preference state to device
    suspend fun applyUserPreferenceUpdate(userPreferenceUpdate: UserPreferenceUpdate) {

        // targetId is a group id here. A null targetId throws on !!, and that is caught and
        // printed along with any other failure.
        try {

            val groupId = userPreferenceUpdate.targetId!!
            val thread = conversationRepository.getThreadForGroup(groupId)
            applyUserPreference(userPreferenceUpdate.userPreferenceData, thread)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Marks as removed each local active thread whose group id the server no longer lists; small
     * and large groups are each checked against their own set. Example: local small groups {g1,
     * g2} with server small set {g1} mark only g2 removed.
     */
    suspend fun removeStaleGroupThreads(
        largeGroupListFromServer: Set<String>, regularGroupListFromServer: Set<String>
    ) {

        val allThreads = conversationRepository.getActiveSmallGroupThreads()
        for (eachThread in allThreads) {
            if (!regularGroupListFromServer.contains(eachThread.groupId)) {

                // update thread as removed
                val conversationThread = conversationRepository.getThreadForGroup(eachThread.groupId)
                conversationThread.isRemoved = 1
                conversationRepository.updateThread(conversationThread)
            }
        }

        val allLargeThreads = conversationRepository.getActiveLargeGroupThreads()
        for (eachLargeThread in allLargeThreads) {
            if (!largeGroupListFromServer.contains(eachLargeThread.groupId)) {

                // update as removed
                val conversationThread = conversationRepository.getThreadForGroup(eachLargeThread.groupId)
                conversationThread.isRemoved = 1
                conversationRepository.updateThread(conversationThread)
            }
        }
    }

    /**
     * Builds and saves a user from the message's sender fields with every key field null.
     * isUserKeyBundleComplete is therefore false for it, and getUserWithKeys tries to fetch its
     * keys on each later lookup.
     */
    private fun createUserFromMessage(messageDetails: MessageDetails): User {
        val senderLinkId = messageDetails.from
        val senderName = messageDetails.senderName
        val user = User()
        user.userId = senderLinkId
        user.linkId = messageDetails.fromLinkId
        user.serverName = senderName
        user.picture = messageDetails.senderAvatar
        user.name = senderName
        user.device_id = null
        user.identityPublicKey = null
        user.signedPrekeyId = null
        user.signedPreKey = null
        user.signedPreKeySignature = null
        user.preKeys = null
        messageService.saveUser(user)
        return user
    }

    fun getQuoteStore(): QuotesRepository {
        return quoteStoreLazy.value
    }

    /**
     * targetId is a message-thread id here. A missing thread throws on !!, which the catch prints.
     */
    suspend fun updateUserPreferenceRemote(userPreferenceUpdate: UserPreferenceUpdate) {

        try {

            val threadId = userPreferenceUpdate.targetId!!

            val thread :ConversationThread?
            thread = threadLookup.getByMessageThreadId(threadId)

            applyUserPreference(userPreferenceUpdate.userPreferenceData, thread!!)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches the server's message sequence and stores it; when the local sequence is ahead,
     * passes the server's value to the conversation repository.
     * */
    fun syncMessageSequence() {
        serviceScope.launch {
            try {
                val sequenceStore = MessageSequenceStore()
                val localSequence = sequenceStore.loadSequence(this@ConversationService)

                // The local value goes to the server as a string, and the returned value is always
                // stored, even when it is lower. Example: local 120 and server 100 store 100 and
                // pass 100 to updateCreatedAtKeys; local 80 and server 100 only store 100.
                // Failures are swallowed.
                val messageResponse =
                    messageRoutingLazy.value.getServerMessageSequence(
                        localSequence.toString()
                    )

                val serverSequence = messageResponse.response.sequenceId

                sequenceStore.setSequence(applicationContext, serverSequence)

                if (localSequence > serverSequence)
                    conversationRepository.updateCreatedAtKeys(serverSequence)
            } catch (e: Throwable) {}
        }
    }

    /**
     * Use to mark message read.
     * */
    suspend fun markMessageRead(messageDetails: MessageDetails, fromUserLinkId: String, conversationThread: ConversationThread, readCount: Long) {

        // up to three attempts
        val localAttemptNumber = 0 + 3

        // Each pass first updates an existing quote of this reader to READ with readCount, and
        // stops if one row changed. Otherwise it saves a new READ quote and stops when the save
        // returns 1. After three passes with neither, it gives up.
        for (attempt in 1..localAttemptNumber) {

            // to store the quotes data.
            if (quoteStore.updateStatusAt(
                    messageDetails.messageId,
                    fromUserLinkId,
                    ConversationStatusEnum.READ.name,
                    readCount
                ) == 1
            )
                break
            else if (quoteStore.saveQuote(
                    Quotes(
                        fromUserLinkId,
                        messageDetails.messageId,
                        ConversationStatusEnum.READ.name,
                        messageDetails.messageThreadId,
                        conversationThread.id,
                        readCount
                    )
                ).toInt() == 1
            )
                break

        }
    }

    /**
     * Use to get sender details provide message.
     * */
    suspend fun getSenderUser(messageDetails: MessageDetails): User =
        getUserWithKeys(messageDetails.from) ?: createUserFromMessage(messageDetails)

    /**
     * Applies a user preference update to the thread shared with the target user.
     * */
    suspend fun handleUserPreferenceUpdate(
        userPreferenceUpdate: UserPreferenceUpdate,
        eventId: String,
    ) {
        // Applies mute, pin and archive to the first thread between the owner and the target user,
        // then applies the block flag when present. An unknown target or no shared thread ends
        // quietly; a missing owner row throws on !! and is printed.
        try {
            val targetUserId = userPreferenceUpdate.targetId!!

            val targetUser: User? = getUserWithKeys(targetUserId)

            val ownerUser: User? = messageService.getUserByUserId(storage.ownerLinkId)

            if (targetUser == null) {
                return
            }

            val threadList = conversationRepository.getThreadsByUserIds(mutableListOf(ownerUser!!.id, targetUser.id))

            if (threadList.isNullOrEmpty()) {
                return
            }

            val conversationThread = threadList[0]

            val responseInfo: UserPreferenceGetResponseInfo =
                userPreferenceUpdate.userPreferenceData

            applyUserPreference(responseInfo, conversationThread)

            val blocked = responseInfo.blocked
            blocked?.let {
                val blockedValue = if (it) 1 else 0
                setUserBlocked(targetUser, blockedValue, conversationThread.id, eventId)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Adds the sender to the message's delivered users and updates its delivery state.
     * */
    suspend fun updateDeliveredUsers(messageDetails: MessageDetails) {
        // Adds the receipt's sender to the message's delivered-users JSON list once. In a group,
        // the status changes only when the owner sent the message and at least memberCount - 1
        // members are listed: with 5 members, that is 4 entries. A direct message changes status
        // on its first receipt, and an unknown message id does nothing.
        val conversation = conversationRepository.getConversationByMsgId(messageDetails.messageId)
        if (conversation == null) {
            return
        }

        if (!TextUtils.isEmpty(messageDetails.groupId)) {
            val conversationThread = conversationRepository.getThreadForGroup(messageDetails.groupId)
            // Errors in the group branch, such as unparsable JSON, are swallowed; in the direct
            // branch they reach the caller.
            try {
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                val deliveredUsers: MutableList<String?> = ArrayList()
                val deliveredUsersJson = gson.fromJson<MutableList<String>>(
                    conversation.deliveredUsers,
                    type
                )
                deliveredUsers.addAll(deliveredUsersJson)

                if (!deliveredUsers.contains(messageDetails.from)) {
                    deliveredUsers.add(messageDetails.from)
                }
                conversation.deliveredUsers = gson.toJson(deliveredUsers)
                conversationRepository.updateConversation(conversation)

                // When every other member has received it and the current user sent it, update the delivery state
                if (deliveredUsers.size >= conversationThread.memberCount - 1 && conversation.fromUser == getCurrentUser().userId) {
                    conversationRepository.updateStatusIfChanged(
                        messageDetails.messageId,
                        2,
                        3
                    )
                }
            } catch (exception: Exception) {
            }
        } else {
            val type: Type = object : TypeToken<List<String?>?>() {}.type
            val deliveredUsers: MutableList<String?> = ArrayList()
            val deliveredUsersJson = gson.fromJson<MutableList<String>>(
                conversation.deliveredUsers,
                type
            )
            deliveredUsers.addAll(deliveredUsersJson)

            if (!deliveredUsers.contains(messageDetails.from)) {
                deliveredUsers.add(messageDetails.from)
            }
            conversation.deliveredUsers = gson.toJson(deliveredUsers)
            conversationRepository.updateMessageTimestamp(conversation.messageId, conversation.deliveredUsers)
            conversationRepository.updateStatusIfChanged(
                messageDetails.messageId,
                2, 3
            )
        }
    }

    /**
     * targetType picks the handler: "user" for a contact, "thread" for a message thread, and
     * anything else treats targetId as a group id. A missing type or id drops the event.
     */
    fun handlePreferenceUpdate(payload: String, eventId: String) {

        lifecycleScope.launch(dispatcher) {
            val userPreferencePayload = gson.fromJson(payload, UserPreferenceUpdate::class.java)

            if (userPreferencePayload.targetType == null || userPreferencePayload.targetId == null) {
                return@launch
            }

            if (userPreferencePayload.targetType == "user") {
                handleUserPreferenceUpdate(userPreferencePayload, eventId)
            } else if (userPreferencePayload.targetType == "thread") {
                updateUserPreferenceRemote(userPreferencePayload)
            } else {
                applyUserPreferenceUpdate(userPreferencePayload)
            }
        }
    }

    /**
     * Adds the reader to the message's readUsers JSON list once. In a group, the list is stored
     * and onReadUsersUpdated runs 100 ms later on the main thread. In a direct chat, an empty
     * stored list is accepted and the message's send attempt is updated after the list.
     */
    suspend fun markReadReceipt(messageDetails: MessageDetails) {
        val conversation = conversationRepository.getConversationByMsgId(messageDetails.messageId)
        if (conversation == null) {
            FileLogger.i("Message not found")
            return
        }

        if (!TextUtils.isEmpty(messageDetails.groupId)) {
            val thread =
                conversationRepository.getThreadByGroupId(messageDetails.groupId)
            try {
                val listType = object : TypeToken<List<String?>?>() {}.type
                val readUserList: MutableList<String?> = ArrayList()
                readUserList.addAll(gson.fromJson(conversation.readUsers, listType))

                if (!readUserList.contains(messageDetails.from)) {
                    readUserList.add(messageDetails.from)
                }

                conversation.readUsers = gson.toJson(readUserList)
                conversationRepository.updateReadStatus(
                    conversation.messageId,
                    conversation.readUsers
                )

                handler.postDelayed({
                    onReadUsersUpdated(
                        readUserList,
                        thread,
                        messageDetails
                    )
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val listType = object : TypeToken<List<String?>?>() {}.type
            val readUserList: MutableList<String?> = ArrayList()
            if (!conversation.readUsers.isNullOrEmpty()) {
                readUserList.addAll(
                    gson.fromJson(
                        conversation.readUsers,
                        listType
                    )
                )
            }

            if (!readUserList.contains(messageDetails.from)) {
                readUserList.add(messageDetails.from)
            }

            conversation.readUsers = gson.toJson(readUserList)
            conversationRepository.updateReadStatus(
                conversation.messageId,
                conversation.readUsers
            )
            conversationRepository.updateSendAttempt(messageDetails.messageId, 3)
        }
    }

    suspend fun deleteQuoteMessage(messageId: String) {
        quoteStore.deleteMessage(messageId)

        FileLogger.d("msg Deleted messageId=$messageId", "DeleteQuoteMessageLiveData")
    }

    /**
     * Removes the local user, and resets the last restore time to 0 when that user's hasInContact
     * was 1. An unknown id does nothing.
     */
    suspend fun syncUserContactState(userId: String) {

        val user = messageService.getUserByUserId(userId)

        if (user == null) {
            return
        }

        messageService.removeUserByLinkId(userId)
        if (user.hasInContact == 1) {
            dataStore.setLastRestoreTime(0L)
        }
    }

    /**
     * Reuses the session for the user's number and device when one exists. Otherwise it builds a
     * PreKeyBundle from the user's stored Base64 keys and starts a new session; without preKeys,
     * the bundle carries id -1 and a null one-time key. A missing device_id, regId or
     * signedPrekeyId throws on !!.
     */
    @Throws(UntrustedIdentityException::class, InvalidKeyException::class)
    fun createSessionCipher(
        sessionManager: SessionManager,
        toUser: User
    ): SessionCipher {
        val address =
            SignalProtocolAddress(toUser.number, toUser.device_id!!)

        if (sessionManager.hasSession(address)) {
            FileLogger.d("returning existing cipher", "signalManager")
            return sessionManager.getCipher(address)
        }


        var preKey: ECPublicKey? = null
        var preKeyId = -1
        if (toUser.preKeys != null) {
            // The first four bytes hold the pre-key id, the rest is the public key.
            val preKeyBytes =
                Base64.decode(toUser.preKeys!!, Base64.DEFAULT)

            preKeyId = readIntFromBytes(
                preKeyBytes.copyOfRange(0, 4)
            )
            preKey = Curve.decodePoint(preKeyBytes.copyOfRange(4, preKeyBytes.size), 0)
        }

        val signedPreKeyBytes =
            Base64.decode(toUser.signedPreKey, Base64.DEFAULT)
        val signedPreKey: ECPublicKey =
            Curve.decodePoint(signedPreKeyBytes, 0)

        val signedPrekeySignatureBytes =
            Base64.decode(toUser.signedPreKeySignature, Base64.DEFAULT)

        // Flag 0 is Base64.DEFAULT, as in the other decodes; the key is read from offset 0.
        val identityKey = IdentityKey(Base64.decode(toUser.identityPublicKey, 0), 0)

        FileLogger.d("Creating new cipher for " + toUser.number, "signalManager")

        val bundle = PreKeyBundle(
            toUser.regId!!,
            address.deviceId,
            preKeyId,
            preKey,
            toUser.signedPrekeyId!!,
            signedPreKey,
            signedPrekeySignatureBytes,
            identityKey
        )


        return sessionManager.createCipher(address, bundle)
    }

    /**
     * Writes only when the server's archive flag differs from the stored one, so repeated
     * preference events cause no writes.
     */
    suspend fun syncArchiveState(archiveFromResponse: Int, archiveFromDB: Int, threadId: Long) {

        if (archiveFromResponse == archiveFromDB)
            FileLogger.d(
                "nothing to do archiveFromResponse: $archiveFromResponse, archiveFromDB: $archiveFromDB",
                "UserBlockExceptionLiveData"
            )
        else {
            threadLookup.updateArchivedStatus(threadId, archiveFromResponse)
        }
    }

    /**
     * A setup path separate from onCreate. Here all three counts come from observeLatestTimestamp,
     * and the observers attach on the main thread only after initUserSession, for a user with a
     * non-empty userId. Without an access token, the background flag is set. The service registers
     * with the listener registry in every case.
     */
    fun initializeConversationState() {

        FileLogger.d("onCreate", "Lifecycle")
        messageCountData = conversationRepository.observeLatestTimestamp()
        unreadCountData = conversationRepository.observeLatestTimestamp()
        groupIdLive = conversationRepository.observeLatestTimestamp()

        if (dataStore.getAccessToken() != null) {

            lifecycleScope.launch(dispatcher) {
                val user = getCurrentUser()
                FileLogger.d("got current user $user", "Lifecycle")

                if (user != null && user.userId!!.isNotEmpty()) {
                    FileLogger.d(
                        "is setting up user",
                        "Lifecycle"
                    )

                    initUserSession(user)

                    withContext(Dispatchers.Main) {
                        observeConversationCounts()
                    }
                } else {
                    isInBackground = true
                }
            }
        } else {
            isInBackground = true
        }

        ((application as MyApp).listenerRegistry.register(this))
    }

    /**
     * Changes only the passed object's blocked field before the upsert, and writes "You blocked
     * <name>" or "You unblocked <name>" into the thread. A random UUID is used when no event id is
     * given.
     */
    suspend fun setUserBlocked(
        targetUser: User,
        blockFromResponse: Int,
        threadId: Long,
        eventId: String?

    ) {
        targetUser.apply { blocked = blockFromResponse }
        val blockAdditionalInfo =
            if (blockFromResponse == 1) "You blocked ${targetUser.name}" else "You unblocked ${targetUser.name}"
        ChatHelper.createConversation(
            threadId, blockAdditionalInfo,

            conversationRepository, this, eventId ?: UUID.randomUUID().toString()
        )
        messageService.upsertUserSafely(targetUser)

    }

    /**
     * A flag of 1 subscribes the group's receipts through the handler; any other value
     * unsubscribes them. Failures are swallowed.
     */
    fun subscribeGroup(groupId : String , isGroupAcknowledgementEnable: Int){
        try{
            if (isGroupAcknowledgementEnable == 1) listener?.subscribeGroup(groupId)
            else listener?.unsubscribeGroupReceipts(groupId)
        }
        catch (e : Exception){
            // subscription failures are ignored
        }
    }

    /**
     * Names each target id by the stored user with that number, or else by the server's member
     * list keyed by link id; ids with neither are left out. Example: targets [a, b, c], with a
     * stored as X and b listed as Y, give "X, Y", since joinToString uses ", ".
     */
    suspend fun findRecipientName(targetUserIds: ArrayList<String>, groupMemberNameList: ArrayList<GroupMemberName>): String {
        var memberName : String? = null
        var memberList = targetUserIds.mapNotNull {
            memberName = null
            memberName = getMessageService().getUserByNumber(it)?.name
            if (memberName.isNullOrEmpty()) {
                val map = HashMap<String, String>()
                groupMemberNameList.forEach {
                    map[it.linkId] = it.userName
                }
                if (map.containsKey(it)) memberName = map[it]
            }
            memberName
        }
        return memberList.joinToString()
    }

    /**
     * Writes only when the two values differ.
     */
    suspend fun updateMuted(isMutedFromResponse: Int, isMutedInDb: Int, threadId : Long){
        if (isMutedFromResponse != isMutedInDb) {
            getThreadLookup().updateShowNotificationByMsgThreadId(threadId, isMutedFromResponse)
        }
    }

    /**
     * Handles a read receipt from another member or device. The reader's quote is updated to READ;
     * if no row changed and a thread exists, one is inserted, with markMessageRead as a fallback
     * when the insert returns below 1. When the reader is the owner, the notification of the reply
     * thread, or otherwise of the main thread, is cleared.
     */
    suspend fun handleReadReceipt(messageDetails: MessageDetails) {
        val groupId = messageDetails.groupId
        val groupThreadRecipient = threadCountForGroup(groupId)
        var cachedLinkId = messageDetails.fromLinkId

        if (cachedLinkId.isEmpty()) {
            cachedLinkId = getMessageService().getNumberByLinkId(messageDetails.from)
        }

        val updatedRows = getQuoteStore()
            .updateStatusAt(
                messageDetails.messageId,
                cachedLinkId,
                ConversationStatusEnum.READ.name,
                groupThreadRecipient
            )
        val ownerUser = getCurrentUser()
        val messageThread = findOrCreateThread(messageDetails, ownerUser)

        if (updatedRows < 1 && messageThread != null) {
            val quoteSaved =
                getQuoteStore().saveQuote(
                    Quotes(
                        cachedLinkId,
                        messageDetails.messageId,
                        ConversationStatusEnum.READ.name,
                        messageDetails.messageThreadId,
                        messageThread.id,
                        groupThreadRecipient
                    )
                )

            if(quoteSaved < 1) {
                markMessageRead(messageDetails, cachedLinkId, messageThread, groupThreadRecipient)
            }
        }

        getConversationRepository().updateLastReadTime(messageDetails.messageId)

        if (messageThread == null) {
            return
        }

        if (messageDetails.messageThreadId == null) {
            clearNotifications(cachedLinkId, messageThread.id)
            return
        }

        // A reply-thread id with no stored thread throws on !!, which ends the receipt after the
        // quote is already written.
        val threadId = getThreadLookup()
            .getByMessageThreadId(messageDetails.messageThreadId!!)!!.id
        clearNotifications(cachedLinkId, threadId)
    }

    /**
     * Fetches every page of groups. A failed fetch, or any error while marking stale threads,
     * returns without connecting; otherwise the handler connects with the given auto-connect flag.
     */
    suspend fun syncJoinedGroups(isAutoConnect: Boolean) {
        try {
            val tempFromServer = fetchAllGroups()
            if (tempFromServer == null) {
                return
            }
            val (largeGroupListFromServer, regularGroupListFromServer) = partitionGroups(tempFromServer)
            removeStaleGroupThreads(largeGroupListFromServer, regularGroupListFromServer)
        } catch (e: Exception) {
            return
        }

        try {
            listener?.connect(isAutoConnect)
        }
        catch (e : Exception){
            // connection failures are ignored
        }
    }

    /**
     * Each preference is applied only when present, and each write happens only when the value
     * differs. Example: muted = true gives showNotification 0, so a stored 1 is updated and a
     * stored 0 is left alone.
     */
    suspend fun applyUserPreference(response: UserPreferenceGetResponseInfo, thread: ConversationThread) {
        if (response.muted != null) {
            // showNotification is the inverse of the muted flag
            val isMutedFromResponse = if (response.muted!!) 0 else 1
            val isMutedInDb = thread.showNotification
            val threadId = thread.id
            updateMuted(isMutedFromResponse, isMutedInDb, threadId)
        }

        if (response.pinned != null) {
            val isPinnedFromResponse = if (response.pinned!!) 1 else 0
            val isPinnedInDb = thread.isPinned
            val threadId = thread.id
            updatePinned(isPinnedFromResponse, isPinnedInDb, threadId)
        }

        if (response.archived != null) {
            val archiveFromResponse = if (response.archived!!) 1 else 0
            val archiveFromDB = thread.isArchived
            val threadId = thread.id
            syncArchiveState(archiveFromResponse, archiveFromDB, threadId)
        }
    }

    /**
     * Track notification setting: the persistent flag that isRunning reports
     *
     * */
    fun applyNotificationSetting(
        enable: Boolean,
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                isPersistent = enable
            }catch (ex: java.lang.Exception){
                // errors while applying the flag are ignored
            }
        }
    }

    /**
     * Update pinned if any change happen
     *
     * */
    suspend fun updatePinned(
        pinnedFromResponse: Int,
        pinnedFromDB: Int,
        threadId: Long,
    ) {
        if (pinnedFromResponse != pinnedFromDB) conversationRepository.updateThreadPinnedStatus(
            threadId,
            pinnedFromResponse,
        )
    }

    /**
     * Apply the given user preferences to the local thread of the group
     *
     * */
    internal suspend fun applyGroupPreferences(
        groupId: String,
        userPreferences: UserPreferenceGetResponseInfo?,
    ) {
        if (userPreferences == null) return
        applyUserPreference(userPreferences, conversationRepository.getThreadForGroup(groupId))
    }

    /**
     * Sync user account and group members
     *
     * */
    private suspend fun syncGroupMembers() {
        // Runs once for every group on the server. Stored users are reused, while unknown members
        // are fetched one at a time (with a contact sync after each fetch) and saved. The thread
        // is upserted, then re-read to set mute, member ids and group version. Any error outside a
        // single member's fetch ends the loop for all remaining groups.
        try {
            val groups: List<GroupInfoResponseV2Success> = fetchAllGroups() ?: return
            for (group in groups) {
                val users: MutableList<User> = arrayListOf()
                val category = group.category == "large"
                val threadMembers = groupService.value.getGroupMembers(
                    group.groupId,
                    0L,
                )
                val membersSuccess = threadMembers!!.groupMembersSuccess
                for (memberId in membersSuccess.groupMembers) {
                    val memberExist = messageService.getUsersForUser(memberId)
                    if (memberExist.isNotEmpty()) {
                        users.add(memberExist[0])

                        continue
                    }
                    var user: ContactDetails? = null
                    // a failed lookup of one member is reported and the member skipped
                    runCatching {
                        // For a large group, the lookup passes false as its second argument; for
                        // other groups it passes true. A failed lookup leaves that member out of
                        // the thread.
                        if (category) {
                            val response = userService.getUserDetailInfoV2(memberId, !category)
                            val contact = (response as SucceedResponse<ContactDetails>).response
                            if (contact != null) user = contact
                        } else {
                            val response = userService.getUserDetailInfoV2(memberId, true)
                            user = (response as SucceedResponse<ContactDetails>).response
                        }
                        messageStore.syncAllContacts()
                    }.onFailure {
                        it.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(it)
                    }
                    val contactDetails = user
                    if (contactDetails != null) {
                        val _user = DataHelper.userFromContact(contactDetails, messageStore)
                        messageService.saveUser(_user)
                        users.add(_user)
                    }
                }
                val groupUser = DataHelper.getUserIds(
                    selectedUsers = ArrayList(users),
                )
                val groupThread =
                    GroupThreadFactory.createGroupThreadV2(groupUser, group, group.memberCount)
                conversationRepository.insertThreadWithMembers(groupThread)
                val groupThreadWithMembers = conversationRepository.getThreadForGroup(
                    group.groupId,
                )
                groupThreadWithMembers.showNotification =
                    if (group.isMute) 0 else 1
                groupThreadWithMembers.groupMembersUserId = membersSuccess.groupMembers
                groupThreadWithMembers.groupVersion = membersSuccess.groupVersion
                conversationRepository.updateThread(
                    groupThreadWithMembers,
                )
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            FileLogger.logError(ex)
        }
    }

    /**
     * A stored user counts only when all five key fields are present, the same test as
     * isUserKeyBundleComplete. Otherwise the server copy is fetched and saved; if that fails, the
     * incomplete stored user, or null, is returned.
     */
    suspend fun getUserWithKeys(userId: String): User? {
        val localUser = getMessageService().getUserByUserId(userId)

        if (localUser?.device_id != null &&
            !localUser.identityPublicKey.isNullOrEmpty() &&
            localUser.signedPrekeyId != null &&
            !localUser.signedPreKey.isNullOrEmpty() &&
            !localUser.signedPreKeySignature.isNullOrEmpty()
        ) {
            return localUser
        }

        val remoteUser = fetchUserDetails(userId)
        return remoteUser ?: localUser
    }

    /**
     * Ignored while another typing send runs, or for thread -1. A group thread gets one typing
     * publish to the group topic; a direct thread gets one publish per linked id of each member
     * other than the owner. The lock covers only the check and the start of the coroutine.
     */
    fun sendTypingIndicator(threadId: Long, messageThreadId: String) {
        synchronized(this) {
            // Only one typing notification is sent at a time
            if (isForegroundActive) {
                return
            }
            if (threadId != -1L) {
                isForegroundActive = true
                lifecycleScope.launch(dispatcher) {

                    val currentUser = getCurrentUser()
                    val thread = conversationRepository.getThreadById(threadId)

                    val message =
                        MessageDetails(
                            type = "typing",
                            from = currentUser.userId!!
                        )

                    if (thread == null) {
                        isForegroundActive = false
                        return@launch
                    }

                    //Adding user thread id
                    message.messageThreadId = messageThreadId

                    //Adding typing notification group id if present
                    if (thread.groupId.isNotEmpty()) {
                        message.groupId = thread.groupId
                    }

                    if (thread.groupId.isNotEmpty()) {
                        mqttHandler?.sendGroupTyping(
                            thread.groupId,
                            message.messageId,
                            gson.toJson(message),
                            thread.groupCategory == "large"
                        )
                        isForegroundActive = false
                        return@launch
                    }
                    // For each member with a link id other than the owner's, every id linked to
                    // that link id gets its own typing message.
                    thread.userIds.forEach { userId ->
                        val user = userRepository.getUserById(userId)
                        user?.linkId?.let { linkId ->
                            if (linkId.isNotEmpty() && linkId != currentUser.linkId) {
                                FileLogger.d("sendTypingIndicator") { "linkId: $linkId" }
                                userRepository.getLinkIds(linkId).forEach { linkedUserId ->
                                    FileLogger.d("sendTypingIndicator") { "Sending typing to $linkedUserId" }
                                    mqttHandler?.sendTyping(
                                        linkedUserId,
                                        message.messageId,
                                        gson.toJson(message)
                                    )
                                }
                            }
                        }
                    }
                    isForegroundActive = false
                }
            }
        }
    }

    /**
     * Brings the thread's members in line with newUserList. Example: stored [1, 2, 3] and new [2,
     * 3, 4] remove [1] and add [4]; an empty new list removes everyone. A null thread does
     * nothing.
     */
    suspend fun updateThreadUsers(
        conversationThread: ConversationThread?,
        newUserList: List<Long>
    ) {
        FileLogger.d("updateThreadUsers") { "newUserList: $newUserList" }
        if (conversationThread == null) return

        val removeIds = mutableListOf<Long>()
        val addIds = mutableListOf<Long>()

        for (userId in conversationThread.userIds) {
            if (userId !in newUserList) {
                removeIds.add(userId)
            }
        }

        for (newUserId in newUserList) {
            if (newUserId !in conversationThread.userIds) {
                addIds.add(newUserId)
            }
        }

        FileLogger.d("updateThreadUsers") { "Removing $removeIds, Adding $addIds" }

        conversationRepository.removeThreadMembers(conversationThread.id, removeIds)
        conversationRepository.addThreadMembers(conversationThread.id, addIds)
    }

    fun flushQueue() {
        callRoomSync.launchRoomSync()
    }

    fun getMessageService(): UserRepository {
        return databaseHolder.value
    }

    /**
     * Writes "<names> <action>" as an info message, for example "X, Y left". With no targets, or
     * none of them named, nothing is written.
     */
    suspend fun sendGroupAction(
        action: String,
        targetUserIds: ArrayList<String>,
        groupMemberNameList: ArrayList<GroupMemberName>,
        newThreadId: Long,
        id: String?
    ) {
        if (targetUserIds.isEmpty()) return

        val targetNames = findRecipientName(targetUserIds, groupMemberNameList)
        if (targetNames.isBlank() || targetNames.isEmpty()) return

        val actionMessage = "$targetNames $action"
        ChatHelper.createConversation(
            newThreadId,
            actionMessage,
            this.conversationRepository,
            applicationContext,
            id ?: ""
        )
    }

    /**
     * Reached through launchGroupUpdate when the owner is missing from the event's member names.
     * The thread is upserted with its flags, subscriptions follow membership, and members are
     * resolved in batches. The second value of the pair holds every resolved member id, so
     * updateThreadUsers gets the full member list despite the variable name.
     */
    suspend fun onGroupInfoUpdated(
        groupInfo: GroupInfoResponseV2Success,
        groupInfoPayload: GroupUpdate,
        actionType: String,
        isCurrentUserAvailable: Boolean,
        id: String?,
        groupMembers: List<String>
    ) {

        Log.d("CONVO", "$groupInfo")
        Log.d("CONVO", "$groupInfoPayload")

        updateGroupThread(
            groupInfo,
            isCurrentUserAvailable,
            actionType,
            groupMembers
        )
        updateGroupSubscription(isCurrentUserAvailable, groupInfo)

        val (addIds, removeIds) = fetchGroupMemberUsers(groupInfoPayload, groupInfo, groupMembers)
        val thread = conversationRepository.getThreadByGroupId(groupInfo.groupId)
        updateThreadUsers(thread, removeIds)

        // A group_updated event takes its actual action from the payload, and a removal that the
        // payload marks member_banned is shown as a ban. All other types pass through unchanged.
        val updatedActionType = when {
            actionType == "group_updated" -> groupInfoPayload.actionType ?: ""
            actionType == "group_member_removed" && groupInfoPayload.actionType == "member_banned" -> "member_banned"
            else -> actionType
        }


        val targetUserIds = arrayListOf<String>().apply {
            groupInfoPayload.targetUserIdList?.let { addAll(it) }
        }
        val groupMemberNameList = arrayListOf<GroupMemberName>().apply {
            groupInfoPayload.groupMemberNameList?.let { addAll(it) }
        }

        if (updatedActionType == "field_updated") {
            updateGroupFields(
                groupInfo,
                groupInfoPayload.updatedFields!!,
                groupInfoPayload.updatedBy.orEmpty(),
                id
            )
        } else {
            handleGroupInfoUpdate(
                groupInfo,
                updatedActionType,
                targetUserIds,
                groupMemberNameList,
                id ?: "",
                ""
            )
        }
        // Frees the entry that launchGroupUpdate made, so closeGroupSession no longer finds it.
        groupSessions.remove(groupInfoPayload.groupId)
    }

    fun getUserPreferenceService(): UserPreferenceService {
        return userPreferenceLazy.value
    }

    /**
     * Sends every queued pong through the listener registry, then empties the queue. It runs on
     * connect and, while connected, on each ping intent.
     */
    fun flushRelayMessages() {
        if (pongHolder?.pongQueue?.isNotEmpty() == true) {
            pongHolder?.pongQueue?.forEach {
                (application as MyApp).listenerRegistry.sendRelayMessage(msg = it)
            }
            pongHolder?.pongQueue?.clear()
        }
    }

    /**
     * Resolves group members in batches of ANY_K and writes the growing member list to the thread
     * after each batch. Example: 120 members give batches of 50, 50 and 20, so the thread holds
     * 50, then 100, then 120 ids. Unknown members are fetched only when the group has at most 200
     * members. Returns the local ids of the targets found, then all member ids.
     */
    private suspend fun fetchGroupMemberUsers(
        groupInfoPayload: GroupUpdate,
        groupInfo: GroupInfoResponseV2Success,
        groupMembers: List<String>
    ): Pair<ArrayList<Long>, ArrayList<Long>> {
        val usersToInsert = ArrayList<User>()
        val userIdsToNotify = ArrayList<String>()
        val newNotifiedIds = ArrayList<Long>()
        val finalUserIds = ArrayList<Long>()
        userIdsToNotify.addAll(groupInfoPayload.targetUserIdList ?: emptyList())
        var pointer = 0
        var processed = 0
        // k starts at the batch size, or at the whole member count for groups of fewer than 50.
        var k = if (groupMembers.size < ANY_K) groupMembers.size else ANY_K
        groupMembers.forEach { id ->
            pointer++
            processed++
            // A failing member is skipped and the next one is processed
            runCatching {
                val existingUsers = messageService.getUsersForUser(id)
                if (existingUsers.isNotEmpty()) {
                    val existingUser = existingUsers[0]
                    usersToInsert.add(existingUser)
                    if (userIdsToNotify.contains(id)) {
                        newNotifiedIds.add(existingUser.id)
                        userIdsToNotify.remove(id)
                    }
                } else {
                    if (groupMembers.size <= 200) {
                        // Unknown members are fetched from the server only for groups of up to 200
                        @Suppress("UNCHECKED_CAST")
                        val detail = userService.getUserDetailInfoV2(id, false) as SucceedResponse<ContactDetails>
                        val details = detail.response
                        if (details != null) {
                            val user = DataHelper.userFromContact(
                                details, messageStore
                            )
                            messageService.saveUser(user)
                            usersToInsert.add(user)
                            if (userIdsToNotify.contains(id)) {
                                newNotifiedIds.add(user.id)
                                userIdsToNotify.remove(id)
                            }
                            (application as MyApp).listenerRegistry.sendRelay(
                                RelayMessageType.USERS,
                                user
                            )
                        }
                    }
                }
            }
            // Runs even when the member's lookup failed, because pointer was already counted, so a
            // failed member does not shift later batch boundaries.
            runCatching {
                // Each completed batch is stored on the group thread
                if (pointer == k) {
                    finalUserIds.addAll(DataHelper.getUserIds(selectedUsers = usersToInsert))
                    val groupThread = conversationRepository.getThreadForGroup(groupInfo.groupId)
                    groupThread.userIds = finalUserIds
                    conversationRepository.updateThread(groupThread)
                    usersToInsert.clear()
                    pointer = 0
                    // The next batch size is the number of members left, capped at 50.
                    k = if (groupMembers.size - processed < ANY_K) groupMembers.size - processed else ANY_K
                }
                groupInfoPayload.targetUserIdList?.forEach { tuId ->
                    if (tuId == id) {
                        val tempUser = messageService.getUserByUserId(tuId)
                        if (tempUser != null) {
                            (application as MyApp).listenerRegistry.sendRelay(
                                RelayMessageType.USERS,
                                tempUser
                            )
                        }
                    }
                }
            }
        }
        // Targets not resolved in the loop, for example in groups over 200, are looked up once
        // more among stored users.
        userIdsToNotify.forEach { tuId ->
            @Suppress("DEPRECATION")
            val tmpUsers = messageService.getUsersForUser(tuId)
            if (tmpUsers.isNotEmpty()) {
                newNotifiedIds.add(tmpUsers[0].id)
            }
        }
        return Pair(newNotifiedIds, finalUserIds)
    }

    /**
     * Removes every contact the server lists as a deleted connection, then resyncs contacts. Any
     * failure, including a null response, is swallowed by runCatching.
     */
    private fun removeDeletedConnections() {
        serviceScope.launch {
            runCatching {
                val deletedConnections =
                    userService.getDeletedConnections()!!.success.users
                deletedConnections.forEach { contactId ->
                    deleteUserAccount(contactId)
                }
                onDeletedConnectionsRemoved()
            }
        }
    }

    interface Callback {
        fun onCall(data: String)
    }

    abstract inner class Interceptor(val type: RelayMessageType)

    /**
     * Handles group events after which the owner is still a member. Members with no stored user
     * are fetched only in groups of up to 200, with each failure isolated to its member. The
     * thread is rebuilt from server data, keeping the stored timestamps and last message id (0 or
     * "" for a new thread), and then the info message for the event is written.
     */
    internal suspend fun handleGroupUpdate(
        groupInfo: GroupInfoResponseV2Success,
        groupInfoPayload: GroupUpdate,
        actionType: String,
        isCurrentUserAvailable: Boolean,
        id: String?,
        groupMembers: List<String>
    ) {
        updateGroupSubscription(isCurrentUserAvailable, groupInfo)
        val existingGroupMembers = ArrayList<User>()
        val targetMembers = ArrayList<String>()
        if (groupInfoPayload.targetUserIdList != null) {
            targetMembers.addAll(groupInfoPayload.targetUserIdList!!)
        }
        for (memberId in groupMembers) {
            // A failure for one member does not stop processing of the others
            runCatching {
                val users = messageService.getUsersForUser(memberId)
                if (users.isNotEmpty()) {
                    existingGroupMembers.add(users[0])
                    targetMembers.remove(memberId)
                } else if (groupMembers.size <= 200) {
                    // Unknown members are only fetched from the server for groups of up to 200 members
                    try {
                        val response =
                            userService.getUserDetailInfoV2(memberId, true) as SucceedResponse
                        val contactDetails = response.response
                        if (contactDetails != null) {
                            val user = DataHelper.userFromContact(contactDetails, messageStore)
                            messageService.saveUser(user)
                            existingGroupMembers.add(user)
                            if (targetMembers.contains(memberId))
                                targetMembers.remove(memberId)
                            ((application as MyApp).listenerRegistry).notify(
                                RelayMessageType.USERS,
                                user
                            )
                            messageStore.syncAllContacts()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                for (targetUserId in groupInfoPayload.targetUserIdList ?: emptyList()) {
                    if (targetUserId == memberId) {
                        messageService.getUserByUserId(targetUserId)?.let {
                            ((application as MyApp).listenerRegistry).notify(
                                RelayMessageType.USERS,
                                it
                            )
                        }
                    }
                }
            }
        }
        val userIds = DataHelper.getUserIds(selectedUsers = existingGroupMembers)
        val existingThread = conversationRepository
            .getThreadByGroupId(groupInfo.groupId)
        updateThreadUsers(existingThread, userIds)
        val thread = GroupThreadFactory.createGroupThreadV2(
            userIds,
            groupInfo,
            groupInfo.memberCount
        )
        thread.showNotification = if (!groupInfo.isMute) 1 else 0
        if (!isCurrentUserAvailable) {
            thread.isRemoved = 1
        } else {
            if (actionType == "group_deleted") {
                thread.isDeleted = 1
            } else {
                thread.isDeleted = 0
                thread.isRemoved = 0
            }
        }
        thread.customData = groupInfo.customData
        /**
         * The stored thread's times carry over, because the rebuilt thread starts without them.
         */
        thread.modifiedAt = if (existingThread != null) existingThread.modifiedAt else 0
        thread.createdAt = if (existingThread != null) existingThread.createdAt else 0
        thread.lastMsgUpdateTime = if (existingThread != null) existingThread.lastMsgUpdateTime else 0
        thread.messageId = existingThread?.messageId ?: ""
        conversationRepository.insertThreadWithMembers(thread)
        var messageType1 = actionType
        if (actionType == "group_updated") {
            messageType1 = groupInfoPayload.actionType ?: ""
        } else if (actionType == "group_member_removed" && groupInfoPayload.actionType.equals(
                "member_banned"
            )
        ) {
            messageType1 = "member_banned"
        }
        /**
         * Refilled from the payload, so the info message names every target, including those
         * already resolved in the loop above.
         */
        targetMembers.clear()
        groupInfoPayload.targetUserIdList?.let { targetMembers.addAll(it) }
        val targetUserNameList = ArrayList<GroupMemberName>()
        groupInfoPayload.groupMemberNameList?.let { targetUserNameList.addAll(it) }
        if (messageType1 == "field_updated") {
            updateGroupFields(groupInfo, groupInfoPayload.updatedFields!!, groupInfoPayload.updatedBy.orEmpty(), id)
        } else {
            handleGroupInfoUpdate(groupInfo, messageType1, targetMembers, targetUserNameList,
                id ?: "", "")
        }
        groupSessions.remove(groupInfoPayload.groupId)
    }

    /**
     * The event always reaches handleCallStatus first, so the screen hears of it even when the
     * store write is skipped. The room is not rewritten when the stored sequence is equal or
     * newer: with 5 stored, an incoming 5 is skipped and an incoming 6 is written. When a
     * conversation exists for the room id, the room manager's handleCallStatus gets the event with
     * that conversation's ids, and no room row is built here.
     */
    fun processCallStatusPayload(rawMessage: String) {
        try {
            FileLogger.d { "$logTag | processCallStatusPayload" }
            lifecycleScope.launch(ioDispatcher) {
                try {
                    val event = gson.fromJson(rawMessage, CallStatusEvent::class.java)
                    FileLogger.d { "$logTag | MQTT processCallStatusPayload: $event" }

                    handleCallStatus(this@ConversationService, event)

                    // Skip the DB write if this sequence is not newer than the stored one
                    val roomRecord = messageDaoHolder.value.getRoomByRoomId(event.roomId)
                    if (roomRecord != null) {
                        val dbEvent = gson.fromJson(roomRecord.roomContent, CallStatusEvent::class.java)
                        if (event.sequence <= dbEvent.sequence) {
                            FileLogger.d { "$logTag | Skipping DB write: sequence ${event.sequence} <= dbSequence ${dbEvent.sequence}" }
                            return@launch
                        }
                    }

                    // Check if there's a conversation for this room
                    val conversation = conversationRepository.getConversationById(event.roomId)
                    if (conversation != null) {
                        messageDaoHolder.value.handleCallStatus(event, conversation.messageId, conversation.threadId)
                        return@launch
                    }

                    val latestRoom = messageDaoHolder.value.getRoomByRoomId(event.roomId)
                    val callStatus = gson.toJson(event)
                    // A room whose group has no thread is stored with thread id 0.
                    val thread = getConversationRepository().getThreadByGroupId(event.groupId ?: "")
                    val threadId = thread?.id ?: 0L
                    val isRunning = messageDaoHolder.value.computeRunningFlag(event)
                    val newRoom = CallRooms(
                        event.roomId,
                        callStatus,
                        "",
                        threadId,
                        isRunning
                    )
                    if (latestRoom != null) {
                        messageDaoHolder.value.replaceRoom(latestRoom, newRoom)
                    } else {
                        messageDaoHolder.value.insertRoom(newRoom)
                    }
                } catch (e: Exception) {
                    FileLogger.d { "$logTag| **CallStatus EXEPTION**" }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.d { "$logTag| **CallStatus EXEPTION**" }
        }
    }

    /**
     * When the owner is no longer a member, the group's topics are unsubscribed and its running
     * update is cancelled. The member list is rebuilt from every stored user of each member id,
     * deduplicated by userId, and a thread built from server data is upserted, keeping the stored
     * flags, times and custom data. The user's own mute preference, when present, overrides the
     * group's.
     */
    suspend fun updateGroupConversation(
        existingConversationThread: ConversationThread,
        groupInfoResponse: GroupInfoResponseV2Success,
        groupMembers: List<String>
    ) {

        val currentUser = getCurrentUser()
        if (!groupMembers.contains(currentUser.userId)) {
            if (groupInfoResponse.category == "large") {
                listener?.unsubscribeGroupMessages(groupInfoResponse.groupId)
            } else {
                listener?.unsubscribeGroupEvents(groupInfoResponse.groupId)
            }
            listener?.unsubscribeGroup(groupInfoResponse.groupId)
            closeGroupSession(groupInfoResponse.groupId)
        }

        val cachedUsers = ArrayList<User>()
        groupMembers.forEach {
            getMessageService().getUsersForUser(it).forEach { user ->
                cachedUsers.add(user)
            }
        }
        val groupUsers = DataHelper.getUserIds(selectedUsers = ArrayList(uniqueUsers(users = cachedUsers)))
        updateThreadUsers(existingConversationThread, groupUsers)

        val groupConversation: ConversationThread = GroupThreadFactory.createGroupThreadV2(
            groupUsers,
            groupInfoResponse,
            groupInfoResponse.memberCount
        )
        groupConversation.messageId = existingConversationThread.messageId
        groupConversation.isRemoved = existingConversationThread.isRemoved
        if (groupConversation.isRemoved == 1) {
            FileLogger.d { "$logTag | group thread removed" }
        }
        groupConversation.isDeleted = existingConversationThread.isDeleted
        groupConversation.isArchived = existingConversationThread.isArchived
        groupConversation.customData = existingConversationThread.customData
        groupConversation.modifiedAt = existingConversationThread.modifiedAt
        groupConversation.lastMsgUpdateTime = existingConversationThread.lastMsgUpdateTime
        groupConversation.showNotification = if (groupInfoResponse.isMute) 0 else 1
        if (groupInfoResponse.userPreferences?.muted != null) {
            groupConversation.showNotification = if (groupInfoResponse.userPreferences.muted) 0 else 1
        }
        getConversationRepository().insertThreadWithMembers(groupConversation)
    }

    /**
     * Fetches the user from the server and saves it with its keys and flags; a null response still
     * saves a user whose fields are null. Mute is applied to the threads shared with the owner
     * only when details arrived. A phone starting with "web" marks the user as not signed up. On
     * failure, the error is logged and null is returned.
     */
    suspend fun fetchUserDetails(
        userId: String
    ): User? {
        try {
            val currentUser = getCurrentUser()
            val result =
                userService.getUserDetailInfoV2(userId, true)
            val contactDetails = result?.response

            val newUser = User(
                contactDetails?.fullName,
                contactDetails?.userId,
                contactDetails?.phone,
                contactDetails?.email,
                contactDetails?.photo
            )
            newUser.createdAt = TimeSource.now()
            newUser.modifiedAt = TimeSource.now()
            newUser.regId = contactDetails?.regId
            newUser.identityPublicKey = contactDetails?.identityPublicKey
            newUser.signedPrekeyId = contactDetails?.signedPreKeyId
            newUser.signedPreKey = contactDetails?.signedPreKey
            newUser.signedPreKeySignature = contactDetails?.signedPreKeySignature
            newUser.preKeys = contactDetails?.preKey
            newUser.device_id = contactDetails?.deviceId
            newUser.muted = if (contactDetails?.isMute == true) 1 else 0
            newUser.blocked = if (contactDetails?.isBlocked == true) 1 else 0
            newUser.linkId = contactDetails?.linkId
            newUser.userAnnouncement = contactDetails?.userAnnouncement
            newUser.serverName = contactDetails?.fullName
            newUser.signedUp = if (contactDetails?.phone?.startsWith("web") == true) 0 else 1
            newUser.profileVideoList = contactDetails?.profileVideos
            getMessageService().saveUser(newUser)

            if (contactDetails != null) {
                setMuteNotifications(newUser, currentUser, contactDetails.isMute)
            }

            getMessageStore().syncAllContacts()

            return newUser
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.logException(e)
        }
        return null
    }

    /**
     * Counts the owner's ARRIVED and ACK_DELIVERED quotes in the group thread and sends the
     * room-creation notification with that count. An unknown group throws on !!, even after the
     * full group sync inside getThreadByGroupId.
     */
    suspend fun onGroupMessageReceived(groupId: String, messageSenderId: String) {
        val thread =
            getThreadByGroupId(groupId)!!
        val arrivedCount = getQuoteStore().countConversationStatuses(
            thread.id,
            currentUser?.linkId ?: "",
            listOf(
                ConversationStatusEnum.ACK_DELIVERED.name,
                ConversationStatusEnum.ARRIVED.name
            )
        )
        val sender = getUserWithKeys(messageSenderId)
        val senderLinkId = sender?.linkId ?: ""
        val senderName = sender?.name ?: ""

        sendRoomCreationNotification(
            thread,
            senderLinkId,
            arrivedCount,
            senderName
        )
    }

    /**
     * Removes from the group's thread the stored users behind every user id of the removed
     * members. Ids with no stored user are skipped.
     */
    fun removeGroupMembers(groupId: String, removedMembers: List<GroupMemberName>) {
        getConversationRepository().getThreadByGroupId(groupId)?.let { conversationThread ->
            removedMembers.flatMap { it.userIdList }
                .mapNotNull { getMessageService().getUserByUserId(it)?.id }
                .let { memberIds ->
                    getConversationRepository().removeThreadMembers(conversationThread.id, memberIds)
                }
        }
    }

    fun resetState() {
        badgeCountLiveData.postValue(-1)
    }

    /**
     * Works like fetchUserDetails, except that a failure goes to handleUserLookupError, so a 404
     * removes the stored user.
     */
    private suspend fun fetchUserDetailsOrRemoveMissing(userId: String): User? {
        return try {
            val contactDetails = getCurrentUser()
            val contactDetailsResponse = userService.getUserDetailInfoV2(userId, true)
            val details: ContactDetails? = contactDetailsResponse?.response
            val user = User(
                details?.fullName, details?.userId, details?.phone, details?.email,
                details?.photo
            ).apply {
                createdAt = TimeSource.now()
                modifiedAt = TimeSource.now()
                regId = details?.regId
                identityPublicKey = details?.identityPublicKey
                signedPrekeyId = details?.signedPreKeyId
                signedPreKey = details?.signedPreKey
                signedPreKeySignature = details?.signedPreKeySignature
                preKeys = details?.preKey
                device_id = details?.deviceId
                isMuted = if (details?.isMute == true) 1 else 0
                blocked = if (details?.isBlocked == true) 1 else 0
                linkId = details?.linkId
                serverName = details?.fullName
                userAnnouncement = details?.userAnnouncement
                // Web accounts are not counted as signed up
                signedUp = if (details?.phone?.startsWith("web") == true) 0 else 1
                profileVideoList = details?.profileVideos
            }

            getMessageService().saveUser(user)
            details?.let { setMuteNotifications(user, contactDetails, it.isMute) }
            getMessageStore().syncAllContacts()
            user
        } catch (e: Exception) {
            handleUserLookupError(e, userId)
            null
        }
    }

    /**
     * Reads the group from the server and checks whether any listed member has the owner's link
     * id. If none does, the update runs on groupScope through launchGroupUpdate. Otherwise it runs
     * inline with the stored member ids for which getNumberByLinkId differs from the owner id.
     * Member ids are stored last, and any failure drops the event.
     */
    private fun handleGroupUpdate(payload: JSONObject, actionType: String, id: String?) {
        lifecycleScope.launch(callDispatcher) {
            try {
                val groupUpdate = jsonParser.fromJson(payload.toString(), GroupUpdate::class.java)

                val groupId = groupUpdate.groupId
                val response = getGroupService().getGroupInfoV2(groupId)
                val groupInfo = response.groupInfoResponseV2Success

                val currentUser = selfUser
                val groupMembers = groupUpdate.groupMemberNameList!!
                val isCurrentUserRemoved = !groupMembers.any {
                    it.linkId == currentUser.linkId
                }


                if (isCurrentUserRemoved) {
                    launchGroupUpdate(groupUpdate, id.orEmpty(), actionType, groupInfo)
                } else {
                    val groupEntity = getConversationRepository().getThreadByGroupId(groupInfo.groupId)
                    val oldGroupMembers = groupEntity?.groupMembersUserId.orEmpty()
                    val currentUserId = getPreferences().getOwnerId()

                    // Keep every member whose number is not the current user's
                    val memberIdsWithoutCurrent = oldGroupMembers.mapNotNull { memberId ->

                        val number = userRepository.getNumberByLinkId(memberId)
                        if (number != currentUserId) {
                            memberId
                        } else null
                    }

                    handleGroupUpdate(groupInfo, groupUpdate, actionType, true, id, memberIdsWithoutCurrent)
                }

                // In the removed case, this runs while the launched update may still be working.
                updateGroupMemberNames(groupInfo.groupId, groupMembers)
            } catch (e: Exception) {
                // A failed group update is dropped
            }
        }
    }

    // receive and save new msg from other user
    suspend fun handleIncomingMessage(
        owner: User,
        messageDetails: MessageDetails
    ) {
        // Saves one decoded incoming message. A null thread from findOrCreateThread (a blocked
        // sender) drops the message. An existing row with the same message id makes this an edit,
        // handled inside runCatching so its failures are silent. A new message gets an order,
        // quotes, and either a notification or a call start. Both paths then update the thread's
        // last message, may log translation analytics and may play the receive tone.
        FileLogger.getInstance()?.let {
            LogUtil.logWithPrefix("start saving message ", messageDetails.messageId, it, "incoming-msg")
        }

        val from = getSenderUser(messageDetails)

        FileLogger.getInstance()?.let {
            LogUtil.logWithPrefix("group id: ", messageDetails.groupId, it, TAG)
        }

        val thread = findOrCreateThread(messageDetails, owner) ?: return

        var incomingThreadId = thread.id
        // A reply-thread message also gets its thread copied for the reply thread, and the
        // notification uses that id.
        if (messageDetails.messageThreadId != null) {
            incomingThreadId = ChatHelper.copyThreadFromDetails(
                thread,
                messageDetails,
                conversationRepository
            )
        }

        val quoteThread = messageDetails.messageThreadId?.let {
            threadLookup.getByMessageThreadId(it)
        }

        // A stored message with the same id means the incoming one is an edit.
        var conversation: Conversation
        val isEdited: Boolean
        val existing = conversationRepository.getConversationByMsgId(messageDetails.messageId)
        if (existing == null) {
            conversation = Conversation(
                thread.id, messageDetails.from, messageDetails.messageId,
                messageDetails.msg, ""
            )
            FileLogger.getInstance()?.let {
                LogUtil.logWithPrefix("new message from ", messageDetails.from, it, TAG)
            }
            isEdited = false
        } else {
            conversation = existing
            FileLogger.getInstance()?.let {
                LogUtil.logWithPrefix("edited message from ", messageDetails.from, it, TAG)
            }
            isEdited = true
        }

        // The sender's link id comes from the message, or from a lookup by user id when the
        // message's is empty.
        if (messageDetails.fromLinkId.isNotEmpty()) {
            conversation.fromUserLinkId = messageDetails.fromLinkId
        } else {
            conversation.fromUserLinkId = messageService.getNumberByUserId(messageDetails.from)
        }
        ChatHelper.fetchMentionedUsers(messageDetails, messageService, userService, messageStore, TAG)

        conversation.fromUser = messageDetails.from
        // Sets the text, status, content and header fields before the URLs and file ids are filled
        // in.
        applyMessageDetails(messageDetails, conversation)
        ChatHelper.updateContentUrls(messageDetails, conversation, conversationRepository)
        ChatHelper.updateThumbUrls(messageDetails, conversation, conversationRepository)
        applyThumbFileIds(messageDetails, conversation)
        applyContentFileIds(messageDetails, conversation)
        applyQuoteThumb(messageDetails, conversation)

        conversation.senderName = messageDetails.senderName
        conversation.senderAvatar = messageDetails.senderAvatar
        conversation.mentionUsers = gson.toJson(messageDetails.mentionUsers)
        conversation.target = gson.toJson(messageDetails.target)
        conversation.messageThreadId = messageDetails.messageThreadId
        conversation.messageReceivers = messageDetails.receivers ?: emptyList()

        if (isEdited) {
            conversationRepository.updateConversation(conversation)
            runCatching {
                FileLogger.getInstance()?.i(TAG, "message saved to db " + messageDetails.messageId)
                val quote = gson.fromJson(conversation.quoteJson, QuoteJson::class.java)
                // An edit from another member that carries header text marks the stored message
                // modified and records its quotes again.
                if (messageDetails.fromLinkId != currentUser?.linkId &&
                    !messageDetails.headerText.isNullOrEmpty()
                ) {
                    handleModifiedMessage(messageDetails.messageId)
                    recordMessageStatus(messageDetails, thread)
                }
                // Deletions and edits produce a notification, as new messages do.
                if (quote.quoteType == QuoteType.Deleted || quote.quoteType == QuoteType.Edited) {
                    val unreadCount = quoteStore.countConversationStatuses(
                        conversation.threadId,
                        owner.linkId ?: "",
                        listOf(
                            ConversationStatusEnum.ACK_DELIVERED.name,
                            ConversationStatusEnum.ARRIVED.name
                        )
                    )
                    notifyNewMessage(incomingThreadId, thread, conversation, from, unreadCount, quoteThread)
                }
                // A deleted reaction is archived against the message it reacted to.
                if (messageDetails.contentType == ContentType.Reaction.toString() &&
                    quote.quoteType == QuoteType.Deleted
                ) {
                    val sourceMessageId =
                        gson.fromJson(conversation.quoteJson, QuoteJson::class.java).sourceMessageId
                    if (sourceMessageId != null) {
                        FileLogger.getInstance()
                            ?.i("comm.reaction", "deleting reaction: " + conversation.messageId)
                        quoteStore.archiveConversation(conversation.messageId, sourceMessageId)
                    }
                }
                val threadName = ChatHelper.getMessageThread(conversation, application).threadName
                if (threadName != null) {
                    threadLookup.updateThreadName(conversation.messageId, threadName)
                }
            }
        } else {
            // A call message takes its room id from the content JSON, so its call status can be
            // found further down.
            if (ContentType.Call.toString() == messageDetails.contentType) {
                val callContentJson: CallContentJson =
                    gson.fromJson(messageDetails.contentJson, CallContentJson::class.java)
                conversation.roomId = callContentJson.roomId
            }
            // A reaction that replies to a message is saved as a quote linking both ids, flagged 1
            // when the owner sent it.
            if (messageDetails.contentType == ContentType.Reaction.toString()) {
                val quoteJson = gson.fromJson(conversation.quoteJson, QuoteJson::class.java)
                val sourceMessageId = quoteJson.sourceMessageId
                val isOwnMessage = if (messageDetails.fromLinkId == owner.linkId) 1 else 0
                if (sourceMessageId != null && quoteJson.quoteType == QuoteType.Replied) {
                    val senderLinkId = messageService.getNumberByUserId(messageDetails.from)
                    quoteStore.saveQuote(
                        Quotes(
                            senderLinkId, messageDetails.messageId, sourceMessageId,
                            messageDetails.contentType, messageDetails.msg, isOwnMessage
                        )
                    )
                }
            }

            // With a server sequence id, the order id combines creation time and sequence, and the
            // store keeps that sequence; without one, ChatHelper assigns the order.
            if (messageDetails.sequenceId != null) {
                conversation.messageSequenceId = messageDetails.sequenceId!!
                conversation.messageOrderId =
                    messageOrderer.buildSequenceId(messageDetails.createAt, conversation.messageSequenceId)
                messageOrderer.setSequence(this, conversation.messageSequenceId)
            } else {
                conversation = ChatHelper.assignMessageOrder(
                    myApp.applicationContext,
                    messageDetails.createAt,
                    conversation
                )
            }
            conversationRepository.saveIncomingMessage(
                conversation,
                messageDetails.createAt,
                messageDetails.modifyAt
            )
            recordMessageStatus(messageDetails, thread)

            FileLogger.getInstance()?.i(
                TAG,
                "[incoming_mgs] [${messageDetails.messageId}] message saved to db"
            )

            // A call starts the call service with an invite action instead of showing a
            // notification; an error message gets neither.
            if (messageDetails.contentType != ContentType.Call.toString()) {
                if (messageDetails.contentType != ContentType.Error.toString()) {
                    val unreadCount = quoteStore.countConversationStatuses(
                        conversation.threadId,
                        owner.linkId ?: "",
                        listOf(
                            ConversationStatusEnum.ACK_DELIVERED.name,
                            ConversationStatusEnum.ARRIVED.name
                        )
                    )
                    notifyNewMessage(incomingThreadId, thread, conversation, from!!, unreadCount, quoteThread)
                }
            } else {
                val intent = Intent(this, JanusCallService::class.java)
                val callStatus = messageDaoHolder.value.getCallStatusEvent(conversation.roomId)
                val groupId = callStatus?.groupId
                intent.action = "action.call_invite"
                intent.putExtra("extra.notify.only", false)
                intent.putExtra("extra.group.id", groupId)
                intent.putExtra("extra.message.id", messageDetails.messageId)
                FileLogger.getInstance()?.let {
                    LogUtil.logWithPrefix("message id from cs ", messageDetails.messageId, it, "video-test")
                }
                startService(intent)
            }
        }

        if (!messageDetails.messageThreadId.isNullOrEmpty()) {
            conversationRepository.updateLastReadTime(messageDetails.messageThreadId.toString())
        }
        updateLastMessage(conversation)

        // Logs the auto-translation analytics event when isBackupDue is true for the thread and
        // the message has text.
        if (appPreferences.isBackupDue(conversation.threadId) &&
            !TextUtils.isEmpty(conversation.message)
        ) {
            ChatHelper.logFirebaseEvent(
                application as MyApp,
                "",
                getString(com.ccp.comm.R.string.auto_translation_content_type_firebase_event),
                appPreferences.translationLanguage,
                "",
                "select_content"
            )
        }

        // Calls, reactions, edits and deletions play no receive sound.
        if (!(conversation.contentType == ContentType.Call.toString() ||
                    conversation.contentType == ContentType.Reaction.toString() ||
                    conversation.headerText == "Edited" ||
                    conversation.headerText == "This message was deleted")
        ) {
            // The receive tone plays only for a message in the thread open on screen, while
            // activityState is 1, from someone other than the owner.
            if (currentThreadId == conversationRepository.getThreadInfoMessage(conversation.messageId)?.id &&
                activityState == 1 &&
                conversation.fromUserLinkId != owner.linkId
            ) {
                launchStatusUpdate("receive")
            }
        }

        FileLogger.getInstance()?.let {
            LogUtil.logWithPrefix("content type 1 : ", messageDetails.contentType, it, "relay-check")
        }
        (application as MyApp).relayManager.onMessageReceived(conversation, this)
    }

    fun setPersistent(isPersistent: Boolean) {
        applyNotificationSetting(isPersistent)
    }

    /**
     * Writes the info message for one group action type, using id as the message id ("" when
     * null). If the group has no stored thread, or the action is unknown, nothing is written. Only
     * the member actions need the targets and names.
     */
    suspend fun handleGroupInfoUpdate(
        groupInfo: GroupInfoResponseV2Success,
        actionType: String,
        targetUserIds: ArrayList<String>?,
        groupMemberNameList: ArrayList<GroupMemberName>?,
        id: String?,
        updatedBy: String?
    ) {
        val msgId = id ?: ""

        conversationRepository.getThreadByGroupId(groupInfo.groupId)?.let { thread ->
            when (actionType) {
                "name", "name_updated" -> {
                    val groupUpdateMessage = "Group name updated to " + thread.name
                    ChatHelper.createConversation(
                        thread.id,
                        groupUpdateMessage,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "icon_updated", "profile_photo" -> {
                    val updateString = resources.getString(R.string.group_photo_update)
                    ChatHelper.createConversation(
                        thread.id,
                        updateString,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "description" -> {
                    val description = groupInfo.groupInformation
                    val messageText = if (description.isNullOrEmpty()) {
                        // Handle description removal
                        "Group info removed"
                    } else {
                        // Handle description update
                        description.toString()
                    }

                    ChatHelper.createConversation(
                        threadId = thread.id,
                        message = messageText,
                        conversationRepository = conversationRepository,
                        context = applicationContext,
                        returnServerId = msgId
                    )
                }

                "theme" -> {
                    // updatedBy must be given for a theme change. The updater's name comes from
                    // getUserWithKeys, which may fetch it, and an empty background image url means
                    // the background was removed.
                    val userName = getUserWithKeys(updatedBy!!)?.name
                    var updateString = "$userName ${getString(R.string.changed_the_background)}"
                    if (groupInfo.theme?.groupBackgroundImageUrl.isNullOrEmpty()) {
                        updateString = "$userName ${getString(R.string.removed_the_background)}"
                    }
                    ChatHelper.createConversation(
                        thread.id,
                        updateString,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "ack_enabled" -> {
                    val formatter = if (groupInfo.ackEnabled == true)
                        "Enabled live view counts"
                    else
                        "Enabled optimized view counts"

                    ChatHelper.createConversation(
                        thread.id,
                        formatter,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "member_added" -> {
                    // Returns without a message when no target ids are given or none of them can
                    // be named. Otherwise the targets are added to the thread, the description
                    // message may be written first, and then "<names> joined" is written.
                    if (targetUserIds.isNullOrEmpty())
                        return
                    val usersName = findRecipientName(
                        targetUserIds,
                        groupMemberNameList!!
                    )

                    if (usersName.isBlank() || usersName.isEmpty())
                        return

                    val inviteMessage = "$usersName joined"
                    ChatHelper.logFirebaseEvent(application as MyApp,"","","",thread.groupId,"join_group")
                    addUsersToThread(targetUserIds, thread)
                    handleGroupInfoUpdate(groupInfo, targetUserIds, updatedBy, id)
                    ChatHelper.createConversation(
                        thread.id,
                        inviteMessage,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "group_member_removed", "group_member_left" -> {
                    sendGroupAction(
                        "left",
                        targetUserIds!!, groupMemberNameList!!, thread.id, id
                    )
                }

                "member_banned" -> {
                    sendGroupAction(
                        "has been banned",
                        targetUserIds!!, groupMemberNameList!!, thread.id, id
                    )
                }

                "member_unbanned" -> {
                    // Without target ids, the ids are taken from the member list
                    val members: ArrayList<String> = targetUserIds ?: arrayListOf()
                    // With no target ids, the link ids from the member list are used instead, for
                    // example for an unban event that names only members.
                    if (members.isEmpty()) {
                        groupMemberNameList!!.forEach { groupMemberName ->
                            groupMemberName.linkId.let {
                                members.add(it)
                            }
                        }
                    }
                    sendGroupAction(
                        "has been unbanned",
                        members, groupMemberNameList!!, thread.id, id
                    )
                }
            }
        }
    }

    // Under the lock, shows the pending conversations unless a dialog is already showing
    fun syncPendingConversations() {
        logStatus()
        // Collects the distinct message ids that have PENDING quotes, loads their conversations
        // and sends them through processConversations. This runs under sendMutex on its own single
        // thread, and errors are printed.
        CoroutineScope(coroutineScope).launch {
            sendMutex.withLock {
                if (isStopped) return@launch
                try {
                    val types = ConversationStatusEnum.PENDING.name
                    val messages = quoteStore.getMessageIdsByType(types).distinct()
                    val threads = conversationRepository.getConversationsByIds(messages)
                    if (threads.isNotEmpty()) {
                        processConversations(threads)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Refreshes the stored user, its session and linked threads after a remote profile update.
    private fun syncUserUpdate(json: String) {
        // The lock covers only starting the coroutine; concurrent updates still run together on
        // the pool.
        synchronized(this) {
            lifecycleScope.launch(dispatcher) {
                try {
                    val result = userService.getUserDetailInfoV2(jsonParser.fromJson(json, UserUpdate::class.java).user_id, true)
                    val contact = (result as SucceedResponse).response as ContactDetails
                    val newObj = DataHelper.userFromContact(contact, contactSyncHelper)

                    val user = currentUser

                    val usersToSave = ArrayList<User>()
                    if (user != null) {
                        val manager =
                            getSessionCipher(SignalProtocolAddress(user.number, getSignalSession().getDeviceId()))
                        // The stored copy of the updated user, compared with the fresh copy to
                        // decide whether the session with that device must go.
                        val ru = messageService.getUserByUserId(newObj.userId!!)
                        // Changed pre-keys invalidate the existing session with that device
                        if (ru != null && ru.preKeys != newObj.preKeys) {
                            // The stored device id, or 0 when it is missing, names the session
                            // that is deleted. The next send then finds no session and builds a
                            // new one from the fresh bundle.
                            manager.deleteSession(
                                SignalProtocolAddress(
                                    ru.number,
                                    (ru.device_id?.toInt() ?: 0)
                                )
                            )
                            usersToSave.add(newObj)
                        }

                        // With a stored user and a link id, the direct thread between the owner
                        // and that user takes the new picture and the contact's display name, or
                        // the server name when there is none.
                        if (ru != null && newObj.linkId != null) {
                            val linkedSender = messageService.getUserByUserId(newObj.linkId!!)
                            val linkedReceiver = messageService.getUserByUserId(user.linkId!!)
                            val threads = conversationRepository.getThreadsByUserIds(
                                listOf(
                                    linkedReceiver?.id!!,
                                    linkedSender?.id!!
                                )
                            )
                            if (!threads.isNullOrEmpty()) {
                                threads[0].apply {
                                    this.picture = newObj.picture
                                    this.name = ContactSyncHelper(application).findDisplayName(
                                        newObj.number
                                    ) ?: newObj.name

                                    conversationRepository.updateThread(this)
                                }
                            }
                        } else {
                            // Otherwise, a stored placeholder with the same phone and signedUp 0
                            // takes the new userId and is saved as not the owner.
                            messageService.getUserByPhone(newObj.number!!)?.apply {
                                if (this.signedUp == 0) {
                                    this.userId = newObj.userId
                                    this.owner = false
                                    userRepository.saveUser(this)
                                }
                            }
                        }
                    }
                    // The fresh user is always saved. Its picture is then copied to threads by
                    // link id, and its name, picture and announcement to every user linked to that
                    // link id.
                    userRepository.saveUser(newObj)
                    threadRepository.updatePictureByLinkId(
                        newObj.linkId.toString(),
                        newObj.picture.toString()
                    )

                    newObj.linkId?.let { linkId ->
                        userRepository.getLinkIds(linkId).forEach { uId ->
                            userRepository.getUserByUserId(uId)?.also { entity ->
                                entity.name = newObj.name
                                entity.picture = newObj.picture
                                entity.userAnnouncement = newObj.userAnnouncement
                                messageService.upsertUserSafely(entity)
                            }
                        }
                    }
                    setMuteNotifications(
                        newObj,
                        user,
                        contact.isMute
                    )
                    (application as App).listenerRegistry.sendRelay(RelayMessageType.USERS, newObj)
                } catch (e: Exception) {
                    e.printStackTrace()
                    FileLogger.logToFile(e)
                }
            }
        }
    }

    /**
     * Hands a publish request to the data handler's dispatchMessage; the publish override calls
     * this method.
     */
    fun onMessage(
        messageId: String,
        topic: String,
        payload: String,
        qos: Int,
        retain: Boolean,
        isNonPersistent: Boolean
    ) {
        listener?.dispatchMessage(messageId, topic, payload, qos, retain, isNonPersistent)
    }

    /**
     * Only an HTTP 404 marks the message SENT; any other error leaves its status unchanged.
     */
    fun onSendError(e: Exception, messageId: String, roomId: String) {
        if (e is HttpException && e.code() == 404) {
            quoteStore.setMessageStatus(
                messageId,
                ConversationStatusEnum.SENT.name
            )
        }
    }

    /**
     * Sends an ack-deliver for each message id, skipping removed threads. Group threads get it on
     * the group topic; otherwise it goes to every id linked to the sender. Each sent ack then
     * moves the owner's quote to ACK_DELIVERED through sendDeliveryAck, so markArrivedQuotes no
     * longer selects it.
     */
    private suspend fun sendDeliveryAcks(msgList: MutableList<String>) {
        if (msgList.isEmpty()) return
        var userCurrent = currentUser
        val threadMap = HashMap<Long, ConversationThread>()
        for (messageId in msgList) {
            val message = conversationRepository.getConversation(messageId)

            val localThread = conversationRepository.getThreadById(message.threadId)
            // A message from a removed thread gets no ack; later messages in the list still
            // get theirs.
            if (localThread != null && localThread.isRemoved == 1) {
                continue
            }
            // Threads are cached by id for the rest of the list.
            if (threadMap[message.threadId] == null) {
                if (localThread != null) threadMap[message.threadId] = localThread
            }
            val data = MessageDetails(
                messageId = message.messageId,
                from = userCurrent?.userId!!,
                fromLinkId = userCurrent?.linkId ?: "",
                type = "ack-deliver",
                messageThreadId = message.messageThreadId,
            )
            val lThread = threadMap[message.threadId]
            if (lThread?.groupId!!.isNotEmpty()) {
                data.groupId = threadMap[message.threadId]?.groupId!!
            }

            if (localThread != null && !localThread.groupId.isNullOrEmpty()) {
                listener?.sendDelivered(
                    localThread.groupId,
                    "",
                    gson.toJson(data),
                    localThread.groupCategory == "large"
                )
            } else {
                val linkId = messageService.getNumberByUserId(message.fromUser)
                val mIds = messageService.getLinkIds(linkId)
                mIds.forEach { l ->
                    listener?.sendDelivered(
                        l,
                        "",
                        gson.toJson(data)
                    )
                }
            }
            sendDeliveryAck(message)
        }
    }

    /**
     * Routes a broker message by its last topic segment, then passes every message to the listener
     * registry; fewer than two segments skip the routing. Example: ["u", "L1", "inbox"] routes as
     * "inbox". Any throwable, such as a missing "type" key in an event, is printed and also skips
     * the registry dispatch.
     */
    override fun onMessage(topics: List<String>, payload: String) {
        try {
            if (topics.isNotEmpty() && topics.size >= 2) {
                val lastTopic = topics[topics.size - 1]
                when (lastTopic) {
                    "status" -> {
                        try {
                            val data = gson.fromJson(payload, MessageStatusData::class.java)
                            statusLiveData.postValue(data)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }

                    "inbox", "ginbox" -> {
                        val messageDetails = gson.fromJson(payload, MessageDetails::class.java)
                        // For edited or deleted copies, markDelivered receives empty JSON lists
                        // before the new copy is stored.
                        if (messageDetails.headerText == "Edited" ||
                            messageDetails.headerText == "Message was deleted"
                        ) {
                            conversationRepository.markDelivered(messageDetails.messageId, "[]", "[]")
                        }
                        // Inbox payloads are stored as rows keyed by message id, so a repeated
                        // delivery replaces the earlier row before processing. Delivered and read
                        // receipts are stored without an id, so every copy becomes its own row.
                        handleIncomingPayload(payload, lastTopic, topics.toString(), messageDetails.messageId)
                    }

                    "call_events" -> processCallStatusPayload(payload)
                    "delivered", "read" -> handleIncomingPayload(payload, lastTopic, topics.toString(), "")
                    "events" -> {
                        val event = JSONObject(payload)
                        val eventType = event.get("type") as? String
                        val eventId = event.get("id") as? String
                        val dataObj = event.get("data") as? JSONObject

                        if (eventType != null) {
                            when (eventType) {
                                "group_member_left", "group_member_removed" -> {
                                    dataObj?.let { handleGroupUpdate(it, eventType, eventId) }
                                }

                                "group_member_role_updated" -> {
                                    dataObj?.let { handleGroupRoleUpdate(it.toString(), eventId) }
                                }

                                "group_updated" -> {
                                    dataObj?.let {
                                        val groupUpdate = gson.fromJson(
                                            it.toString(),
                                            GroupUpdate::class.java
                                        )
                                        handleGroupUpdate(it, eventType, eventId)
                                    }
                                }

                                "user_update" -> {
                                    dataObj?.let {
                                        // A user_update whose action_type is user_deleted removes
                                        // the local user; any other user_update refetches the
                                        // user.
                                        if (it.has("action_type") && it.optString("action_type") == "user_deleted") {
                                            onUserUpdate(it.toString())
                                        } else {
                                            syncUserUpdate(it.toString())
                                        }
                                    }
                                }

                                "user_preference_update" -> {
                                    dataObj?.let { handlePreferenceUpdate(it.toString(), eventId.orEmpty()) }
                                }

                                "group_deleted" -> {
                                    dataObj?.let { deleteGroupThread(it.toString()) }
                                }
                            }
                        }
                    }

                    "typing" -> {
                        val messageDetails =
                            gson.fromJson(payload, MessageDetails::class.java)

                        publishTypingEvent(messageDetails)
                    }
                }
            }

            val application = application as MyApp
            application.listenerRegistry.dispatch(topics, payload, this)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Writes the role-change info message. Names come from stored users ("You are" for the owner)
     * or from the server's member list; if the target has no name, nothing is written. Example:
     * target X promoted to admin by Y gives "X is promoted to Admin by Y". A role other than
     * member, admin or owner writes nothing.
     */
    suspend fun handleRoleChange(
        threadId: Long,
        targetUserId: String,
        updatedByUserId: String,
        role: String,
        id: String?,
        groupMemberNameList: ArrayList<GroupMemberName>
    ) {
        val memberNames = HashMap<String, String>()

        groupMemberNameList.forEach {
            memberNames[it.linkId] = it.userName
        }

        val targetUser = messageService.getUserByUserId(targetUserId)

        var userName = targetUser?.let { getDisplayNameWithVerb(it, true) } ?: ""

        if (userName.isEmpty()) {
            if (memberNames.containsKey(targetUserId)) {
                val name = memberNames[targetUserId]
                name?.let {
                    if (it.isNotEmpty()) {
                        userName = "$it is"
                    }
                }
            }
        }

        if (userName.isEmpty()) {
            return
        }

        val updatedByUser = messageService.getUserByUserId(updatedByUserId)
        var updatedByUserName = updatedByUser?.let { getDisplayNameWithVerb(it, false) } ?: ""

        if (updatedByUserName.isEmpty()) {
            if (memberNames.containsKey(updatedByUserId)) {
                updatedByUserName = memberNames[updatedByUserId] ?: ""
            }
        }

        val updatedBy = if (updatedByUserName.isNotEmpty()) {
            "by $updatedByUserName"
        } else {
            ""
        }

        val text = when (role.lowercase(Locale.ENGLISH)) {
            "member" -> "$userName demoted to Member $updatedBy"
            "admin" -> if (updatedByUserId == targetUserId) {
                "$userName  demoted to Admin"
            } else {
                "$userName promoted to Admin $updatedBy"
            }

            "owner" -> "$userName promoted to Owner $updatedBy"
            else -> return
        }
        ChatHelper.createConversation(
            threadId = threadId,
            message = text,
            conversationRepository = conversationRepository,
            context = applicationContext,
            returnServerId = id ?: ""
        )
    }

    suspend fun handleUserLookupError(ex: Exception, userId: String) {
        if (ex is HttpException) {
            // Only a 404 from the user lookup leads to syncUserContactState; others are ignored.
            if (ex.code() == 404) {
                syncUserContactState(userId)
            }
        }
    }

    /**
     * Starts NotificationService with one notification built from the message preview, the unread
     * count and both threads. The preview gets an emoji prefix when one exists, and the mention
     * flag is set when the mentionUsers JSON text contains the owner's link id. A sender with no
     * stored user or name throws on !!.
     */
    suspend fun notifyNewMessage(
        threadId: Long,
        newConversationThread: ConversationThread,
        conversation: Conversation,
        sender: User,
        unreadCount: Int,
        messageThread: ConversationThread?,
    ) {
        val user = getMessageService().getUserByUserId(sender.linkId!!)
        // Own messages, reactions and the messages of a muted chat or reply thread never produce a
        // notification, so nothing further is built or started for them.
        if (conversation.fromUserLinkId == storage.ownerLinkId || conversation.contentType == ContentType.Reaction.toString() ||
            newConversationThread.showNotification == 0 || messageThread?.showNotification == 0) {
            return
        }

        val notificationIntent = Intent(this, NotificationService::class.java)
        // Builds preview messages for this single conversation and takes the first; if there is
        // none, no notification is shown.
        val messages = storage.let {
            MessageBuilder.buildMessageArrayList(
                this,
                it,
                listOf(conversation),
                storage.ownerId,
                getMessageService(),
                emptyList(),
                hashMapOf(),
                newConversationThread,
                getMessageStore(),
                false,
                null
            )
        }.firstOrNull()

        messages?.let {
            notificationIntent.apply {
                val notification = NotificationMessage(
                    threadID = threadId,
                    messageId = conversation.messageId,
                    messageSenderId = user?.userId!!,
                    messageSender = user?.name!!,
                    messageText = it.getPreviewNotificationEmoji(
                        this@ConversationService,
                        (application as MyApp).getAppRegistry()
                    )
                        ?.let { emoji ->
                            "$emoji " + it.getPreviewText(
                                this@ConversationService,
                                (application as MyApp).getAppRegistry(),
                                false,
                                false
                            )
                        } ?: it.getPreviewText(
                        this@ConversationService,
                        (application as MyApp).getAppRegistry(),
                        false,
                        false
                    ) ?: "",
                    unreadCount = unreadCount
                )
                notification.attachmentLink = it.contentJson?.contentUrl ?: ""
                notification.contentJson = conversation.contentJson ?: ""
                notification.quoteJson = conversation.quoteJson ?: ""
                if (conversation.mentionUsers?.contains(storage.ownerLinkId) == true) {
                    notificationIntent.putExtra(
                        "has_mentioned_me",
                        true
                    )
                }
                notificationIntent.putExtra(
                    "extra.conversation.thread",
                    newConversationThread
                )
                notificationIntent.putExtra(
                    "extra.conversation.message.thread",
                    messageThread
                )
                notificationIntent.putExtra(
                    "notification_action",
                    2
                )
                notificationIntent.putExtra(
                    "extra_thread_title",
                    newConversationThread.name
                )
                notificationIntent.putExtra(
                    "extra_notification_message",
                    notification
                )
            }
            startService(notificationIntent)
        }
    }

    /**
     * The payload is parsed on the caller's thread, so malformed JSON throws to the caller. The
     * quote update runs on the pool and drops any failure, such as a message with no thread.
     */
    fun handleAckReadDelivered(payload: String) {
        val ack = getGson().fromJson(payload, AckReadDeliveredBody::class.java)
        lifecycleScope.launch(dispatcher) {
            runCatching {
                val newConversationThread =
                    conversationManager.getThreadInfoMessage(
                        ack.message_id
                    )
                quotesRepository.updateDeliveryStatus(
                    ack.message_id,
                    newConversationThread!!.id,
                    ack.delivered,
                    ack.read
                )
            }
        }
    }

    /**
     * Writes one info message per comma-separated field. Example: "name,theme" writes a name
     * message and a theme message; with an event id both share it, and without one each gets its
     * own UUID.
     */
    suspend fun updateGroupFields(
        groupInfo: GroupInfoResponseV2Success,
        updatedField: String,
        updatedBy: String,
        eventId: String?
    ) {
        updatedField.split(",").forEach {
            val id = eventId ?: UUID.randomUUID().toString()
            handleGroupInfoUpdate(
                groupInfo = groupInfo,
                actionType = it,
                targetUserIds = null,
                groupMemberNameList = null,
                id = id,
                updatedBy = updatedBy
            )
        }
    }

    /**
     * preKeys and regId are not part of this test. When preKeys is missing, createSessionCipher
     * builds the bundle with id -1 and no one-time key.
     */
    fun isUserKeyBundleComplete(user: User?): Boolean {
        return user?.device_id != null &&
                !user.identityPublicKey.isNullOrEmpty() &&
                user.signedPrekeyId != null &&
                !user.signedPreKey.isNullOrEmpty() &&
                !user.signedPreKeySignature.isNullOrEmpty()
    }

    // Sends delivery acks for every quote still in the ARRIVED state, one run at a time.
    fun markArrivedQuotes() {
        logStatus()
        // Runs on its own thread under ackMutex. Stuck messages are reset first, then every quote
        // still ARRIVED for the owner's link id is acknowledged. This runs after each inbox pass
        // and on reconnect.
        CoroutineScope(arrivedQuotesDispatcher).launch {
            getMutex().withLock {
                if (isPaused()) return@launch

                try {
                    getConversationRepository().resetStuckMessages()
                    val receiverQuotes = quotesRepository.getQuotesByStatus(
                        ConversationStatusEnum.ARRIVED.name,
                        getCurrentUser().linkId ?: ""
                    )
                    val msgList = arrayListOf<String>()
                    receiverQuotes.forEach { quotes ->
                        msgList.add(quotes.sourceMessageId)
                    }
                    if (msgList.isNotEmpty()) {
                        sendDeliveryAcks(msgList)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    fun getCallService(): CallNetworkService = callNetworkService.value

    /**
     * Marks the service as disconnected and resets the connection status.
     */
    fun onDisconnect() {
        isConnected = false

        // Notify observers of the disconnection.
        countLiveData.postValue(-1)

        stopTimer()
    }

    /**
     * Sends a call message to the specified recipients.
     *
     * The receiver ids are resolved to link ids, a `MessageBin` is built for every
     * receiver except the current user, and the bins are sent with the call network service.
     * When there is nobody to send to, the conversation is marked as sent right away.
     *
     * @param receiverIds List of user IDs to receive the call message.
     * @param conversation The `Conversation` object containing conversation details.
     * @param callMessage Details of the call message to be sent.
     * @param threadDAO The conversation thread of the call, or null.
     */
    suspend fun sendCallMessage(
        receiverIds: List<Long>,
        conversation: Conversation,
        callMessage: MessageDetails,
        threadDAO: ConversationThread?,
    ) {
        val messageBinList = ArrayList<MessageBin>()
        val resolvedReceiverIds = messageService.resolveIds(receiverIds)

        for (receiverId in resolvedReceiverIds) {
            // Skip sending to self.
            if (receiverId == currentUser?.linkId) continue

            val receiver = getUserWithKeys(receiverId)
            if (receiver?.linkId != null) {
                val receiverMessage = callMessage.copy()
                if (!threadDAO?.groupId.isNullOrEmpty()) {
                    // Clear the group id when the receiver is not a member of the group.
                    if (threadDAO?.groupMembersUserId?.contains(receiver.userId) == false) {
                        // Only this receiver's copy changes, so other receivers keep the group
                        // id.
                        receiverMessage.groupId = ""
                    }
                }
                messageBinList.add(MessageBin(receiverMessage, receiver.linkId!!))
            }
        }

        // If no valid receivers are found, mark the conversation as sent (no one to send it to).
        if (messageBinList.isEmpty()) {
            quoteStore.setMessageStatus(conversation.messageId, ConversationStatusEnum.SENT.name)
        } else {
            // Parsed only when there are receivers. A failure to parse or send goes to
            // onSendError, which marks the message SENT only on an HTTP 404.
            val contentJson: CallContentJson = gson.fromJson(conversation.contentJson, CallContentJson::class.java)

            try {
                janusCallNetworkService.initCall(CallMessageRequest(contentJson.roomId, messageBinList))
                quoteStore.setMessageStatus(conversation.messageId, ConversationStatusEnum.SENT.name)

                (application as MyApp).listenerRegistry.onMessagePublished(conversation, this)
            } catch (e: Exception) {
                onSendError(e, conversation.messageId, contentJson.roomId)
                e.printStackTrace()
                FileLogger.logError(e)
            }
        }
        // Clear the list after sending, whether it succeeded or not.
        messageBinList.clear()
    }

    /**
     * Sends any pending read receipts for messages the current user has read.
     */
    fun sendPendingReadReceipts() {
        // Quotes in ACK_READ are receipts the broker has not confirmed, so each call resends all
        // of them; onMessageArrived moves the confirmed ones to READ.
        if (!isConnected) {
            return // Don't attempt to send read receipts if we're not connected
        }

        lifecycleScope.launch(dispatcher) {
            // Retrieve quotes with the "read" acknowledgement status.
            val quotes = quoteDao.getQuotesByStatus(
                ConversationStatusEnum.ACK_READ.name,
                requireCurrentUser().linkId ?: ""
            )

            // Extract the source message IDs from the retrieved quotes.
            val messageIds = quotes.map { it.sourceMessageId }
            if (messageIds.isNotEmpty())
                sendReadReceipts(messageIds)
        }
    }

    /**
     * Stores the owner's ids when they are missing, then connects MQTT and the WebSocket
     * with the stored server configuration, or with a freshly fetched one.
     */
    fun initUserSession(user: User) {
        // The owner's link id, user id and device id are stored only when missing, and the
        // identity is created only once. An existing identity skips the id and device steps.
        if (storage.ownerLinkId.isEmpty()) {
            storage.ownerLinkId = user.linkId
        }
        if (storage.ownerIdentity == null) {
            if (storage.ownerId.isEmpty()) {
                storage.ownerId = user.userId
            }
            if (storage.ownerDeviceId.isEmpty()) {
                storage.ownerDeviceId = DeviceIdProvider().getDeviceId(this)
            }
            storage.ownerIdentity = DeviceIdProvider().createIdentity(this, storage.ownerId)
        }
        lifecycleScope.launch {
            val configRepository = PreferenceStore(this@ConversationService)
            val connectionInfo = configRepository.getMqttConfig(storage)
            val webSocketConfig = configRepository.getWebSocketConfig()
            val mqttServerConfig = configRepository.getMqttServerConfig()
            // Both the MQTT server config and the WebSocket config must be stored to skip the
            // fetch. If either is missing, both are fetched again and each non-null part is
            // stored.
            if (mqttServerConfig != null && webSocketConfig != null) {
                startMqttSession(MqttConfigMapper.toMqttConfig(connectionInfo, mqttServerConfig), user)
                connectWebSocket()
                return@launch
            }

            // Nothing stored yet: fetch the configuration and store what was received.
            val config = outboxStore.fetchConfig()
            val fetchedMqttConfig = config?.mqtt
            if (fetchedMqttConfig != null) {
                configRepository.setMqttServerConfig(fetchedMqttConfig)
            }
            val fetchedWebSocketConfig = config?.webSocketConfig
            if (fetchedWebSocketConfig != null) {
                configRepository.setWebSocketConfig(fetchedWebSocketConfig)
            }
            // This starts even when the fetch returned no MQTT config, in which case the mapper
            // receives null.
            startMqttSession(MqttConfigMapper.toMqttConfig(connectionInfo, fetchedMqttConfig), user)
            connectWebSocket()
        }
    }

    // Sends each conversation's message: plain ones are published to the group topic,
    // the others are encrypted for every linked device of each pending receiver.
    suspend fun processConversations(conversationList: List<Conversation>) {
        // The owner's own address and session store encrypt every message in this pass; a missing
        // owner row throws on !!.
        val me = messageService.getOwnerUser()!!

        val signalProtocolAddress = SignalProtocolAddress(me.number,
                (application as MyApp).persistenceStorage.getDeviceId()
        )
        val sessionManager =
                (application as MyApp).getOrCreateSession(signalProtocolAddress)
        val threadMap = HashMap<Long, ConversationThread?>()


        for (conversation in conversationList) {
            val thread = conversationRepository.getThreadById(conversation.threadId)

            var threadByRecipient: ConversationThread? = null
            if (null != conversation.messageThreadId) {
                threadByRecipient =
                        threadLookup.getByMessageThreadId(conversation.messageThreadId!!)
            }
            if (threadMap[conversation.threadId] == null) {
                if (thread != null) {
                    threadMap[conversation.threadId] = thread
                }
            }

            val details = MessageDetails(
                    conversation.messageId, from = conversation.fromUser,
                    fromLinkId = conversation.fromUserLinkId, msg = conversation.message
                    ?: "", createAt = conversation.createdAt, modifyAt = conversation.modifiedAt, sequenceId = conversation.messageSequenceId
            )
            if (null != threadByRecipient) {
                details.threadTitle = threadByRecipient.name
                details.threadAvatar = threadByRecipient.picture
            }

            details.messageThreadId = conversation.messageThreadId
            details.senderName = conversation.senderName
            details.senderAvatar = conversation.senderAvatar

            details.mentionUsers =
                    gson.fromJson(conversation.mentionUsers, object : TypeToken<HashMap<String, MentionUser>?>() {}.type) as HashMap<String, MentionUser>?

            details.target = gson.fromJson(conversation.target, object : TypeToken<ArrayList<String>?>() {}.type) as ArrayList<String>?

            details.contentType = conversation.contentType ?: ""
            details.contentJson = conversation.contentJson ?: ""
            details.quoteJson = conversation.quoteJson ?: ""
            details.quoteThumbUrl = conversation.quoteThumbUrl
            details.headerIconStr = conversation.headerIconStr
            details.headerText = conversation.headerText ?: ""
            details.translatedText = conversation.translatedMessage.emptyToNull()
            details.translationLanguage = conversation.translationLanguage.emptyToNull()
            // Reactions go out with forwarded set to true.
            if (conversation.contentType == ContentType.Reaction.toString()) {
                details.forwarded = true
            }
            val conversationContentUrls = conversation.contentUrls
            if (conversationContentUrls != null && conversationContentUrls.length > 0) {
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                details.contentUrls = gson.fromJson(conversationContentUrls, type) as List<String>?

                val relativePaths = ChatHelper.extractPathsFromUris(
                        gson.fromJson(conversationContentUrls,
                                object : TypeToken<ArrayList<String>?>() {}.type) as List<String>?
                )
                details.contentRemoteFileIds = relativePaths
            }
            val conversationThumbUrls = conversation.thumbUrls
            if (conversationThumbUrls != null && conversationThumbUrls.length > 0) {
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                details.thumbUrls = gson.fromJson(conversationThumbUrls, type) as List<String>?

                val relativePaths = ChatHelper.extractPathsFromUris(
                        gson.fromJson(conversationThumbUrls,
                                object : TypeToken<ArrayList<String>?>() {}.type) as List<String>?
                )
                details.thumbRemoteFileIds = relativePaths
            }
            details.attachmentAlgorithm = conversation.attachAlgo
            details.attachmentKey = conversation.attachSharedKey
            details.attachmentIV = conversation.attachSharedIV
            details.receivers = conversation.messageReceivers


            if (threadMap[conversation.threadId]?.groupId?.isNotEmpty() == true) {
                details.groupId = (threadMap[conversation.threadId]?.groupId!!)
            }
            if (conversation.contentType == ContentType.Call.toString()) {
                if (conversation.contentJson != null) {
                    val callContentJson: CallContentJson =
                            Gson().fromJson(conversation.contentJson, CallContentJson::class.java)
                    callContentJson.startTime = callContentJson.startTime / 1000
                    details.contentJson = callContentJson.toJson()
                    (application as MyApp).listenerRegistry.register(details.messageId, this)
                }
            }


            // A plain message goes once to its group's topic, and its quote status changes only
            // when the handler reports it published. A thread without a group id sends nothing.
            if (conversation.encryptionType == "plain") {
                val conversationThread = conversationRepository.getThreadById(conversation.threadId)
                conversationThread?.groupId?.let {
                    val published = listener?.sendToInbox(
                            topic = it,
                            conversationId = details.messageId,
                            message = gson.toJson(details),
                            isPlain = true
                    )

                    if (true == published) {
                        quoteStore.updateStatus(
                                conversation.messageId, ConversationStatusEnum.PUBLISH.name,
                                ConversationStatusEnum.PENDING.name
                        )
                    }
                }
            } else {
                val toUsers: List<Long>
                // An empty toUsers list means every member of the thread.
                if (conversation.toUsers.isEmpty()) {
                    val conversationThread = threadMap[conversation.threadId]
                    toUsers = conversationThread!!.userIds
                } else {
                    toUsers = conversation.toUsers
                }

                // Call messages go out through sendCallMessage and skip the per-device loop.
                if (conversation.contentType == ContentType.Call.toString()) {
                    this.sendCallMessage(toUsers, conversation, details, thread)
                    continue
                }

                val userIds = messageService.resolveIds(toUsers)

                for (uid in userIds) {
                    // Only receivers whose quote is still PENDING are sent to, so a repeated pass
                    // does not resend to receivers already handled.
                    if (quoteStore.getStatusFor(
                                    conversation.messageId, uid
                            ) != ConversationStatusEnum.PENDING.name
                    ) {
                        continue
                    }

                    val linkIds = messageService.getLinkIds(uid)
                    for (linkId in linkIds) {
                        // Every device linked to the receiver gets its own copy, except an id
                        // equal to the owner's userId.
                        if (me.userId != linkId) {
                            val receiver =
                                    messageService.getUserByUserId(linkId) ?: getUserWithKeys(
                                            linkId
                                    )

                            val toUser = if (receiver != null) {
                                // A receiver without a complete key bundle gets the plain details
                                // through relayMessageDetails instead of an encrypted copy.
                                if (!isUserKeyBundleComplete(receiver)) {
                                    relayMessageDetails(
                                            receiver.userId!!, details.messageId, details
                                    )
                                    continue
                                }
                                receiver
                            } else {
                                continue
                            }

                            val dataToSend = gson.toJson(details)
                            val bytes = dataToSend.toByteArray(Charsets.UTF_8)
                            val ciphertextMessage: CiphertextMessage? =
                                    encryptForUser(
                                            sessionManager, bytes, toUser
                                    )

                            val friends = toUser
                            friends.let {
                                // A failed encryption sends nothing to that device. encryptForUser
                                // has already logged the failure and may have cleared the session
                                // or queued a key refetch.
                                if (ciphertextMessage != null) {
                                    val data = MessageData(
                                            from = conversation.fromUser,
                                            messageId = details.messageId,
                                            groupId = details.groupId,
                                            cipherType = ciphertextMessage.type,
                                            msg = Base64.encodeToString(
                                                    ciphertextMessage.serialize(), Base64.DEFAULT
                                            ),
                                            sessionId = signalProtocolAddress.deviceId,
                                            fromLinkId = conversation.fromUserLinkId,
                                            forwarded = details.forwarded,
                                            messageThreadId = details.messageThreadId,
                                            receivers = conversation.messageReceivers,
                                            sequenceId = conversation.messageSequenceId,
                                            target = details.target
                                    )
                                    listener?.sendToInbox(
                                            topic = it.userId!!,
                                            conversationId = details.messageId,
                                            message = gson.toJson(data)
                                    )
                                }

                            }
                        }
                    }
                    // After all of the receiver's devices, the receiver's quote status is updated
                    // through resetPublishStatus, whether or not a copy went out.
                    resetPublishStatus(conversation, uid)
                }
            }
        }
    }

    /**
     * Reconnects the ack WebSocket by building a new client.
     */
    override fun onDisconnected() {
        connectWebSocket()
    }

    /**
     * On connect, the steps run in this order: status 1 for observers, presence published and its
     * timer restarted, the full sync, deleted contacts, call rooms, the foreground event, queued
     * pongs, and finally the pending read receipts and delivery acks.
     */
    override fun onConnected() {
        countLiveData.postValue(1)
        isConnected = true
        restartTimer()
        syncAll()
        removeDeletedConnections()
        flushQueue()
        startForegroundWork(this)
        flushRelayMessages()
        resumePendingWork()
    }

    /**
     * An empty id is ignored. Non-read topics need the stored conversation, and then the sending
     * tone and quote states are handled; read topics mark the conversation read.
     */
    override fun onMessageArrived(messageId: String, topic: String) {
        if (messageId.isNotEmpty()) {
            lifecycleScope.launch(dispatcher) {
                // The broker took this user's read receipt (on the group's read topic or the sender's inbox):
                // it moves from pending (ACK_READ) to READ, and sendPendingReadReceipts leaves it alone.
                if (topic.endsWith("read") || topic.endsWith("/inbox")) quoteStore.updateStatusWithSender(messageId,
                    getCurrentUser().linkId ?: "", ConversationStatusEnum.READ.name, ConversationStatusEnum.ACK_READ.name)
                if (!topic.endsWith("read")) {
                    // incoming message
                    val currentConversation = conversationRepository.getConversationByMsgId(messageId) ?: return@launch
                    handleInboxMessage(messageId, topic, currentConversation)
                    handleMessageStatus(messageId, topic, currentConversation)
                } else {
                    // read acknowledgement
                    val conversation = conversationRepository.getConversationRecord(messageId)
                    conversation?.let {
                        markRead(conversation)
                    }
                }
            }
        }
    }

    /**
     * targetUserIds must not be null. The stored users for those numbers join the thread.
     */
    suspend fun addUsersToThread(
        targetUserIds: ArrayList<String>?,
        newThread: ConversationThread,
    ) {
        val users = messageService.loadUsersByNumbers(targetUserIds!!)
        val userIds = ArrayList<Long>()
        for (user in users) userIds.add(user.id)
        conversationRepository.addThreadMembers(newThread.id, userIds)
    }

    /**
     * Applies the mute setting to every thread between the owner and the user; a null user or
     * owner does nothing.
     */
    fun setMuteNotifications(user: User?, owner: User?, isMute: Boolean) {
        if (user == null || owner == null) return
        val senderId = owner.id
        val receiverId = user.id
        val conversationThreads = conversationRepository.getThreadsByUserIds(listOf(senderId, receiverId))
        for (conversationThread in conversationThreads) {
            conversationThread.showNotification = if (isMute) 0 else 1
            conversationRepository.updateThread(conversationThread)
        }
    }

    /**
     * Sends an ack-read for each message id, skipping removed threads. In a group it goes to the
     * group topic, and also to the owner's other linked ids when acks are off for the group. In a
     * direct chat it goes to every id linked to the sender and to the owner's other linked ids. A
     * message whose thread is missing throws on groupId!!.
     */
    private suspend fun sendReadReceipts(msgIdList: List<String>) {
        if (msgIdList.isEmpty()) return
        val currentUser = getCurrentUser()

        val threadMap: MutableMap<Long, ConversationThread> = hashMapOf()

        for (msgId in msgIdList) {
            val conversation = conversationRepository.getConversationByMsgId(msgId)
            val thread = conversationRepository.getThreadById(conversation.threadId)
            // A message from a removed thread gets no ack; later ids in the list still get theirs.
            if (thread?.isRemoved == 1) {
                continue
            }
            if (threadMap[conversation.threadId] == null && thread != null) {
                threadMap[conversation.threadId] = thread
            }

            val details = MessageDetails(
                messageId = conversation.messageId,
                from = currentUser.userId!!,
                fromLinkId = currentUser.linkId ?: "",
                type = "ack-read",
                messageThreadId = conversation.messageThreadId,
            )

            val groupId = threadMap[conversation.threadId]?.groupId
            if (groupId!!.isNotEmpty()) {
                details.groupId = groupId
            }
            val isLargeGroup = thread?.groupCategory == "large"
            if (thread != null && !thread.groupId.isNullOrEmpty()) {
                listener?.sendRead(
                    thread.groupId,
                    conversation.messageId,
                    gson.toJson(details),
                    isLargeGroup
                )

                if (thread.ackEnabled == 0) {
                    for (linkId in messageService.getLinkIds(currentUser.linkId!!)) {
                        if (currentUser.userId != linkId) {
                            listener?.sendToInboxDefault(
                                linkId,
                                conversation.messageId,
                                gson.toJson(details)
                            )
                        }
                    }
                }

            } else {
                for (link in messageService.getLinkIds(conversation.fromUserLinkId)) {
                    // oneToOne message
                    listener?.sendToInboxDefault(
                        link,
                        conversation.messageId,
                        gson.toJson(details)
                    )
                }
                // send ack to all other linked ids
                for (linkId in messageService.getLinkIds(currentUser.linkId!!)) {
                    if (currentUser.userId != linkId) {
                        listener?.sendToInboxDefault(
                            linkId,
                            conversation.messageId,
                            gson.toJson(details)
                        )
                    }
                }
            }
        }
    }

    /**
     * Null arguments become empty strings. The answer decides in applyQuoteThumb whether the old
     * local thumb file may be deleted.
     */
    private suspend fun hasMediaUploaded(filepath: String?, currentMessageId: String?): Boolean {
        return conversationRepository.hasMatchingMessage(filepath.orEmpty(), currentMessageId.orEmpty())
    }

    private suspend fun isMessagePending(userId: String, messageId: String): Boolean {
        val status = quoteStore.getQuoteStatus(userId, messageId)
        return status == ConversationStatusEnum.PENDING.name
    }

    /**
     * The pong is dropped when it is null or when the holder has no message list.
     */
    fun addPongMessage(pong: RelayMessage?) {
        if (pong == null) return
        if (pongHolder?.messages == null) return
        pongHolder?.messages?.add(pong)
    }

    fun getOutboxStore(): ConfigRepository {
        return myAppHelper.value
    }

    fun getMessageStore(): ContactSyncHelper {
        return applicationHelper.value
    }

    fun getConversationRepository(): ConversationManager {
        return conversationRepository
    }

    /**
     * Needs the handler's user id, so nothing is published before the MQTT session starts. Going
     * online stores the current time and publishes it; going offline publishes the last stored
     * time. Example: online at T stores T, and a later offline report carries T.
     */
    fun sendOnlineStatus(isOnline: Boolean) {
        val userId = listener?.userId ?: return
        if (isOnline) {
            presenceStore().setBackupSize(
                TimeSource.now()
            )
        }
        val data = MessageStatusData(
            userId,
            MessageStatus(isOnline, presenceStore().getBackupSize())
        )
        listener?.publishStatus(gson.toJson(data))
    }

    /**
     * Works like sendOnlineStatus, with the active flag as the online value. restartTimer and the
     * presence timer call it.
     */
    private fun sendPresenceStatus() {
        val userId = listener?.userId ?: return
        if (active) {
            presenceStore().setBackupSize(
                TimeSource.now()
            )
        }
        val data = MessageStatusData(
            userId,
            MessageStatus(active, presenceStore().getBackupSize())
        )
        listener?.publishStatus(gson.toJson(data))
    }

    /**
     * For a group, the stored thread is returned even for a blocked sender; otherwise the groups
     * are synced and the thread is looked up again. For a direct message, the other participant is
     * the first receiver (or the originator's number) for the owner's own messages, and the sender
     * otherwise. A missing participant or owner throws on !!.
     */
    suspend fun findOrCreateThread(
        messageDetails: MessageDetails,
        ownerUser: User
    ): ConversationThread? {
        var senderUser = getUserWithKeys(messageDetails.from)
            ?: createUserFromMessage(messageDetails)

        val threadParticipants = if (DataHelper.isNotEmpty(messageDetails.groupId)) {
            val existingGroupThread = getConversationRepository().getThreadByGroupId(messageDetails.groupId)
            if (existingGroupThread != null) {
                return existingGroupThread
            }

            syncGroupMembers()

            return getConversationRepository().getThreadByGroupId(messageDetails.groupId)
        } else {
            val recipientUser = if (senderUser.linkId == ownerUser.linkId) {
                val targetNumber = if (messageDetails.receivers.isNullOrEmpty()) {
                    val lookupUser = getMessageService().getNumberByLinkId(messageDetails.msgOriginator!!)
                    lookupUser
                } else {
                    messageDetails.receivers?.get(0)
                }
                getUserWithKeys(targetNumber!!)!!
            } else {
                getUserWithKeys(senderUser.linkId ?: "")!!
            }

            // From here on the thread is named, blocked and muted after the other participant
            senderUser = recipientUser
            val owner = getUserWithKeys(ownerUser.linkId ?: "")!!

            listOf(owner.id, recipientUser.id)
        }

        val existingThread = getConversationRepository().getThreadsByUserIds(threadParticipants)

        if (senderUser.blocked == 1) {
            return null
        }

        if (existingThread.isNotEmpty()) {
            return existingThread.get(0)
        }

        // A new thread is named after the other participant and muted when that user is muted. The
        // returned object is the one whose id was just assigned, not the re-read row.
        val newThread = ConversationThread(
            senderUser.name,
            senderUser.picture,
            threadParticipants
        )

        newThread.id = getConversationRepository().insertThreadWithMembers(newThread)

        val conversationDaoInstance = getConversationRepository()
        val createdThread = conversationDaoInstance.getThreadById(newThread.id)

        createdThread?.let { thread ->
            val shouldShowNotification = senderUser.muted != 1
            thread.showNotification = if (shouldShowNotification) 1 else 0
            conversationDaoInstance.updateThread(thread)
            return newThread
        }

        return null
    }

    /**
     * Uses the thread id cut to Int as the notification id, with no tag, the same as
     * clearNotifications.
     */
    fun cancelNotification(threadId: Long) {
        val notificationManager = NotificationManagerCompat.from(this)
        val notificationId = threadId.toInt()
        val tag = null
        notificationManager.cancel(tag, notificationId)
    }

    /**
     * Sends the details as plain JSON, unencrypted, to the user's default inbox. Nothing is sent
     * before the MQTT session starts.
     */
    fun relayMessageDetails(
        userId: String,
        messageId: String,
        messageDetails: MessageDetails
    ) {
        listener?.let { dataHandler ->
            val jsonData = getGson().toJson(messageDetails)
            dataHandler.sendToInboxDefault(userId, messageId, jsonData)
        }
    }

    /**
     * Adds the owner id to the readUsers JSON list once and stores the list. A blank owner id, or
     * one already listed, changes nothing.
     */
    suspend fun markConversationRead(conversation: Conversation) {
        val readUsersType = object : TypeToken<List<String?>?>() {}.type
        val readUsersList = mutableListOf<String?>()

        readUsersList.addAll(
            getGson().fromJson<List<String?>>(conversation.readUsers, readUsersType)
        )

        if (userStorage().getOwnerId().isNotEmpty() &&
            !readUsersList.contains(userStorage().getOwnerId())) {

            readUsersList.add(userStorage().getOwnerId())
            readUsersList.toString()

            val updatedReadUsersJson = getGson().toJson(readUsersList)
            conversation.readUsers = updatedReadUsersJson
            getConversationRepository().updateReadStatus(conversation.messageId, conversation.readUsers)
        }
    }

    /**
     * Tries the thread lookup by key first. On a miss, every group is synced from the server
     * before the repository lookup, which may still return null.
     */
    suspend fun getThreadByGroupId(groupId: String): ConversationThread? {
        val cachedGroupThread = getThreadLookup().getThreadByKey(groupId)

        if (cachedGroupThread != null) {
            return cachedGroupThread
        }

        syncGroupMembers()

        val databaseGroupThread = getConversationRepository().getThreadByGroupId(groupId)

        return databaseGroupThread
    }

    /**
     * CallStatusSender.send runs on the main thread.
     */
    suspend fun handleCallStatus(context: Context, callStatusEvent: CallStatusEvent) {
        val dispatcher = Dispatchers.Main
        val statusSender = CallStatusSender(context, callStatusEvent)

        withContext(dispatcher) { statusSender.send() }
    }

    fun setAudioManager(audioManager: AudioManager?) {
        this.audioManager = audioManager
    }

    /**
     * A PONG relay message from the cached user, with no recipients, timestamp 0 and a time to
     * live of 1000 * 30 = 30 000 ms.
     */
    fun buildPongMessage(): RelayMessage {
        val messageType = RelayMessageType.PONG
        val userId = currentUser?.userId ?: ""
        val recipients = ArrayList<String>()
        val timestamp = 0L
        val ttlInMillis: Long = 1000 * 30

        return RelayMessage(
            "",
            messageType,
            "",
            userId,
            recipients,
            timestamp,
            ttlInMillis,
            1
        )
    }

    fun getThreadLookup(): ConversationThreadRepository {
        return conversationDao.value
    }

    /**
     * Sends the connection event on the lifecycle scope's default main dispatcher.
     */
    fun startForegroundWork(context: Context) {
        lifecycleScope.launch(
            block = { MqttConnectionEventSender(context).send() }
        )
    }

    fun setBackgroundState(isBackground: Int) {
        backgroundFlag = isBackground
    }

    /**
     * A state change from the handler runs CallStateUpdater on the IO dispatcher.
     */
    fun onPersistenceChanged(isPersistent: Boolean) {
        val lifecycleThread = lifecycleScope
        val dispatcher = Dispatchers.IO

        lifecycleThread.launch(
            dispatcher, block = { CallStateUpdater(isPersistent, this@ConversationService).update() }
        )
    }

    /**
     * A new user list from the handler is subscribed through refreshGroupMembers with the flag set
     * to true.
     */
    fun onUsersListChanged(usersList: List<String>) {
        val userIdsList = usersList
        val sendWorkflow = true
        refreshGroupMembers(userIdsList, sendWorkflow)
    }

    /**
     * Reads big-endian, as ByteBuffer does by default: [0, 0, 1, 2] gives 258. Fewer than four
     * bytes throw BufferUnderflowException.
     */
    fun readIntFromBytes(bytes: ByteArray): Int {
        return ByteBuffer.wrap(bytes).int
    }

    /**
     * Writes currentThreadId, the open thread used by the tone checks, despite the method's name.
     */
    fun setLastSequence(sequence: Long) {
        currentThreadId = sequence
    }

    fun getLastSequence(): Long {
        return currentThreadId
    }

    /**
     * Turns one inbox row into a stored message. cipherType 0 means the payload is the plain
     * details, accepted only for the types plaintext and files. Otherwise the sender needs stored
     * or fetched keys; the text is decrypted, the decrypted JSON is written back onto the inbox
     * row, and plaintext or files messages are saved. An empty decryption stores nothing, and a
     * duplicate message throws to the caller.
     */
    suspend fun handleIncomingMessage(
        payload: String,
        lastTopic: String,
        messageId: String,
        incomingMessageId: Long
    ) {
        val owner = getOwnerUser()
        val sessionManager =
            getSessionCipher(SignalProtocolAddress(owner.number, dataStore.getDeviceId()))
        val messageData = gson.fromJson(payload, MessageData::class.java)
        val payloadDetails = gson.fromJson(payload, MessageDetails::class.java)
        if (messageData.cipherType == 0) {
            if (payloadDetails.type != "plaintext" && payloadDetails.type != "files") {
                return
            }
            handleIncomingMessage(owner, payloadDetails)
            return
        }
        if (messageData.msg == null || messageData.from == null) {
            return
        }
        val encryptedMsg = Base64.decode(messageData.msg, Base64.DEFAULT)
        val user = getUserWithKeys(messageData.from) ?: return
        val decrypted = decryptMessage(
            sessionManager,
            encryptedMsg,
            messageData.cipherType,
            user,
            messageData.sessionId,
            lastTopic
        )
        // Nothing is stored when decryption yields no text.
        if (decrypted.isEmpty()) {
            if (messageData.messageId != null) {
                if (messageData.messageId?.isNotEmpty()!! && messageData.sessionId != null) {
                    return
                }
            }
            return
        }
        val messageDetails = gson.fromJson(decrypted, MessageDetails::class.java)
        getConversationRepository().updateIncomingStatus(incomingMessageId, decrypted)
        if (messageDetails.type == "plaintext" || messageDetails.type == "files") {
            handleIncomingMessage(owner, messageDetails)
        }
    }

    /**
     * Returns the same binder to every client.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return binder
    }

    /**
     * Creates both tone players on one audio session and sets up the count LiveData. For a
     * signed-in owner it starts the session and the observers, then registers with the listener
     * registry and publishes presence.
     */
    override fun onCreate() {
        super.onCreate()

        toast = Toast(this)

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        val sessionId = audioManager?.generateAudioSessionId()

        // sessionId is non-null because audioManager was set just above; both players share it.
        ringtonePlayer = MediaPlayer.create(
            this,
            R.raw.message_receiving_tone,
            audioAttributes,
            sessionId!!
        )

        mediaPlayer = MediaPlayer.create(
            this,
            R.raw.message_sending_tone,
            audioAttributes,
            sessionId
        )

        messageCountData = getQuoteStore().observeUnreadCount()

        unreadCountData = getQuoteStore().observeUnreadCount()

        groupIdLive = getConversationRepository().observeLatestTimestamp()


        if (dataStore.getAccessToken() == null) {
            isInBackground = true
        } else {
            // Reads the owner uncached, so a missing owner gives null instead of throwing; any
            // error is swallowed by runCatching.
            lifecycleScope.launch(dispatcher) {
                runCatching {
                    val user = getCurrentUserUncached()
                    if (user != null && user.userId!!.isNotEmpty()) {
                        initUserSession(user)
                        withContext(Dispatchers.Main) {
                            messageCountData?.observeForever(receiveCountObserver)
                            unreadCountData?.observeForever(dismissObserver)
                        }
                    } else {
                        isInBackground = true
                    }
                }
            }
        }

        (application as MyApp).listenerRegistry.register(this)

        restartTimer()
    }

    fun setActive(isActive: Boolean) {
        markedActive = isActive
    }

    /**
     * destroyed is set first, so the work loops stop at their next check. The observers, presence
     * timer, handler and tone players are then released before super.onDestroy.
     */
    override fun onDestroy() {
        destroyed = true

        handler.removeCallbacks(delayedRunnable)
        messageCountData?.removeObserver(receiveCountObserver)
        unreadCountData?.removeObserver(dismissObserver)

        stopTimer()

        listener?.stop()

        listener?.close()

        (application as MyApp).listenerRegistry.unregister()
        ringtonePlayer?.release()
        ringtonePlayer = null
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
        // Only the dispatchers of lifecycleScope jobs, which stop at destroy anyway. The work
        // loops on the others finish their current item, and group updates run on.
        listOf(dispatcher, ioScope, ioDispatcher, callDispatcher).forEach { it.close() }
    }


    /**
     * Handles at most one action per intent, in the order of the branches below; the foreground
     * extra is handled separately after them. A service marked as in background still handles the
     * intent after stopSelf. START_STICKY lets the system restart the service with a null intent,
     * which skips every branch.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        if (isInBackground) {
            stopSelf()
        }

        if (intent != null) {
            // Only a positive thread id replaces the open thread; -1 or 0 leaves it unchanged.
            if (intent.getLongExtra("extra.current.thread.id", -1) > 0)
                currentThreadId = intent.getLongExtra("extra.current.thread.id", -1)
            // A ping queues a pong. It is sent now when connected; otherwise it waits until
            // onConnected flushes the queue.
            if (intent.getStringExtra("extra.fcm.ping") == "extra.fcm.ping.type") {
                addPongMessage(buildPongMessage())
                if (isConnected)
                    flushRelayMessages()
            } else if (intent.getStringExtra("message_read_action") == "message_read") {
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                val messageIds: ArrayList<String> =
                    intent.getStringArrayListExtra("extra.message.id_list")!!
                markMessagesRead(threadId, messageIds)
            } else if (intent.getStringExtra("message_typing_action") == "message_typing") {
                val receiverId =
                    intent.getStringExtra("extra.current.message.thread.id")
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                sendTypingIndicator(threadId, receiverId ?: "")
            } else if (intent.getStringExtra("message_user_status_action_subscribe") == "message_user_status_subscribe") {
                val userId =
                    intent.getStringArrayListExtra("extra.remote_single_userid") as List<String>
                listener?.subscribeStatusTopics(userId, false)
            } else if (intent.getStringExtra("message_user_status_action_unsubscribe") == "message_user_status_unsubscribe") {
                val userId =
                    intent.getStringArrayListExtra("extra.remote_single_userid") as List<String>
                listener?.unsubscribeStatusTopics(userId)
            } else if (intent.getStringExtra("message_read_relay_action") == "message_read_relay") {
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                publishThreadRead(threadId)
                currentThreadId = -1
            } else if (intent.getStringExtra("message_typing_relay_action") == "message_typing_relay") {
                val receiverId =
                    intent.getStringExtra("extra.current.message.thread.id")
                val threadId: Long = intent.getLongExtra("extra.current.thread.id", -1)
                sendTypingIndicator(threadId, receiverId ?: "")
                currentThreadId = -1
            } else if (intent.getBooleanExtra("stopService", false)) {
                stopSelf()
            } else if (intent.getBooleanExtra("stopCall", false)) {
                stopCall()
            } else if (intent.getStringExtra("extra.message.type") == "incoming_call") {
                // Uses a new scope on the pool that is not bound to the lifecycle. The call
                // payload is stored as an inbox row under topic "fcm/inbox", like an MQTT message.
                CoroutineScope(dispatcher).launch {
                    val payload =
                        intent.getStringExtra("extra.payload")
                    payload?.let {
                        handleIncomingPayload(
                            payload, "inbox", "fcm/inbox",
                            gson.fromJson(payload, MessageDetails::class.java).messageId
                        )


                    }
                }
            } else if (intent.getStringExtra("extra.message.type") == "fcm_huddle") {
                // Huddle failures are swallowed by runCatching.
                CoroutineScope(dispatcher).launch {
                    val payload = intent.getStringExtra("extra.payload") ?: return@launch
                    val huddleDetails = gson.fromJson(payload, CreateRoomHuddleDetailsData::class.java)
                    runCatching {
                        processHuddle(
                            huddleDetails.group_id,
                            huddleDetails.owner
                        )
                    }
                }
            } else if (intent.action == "extra_translate_action") {
                openManualTranslation(intent.getStringExtra("extra.message.id"))
            } else if (intent.action == "action.update.facecon") {
                val url = intent.getStringExtra("extra.profile.url")
                if (url != null && url.isNotEmpty()) {
                    listener?.apply {
                        // The request is published through the handler on a topic built from the
                        // owner id.
                        val topic =
                            "communicator/0/" + dataStore.getOwnerId() + "/calbeza/request"
                        val updatedv2Model = gson.toJson(FacereconRequest(url))
                        publish("", topic, updatedv2Model, 1, false, false)

                    }
                }
            } else if (intent.action == "action.start.convo.foreground.service") {
                // On API 30 and above, startForeground needs the data-sync type; the id equals
                // FOREGROUND_SERVICE_REQUEST_CODE.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    startForeground(
                        12096,
                        ForegroundServiceNotificationHelper(this).buildNotification(
                            getString(R.string.app_name),
                            "${getString(R.string.app_name)} ${getString(R.string.app_is_running)}"
                        ),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                } else {
                    startForeground(
                        12096,
                        ForegroundServiceNotificationHelper(this).buildNotification(
                            getString(R.string.app_name),
                            "${getString(R.string.app_name)} ${getString(R.string.app_is_running)}"
                        )
                    )

                }
                ChatHelper.showMeetingSummaryNotification(this);
            } else if (intent.action == "action.stop.convo.foreground.service") {
                stopForeground(true);
            } else if (intent.action == "is.in.background.action") {
                backgroundFlag = intent.getIntExtra("is.in.background", 0)
            } else if (intent.action == "action.subscribe.blenzy.group") {
                val blenzyGroupId = intent.getStringExtra("extra.blenzy.group.id")
                if (blenzyGroupId != null) {
                    subscribeBlenzyGroup(blenzyGroupId)
                }
            } else if (intent.action == "settings_mqtt_enable"){
                enableMqtt()
            } else if (intent.action == "settings_mqtt_disable"){
                listener?.disconnectThread()
            }else if(intent.action == "subscribe_for_ack_enabled_disabled"){
                val messageAckEnable=intent.getIntExtra("ack_sub_enabled",1)
                val gpid=intent.getStringExtra("group.id")
                if (gpid!=null){
                    subscribeGroup(gpid,messageAckEnable)
                }
            }
            else if(intent.action == "connect_to_web_socket_for_ack_enabled_disabled"){
                val webSocketConnectDisconnect=intent.getIntExtra("web_socket_connect_disconnect_flag",1)
                val gpid=intent.getStringExtra("group.id")
                if (gpid!=null){
                    handleGroupAck(gpid,webSocketConnectDisconnect)
                }
            }
            // Foreground changes within 500 ms of each other lead to one restartTimer call, which
            // starts or stops the presence timer for the new value.
            if (intent.hasExtra("extra_foreground_action")) {
                active = intent.getBooleanExtra("extra_foreground_action", false)
                handler.removeCallbacks(cleanupTask)
                handler.postDelayed(cleanupTask, 500)
            }
        }

        return START_STICKY // Indicates how the system should restart the service if it's killed
    }

    fun publishConnected() {
        badgeCountLiveData.postValue(1)
    }

    /**
     * Cancelling the job stops the group update at its next suspension point. The entry is removed
     * even if cancel throws.
     */
    fun closeGroupSession(groupId: String) {
        try {
            groupSessions[groupId]?.let { job ->
                job.cancel()
                groupSessions.remove(groupId)
            }
        } catch (e: Exception) {
            groupSessions.remove(groupId)
        }
    }

    /**
     * Decrypts with a session for the sender's number and the message's device id: PREKEY_TYPE
     * uses PreKeySignalMessage, and any other type uses SignalMessage. A null session id, or any
     * error other than a duplicate, returns "". A NullPointerException with registration id 0
     * clears the local session and broadcasts its expiry. DuplicateMessageException is rethrown
     * with an empty message, so the caller counts it as a failure.
     */
    fun decryptMessage(
        sessionManager: SessionManager,
        response: ByteArray,
        cipherType: Int,
        toUser: User,
        sessionId: Int?,
        lastTopic: String
    ): String {
        try {
            if (sessionId != null) {
                val sessionCipher = sessionManager.createSessionCipher(
                    SignalProtocolAddress(
                        toUser.number,
                        sessionId
                    )
                )

                val plainText = when (cipherType) {
                    CiphertextMessage.PREKEY_TYPE -> {
                        sessionCipher.decrypt(PreKeySignalMessage(response))
                    }

                    else -> {
                        sessionCipher.decrypt(SignalMessage(response))
                    }
                }

                val messageBody = String(plainText)
                return messageBody
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(ex)

            // Empty signature session should trigger clear process
            if (sessionManager.registrationId == 0) {

                handler.post { SessionClearService.clearSession(this, dataStore) }
                val filesList = filesDir.list()

                FirebaseCrashlytics.getInstance().setCustomKey("timestamp", TimeSource.Clock.currentTimestamp())
                FirebaseCrashlytics.getInstance().log("empty session on decryption: ${sessionManager.address.name}:${sessionManager.address.deviceId}) file count: ${filesList?.size?.toString() ?: "null"}")
                if(filesList!=null) {
                    FirebaseCrashlytics.getInstance().log("file list: ${filesList.toList()}")
                }
                FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("local session not found"))

                SessionClearService.clearSession(this, dataStore)
                SessionClearService.broadcastSessionExpired(this)


            }
        } catch (e: DuplicateMessageException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)

            throw DuplicateMessageException("");
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorLogger.logError(FileLogger, e)
        }
        return ""
    }

    /**
     * Handles inbox rows that carry receipts and typing events. Plain rows are parsed directly,
     * and encrypted rows are decrypted with the owner's session. ack-read goes to
     * handleReadReceipt, ack-deliver to processIncomingMessage and typing to publishTypingEvent;
     * other types are only logged. The owner's own ack-deliver is skipped.
     */
    private suspend fun processIncomingPayload(payload: String, lastTopic: String) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            "Inside processIncomingPayload"
        )
        var messageDetails: MessageDetails?
        val receivedData = gson.fromJson(payload, MessageData::class.java)
        if (receivedData.cipherType == 0) {
            messageDetails = gson.fromJson(payload, MessageDetails::class.java)
            FileLogger.getInstance().Log(
                FileLogger.Level.INFO,
                tag,
                "Streaming request Received " + messageDetails.type
            )
        } else {
            val user = getCurrentUser()
            val sessionStore = getSessionCipher(
                SignalProtocolAddress(user.number, dataStore.deviceId)
            )

            val base64encoded = receivedData.msg
            val fromLinkId = receivedData.from

            if (base64encoded == null || fromLinkId == null) {
                FileLogger.getInstance().Log(
                    FileLogger.Level.INFO,
                    tag,
                    "Streaming request(8002) Received for Non-Encrypted User"
                )
                messageDetails = null
            } else {
                FileLogger.getInstance().Log(
                    FileLogger.Level.DEBUG,
                    tag,
                    "Sender Link ID $fromLinkId"
                )

                val response = Base64.decode(base64encoded, Base64.DEFAULT)
                val toUser: User = getUserWithKeys(fromLinkId) ?: return

                FileLogger.getInstance().Log(
                    FileLogger.Level.DEBUG,
                    tag,
                    "Message sender agent's ID (fromLinkId) $fromLinkId"
                )

                val s = decryptMessage(
                    sessionStore,
                    response,
                    receivedData.cipherType,
                    toUser,
                    receivedData.sessionId,
                    lastTopic
                )

                FileLogger.getInstance().Log(
                    FileLogger.Level.INFO,
                    tag,
                    "SignalTestTest -> Decrypted message length : ${s.length}"
                )

                messageDetails = if (s.isNotEmpty()) {
                    gson.fromJson(s, MessageDetails::class.java)
                } else {

                    if (receivedData.messageId?.isNotEmpty() == true && receivedData.sessionId != null) {
                        FileLogger.getInstance().Log(
                            FileLogger.Level.INFO,
                            tag,
                            "Decrypted message is empty, so probably a session restore request"
                        )

                    } else {
                        FileLogger.getInstance().Log(
                            FileLogger.Level.INFO,
                            tag,
                            "Corrupted message received"
                        )

                    }
                    null
                }
            }
        }

        messageDetails?.let {
            // Delivery acks sent by this user are not processed again
            if (it.fromLinkId == getCurrentUser().linkId && it.type == "ack-deliver") {
                return
            }

            when (it.type) {
                "ack-read" -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Calling processAckRead Type: ${it.type}"
                    )
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "In processAckRead: Type: ${it.type}"
                    )
                    handleReadReceipt(it)
                }

                "ack-deliver" -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Calling processIncomingMessage Type: ${it.type} conv: ${it.groupId}"
                    )
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "In processIncomingMessage: Type: ${it.type} conv: ${it.groupId}"
                    )
                    processIncomingMessage(it)
                }

                "typing" -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Calling publishTypingEvent Type: ${it.type}"
                    )
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "In publishTypingEvent: Type: ${it.type}"
                    )
                    publishTypingEvent(it)
                }

                else -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Message.Type is ${it.type}"
                    )
                }
            }
        }
    }

    fun setKeepAlive(alive: Boolean) {
        isAlive = alive
    }

    /**
     * Shows or removes the foreground notification with id 1. On API 30 and above, the data-sync
     * type is passed to startForeground.
     */
    fun updateForegroundState(state: Boolean) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            "Update foreground state"
        )

        var channelId =
            ChatHelper.createRelayNotificationChannel(applicationContext)
        val notification: NotificationCompat.Builder =
            NotificationCompat.Builder(applicationContext, channelId)

        @ColorInt val color = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        notification.setColor(color)
        // Title, text and icon depend on which app build is running
        notification.setContentTitle(
            if (BuildConfig.APPLICATION_ID == "com.ccp.comm") "CommChat Desktop" else "CommChat Agent Desktop"
        )
            .setChannelId("notification.channel.meeting_room")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentText(
                if (BuildConfig.APPLICATION_ID == "com.ccp.comm") "CommChat Desktop is currently active" else "CommChat Agent Desktop is currently active"
            )
            .setSmallIcon(if (BuildConfig.APPLICATION_ID == "com.ccp.comm") R.drawable.ic_logo_square_32 else R.drawable.ic_meeting_white_24dp)
            .setAutoCancel(true)
        if (state) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(
                    notificationId,
                    notification.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(notificationId, notification.build())
            }
            ChatHelper.showMeetingSummaryNotification(this)
        } else {
            stopForeground(true)
        }
    }

    private suspend fun updateConversationStatuses(selectedConversation: List<Conversation>) {
        for (conversationItem in selectedConversation) {
            FileLogger.getInstance().Log(
                FileLogger.Level.DEBUG,
                tag,
                " online for initiating peer"
            )
            conversationRepository.updateConversation(conversationItem.apply {
                modifiedAt = TimeSource.Clock.now()
                status = 8
            })
            conversationRepository.updateThreadModifiedAt(
                conversationItem.threadId
            )
        }
    }

    /**
     * The owner's messages keep status 2 or 3 and otherwise get 1, so by toDispatchState they
     * never fall back from Delivered or Read to Transit. Another sender's message gets 4 when it
     * is new or when the stored copy has header text. Error messages are hidden.
     */
    private fun applyMessageDetails(
        messageDetails: MessageDetails,
        conversation: Conversation
    ) {
        conversation.message = messageDetails.msg

        if (messageDetails.from != getCurrentUser().userId) {
            val message =
                conversationRepository.getConversationByMsgId(
                    messageDetails.messageId
                )
            if (message == null || !message.headerText.isNullOrEmpty()) {
                conversation.status = 4
            }
        } else if (conversation.status != 2 && conversation.status != 3)
            conversation.status = 1

        conversation.contentType = messageDetails.contentType
        if (conversation.contentType == ContentType.Error.toString()) {
            conversation.isHidden = 1
        }
        val attachAlgo = messageDetails.attachmentAlgorithm
        conversation.attachAlgo = attachAlgo
        conversation.attachSharedKey = messageDetails.attachmentKey
        conversation.attachSharedIV = messageDetails.attachmentIV
        conversation.contentJson = messageDetails.contentJson
        conversation.quoteJson = messageDetails.quoteJson
        conversation.headerText = messageDetails.headerText
        conversation.headerIconStr = messageDetails.headerIconStr
        conversation.translationLanguage = messageDetails.translationLanguage ?: ""
        conversation.translatedMessage = messageDetails.translatedText ?: ""
    }

    /**
     * A toast without a view throws on !!. The catch then builds and shows a new toast, which
     * replaces the field.
     */
    private fun showToast(message: String) {

        try {
            val isOnScreen: Boolean = toast.getView()!!.isShown()
            toast.setText(message)
            toast.setDuration(Toast.LENGTH_SHORT)
            if (!isOnScreen) {
                toast.show()
            }
        } catch (e: Exception) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    private suspend fun retryConversation(
        conversation: Conversation
    ) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            " resulted in failure. Retrying."
        )
        conversationRepository.updateSendAttempt(
            conversation.messageId,
            5
        )
        conversationRepository.updateThreadModifiedAt(
            conversation.threadId
        )
    }

    /**
     * A new or changed quote thumb url sets the async status to Pending, and a changed url also
     * drops the old local thumb path. When the url is removed, the local thumb file is deleted
     * unless hasMediaUploaded reports it in use, and the path is cleared.
     */
    private suspend fun applyQuoteThumb(
        messageDetails: MessageDetails,
        conversation: Conversation
    ) {
        if (messageDetails.quoteThumbUrl != null) {
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                if (conversation.quoteThumbUrl != messageDetails.quoteThumbUrl) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                    conversation.quoteLocalThumbUrl = null
                }
            }
        }
        conversation.quoteThumbUrl = messageDetails.quoteThumbUrl

        if (conversation.quoteThumbUrl == null && conversation.quoteLocalThumbUrl != null) {
            val hasMediaUploaded =
                hasMediaUploaded(
                    conversation.quoteLocalThumbUrl ?: "",
                    conversation.messageId
                )
            if (!hasMediaUploaded) {
                ChatHelper.deleteFile(
                    conversation.quoteLocalThumbUrl ?: ""
                )
            }
            conversation.quoteLocalThumbUrl = null
        }
    }

    /**
     * Starts NotificationService with action 3, thread id -1 and notification mode set. The text
     * is the sender's name followed by the room-creation string.
     */
    private fun sendRoomCreationNotification(
        conversationThread: ConversationThread,
        senderUserId: String,
        unreadCount: Int,
        senderName: String
    ) {
        val content = senderName + " " + getString(R.string.room_creation_notificaton_message)
        var notificationMessage = NotificationMessage(
            -1, "", senderUserId, senderName, content, unreadCount
        )
        val intent = Intent(
            this, NotificationService::class.java
        )
        intent.putExtra("extra.conversation.thread", conversationThread)
        intent.putExtra(
            "notification_action",
            3
        )
        intent.putExtra(
            "extra_notification_message",
            notificationMessage
        )
        intent.putExtra("extra_notification_mode", true)

        startService(intent)
    }

    /**
     * Moves the owner's quote for the message to ACK_DELIVERED, with ACK_READ and READ as the old
     * statuses, then updates the thread's modified time.
     */
    private suspend fun sendDeliveryAck(
        conversationItem: Conversation
    ) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            "Status - ${conversationItem.status}"
        )
        quoteStore.updateReactionStatusIfPresent(
            conversationItem.messageId,
            getCurrentUser().linkId ?: "",
            ConversationStatusEnum.ACK_DELIVERED.name,
            mutableListOf(
                ConversationStatusEnum.ACK_READ.name,
                ConversationStatusEnum.READ.name
            )
        )
        conversationRepository.updateThreadModifiedAt(conversationItem.threadId)
    }

    /**
     * Returns null on any failure. An IllegalArgumentException with registration id 0 clears the
     * local session and broadcasts its expiry; any other exception refetches the receiver's keys
     * through retryWithUser.
     */
    fun encryptForUser(
        sessionManager: SessionManager,
        response: ByteArray,
        toUser: User
    ): CiphertextMessage? {

        try {
            val cipher = createSessionCipher(sessionManager, toUser)

            return cipher.encrypt(response)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            FileLogger.log(e)
            FirebaseCrashlytics.getInstance().recordException(e)
            if (sessionManager.registrationId == 0) {
                handler.post(Runnable { SessionClearService.clearSession(this, dataStore) })
                val fileList: Array<String>? = this.filesDir.list()
                val count = fileList?.size
                FirebaseCrashlytics.getInstance().setCustomKey("timestamp", TimeSource.Clock.currentTimestamp())
                FirebaseCrashlytics.getInstance().log(
                    "empty session on encryption: ${sessionManager.address
                        .getName()}:${sessionManager.address.getDeviceId()}) file count: ${count?.toString()
                        ?: "null"}"
                )
                if (fileList != null) {
                    FirebaseCrashlytics.getInstance()
                        .log("file list: ${fileList.toList()}")
                }
                FirebaseCrashlytics.getInstance()
                    .recordException(IllegalArgumentException("local session not found"))

                FileLogger.log("local session not found")

                SessionClearService.clearSession(this, getSequenceStore())
                SessionClearService.broadcastSessionExpired(this)

            }

        } catch (e: Exception) {
            FileLogger.log(e)
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            handler.post(Runnable { retryWithUser(this, toUser) })
        }

        return null
    }

    /**
     * Every 5 seconds, alternately refreshes the user session and disconnects the data handler.
     */
    fun startPolling() {
        Timer().scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // The ticks alternate. The first tick (isAlive false) refreshes the session and
                // sets the flag to true; the tick 5 s later disconnects actionReceiver and sets it
                // back to false.
                if (!isAlive) {
                    refreshUserSession()
                } else {
                    actionReceiver?.disconnectThread()
                    actionReceiver = null
                }
                isAlive = !isAlive
            }
        }, 0, 5000L)
    }

    suspend fun markRead(conversation: Conversation) {
        FileLogger.log("markReadTo ${conversation.messageId} from $this")
        getConversationRepository().updateStatusIfChanged(
            conversation.messageId,
            7,
            0
        )

    }

    /**
     * Matches both inbox and ginbox topics. For a non-call, non-reaction message in the open
     * thread with no reaction quotes stored, the sending tone plays.
     */
    suspend fun handleInboxMessage(messageId: String, topic: String, currentConversation: Conversation) {


        if (!topic.endsWith("inbox")) return

        val dbQuotes = getQuoteStore().getReactionQuotes(listOf(messageId))

        if (currentConversation.contentType != ContentType.Call.toString() && currentConversation.contentType != ContentType.Reaction.toString()) {
            if (currentThreadId == currentConversation.threadId) {
                if (ChatHelper.isReceiptListEmpty(dbQuotes))
                    launchStatusUpdate("sending")

            }
        }
    }

    /**
     * Under the service lock: stops the old timer, publishes presence once, and, when active,
     * schedules a new timer every reconnectIntervalMs.
     */
    fun restartTimer() {
        FileLogger.log("timer is set from this $this")
        synchronized(this) {
            stopTimer()
            sendPresenceStatus()
            if (active) {
                pollTimer = Timer()
                pollTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        sendPresenceStatus()
                    }
                }, reconnectIntervalMs, reconnectIntervalMs)

                FileLogger.log("auto poll is set $this")
            }
        }
    }

    suspend fun resetPublishStatus(
        conversation: Conversation,
        senderId: String
    ) {
        FileLogger.log("markMessageBatch to PENDING for ${conversation.messageId} from $this")
        getQuoteStore().updateStatusWithSender(
            conversation.messageId,
            senderId,
            ConversationStatusEnum.PUBLISH.name,
            ConversationStatusEnum.PENDING.name
        )
    }

    /**
     * Plays the named tone ("receive" or "sending") on the IO dispatcher.
     */
    fun launchStatusUpdate(which: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            RingtonePlayer(which, this@ConversationService).play()
        }
    }

    /**
     * Tells the calling service to end its call.
     */
    fun sendDisconnectIntent() {
        lifecycleScope.launch(dispatcher) {
            val intent = Intent(applicationContext, CallingService::class.java)
            intent.setAction("action.call_disconnect_event")
            applicationContext.startService(intent)
        }

    }

    fun stopTimer() {
        pollTimer?.cancel()
        pollTimer = null
        FileLogger.log("auto timer is stopped $this")
    }

    suspend fun markDelivered(messageId: String) {
        FileLogger.log("markDeliveredTo ${messageId} from $this")
        getConversationRepository().updateStatusIfChanged(
            messageId,
            1,
            7
        )
    }

    fun isActive(): Boolean {
        return markedActive
    }

    /**
     * Partition groups into large and small based on category.
     */
    fun partitionGroups(groupListFromServer: List<GroupInfoResponseV2Success>): Pair<Set<String>, Set<String>> {
        // Example: large g1, small g2 and a group of some other category give ({g1}, {g2}); the
        // third id is in neither set.
        val groupPairList = groupListFromServer
            .filter { it.category == "large" }
            .mapTo(LinkedHashSet()) { it.groupId }
        val sharedChatGroupList = groupListFromServer
            .filter { it.category == "small" }
            .mapTo(LinkedHashSet()) { it.groupId }
        return groupPairList to sharedChatGroupList
    }

    suspend fun resetPendingStatus(conversation: Conversation) {
        FileLogger.log("markMessageBatch to PENDING for ${conversation.messageId} from $this")
        getQuoteStore().updateStatus(
            conversation.messageId,
            ConversationStatusEnum.PUBLISH.name,
            ConversationStatusEnum.PENDING.name
        )
    }

    fun unsubscribeGroup(groupId: String) {
        actionReceiver?.subscribeGroupSets(setOf(groupId), emptySet())
    }

    /**
     * "ginbox" is tested first because it also ends with "inbox". A group publish marks the
     * message delivered and gives each member a SENT quote; a direct publish updates the
     * recipient's quote to SENT. The message's last-read time is updated for every topic.
     */
    suspend fun handleMessageStatus(
        messageId: String,
        topic: String,
        currentConversation: Conversation,
    ) {

        when {
            topic.endsWith("ginbox") -> {

                val thread =
                    getThreadLookup().getThreadById(currentConversation.threadId)
                markDelivered(messageId)
                sendThreadQuotes(currentConversation, thread)
            }

            topic.endsWith("inbox") -> {

                // the third topic segment is the sender's link id
                val linkId = topic.split("/")[2]
                // Example: topic "a/b/L1/inbox" gives link id L1, and that link id's number is the
                // recipient whose quote changes. A topic with fewer than three segments throws.
                val sender = getMessageService().getNumberByLinkId(linkId)
                getQuoteStore().updateReactionStatusIfPresent(
                    messageId,
                    sender,
                    ConversationStatusEnum.SENT.name,
                    mutableListOf(
                        ConversationStatusEnum.ACK_DELIVERED.name,
                        ConversationStatusEnum.ACK_READ.name,
                        ConversationStatusEnum.READ.name
                    )
                )

            }
        }

        getConversationRepository().updateLastReadTime(messageId)

    }

    /**
     * Stores the thumb file ids as JSON, taken from the remote ids when present and from the thumb
     * urls otherwise; with neither, the field is set to null.
     */
    fun getGroupPair(messageDetails: MessageDetails, conversation: Conversation) {
        val fileIds: List<String>?

        when {
            !messageDetails.thumbRemoteFileIds.isNullOrEmpty() -> {
                fileIds =
                    ChatHelper.extractPathsFromUris(
                        messageDetails.thumbRemoteFileIds
                    )
            }

            !messageDetails.thumbUrls.isNullOrEmpty() -> {
                fileIds =
                    ChatHelper.extractPathsFromUris(messageDetails.thumbUrls)
            }

            else -> {
                fileIds = null
            }
        }

        if (fileIds == null) {
            conversation.thumbRemoteFileIds = null
        } else {
            conversation.thumbRemoteFileIds = getGson().toJson(fileIds)
        }
    }

    /**
     * Works like getGroupPair, for the content file ids and the content urls.
     */
    fun getGrpPair(messageDetails: MessageDetails, conversation: Conversation) {
        val fileIds: List<String>?

        when {
            !messageDetails.contentRemoteFileIds.isNullOrEmpty() -> {
                fileIds = ChatHelper.extractPathsFromUris(
                    messageDetails.contentRemoteFileIds
                )
            }

            !messageDetails.contentUrls.isNullOrEmpty() -> {
                fileIds =
                    ChatHelper.extractPathsFromUris(messageDetails.contentUrls)
            }

            else -> {
                fileIds = null
            }
        }

        if (fileIds == null) {
            conversation.contentRemoteFileIds = null
        } else {
            conversation.contentRemoteFileIds = getGson().toJson(fileIds)
        }
    }

    // Requests pages until one comes back empty; null when any request fails.
    private suspend fun fetchAllGroups(): List<GroupInfoResponseV2Success>? {
        // Example: pages 1 and 2 return 20 and 5 groups and page 3 returns none, giving 25. A page
        // with a null list also ends the loop.
        val list = mutableListOf<GroupInfoResponseV2Success>()
        var page = 0
        try {
            do {
                page++
                val resp = getGroupService().getGroupListV2("all", page) as SucceedResponse
                val data = resp.response
                val arr = data?.groupInfoList
                if (!arr.isNullOrEmpty()) list.addAll(arr)
                FileLogger.d("Data size ${arr?.size}")
            } while (!arr.isNullOrEmpty())
            return list
        } catch (e: Exception) {
            FileLogger.d("Exception GroupListV2 $e")
            return null
        }
    }

    /**
     * Deletes an earlier row with the same id, so a redelivered message is processed once; a
     * failed delete is ignored. The new row is then processed at once.
     */
    fun handleIncomingPayload(payload: String, lastTopicLevel: String, topics: String, messageId : String) {
        runCatching {
            if (messageId.isNotEmpty()) getConversationRepository().deleteMessageById(messageId)
        }
        getConversationRepository().insertIncoming(payload, lastTopicLevel, topics, messageId)
        FileLogger.d(" Received: ${payload}")
        processMessagesAndRefresh()
    }

    /**
     * Subscribes the ack topics of groups with acks enabled, large and small groups separately.
     */
    suspend fun resubscribeGroupTopics() {
        try {
            val threadIds: ArrayList<String> = getConversationRepository().getAckEnabledLargeGroupIds() as ArrayList<String>
            val alt :ArrayList<String> = getConversationRepository().getAckEnabledSmallGroupIds() as ArrayList<String>
            listener?.subscribeGroupTopics(threadIds,alt)
        } catch (e: Exception) {
            FileLogger.d("Exception trackGroupTopicsList ${e.message}")
        }
    }

    /**
     * Applies an edit notice: the message must be of Error type with quote JSON, and its
     * resendMessageId must name a message the owner sent. That original message gets the Edited
     * header, icon and quote type, and status 0.
     */
    private suspend fun editMessage(conversation: Conversation) {
        if (conversation.contentType != ContentType.Error.toString() || conversation.quoteJson == null) return
        FileLogger.d(" --------------------Type Edited---------------> ")
        val me = getCurrentUser()
        val m = toMessage(conversation, me)
        val prevConversation = getConversationRepository().getConversationByMsgId(m.contentJson?.resendMessageId ?: "")
        // Only the sender's own original message may be marked as edited.
        if (prevConversation == null || prevConversation.fromUser != me.userId) {
            FileLogger.d(" --------------------Type Edited mismatch---------------> ")
            return
        }
        FileLogger.d(" --------------------Type Edited Matched ------------------> ")
        fetchUserDetails(m.senderId)

        var json = QuoteJson(QuoteType.Edited)
        if (!prevConversation.quoteJson.isNullOrEmpty()) {
            json = getGson().fromJson(prevConversation.quoteJson, QuoteJson::class.java).apply {
                quoteType = QuoteType.Edited
            }
        }
        prevConversation.apply {
            headerText = "Edited"
            headerIconStr = getResources()?.getResourceName(com.ccp.comm.R.drawable.ic_icon_edit)
            quoteJson = getGson().toJson(json)
            status = 0
        }
        getConversationRepository().updateConversation(prevConversation)
        FileLogger.d(" --------------------Type Edited Updated ---------------> ")
    }

    private fun getGroupService(): GroupService = groupService.value

    /**
     * Subscribes all active groups, large ids in the first set and small ids in the second. This
     * is syncAll's last step before the inbox drain.
     */
    private suspend fun syncGroupSubscriptions() {
        try {
            val all: ArrayList<String> =  getConversationRepository().getActiveLargeGroupIds() as ArrayList<String>
            val page: ArrayList<String> = getConversationRepository().getActiveSmallGroupIds() as ArrayList<String>
            listener?.subscribeGroupSets(all.toMutableSet(), page.toMutableSet())
        } catch (t: Exception) {
            FileLogger.d("Exception syncGroupSubscriptions ${t.message}")
        }
    }

    // An empty group id counts as 1; otherwise 1 if a thread exists for it, else 0.
    private suspend fun threadCountForGroup(groupId: String): Long {
        if (groupId.isEmpty()) return 1L
        return if ((getConversationRepository().getThreadIdByGroupId(groupId) ?: 0L) != 0L) 1L else 0L
    }

    private fun getGson(): Gson = gsonLazy.value

    /**
     * Removes the deleted user locally; errors are logged.
     */
    fun onUserUpdate(msg: String) {
        lifecycleScope.launch(dispatcher) {
            try {
                val userUpdate =
                    getGson().fromJson(msg, UserUpdate::class.java)
                syncUserContactState(userUpdate.user_id)
            } catch (e: Exception) {
                e.printStackTrace()
                FileLogger.logError(e)
            }
        }
    }

    /**
     * Subscribes "comm-ack_<groupId>". A repeated subscribe throws DuplicateSubscriptionException
     * to the caller.
     */
    @Throws(DuplicateSubscriptionException::class)
    fun sendAck(groupId: String) {
        val topic = "comm-ack_$groupId"
        ackPublisher?.subscribe(topic)
    }

    // The MQTT, relay and ack WebSocket callbacks, under the names this class gives them.
    override fun onUsersUpdated(usersList: List<String>) = onUsersListChanged(usersList)

    override fun onStateChanged(connected: Boolean) = onPersistenceChanged(connected)

    /**
     * Publish requests go through the data handler's dispatchMessage.
     */
    override fun publish(messageId: String, topic: String, payload: String, qos: Int, saveData: Boolean, shouldEncryptPayload: Boolean) =
        onMessage(messageId, topic, payload, qos, saveData, shouldEncryptPayload)

    override fun onPendingChanged(pending: Boolean) = updateForegroundState(pending)

    /**
     * Each text passed to showMessage is parsed as an ack body for read and delivered counts.
     */
    override fun showMessage(message: String) = handleAckReadDelivered(message)

    override fun showConnected() = publishConnected()

    override fun showDisconnected() = resetState()

    override fun showConnecting() {}

    override fun showProgress() {}

    override fun hideProgress() {}

    override fun onCancel() {}

    override fun showStatus(status: String) {}

    /** The group's thread keeps the member ids the server names now. */
    private suspend fun updateGroupMemberNames(groupId: String, groupMembers: List<GroupMemberName>) {
        val thread = conversationRepository.getThreadByGroupId(groupId) ?: return
        thread.groupMembersUserId = groupMembers.flatMap { it.userIdList }
        conversationRepository.updateThread(thread)
    }

    /** A group member list can name one user more than once; each stays once, in first-seen order. */
    private fun uniqueUsers(users: List<User>): List<User> = users.distinctBy { it.userId }

    /** A group change from the server, applied to the group's thread, members and subscriptions. */
    private suspend fun groupUpdateSync(
        groupInfoPayload: GroupUpdate,
        id: String,
        groupInfo: GroupInfoResponseV2Success,
        actionType: String
    ) {
        // Membership is decided by the owner's link id in the payload's member names, and all user
        // ids of all members become the member list.
        val memberNames = groupInfoPayload.groupMemberNameList.orEmpty()
        val isCurrentUserAvailable = memberNames.any { it.linkId == selfUser.linkId }
        val groupMembers = memberNames.flatMap { it.userIdList }
        onGroupInfoUpdated(groupInfo, groupInfoPayload, actionType, isCurrentUserAvailable, id, groupMembers)
    }

    /** Someone read a message: the companion client and the open screens hear of the new state. */
    private fun onReadUsersUpdated(readUsers: List<String?>, thread: ConversationThread?, messageDetails: MessageDetails) {
        lifecycleScope.launch(dispatcher) {
            // Only a known thread gets the status update; the registry is told about the
            // conversation only while it is still stored.
            thread?.let { MessageStatusUpdater(readUsers.filterNotNull(), it, this@ConversationService, messageDetails).update() }
            val conversation = conversationRepository.getConversationByMsgId(messageDetails.messageId) ?: return@launch
            (application as MyApp).listenerRegistry.notifyConversationUpdated(conversation)
        }
    }

    /** A contact the server no longer connects to this user is removed here too. */
    private suspend fun deleteUserAccount(userId: String) = getMessageService().removeUserByLinkId(userId)

    private suspend fun onDeletedConnectionsRemoved() = getMessageStore().syncAllContacts()

    private fun applyThumbFileIds(messageDetails: MessageDetails, conversation: Conversation) {
        // Missing ids are stored as "[]", not as null.
        conversation.thumbRemoteFileIds = gson.toJson(messageDetails.thumbRemoteFileIds ?: emptyList<String>())
    }

    private fun applyContentFileIds(messageDetails: MessageDetails, conversation: Conversation) {
        conversation.contentRemoteFileIds = gson.toJson(messageDetails.contentRemoteFileIds ?: emptyList<String>())
    }

    /** An edit from another device marks the stored message edited. */
    private suspend fun handleModifiedMessage(messageId: String) {
        val edited = getConversationRepository().getConversationByMsgId(messageId) ?: return
        // The stored text, status and the current time go to updateMessageIndex.
        getConversationRepository().updateMessageIndex(edited.message ?: "", messageId, edited.status, TimeSource.now())
    }

    /** The thread's last message moves to this one when it is newer. */
    private suspend fun updateLastMessage(conversation: Conversation) =
        conversationRepository.updateThreadLastMessage(
            conversation.threadId,
            conversation.messageId,
            conversation.createdAt,
            conversation.messageThreadId,
            conversation.messageOrderId
        )

    /** After a reconnect: read receipts still to send and arrived messages still to acknowledge. */
    private fun resumePendingWork() {
        sendPendingReadReceipts()
        markArrivedQuotes()
    }

    /** New incoming rows are processed, and new pending messages sent, as the counts change. */
    private fun observeConversationCounts() {
        messageCountData?.observeForever(receiveCountObserver)
        unreadCountData?.observeForever(dismissObserver)
    }

    /** A call notification's "stop" ends the legacy call service's call. */
    private fun stopCall() = sendDisconnectIntent()

    /** A huddle (meeting room) opened in a group: the group's thread gets the room notification. */
    private suspend fun processHuddle(groupId: String, ownerId: String) {
        // An unknown group ends quietly, even after the group sync. The owner's name is "" when
        // the owner is not stored, and the count passed is 1.
        val thread = getThreadByGroupId(groupId) ?: return
        val owner = getMessageService().getUserByUserId(ownerId)
        sendRoomCreationNotification(thread, ownerId, 1, owner?.name ?: "")
    }

    /** A VR (Blenzy) group's messages and events, on the same topics as a chat group's. */
    private fun subscribeBlenzyGroup(groupId: String) {
        // The group id goes in the second set, the one syncGroupSubscriptions fills with small
        // groups.
        listener?.subscribeGroupSets(setOf(), setOf(groupId))
    }

    /** MQTT switched on again in the settings: both clients reconnect. */
    private fun enableMqtt() {
        listener?.startPersistentThread()
    }

    /** The companion client read the thread: its notification goes. */
    private fun publishThreadRead(threadId: Long) = cancelNotification(threadId)

    /** A message could not be encrypted for this user: the user's keys are fetched again. */
    private fun retryWithUser(service: ConversationService, toUser: User) {
        // Launches on the pool; a user without a userId is not refetched.
        service.lifecycleScope.launch(dispatcher) {
            toUser.userId?.let { fetchUserDetails(it) }
        }
    }

    /** The ack WebSocket client, kept until the service stops. */
    private fun attachWebSocket(client: WebSocketClient) {
        ackPublisher = client
    }
}
