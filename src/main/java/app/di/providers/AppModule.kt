/*
 * Builds the app-wide objects for Hilt's singleton component. The application Context is cast to
 * MyApp, and its persistenceStorage serves as both PreferenceStorage and BackupStore.
 * PreferenceStorage feeds RetrofitNetworkService, whose createService builds the user, group,
 * file, call and Janus call interfaces. Those interfaces feed CallNetworkServiceHelper, and
 * BackupStore feeds CallLocalDataHelper and AppDatabaseMigrations. Providers marked Singleton give
 * one instance per component, and the rest build a new object on each injection.
 */
package app.di.providers

import android.content.Context
import app.backup.FileHelper
import app.call.ProximityManager
import app.call.session.CallNotificationIntents
import app.calls.CallLocalDataHelper
import app.calls.CallNotificationManager
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.mute.ConversationPreferenceRepository
import app.call.session.CallSettingsStore
import app.calls.CallNetworkServiceHelper
import app.calls.CallSoundPlayer
import app.config.ConfigRepository
import app.dispatch.DispatcherHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import javax.inject.Singleton

/**
 * The application-wide Hilt module; the factories in this package call it.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The cast needs the application class to be MyApp, or it throws ClassCastException.
     */
    @Provides
    @Singleton
    fun provideMyApp(@ApplicationContext context: Context): MyApp = context as MyApp

    /**
     * Returns the same persistenceStorage object that provideLocalStorage exposes as BackupStore,
     * so preferences and backup data share one store.
     */
    @Provides
    @Singleton
    fun providePreferenceStorage(@ApplicationContext context: Context): app.auth.PreferenceStorage =
        (context as MyApp).persistenceStorage

    @Provides
    @Singleton
    fun provideLocalStorage(@ApplicationContext context: Context): app.auth.BackupStore =
        (context as MyApp).persistenceStorage

    /**
     * A singleton, so every createService call below uses one NetworkService built on the shared
     * PreferenceStorage.
     */
    @Provides
    @Singleton
    fun provideNetworkService(storage: app.auth.PreferenceStorage): NetworkService =
        app.auth.RetrofitNetworkService(storage)

    /**
     * createService gets the interface class and its result is cast back, so a mismatched return
     * type fails with ClassCastException at injection time.
     */
    @Provides
    @Singleton
    fun provideUserService(networkService: NetworkService): com.selmetro.signalmessenger.netutils.interfaces.UserService =
        networkService.createService(com.selmetro.signalmessenger.netutils.interfaces.UserService::class.java)
            as com.selmetro.signalmessenger.netutils.interfaces.UserService

    /**
     * Unscoped, and the context is cast to android.app.Application rather than MyApp.
     */
    @Provides
    fun provideContactSyncHelper(@ApplicationContext context: Context): app.config.ContactSyncHelper =
        app.config.ContactSyncHelper(context as android.app.Application)

    @Provides
    @Singleton
    fun provideGroupService(networkService: NetworkService): com.selmetro.signalmessenger.netutils.interfaces.GroupService =
        networkService.createService(com.selmetro.signalmessenger.netutils.interfaces.GroupService::class.java)
            as com.selmetro.signalmessenger.netutils.interfaces.GroupService

    /**
     * Unscoped, so each injection gets a new OkHttpClient with its own connection pool and
     * dispatcher.
     */
    @Provides
    fun provideHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun provideFileService(networkService: NetworkService): FileService =
        networkService.createService(FileService::class.java) as FileService

    @Provides
    @Singleton
    fun provideCallSettingsStore(@ApplicationContext context: Context): CallSettingsStore = CallSettingsStore(context)

    @Provides
    fun provideDispatcherHelper(@ApplicationContext context: Context): DispatcherHelper = DispatcherHelper(context)

    /**
     * getInstance already returns one shared Crashlytics instance, so the lack of a scope does not
     * create copies.
     */
    @Provides
    fun provideErrorReporter(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()

    @Provides
    @Singleton
    fun provideCallNetworkService(networkService: NetworkService): CallNetworkService =
        networkService.createService(CallNetworkService::class.java) as CallNetworkService

    @Provides
    @Singleton
    fun provideJanusCallNetworkService(networkService: NetworkService): JanusCallNetworkService =
        networkService.createService(JanusCallNetworkService::class.java) as JanusCallNetworkService

    /**
     * The callNetworkService parameter is typed JanusCallNetworkService, so it receives the Janus
     * interface from provideJanusCallNetworkService, not the CallNetworkService provided just
     * above.
     */
    @Provides
    @Singleton
    fun provideCallNetworkServiceHelper(
        callNetworkService: JanusCallNetworkService,
        userService: UserService
    ): CallNetworkServiceHelper = CallNetworkServiceHelper(callNetworkService, userService)

    @Provides
    fun provideProximityManager(@ApplicationContext context: Context): ProximityManager = ProximityManager(context)

    @Provides
    fun provideFileHelper(@ApplicationContext context: Context): FileHelper = FileHelper(context)

    /**
     * Takes MyApp from provideMyApp instead of a Context, so it gets the already cast application
     * object.
     */
    @Provides
    fun provideConfigRepository(app: MyApp): ConfigRepository = ConfigRepository(app)

    /**
     * Every instance is built with the second constructor argument fixed to true.
     */
    @Provides
    fun provideCallNotificationIntents(@ApplicationContext context: Context): CallNotificationIntents =
        CallNotificationIntents(context, true)

    @Provides
    fun provideCallNotificationManager(@ApplicationContext context: Context): CallNotificationManager =
        CallNotificationManager(context)

    /**
     * Casts the context to MyApp directly, with the same ClassCastException risk as provideMyApp.
     */
    @Provides
    fun provideConversationPreferenceRepository(@ApplicationContext context: Context): ConversationPreferenceRepository =
        ConversationPreferenceRepository(context as MyApp)

    /**
     * A singleton that combines the Context, the shared BackupStore and four repositories injected
     * from the graph into one CallLocalDataHelper.
     */
    @Provides
    @Singleton
    fun provideChatRepository(
        @ApplicationContext context: Context,
        storage: app.auth.BackupStore,
        conversationManager: ConversationManager,
        userManager: UserRepository,
        roomManager: CallRoomManager,
        quotesManager: QuotesRepository
    ): CallLocalDataHelper = CallLocalDataHelper(context, storage, conversationManager, userManager, roomManager, quotesManager)

    @Provides
    @Singleton
    fun provideRetroPlayer(@ApplicationContext context: Context): CallSoundPlayer = CallSoundPlayer(context)

    /**
     * Gets the same BackupStore object as CallLocalDataHelper, which is the MyApp
     * persistenceStorage.
     */
    @Provides
    @Singleton
    fun provideDatabaseDataHelper(storage: app.auth.BackupStore): db.AppDatabaseMigrations = db.AppDatabaseMigrations(storage)
}
