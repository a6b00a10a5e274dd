package com.selmetro.signalmessenger.application

import android.app.Application
import android.os.Build
import android.os.Bundle
import androidx.room.Room
import app.auth.BackupStore
import app.auth.PreferenceStorage
import app.auth.RetrofitNetworkService
import app.logging.FileLogger
import db.AppDatabaseMigrations
import com.google.firebase.analytics.FirebaseAnalytics
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import app.signal.SessionManager
import app.relay.RelayListenerRegistry
import org.whispersystems.libsignal.SignalProtocolAddress

/**
 * The Application named in the manifest. It holds the app-wide components that screens and
 * services reach through `(application as MyApp)`.
 */
class MyApp : Application() {

    override fun onCreate() {
        super.onCreate()
        FileLogger.getInstance(this)
    }

    val persistenceStorage: PreferenceStorage by lazy { PreferenceStorage(this) }

    /** The FCM token and update state live in the same preference store. */
    val fcmStorage: BackupStore get() = persistenceStorage

    private var openDatabase: AppDatabase? = null

    /** The Room database, in the file that the preference store names; opened on first use. */
    val database: AppDatabase
        @Synchronized get() = openDatabase ?: initDatabase()

    /** Opens the database under the name now stored (sign-in and restore change it). */
    @Synchronized
    fun initDatabase(): AppDatabase =
        Room.databaseBuilder(this, AppDatabase::class.java, persistenceStorage.backupName)
            .addMigrations(*AppDatabaseMigrations(persistenceStorage).migrations)
            .build()
            .also { openDatabase = it }

    /** Closes the open database, so that its file can be replaced or another one opened. */
    @Synchronized
    fun clearDatabase() {
        openDatabase?.close()
        openDatabase = null
    }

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
