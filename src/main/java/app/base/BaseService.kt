/*
 * Gives the app's services lazy access to the application object and to the database, network
 * service and backup store it holds; each is read from the application only on first use after the
 * service is attached. Each start command applies the preferred locale to the base context before
 * the normal onStartCommand handling runs.
 */
package app.base

import android.content.Intent
import android.content.res.Resources
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import dagger.hilt.android.AndroidEntryPoint
import app.locale.LocaleManager
import app.auth.BackupStore
import app.auth.PreferenceStorage
import org.whispersystems.libsignal.SignalProtocolAddress
import app.signal.SessionManager

/**
 * Base class for services. Applies the preferred locale to resources and gives lazy access
 * to the application's shared components.
 */
@AndroidEntryPoint
abstract class BaseService : GeneratedServiceBase() {

    val app: MyApp by lazy { getApplication() as MyApp }
    val database: AppDatabase by lazy { app.database }
    val networkService: NetworkService by lazy { app.networkService }
    val dataStore: BackupStore by lazy { app.persistenceStorage }

    override fun getResources(): Resources {
        // Only API levels above O return the unmodified resources. At O and below, every call
        // builds localized resources from a new PreferenceStorage.
        return if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) {
            super.getResources()
        } else {
            LocaleManager.getLocalizedResources(super.getResources(), PreferenceStorage(this).preferredLocale)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LocaleManager.applyLocale(baseContext, PreferenceStorage(this).preferredLocale)
        return super.onStartCommand(intent, flags, startId)
    }

    fun getSessionCipher(address: SignalProtocolAddress): SessionManager = app.getOrCreateSession(address)

}
