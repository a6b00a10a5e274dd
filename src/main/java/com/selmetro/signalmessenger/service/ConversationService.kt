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
import app.messaging.MqttCallback
import app.mqtt.MqttDataHandler
import app.mute.ConversationPreferenceRepository
import app.prefs.MessageSequenceStore
import app.relay.RelayCallback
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

/**
 * Service that receives MQTT and relay callbacks and hands itself to in-process clients through
 * LocalBinder.
 */
@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    private var isInBackground: Boolean = false
    /**
     * Lazy because `application` is only set once the service is attached, so building this during
     * field initialisation would see null.
     */
    protected val applicationHelper by lazy {
        ContactSyncHelper(application)
    }
    protected val myAppHelper by lazy {
        ConfigRepository(
            application as MyApp
        )
    }
    private val logTag = "ConversationService"

    /**
     * Bound to the service's lifecycle, so coroutines launched here are cancelled when it reaches
     * DESTROYED.
     */
    private val serviceScope = lifecycleScope
    /**
     * Eight threads let independent jobs run in parallel. Each single-thread dispatcher below runs
     * its coroutines one at a time, in the order they were dispatched.
     */
    private val dispatcher = Executors.newFixedThreadPool(8).asCoroutineDispatcher()
    private val mainDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val ioScope = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val coroutineScope = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val ioDispatcher2 = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val readDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val syncDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * Kotlin Mutex is not reentrant: a coroutine that already holds one of these and locks it
     * again suspends forever.
     */
    private val mqttMutex = Mutex()
    private val ackMutex = Mutex()
    private val typingMutex = Mutex()
    private val readMutex = Mutex()
    private val statusMutex = Mutex()

    private val ioDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    private val callDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * Deferred like the helpers above, since it casts `application` to MyApp.
     */
    private val conversationDao by lazy {
        ConversationThreadRepository(
            (application as MyApp).getDatabase()
        )
    }
    private var listener: MqttDataHandler? = null
    private var ackPublisher: WebSocketClient? = null

    /**
     * setValue only works on the main thread. Worker dispatchers must use postValue, which keeps
     * only the latest value before delivery.
     */
    private val typingLiveData = MutableLiveData<MessageTypingData>()

    private val statusLiveData = MutableLiveData<MessageStatusData>()
    private var active = false
    private var active2 = false
    open var isForegroundActive: Boolean = false

    private var isAckEnabled = false

    /**
     * Volatile so a write from one dispatcher thread is seen by the others without taking a lock.
     */
    @Volatile
    private var isConnected = false
    private var isNotificationShown = false

    private var currentUser: User? = null

    @Volatile
    private var destroyed = false

    lateinit var toast: Toast

    private val conversationRepository by lazy {
        ConversationManager(getDatabase())
    }

    private val messageDaoHolder by lazy {
        CallRoomManager(getDatabase())
    }

    protected val databaseHolder by lazy {
        UserRepository(application, getDatabase())
    }

    protected val preferenceHolder by lazy {
        ConversationPreferenceRepository(application)
    }

    private val quoteStoreLazy by lazy {
        QuotesRepository(getDatabase())
    }
    private val callNetworkService by lazy {
        getNetworkService().createService(CallNetworkService::class.java) as CallNetworkService
    }

    private val callNetworkService2 by lazy {
        getNetworkService().createService(JanusCallNetworkService::class.java) as JanusCallNetworkService
    }

    private val userService by lazy {
        getNetworkService().createService(UserService::class.java) as UserService
    }
    private val groupService by lazy {
        getNetworkService().createService(GroupService::class.java) as GroupService
    }

    private val userPreferenceLazy by lazy {
        getNetworkService().createService(UserPreferenceService::class.java) as UserPreferenceService
    }

    private val appRepository by lazy { CallRoomSync(application as MyApp) }

    private val multipleUserLinkingLazy by lazy {
        getNetworkService().createService(MultipleUserLinkingService::class.java) as MultipleUserLinkingService
    }
    private val messageRoutingLazy by lazy {
        getNetworkService().createService(MessageRoutingService::class.java) as MessageRoutingService
    }

    private var unreadCountData: LiveData<Long>? = null
    private var messageCountData: LiveData<Long>? = null
    private val messageOrderer = MessageSequenceStore()
    /**
     * Held in a field so the same instance can later be passed to removeObserver. A new lambda
     * would not match.
     */
    private val receiveCountObserver = Observer<Long> { count ->
        onReceiveCount(this, count)
    }
    private var audioManager: AudioManager? = null
    /**
     * The no-argument Handler uses the Looper of the thread that builds the service, so posted
     * work runs on that thread.
     */
    private val handler = Handler()
    /**
     * One shared Runnable, so removeCallbacks can cancel exactly the copy that was posted.
     */
    private val cleanupTask = Runnable { performCleanup(this) }

    private val gsonLazy by lazy { Gson() }

    /**
     * Unlike serviceScope, this scope is not tied to the lifecycle. Its jobs keep running after
     * destroy unless cancelled.
     */
    private val groupScope = CoroutineScope(Dispatchers.IO)
    private val groupDispatcher = Executors.newFixedThreadPool(4).asCoroutineDispatcher()
    /**
     * ConcurrentHashMap lets the four groupDispatcher threads read and write entries without an
     * outside lock.
     */
    private val groupSessions = ConcurrentHashMap<String, Job>()

    /**
     * LinkedList is unsynchronised, so every access must stay on one thread or happen under a
     * lock.
     */
    private val incomingQueue: Queue<MQTTMessage> = LinkedList()

    private val mqttOutbox: Queue<MQTTMessage> = LinkedList()

    private val statusLiveData2 = MutableLiveData<Int>()

    val badgeCountLiveData = MutableLiveData<Int>()
    private var groupIdLive: LiveData<Long>? = null

    /**
     * Kept as a field for the same reason as receiveCountObserver: removal needs the identical
     * instance.
     */
    private val dismissObserver = Observer<Long> { activeThreadId ->
        onDismissed(this, activeThreadId)
    }
    private var isRingtonePlaying = false
    private var ringtonePlayer: MediaPlayer? = null

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Sonification usage marks these as short alert sounds, not media, so the platform handles
     * them that way.
     */
    private val audioAttributes: AudioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
        .build()

    /**
     * Stays at -1 until a thread is set.
     */
    private var currentThreadId = -1L
    private val sendMutex = Mutex()
    private val attemptLimit = 11
    /**
     * Per-id attempt counts, checked against attemptLimit. HashMap is unsynchronised, so
     * concurrent updates need outside coordination.
     */
    private val messageAttempts = HashMap<Long, Int>()

    private var backgroundFlag = 1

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
         * Request code for the foreground service, passed through as an int.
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
    }

    /**
     * Returns the live service object, so a client bound in the same process can call its methods
     * directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    protected val binder = LocalBinder()

    private var pollTimer: Timer? = null
    private var pongHolder: PongHolder? = PongHolder()
    /**
     * 30 000 ms, which is 30 seconds between reconnect attempts.
     */
    private val reconnectIntervalMs = 30_000L

    protected open var keepAliveEnabled = true

}
