/*
 * Keeps two stored version markers, one for app data and one for contacts, each in its own private
 * preferences file. Both migrate calls compare the stored number with CURRENT_VERSION. When the
 * stored number is behind, they call resetVersion, which sets the backup retry count to zero on
 * the BackupStore taken from the application's persistence storage.
 */
package app.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.auth.BackupStore
import com.selmetro.signalmessenger.application.MyApp

class AppMigrations(val application: Application) {

    /**
     * This is resolved on the first getComponent call, and the cast throws if the Application is
     * not MyApp.
     */
    private val appComponentHolder = lazy {
        (application as MyApp).persistenceStorage
    }
    private val appPrefs: SharedPreferences = application.getSharedPreferences(
        APP_MIGRATION_PREFS, Context.MODE_PRIVATE
    )
    private val contactPrefs: SharedPreferences = application.getSharedPreferences(
        CONTACT_MIGRATION_PREFS, Context.MODE_PRIVATE
    )

    fun getComponent(): BackupStore {
        return appComponentHolder.value
    }

    fun migrateAppVersion() {
        val currentVersion = appPrefs.getInt(VERSION_CODE_KEY, 0)
        // A missing key reads as 0, so the first run resets once and then stores 1, and later
        // calls skip the reset.
        if (currentVersion < CURRENT_VERSION) {
            resetVersion()
        }
        appPrefs.edit().putInt(VERSION_CODE_KEY, CURRENT_VERSION).apply()
    }

    fun migrateContactVersion() {
        val currentVersion = contactPrefs.getInt(VERSION_CODE_KEY, 0)
        if (currentVersion < CURRENT_VERSION) {
            resetVersion()
        }
        contactPrefs.edit().putInt(VERSION_CODE_KEY, CURRENT_VERSION).apply()
    }

    fun resetVersion() {
        getComponent().setBackupRetryCount(0)
    }

    companion object {
        const val APP_MIGRATION_PREFS = "app.version.migration"
        const val CONTACT_MIGRATION_PREFS = "contact.version.migration.multi.device"
        const val VERSION_CODE_KEY = "version_code"
        const val CURRENT_VERSION = 1
    }
}
