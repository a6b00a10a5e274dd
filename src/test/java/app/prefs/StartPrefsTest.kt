package app.prefs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import app.auth.PreferenceStorage
import com.selmetro.signalmessenger.application.MyApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class StartPrefsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The language dialog's choice is the locale that dates and digits are written in. */
    @Test
    fun preferredLocaleLocalizesDigits() {
        assertEquals("12", DateUtils.localizeDigits(app, "12"))
        PreferenceStorage(app).setBackupLabel("bn")
        assertEquals("১২", DateUtils.localizeDigits(app, "12"))
    }

    /** The splash's migrations reset the backup retry count once per version of each file. */
    @Test
    fun migrationsResetRetryCountOncePerVersion() {
        val store = (app as MyApp).persistenceStorage
        val migrations = AppMigrations(app)
        store.setBackupRetryCount(3)
        migrations.migrateAppVersion()
        assertEquals(0, store.getBackupRetryCount())

        store.setBackupRetryCount(3)
        migrations.migrateAppVersion()
        assertEquals(3, store.getBackupRetryCount())
        migrations.migrateContactVersion()
        assertEquals(0, store.getBackupRetryCount())
    }
}
