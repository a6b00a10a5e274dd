package app.di.providers

import android.content.Context
import app.call.session.CallSettingsStore
import app.dispatch.DispatcherHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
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

    @Provides
    @Singleton
    fun provideMyApp(@ApplicationContext context: Context): MyApp = context as MyApp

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

    @Provides
    fun provideErrorReporter(): FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
}
