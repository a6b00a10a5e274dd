/*
 * Checks MyApp as the application Robolectric starts from the manifest. Its analytics helpers are
 * checked by reading the messages logged under the "FirebaseAnalytics" tag, one message per event.
 * Its database is checked to reopen under the file name stored at sign-in after being cleared.
 */
package com.selmetro.signalmessenger.application

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyAppTest {
    private fun analyticsEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

    @Test
    fun manifestStartsMyApp() {
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>() is MyApp)
    }

    @Test
    fun permissionChoiceIsLoggedAsSelectContent() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        app.trackPermissionSelect("camera_allowed")
        assertEquals(listOf("select_content content_type=permissions item_id=camera_allowed"), analyticsEvents())
    }

    @Test
    fun emptyParamsAreLeftOutAndNullOnesKept() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        app.logAnalyticsEvent("", "chat", null, "g1", null)
        // The empty event name leaves a leading space. Five arguments give three parameters, and
        // item_id is kept with the text null.
        assertEquals(listOf(" content_type=chat group_id=g1 item_id=null"), analyticsEvents())
    }

    /** Sign-in stores the user's database name; clearing and opening again moves to that file. */
    @Test
    fun databaseReopensUnderTheStoredName() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        val first = app.database
        assertEquals("signalmessenger-db", File(first.openHelper.writableDatabase.path!!).name)
        // clearDatabase must close the open database, and initDatabase must reopen it under the
        // stored name.
        app.persistenceStorage.setBackupDescription("user-1-device-1.db")
        app.clearDatabase()
        assertFalse(first.isOpen)
        app.initDatabase()
        assertEquals("user-1-device-1.db", File(app.database.openHelper.writableDatabase.path!!).name)
    }
}
