package com.selmetro.signalmessenger.application

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.method.MovementMethod
import androidx.room.Room
import app.auth.BackupStore
import app.auth.PreferenceStorage
import app.auth.RetrofitNetworkService
import app.backup.DataHelper
import app.backup.LinkClickMovementMethod
import app.chat.input.AppRegistry
import app.di.BaseApplication
import app.logging.FileLogger
import db.AppDatabaseMigrations
import com.google.firebase.analytics.FirebaseAnalytics
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import app.signal.SessionManager
import app.relay.RelayListenerRegistry
import app.preview.ContentViewFactory
import app.text2.ClickableLinkMovement
import com.selmetro.signalmessenger.ui.framework.apps.*
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import org.whispersystems.libsignal.SignalProtocolAddress

/**
 * The Application named in the manifest. It holds the app-wide components that screens and
 * services reach through `(application as MyApp)`.
 */
class MyApp : BaseApplication() {

    companion object {
        /** Links in message text: a tap opens the link the span names. */
        @JvmStatic
        fun createLinkMovementMethod(context: Context): MovementMethod = LinkClickMovementMethod { false }

        /** The shared link movement of quoted text. */
        @JvmStatic
        fun createMovementMethod(context: Context?): MovementMethod = ClickableLinkMovement.getInstance()
    }

    override fun onCreate() {
        super.onCreate()
        // Message text shows emoji through EmojiTextView, which needs the (Google) emoji provider.
        com.vanniktech.emoji.EmojiManager.install(com.vanniktech.emoji.google.GoogleEmojiProvider())
        // The relay listeners: each gets what arrives on its response topic.
        listenerRegistry.add(app.translation.TranslationRelayListener(this))
        listenerRegistry.add(calbeza.CalbezaWebHook(this))
        listenerRegistry.add(app.relay.RelayWebHook(this))
        FileLogger.getInstance(this)
        registerApps()
    }

    /** The message apps by content type and by the MIME types they take; the dock's apps first. */
    @JvmField
    val appRegistry = AppRegistry()

    fun getAppRegistry(): AppRegistry = appRegistry

    private fun registerApps() {
        appRegistry.registerApp(ImageApp::class, ContentType.Image, true, null, DataHelper.imageMimeTypes())
        appRegistry.registerApp(VideoApp::class, ContentType.Video, true, null, DataHelper.videoMimeTypes())
        appRegistry.registerApp(GifApp::class, ContentType.Giphy, true, null, DataHelper.gifMimeTypes())
        appRegistry.registerApp(AudioApp::class, ContentType.Audio, true, null, DataHelper.audioMimeTypes())
        appRegistry.registerApp(DocumentApp::class, ContentType.Document, true, null, DataHelper.documentMimeTypes())
        appRegistry.registerApp(ContactApp::class, ContentType.Contact, true, null, DataHelper.contactMimeTypes())
        appRegistry.registerApp(CameraApp::class, ContentType.Camera, true, null, emptyList())
        appRegistry.registerApp(FileApp::class, ContentType.File, false, null, emptyList())
        appRegistry.registerApp(VoiceApp::class, ContentType.Voice, false, null, emptyList())
        appRegistry.registerApp(WebLinkApp::class, ContentType.WebLink, false, null, emptyList())
        appRegistry.registerApp(CallApp::class, ContentType.Call, false, null, emptyList())
        appRegistry.registerApp(ReactionApp::class, ContentType.Reaction, false, null, emptyList())
        appRegistry.registerApp(ContactBlockerApp::class, ContentType.UnknownContact, false, null, emptyList())
        appRegistry.registerApp(ErrorApp::class, ContentType.Error, false, null, emptyList())
        appRegistry.registerApp(DefaultApp::class, ContentType.Default, false, null, emptyList())
        appRegistry.registerApp(UnsupportedApp::class, ContentType.Unsupported, false, null, emptyList())
    }

    /** The app block of a message's content type, for message views and previews. */
    val contentViewFactory = ContentViewFactory(appRegistry)

    val previewProvider: ContentViewFactory get() = contentViewFactory

    fun getMessageViewFactory(): ContentViewFactory = contentViewFactory

    private val storage: PreferenceStorage by lazy { PreferenceStorage(this) }

    val persistenceStorage: PreferenceStorage
        @JvmName("persistenceStorage") get() = storage

    fun getPersistenceStorage(): PreferenceStorage = storage

    /** The FCM token and update state live in the same preference store. */
    val fcmStorage: BackupStore get() = persistenceStorage

    private var openedDatabase: AppDatabase? = null

    /** The Room database, in the file that the preference store names; opened on first use. */
    @Synchronized
    fun getDatabase(): AppDatabase = openedDatabase ?: initDatabase()

    val database: AppDatabase
        @JvmName("database") get() = getDatabase()

    val appDatabase: AppDatabase get() = getDatabase()

    /** Opens the database under the name now stored (sign-in and restore change it). */
    @Synchronized
    fun initDatabase(): AppDatabase =
        Room.databaseBuilder(this, AppDatabase::class.java, persistenceStorage.backupName)
            .addMigrations(*AppDatabaseMigrations(persistenceStorage).migrations)
            .allowMainThreadQueries()
            .build()
            .also { openedDatabase = it }

    /** Closes the open database, so that its file can be replaced or another one opened. */
    @Synchronized
    fun clearDatabase() {
        openedDatabase?.close()
        openedDatabase = null
    }

    fun closeDatabase() = clearDatabase()

    fun openDatabase(): AppDatabase = initDatabase()

    /** After registration (and a restore, which replaces the file): opens the signed-in user's database afresh. */
    fun initAfterLogin() {
        clearDatabase()
        initDatabase()
    }

    val networkService: NetworkService by lazy { RetrofitNetworkService(persistenceStorage) }

    private val sessions = HashMap<SignalProtocolAddress, SessionManager>()

    /** The Signal session of a local address (its keys on files), made once per process. */
    @Synchronized
    fun getOrCreateSession(address: SignalProtocolAddress): SessionManager =
        sessions.getOrPut(address) { SessionManager(this, address) }

    /** The relay listeners and the callback that publishes for them (ConversationService). */
    val listenerRegistry = RelayListenerRegistry()

    val relayManager: RelayListenerRegistry get() = listenerRegistry

    val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }

    fun getAnalytics(): FirebaseAnalytics = firebaseAnalytics

    /**
     * Empty strings are left out of the event; a null value is still put in.
     */
    fun logAnalyticsEvent(
        method: String?,
        contentType: String?,
        itemId: String?,
        groupId: String?,
        eventName: String?
    ) {
        val params = Bundle()
        if (contentType != "") params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
        if (itemId != "") params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        if (method != "") params.putString(FirebaseAnalytics.Param.METHOD, method)
        if (groupId != "") params.putString(FirebaseAnalytics.Param.GROUP_ID, groupId)
        firebaseAnalytics.logEvent(eventName ?: "", params)
    }

    fun trackPermissionSelect(itemId: String) {
        logAnalyticsEvent("", "permissions", itemId, "", FirebaseAnalytics.Event.SELECT_CONTENT)
    }

    /** The name of this process, or "" where the platform does not give it. */
    fun getProcessNameOrEmpty(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) getProcessName() ?: "" else ""
}
